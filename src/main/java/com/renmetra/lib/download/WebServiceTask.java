/*
 * Runs one HTTP request as an AsyncTask and hands the parsed results to a ResultCallback on the UI
 * thread. onPreExecute first looks for a fresh cached list under the built URL; a hit marks the
 * data loaded and skips both the progress dialog and the network. On a miss, doInBackground checks
 * connectivity and passes the request to a WebServiceClient that holds this task as its
 * ResponseListener, so onResponse or onError fill the shared results, dataLoaded and statusCode
 * fields. onPostExecute dismisses the dialog and reports success or failure from those fields; a
 * successful parse is also written to the cache.
 */
package com.renmetra.lib.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common.core.HttpMethod;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceTask extends AsyncTask<Void, Void, Void> implements ResponseListener{

    private static final String logTag = WebServiceTask.class.getName();
    private static final String logClassName = WebServiceTask.class.getName();
    /**
     * Caching is off unless the full constructor turns it on; cacheExpiry is passed unchanged to
     * ObjectCache.isFresh as the freshness limit.
     */
    boolean cacheEnabled = false;
    long cacheExpiry = 0;

    private Context context;
    private WebServiceClient connection;
    private JsonListParser jsonParser;
    private XmlParser xmlParser;
    private ObjectCache dataCache;
    /**
     * Shared result list: set from the cache in onPreExecute or by onResponse/onError, then passed
     * to the listener in postExecuteResult; null when nothing was produced.
     */
    private ArrayList<Object> results;

    private ProgressDialog progressDialog;
    private boolean showProgress = true;
    private String progressTitle = "Please Wait...";
    private String progressMessage = "Loading...";
    private int progressIcon = 0;
    private ControlWidget widget;

    /**
     * url is the base URL with params added by WebServiceClient.buildUrl; it serves as the cache
     * key and the GET target, while baseUrl keeps the plain URL for POST.
     */
    private String url = "";
    private LinkedHashMap<String, Object> params;
    /**
     * dataLoaded picks success or failure in postExecuteResult; statusCode is what onFailure
     * receives, and stays 0 unless onError or the no-network path sets it.
     */
    private boolean dataLoaded = false;
    private int statusCode = 0;
    private Handler handler;
    private Message message = null;
    private Bundle messageData = null;

    private EventType eventType;
    private String serviceRequestCode;

    private FragmentManager fragmentManager;
    private String baseUrl;
    private HttpMethod requestMethod;
    private ResultCallback listener;

    WebServiceTask(Context context) {
        this.context = context;
    }

    /**
     * Same as the package constructor plus the callback that receives the outcome; with a null
     * listener no callback runs.
     */
    public WebServiceTask(Context context,
            FragmentManager fragmentManager,
            ResultCallback listener,
            String url,
            LinkedHashMap<String, Object> params,
            HttpMethod requestMethod,
            String serviceRequestCode,
            boolean cacheEnabled,
            long cacheExpiry,
            boolean showProgress,
            String progressTitle,
            String progressMessage,
            int progressIcon,
            ProgressDialog progressDialog,
            EventType eventType) {

        this(context, fragmentManager, url, params, requestMethod,
                serviceRequestCode, cacheEnabled, cacheExpiry, showProgress, progressTitle,
                progressMessage, progressIcon, progressDialog, eventType);

        this.listener = listener;
    }

    WebServiceTask(Context context,
            FragmentManager fragmentManager,
            String url,
            LinkedHashMap<String, Object> params,
            HttpMethod requestMethod,
            String serviceRequestCode,
            boolean cacheEnabled,
            long cacheExpiry,
            boolean showProgress,
            String progressTitle,
            String progressMessage,
            int progressIcon,
            ProgressDialog progressDialog,
            EventType eventType) {

        this(context);

        this.fragmentManager = fragmentManager;
        this.baseUrl = url;
        this.params = params;
        this.requestMethod = requestMethod;
        this.serviceRequestCode = serviceRequestCode;
        this.cacheEnabled = cacheEnabled;
        this.cacheExpiry = cacheExpiry;
        this.showProgress = showProgress;
        // A null or empty title or message keeps the default text, so the dialog never shows a
        // blank line.
        this.progressTitle = TextUtils.isEmpty(progressTitle) ? this.progressTitle : progressTitle;
        this.progressMessage = TextUtils.isEmpty(progressMessage) ? this.progressMessage : progressMessage;
        this.progressIcon = progressIcon;
        this.progressDialog = progressDialog;
        this.eventType = eventType;
        // The client is given this task as its listener, so its results come back through
        // onResponse and onError.
        this.connection = new WebServiceClient(context, this);
        // The built URL is computed once here and reused as the cache key in onPreExecute,
        // onResponse and the cache write.
        this.url = this.connection.buildUrl(url, params);
    }

    /**
     * Returns the cached list only when caching is enabled and ObjectCache reports the entry fresh
     * within cacheExpiry; otherwise null, including when the lookup or the cast throws.
     */
    private ArrayList<Object> getCachedData(String url) {
        try {
            if (this.cacheEnabled) {
                this.dataCache = new ObjectCache(this.context);
                if (this.dataCache.isFresh(url, this.cacheExpiry)) {
                    return (ArrayList<Object>) this.dataCache.get(url);
                }
            }
        } catch (Exception e) {
            Logger.error(logClassName + " getCacheData ", e.getMessage());
        }
        return null;
    }

    private void cacheData(String key, Object data) {
        try {
            if (this.cacheEnabled) {
                this.dataCache = new ObjectCache(this.context);
                // A still-fresh entry is left in place, so repeated loads within cacheExpiry do
                // not rewrite it.
                if (!this.dataCache.isFresh(key, this.cacheExpiry)) {
                    this.dataCache.put(key, data);
                }
            }
        } catch (Exception e) {
            Logger.error(logClassName + " doCaching ", e.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; a cache hit sets dataLoaded, so the
        // background step does nothing and postExecuteResult reports success with the cached list.
        results = getCachedData(this.url);
        if (results == null) {
            this.dataLoaded = false;
            // The dialog is shown only on a cache miss, since only then is a network request made.
            showProgressDialog();
        } else {
            this.dataLoaded = true;
        }
    }

    @Override
    protected Void doInBackground(Void... v) {
        return processInBackground(v);
    }

    /**
     * Does work only when onPreExecute found no cached data; any exception is logged and not
     * rethrown.
     */
    protected Void processInBackground(Void... v) {
        try {
            if (!this.dataLoaded) {
                if (isNetworkAvailable()) {
                    if (results == null) {
                        executeRequest();
                    } else {
                        this.dataLoaded = true;
                    }
                } else {
                    // No network connection
                    this.dataLoaded = false;
                    // With no active network the request is not attempted, and onFailure receives
                    // 999 as its status code with results still null.
                    this.statusCode = 999;
                }
            }
        } catch (Exception e) {
            Logger.error(logTag + " showProgressBar ", e.getMessage());
        }
        return null;
    }

    /**
     * GET sends to url, which already carries params, and passes params as well; POST sends to
     * baseUrl with params supplied separately. ConfigException and IOException are only logged.
     */
    void executeRequest() {
        try {
            switch (this.requestMethod) {
                case GET:
                    this.connection.executeGet(url, params);
                    break;
                case POST:
                    this.connection.executePost(baseUrl, params);
                    break;
            }
        } catch (ConfigException e) {
            Logger.error(logClassName + " doServiceConnection ", e.getMessage());
        } catch (IOException e) {
            Logger.error(logClassName + " doServiceConnection ", e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        postExecuteResult(result);
    }

    /**
     * Runs on the UI thread: the dialog is dismissed before the listener is told, then dataLoaded
     * routes the call; on failure results holds the list built by onError, or null.
     */
    protected void postExecuteResult(Void result) {
        super.onPostExecute(result);
        try {
            Logger.debug("onPostExecute", "");
            dismissProgressDialog();
            if (this.dataLoaded) {
                passSuccessResult(results);
            } else {
                passFailureResult(statusCode, results);
            }
        } catch (Exception e) {
            Logger.error(logClassName + " onPostExecute ", e.getMessage());
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }

    protected void updateProgress(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onResponse(ResponseType type, int statusCode, String response) {
        try {
            Logger.warning(logClassName + "onConnectionSuccess URL", "" + this.url);
            Logger.warning(logClassName + "onConnectionSuccess Response", "" + response);

            switch (type) {
                case JSON:
                    jsonParser = new JsonListParser();
                    results = jsonParser.parseList(response);
                    this.dataLoaded = true;
                    break;
                case XML:
                    xmlParser = new XmlParser();
                    results = xmlParser.parse2(response);
                    this.dataLoaded = true;
                    break;
            }
            // The list is cached under the built GET-style url for POST requests too.
            cacheData(this.url, results);
        } catch (Exception e) {
            Logger.debug(logClassName + " onConnectionSuccess ", e.getMessage());
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        try {
            Logger.error(logClassName + "onConnectionFailure URL", "" + this.url);
            this.statusCode = statusCode;
            jsonParser = new JsonListParser();
            results = jsonParser.parseList(buildErrorResponse(message, this.statusCode));
            this.dataLoaded = false;
        } catch (Exception e) {
            Logger.error(logClassName + "onConnectionFailure ", e.getMessage());
        }
    }

    /**
     * Builds an envelope with a settings object and an empty data array; for message "Timeout" and
     * code 504, settings holds success "0", message "Timeout" and http_status_code "504" as
     * strings. Returns an empty string if JSON building throws.
     */
    private String buildErrorResponse(String message, int code) {
        String response = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("success", "0");
            obj.put("message", message);
            obj.put("http_status_code", String.valueOf(code));
            JSONObject error = new JSONObject();
            error.put("settings", obj);
            error.put("data", new JSONArray());
            response = error.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * A null listener skips the call, and exceptions thrown by the listener are logged so they do
     * not escape onPostExecute.
     */
    void passSuccessResult(ArrayList<Object> list) {
        try {
            if (this.listener != null) {
                this.listener.onSuccess(list, this.serviceRequestCode, this.widget, this.eventType);
            }
        } catch (Exception e) {
            Logger.error(logClassName + " passSuccessResult ", e.getMessage());
        }
    }

    void passFailureResult(int code, ArrayList<Object> list) {
        try {
            if (this.listener != null) {
                this.listener.onFailure(list, code, this.serviceRequestCode, this.widget, this.eventType);
            }

            // After the listener call, a set handler receives an empty message whose what field is
            // the status code.
            if (this.handler != null) {
                this.message = new Message();
                this.messageData = new Bundle();
                this.message.what = 9999;
                this.messageData.putString("serviceRequestCode", this.serviceRequestCode);
                this.messageData.putInt("responseCodeFromServer", code);
                this.message.setData(this.messageData);
                this.handler.sendEmptyMessage(code);
            }
        } catch (Exception e) {
            Logger.error(logClassName + " passFailureResult ", e.getMessage());
        }
    }

    /**
     * A supplied dialog is reused as given; one is built from the title, message and icon only
     * when none was passed. It is not cancelable, so it stays until dismissProgressDialog runs in
     * postExecuteResult.
     */
    void showProgressDialog() {
        try {
            if (this.showProgress) {
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(this.context);
                    this.progressDialog.setTitle(this.progressTitle);
                    this.progressDialog.setMessage(this.progressMessage);
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setIcon(this.progressIcon);
                }
                this.progressDialog.show();
            }
        } catch (Exception e) {
            Logger.error(logClassName + " showProgressBar ", e.getMessage());
        }
    }

    /**
     * The isShowing check leaves alone a dialog that was never shown, as after a cache hit or with
     * showProgress false.
     */
    void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * True only when an active network exists and is connected; a null service or any other
     * exception gives false.
     */
    boolean isNetworkAvailable() {
        boolean isAvailable = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            }
        } catch (Exception e) {
            Logger.error(logClassName + " isNetworkAvailabel ", e.getMessage());
        }
        return isAvailable;
    }

    /**
     * The widget is not used by this class; it is passed unchanged to both callbacks and must be
     * set before onPostExecute runs to reach them.
     */
    public void setWidget(ControlWidget widget) {
        this.widget = widget;
    }

}
