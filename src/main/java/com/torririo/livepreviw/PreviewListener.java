package com.torririo.livepreviw;

import android.os.Handler;

public interface PreviewListener {
    /**
     *
     * @param success true when the preview is ready
     * @param appName of the project that need to be preview
     * @param startScreenName screen the preview starts with
     * @param previewApk file path
     * @param downloadType of the project that need to be preview
     * @param handler set on the preview manager
     */
    void onPreviewReady(boolean success, String appName, String startScreenName, String previewApk,String downloadType, Handler handler);


    /**
     *
     * @param downloadResult includes status code and message
     */
    void onDownloadResult(DownloadResult downloadResult);
}
