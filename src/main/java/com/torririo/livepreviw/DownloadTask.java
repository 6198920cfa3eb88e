/*
 * Downloads a zip bundle from one URL on a background thread while a horizontal progress dialog is
 * shown, then hands a DownloadResult to PreviewManager.onDownloadResult on the UI thread. The
 * constructor fixes the URL, folder names and action. onPreExecute shows the dialog,
 * doInBackground runs downloadZip, onProgressUpdate moves the bar, and onPostExecute dismisses the
 * dialog and reports. downloadZip checks connectivity, stops on error responses, treats an HTML
 * body as a server error, and writes the body into the manager's zip work folder along a path
 * chosen by the action. Outcomes, exceptions included, come back as a status code and message
 * rather than as a thrown error.
 */
package com.torririo.livepreviw;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.config.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DownloadTask extends AsyncTask<String, Integer, DownloadResult> {
    final PreviewManager manager;
    private Context context;
    private String url = "";
    private String folderName = "";
    /**
     * Null until onPreExecute creates it, which is why the later callbacks check it before use.
     */
    public ProgressDialog progressDialog;
    private String screenNameFolder = "";
    private String subFolderName = "";
    /**
     * Only "download_single_screen" (any case) selects the screen subfolder and a screen-named
     * zip; any other value uses the app folder and an app-named zip.
     */
    private String action = "";


    /**
     * folderName is the app folder, and screenNameFolder is the screen subfolder used for
     * single-screen downloads; these and the action are copied into every result.
     */
    public DownloadTask(PreviewManager manager, Context context, String url, String storagePath, String folderName, String subFolderName, String screenNameFolder, String action) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.folderName = folderName;
        this.subFolderName = subFolderName;
        this.screenNameFolder = screenNameFolder;
        this.action = action;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgress();
    }

    @Override
    protected DownloadResult doInBackground(String... path) {
        // Downloads the URL given to the constructor, so the task is started with execute() and no
        // arguments.
        return downloadZip(url);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressDialog != null && progressDialog.isShowing()) {
            // Values are percentages from 0 to 100, which match setMax(100) in showProgress.
            progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(DownloadResult downloadResult) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Every result, failures included, is passed on; PreviewManager decides what to do from
        // statusCode.
        manager.onDownloadResult(downloadResult);

    }

    private void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // A determinate bar with a maximum of 100 shows the percentages directly, and
        // setCancelable(false) keeps the back key from closing the dialog mid-download.
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    public DownloadResult downloadZip(String downloadUrl) {
        int count;
        boolean isHTML = false;
        // The result is prefilled with the names and action, so even an early failure carries them
        // back.
        DownloadResult downloadResult = new DownloadResult(manager);
        downloadResult.folderName = folderName;
        downloadResult.subFolderName = subFolderName;
        downloadResult.screenFolder = screenNameFolder;
        downloadResult.action = action;

        HttpURLConnection httpURLConnection = null;
        InputStream input = null;
        OutputStream output = null;
        if (!MediaUtils.isNetworkConnected(context)) {
            // No connection is attempted when the device reports no network.
            downloadResult.statusCode = 999; //No Internet Connectivity
            downloadResult.message = "No internet connectivity.";
            return downloadResult;
        }
        try {
            URL url = new URL(downloadUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            String contentType = "";
            // This is -1 when the server sends no length, and progress is then not published.
            int fileLength = httpURLConnection.getContentLength();
            downloadResult.statusCode = httpURLConnection.getResponseCode();
            downloadResult.message = "Successfully connected!!!";
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String message = "Not able to connect.";
                if (!TextUtils.isEmpty(httpURLConnection.getResponseMessage())) {
                    message = httpURLConnection.getResponseMessage();
                }
                // For example, a 404 with reason "Not Found" gives "404 : Not Found"; if the
                // reason is empty, the generic text is used.
                downloadResult.message = httpURLConnection.getResponseCode() + " : " + message;
                // Only codes of 400 or more stop here; other non-200 codes fall through, are
                // downloaded, and keep that code in statusCode.
                if (httpURLConnection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    return downloadResult;
                }
            }
            input = httpURLConnection.getInputStream();
            Map<String, List<String>> headers = httpURLConnection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // The entry with an empty or null key, such as the status line, is skipped; only
                // the first value of each header is looked at, and the name match ignores case.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        String value = values.get(0);
                        if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                            contentType = value;
                            if (!TextUtils.isEmpty(contentType)) {
                                if (contentType.contains("text/html") || contentType.contains("text/html; charset=UTF-8")) {
                                    isHTML = true;
                                } else if (contentType.contains("application") || contentType.contains("application/force-download")) {
                                    isHTML = false;
                                }
                            }

                        }
                    }
                }
            }
            // An HTML reply is read in full as UTF-8, its lines are joined without separators and
            // logged, and status 9400 is set, which PreviewManager forwards to its listener as a
            // failure.
            if (isHTML) {
                String inputLine;
                BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                StringBuilder strBuilder = new StringBuilder();
                while ((inputLine = in.readLine()) != null)
                    strBuilder.append(inputLine);
                if (!TextUtils.isEmpty(strBuilder)) {
                    Logger.error("AD Generator : ", strBuilder.toString());
                    downloadResult.statusCode = 9400;
                    downloadResult.message = "Error while Refreshing/Downloading Screens.";
                }

            }
            // Example: app "Shop" with single screen "Home" writes zipWorkDir/Shop/Home/Home.zip,
            // and a full app writes zipWorkDir/Shop/Shop.zip.
            String webZipFolderPath = manager.zipWorkDir + folderName + File.separator;
            if ("download_single_screen".equalsIgnoreCase(action)) {
                webZipFolderPath = webZipFolderPath + screenNameFolder + File.separator;
            }
            File webZipFolder = new File(webZipFolderPath);
            if (!webZipFolder.exists()) {
                webZipFolder.mkdirs();
            }
            String zipFileName = folderName + ".zip";
            if ("download_single_screen".equalsIgnoreCase(action)) {
                zipFileName = screenNameFolder + ".zip";
            }
            File webZipFile = new File(webZipFolderPath, zipFileName);
            // createNewFile does nothing when the file exists, and the FileOutputStream then
            // truncates it, so an old zip is overwritten.
            webZipFile.createNewFile();
            output = new FileOutputStream(webZipFile);
            byte data[] = new byte[1024];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileLength > 0) {
                    // total is a long, so total*100 cannot overflow; for example, 512 of 2048
                    // bytes publishes 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
            input.close();
            output.close();

            //Make sure the app folder (and the screen folder for a single screen) exists
            String folderPath = manager.previewRootPath + folderName;
            if ("download_single_screen".equalsIgnoreCase(action)) {
                folderPath = folderPath + File.separator + screenNameFolder + File.separator;
            }
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // zipPath is set only when the whole write succeeds; every earlier return leaves it
            // null.
            downloadResult.zipPath = webZipFile.getAbsolutePath();

        } catch (Exception e) {
            // e.getMessage() can be null, so the message may be empty for some failures.
            downloadResult.statusCode = -1;
            downloadResult.message = e.getMessage();
        } finally {

            // Closes the streams and the connection on every path, including returns and
            // exceptions; close errors are ignored so they cannot replace the result.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

        }
        return downloadResult;
    }
}
