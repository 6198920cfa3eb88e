/*
 * Both loading methods return the ScreenView they receive as is; none of the other arguments
 * affect the result.
 */
package com.torririo.livepreviw;

import android.os.Handler;

public class ScreenLoader {
    String name = "";

    public ScreenView loadScreen(BaseActivityContext baseActivityContext, boolean hasNavigation, String appName, String assetPath, String configFileName, String networkDownloadMode, Handler handler, ScreenView screenView) {
        return screenView;
    }

    public ScreenView loadScreenFor(String screenName, BaseActivityContext baseActivityContext, ScreenView screenView) {
        return screenView;
    }
}
