package com.torririo.livepreviw;

/**
 * A screen that {@link ScreenLoader} loads and hands back.
 */
public interface ScreenView {
}
