package com.renmetra.lib.download;

/**
 * <code>DownloadListener</code> interface allows callback to asynchronous <code>DownloadTask</code>
 * Implementers of <code>DownloadListener</code> must implement 
 * <code>public void onDownloadComplete(int status, final String url, String result)</code>.
 */
public interface DownloadListener {

	public void onDownloadComplete(int status, final String resource, String result);

}
