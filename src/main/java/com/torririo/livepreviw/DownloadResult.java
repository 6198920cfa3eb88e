package com.torririo.livepreviw;

/***
 * This class is used in
 * {@link DownloadTask}
 */
public class DownloadResult {
	public String message; //should give message for failed and success case
	public int statusCode; //Download Status Code
	public String zipPath; //Downloaded Zip File path
	public String screenFolder; //Screen Name Folder for download single screen
	public String action; //"download_full_app" or "download_single_screen"
	public String folderName; //App name
	public String subFolderName; //Screen name for single screen download
	final PreviewManager manager;

	public DownloadResult(PreviewManager manager) {
		this.manager = manager;
	}
}
