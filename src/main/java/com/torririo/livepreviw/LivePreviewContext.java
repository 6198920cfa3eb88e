package com.torririo.livepreviw;

/**
 * The activity as the controls see it in live preview: a {@link ContextProvider} whose assets and
 * resources are those of the project being previewed.
 */
public interface LivePreviewContext extends ContextProvider {
}
