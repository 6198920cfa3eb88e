package com.renmetra.lib.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

/**
 * Shares to Twitter and reads the user's data through the Twitter REST API (1.1), signed with OAuth. Each call is
 * kept as the pending request: with a saved session the session is checked first, without one the user signs in
 * (TwitterAuthorizer); then the request runs (ApiRequestTask) and its result goes to the ResultCallback under the
 * given api name.
 * <p>
 * The service's address is the setting {@link #URL_PROPERTY} (a system property), e.g. "http://127.0.0.1:8080": all
 * endpoints (oauth, api, upload) are then under it. Unset, the endpoints are Twitter's own.
 * </p>
 */
public class TwitterApp {

    /** System property with the base url of the Twitter service. */
    public static final String URL_PROPERTY = "teldavo.twitter.url";

    /** Request codes; ApiRequestTask keeps the whole response of codes 3, 6, 7, 8 and 9 on an error. */
    static final int CODE_SESSION = 1;
    static final int CODE_STATUS = 2;
    static final int CODE_MEDIA = 3;
    static final int CODE_FRIENDS = 6;
    static final int CODE_USER_DETAILS = 7;

    final Context context;
    final TwitterAuthorizer authorizer;
    final ResultCallback resultCallback;
    final ProgressDialog progressDialog;
    final SessionFailureHandler failureHandler = new SessionFailureHandler(this);

    /** The saved session, or null before the user signed in. */
    TwitterSession session;
    /** Name the caller gave the pending request; handed back with its result. */
    String apiName = "";
    /** Code of the request being run. */
    int requestCode;
    /** Form parameters of the request being run; ApiRequestTask clears them after each request. */
    final ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
    /** Parsed response of the last request. */
    ArrayList<Object> results;
    /** The verifier input dialog, while shown. */
    Dialog dialog;
    /** Text entered in the verifier dialog. */
    String verifier;

    private int pendingCode;
    private String pendingMethod;
    private String pendingUrl;
    private String pendingQuery;
    private final ArrayList<NameValuePair> pendingParams = new ArrayList<NameValuePair>();

    public TwitterApp(Context context, String consumerKey, String consumerSecret, ResultCallback callback) {
        this.context = context;
        this.resultCallback = callback;
        authorizer = new TwitterAuthorizer(context, consumerKey, consumerSecret);
        session = authorizer.getSessionStore().load();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
    }

    /**
     * The url of path on the Twitter host, or under the base url set in {@link #URL_PROPERTY}.
     */
    static String serviceUrl(String host, String path) {
        String base = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return "https://" + host + "/" + path;
        }
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    // Entry points
    // ------------------------------------------------------------------------------------

    /**
     * Posts text as a status update.
     */
    public void shareText(String text, String apiName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("status", text));
        start(CODE_STATUS, apiName, "POST", serviceUrl("api.twitter.com", "1.1/statuses/update.json"), "", params);
    }

    /**
     * Posts text with the picture in file.
     */
    public void shareFile(File file, String text, String apiName) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            reportError("Not an image: " + file.getAbsolutePath(), apiName);
            return;
        }
        postImage(encodeBitmap(bitmap), text, apiName, bitmap);
    }

    /**
     * Posts text with the picture of the drawable resource.
     */
    public void shareResource(int resourceId, String text, String apiName) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            reportError("Not an image resource: " + resourceId, apiName);
            return;
        }
        postImage(encodeBitmap(bitmap), text, apiName, bitmap);
    }

    /**
     * Posts text with a picture: encodedImage is the picture as base64 (see {@link #encodeBitmap}); when it is empty,
     * image is encoded instead. The picture is uploaded first, then the status refers to it.
     */
    public void postImage(String encodedImage, String text, String apiName, Bitmap image) {
        if (TextUtils.isEmpty(encodedImage) && image != null) {
            encodedImage = encodeBitmap(image);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("status", text == null ? "" : text));
        params.add(new BasicNameValuePair("media_data", encodedImage));
        start(CODE_MEDIA, apiName, "POST", serviceUrl("api.twitter.com", "1.1/statuses/update.json"), "", params);
    }

    /**
     * Reads the users the signed-in user follows.
     */
    public void fetchFriends(String apiName) {
        start(CODE_FRIENDS, apiName, "GET", serviceUrl("api.twitter.com", "1.1/friends/list.json"),
                "count=200", new ArrayList<NameValuePair>());
    }

    /**
     * Reads the signed-in user's profile.
     */
    public void fetchUserDetails(String apiName) {
        start(CODE_USER_DETAILS, apiName, "GET", serviceUrl("api.twitter.com", "1.1/account/verify_credentials.json"),
                "", new ArrayList<NameValuePair>());
    }

    /**
     * JPEG bytes of the bitmap as base64, the form the upload takes.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Asks the user for the verifier of the sign-in, for when the service shows it instead of redirecting back:
     * with code 0 the text is the address the authorization page ended on, with any other code the PIN the service
     * showed.
     */
    public void askVerifier(int code) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(context);
        prompt.setText(code == 0 ? "Paste the address the Twitter page ended on" : "Enter the PIN Twitter showed");
        EditText input = new EditText(context);
        Button submit = new Button(context);
        submit.setText("OK");
        submit.setOnClickListener(new SubmitTextClickListener(this, input, code));
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new DismissOnClickListener(this, input));
        layout.addView(prompt);
        layout.addView(input);
        layout.addView(submit);
        layout.addView(cancel);
        dialog = new Dialog(context);
        dialog.setTitle("Twitter");
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Completes the sign-in with the address entered in the verifier dialog.
     */
    void loginWithToken() {
        if (authorizer.listener == null) {
            authorizer.listener = new AuthCallbackListener(this);
        }
        TwitterAuthorizer.handleCallbackUrl(authorizer, verifier);
    }

    /**
     * Completes the sign-in with the PIN entered in the verifier dialog.
     */
    void loginWithPin() {
        if (authorizer.listener == null) {
            authorizer.listener = new AuthCallbackListener(this);
        }
        TwitterAuthorizer.handleCallbackUrl(authorizer,
                TwitterAuthorizer.CALLBACK_URL + "?oauth_verifier=" + Uri.encode(verifier));
    }

    static void hideKeyboard(TwitterApp owner, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    // Running the pending request
    // ------------------------------------------------------------------------------------

    private void start(int code, String apiName, String method, String url, String query,
            List<NameValuePair> params) {
        this.apiName = apiName;
        pendingCode = code;
        pendingMethod = method;
        pendingUrl = url;
        pendingQuery = query;
        pendingParams.clear();
        pendingParams.addAll(params);
        if (session == null) {
            authorizer.authorize(new AuthCallbackListener(this));
        } else {
            requestCode = CODE_SESSION;
            new ApiRequestTask(this).execute(serviceUrl("api.twitter.com", "1.1/account/verify_credentials.json"),
                    "GET", "", session.getToken(), RequestType.SESSION);
        }
    }

    /**
     * The user is signed in (after the sign-in, with an empty message, or after the session check): the saved
     * session is taken and the pending request runs; with nothing pending, the callback gets the message.
     */
    static void handleResponse(TwitterApp owner, String message) {
        owner.session = owner.authorizer.getSessionStore().load();
        if (owner.session == null) {
            owner.reportError("Not signed in to Twitter", owner.apiName);
        } else if (owner.pendingCode == 0) {
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(true, message, owner.apiName, new ArrayList<Object>());
            }
        } else {
            owner.requestCode = owner.pendingCode;
            owner.pendingCode = 0;
            owner.paramList.clear();
            owner.paramList.addAll(owner.pendingParams);
            new ApiRequestTask(owner).execute(owner.pendingUrl, owner.pendingMethod, owner.pendingQuery,
                    owner.session.getToken(), RequestType.API);
        }
    }

    private void reportError(String message, String apiName) {
        if (resultCallback != null) {
            resultCallback.onResult(false, message, apiName, new ArrayList<Object>());
        }
    }

    /**
     * Checks the saved session with a request signed with it; answers the session's token when the service accepts
     * it, else the service's answer. Runs on ApiRequestTask's thread.
     */
    static String sendSessionRequest(TwitterApp owner, String url, String method, String query) {
        try {
            CommonsHttpOAuthConsumer consumer = owner.signer(owner.session.getToken());
            HttpResponse response = execute(consumer, url, method, query, owner.paramList);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() == 200 ? owner.session.getToken() : body;
        } catch (Exception e) {
            return errorJson(e);
        }
    }

    /**
     * Runs an API request signed with the session of token and answers the response body; a failure to send it is
     * answered as an "errors" body. A picture in the "media_data" parameter is uploaded first and the request then
     * refers to it by its media id. Runs on ApiRequestTask's thread.
     */
    static String sendApiRequest(TwitterApp owner, String url, String method, String query, String token) {
        try {
            CommonsHttpOAuthConsumer consumer = owner.signer(token);
            List<NameValuePair> params = new ArrayList<NameValuePair>(owner.paramList);
            NameValuePair media = null;
            for (NameValuePair param : params) {
                if ("media_data".equals(param.getName())) {
                    media = param;
                }
            }
            if (media != null) {
                params.remove(media);
                List<NameValuePair> upload = new ArrayList<NameValuePair>();
                upload.add(media);
                HttpResponse response = execute(consumer, serviceUrl("upload.twitter.com", "1.1/media/upload.json"),
                        "POST", "", upload);
                String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (response.getStatusLine().getStatusCode() / 100 != 2) {
                    return body;
                }
                params.add(new BasicNameValuePair("media_ids", new JSONObject(body).getString("media_id_string")));
            }
            HttpResponse response = execute(consumer, url, method, query, params);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            return errorJson(e);
        }
    }

    private CommonsHttpOAuthConsumer signer(String token) {
        CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(authorizer.consumer.getConsumerKey(),
                authorizer.consumer.getConsumerSecret());
        consumer.setTokenWithSecret(token, session.getTokenSecret());
        return consumer;
    }

    private static HttpResponse execute(CommonsHttpOAuthConsumer consumer, String url, String method, String query,
            List<NameValuePair> params) throws Exception {
        String fullUrl = TextUtils.isEmpty(query) ? url : url + "?" + query;
        HttpUriRequest request;
        if ("POST".equalsIgnoreCase(method)) {
            HttpPost post = new HttpPost(fullUrl);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            request = post;
        } else {
            request = new HttpGet(fullUrl);
        }
        consumer.sign(request);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(request);
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static String errorJson(Exception e) {
        try {
            return new JSONObject().put("errors",
                    new JSONArray().put(new JSONObject().put("message", String.valueOf(e.getMessage())))).toString();
        } catch (Exception jsonError) {
            return "{\"errors\":[]}";
        }
    }
}
