package com.renmetra.lib.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.WebBrowserFragment;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlDetails;

public class BrowserLauncher {

    private static final String logTag = BrowserLauncher.class.getName();

    private Context context;

    public BrowserLauncher(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());

        }
    }

    public void openExternalBrowser(final String url) {

        try {
            // A null or empty url skips the launch and shows a short toast instead.
            if (!TextUtils.isEmpty(url)) {
                Intent browser = new Intent(Intent.ACTION_VIEW);
                String urlText = "";
                if (!url.startsWith("http://")
                        && !url.startsWith("https://")) {
                    urlText = "http://" + url;
                } else {
                    urlText = url;
                }
                browser.setData(Uri.parse(urlText));
                // The context must be able to start activities; a launch failure such as no
                // matching app is caught below and only logged.
                context.startActivity(browser);

            } else {
                Toast.makeText(context, "Empty website url!!", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            Logger.error(logTag + " openExternalBrowser ", e.getMessage());

        }
    }

    public void openInternalBrowser(final String url, Activity activity,
                                    final ControlDetails controlDetails) {
        try {
            controlDetails.getFragmentManager().beginTransaction();
            // The cast requires an HBBaseActivity; any other activity throws ClassCastException,
            // which is logged, and no fragment is shown.
            HBBaseActivity mActivity = (HBBaseActivity) activity;
            WebBrowserFragment fragment = new WebBrowserFragment();
            Bundle args = new Bundle();
            // The address reaches the fragment only through its arguments, under the key "URL".
            args.putString("URL", url);
            fragment.setArguments(args);
            FragmentTransaction transaction = mActivity
                    .getSupportFragmentManager().beginTransaction();
            mActivity.setPendingScreen(fragment);
            // Replaces whatever fragment sits in the container with id 123456 and tags the new one
            // "internalBrowserFragment"; that container must exist in the activity's layout.
            transaction.replace(123456, fragment,
                    "internalBrowserFragment");
            // Putting the transaction on the back stack lets the back button return to the
            // previous fragment.
            transaction.addToBackStack((String) null);
            transaction.commit();
            mActivity.setPendingScreen(fragment);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());

        }
    }
}
