package com.torririo.livepreviw;

/**
 * The activity a {@link ScreenLoader} loads screens into.
 */
public interface BaseActivityContext {
}
