package com.renmetra.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.renmetra.lib.config.logging.Logger;

public class WebBrowserFragment extends Fragment {

	private WebView webView;
	/**
	 * Defaults to empty, so a missing "URL" argument loads an empty address.
	 */
	private String url = "";
	private RelativeLayout layout;

	ProgressDialog progressDialog;

	private static final String TAG = WebBrowserFragment.class.getName();

	private RelativeLayout.LayoutParams createFullSizeParams() {

		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	private RelativeLayout initBrowser() {

		try {

			layout = new RelativeLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			webView = new WebView(getActivity());
			RelativeLayout.LayoutParams fullSizeParams = createFullSizeParams();
			webView.setLayoutParams(fullSizeParams);

			if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;

			webView.loadUrl(url);
			layout.addView(webView);
			webView.setWebViewClient(new WebPageClient(this));// Setting the
																// Client of
																// WebView

		} catch (Exception e) {

			Logger.error(TAG + " initBrowser ", e.getMessage());
		}

		return layout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Forwards results to the active Facebook Session; skipped when none exists. Any
			// exception from the session is logged.
			if (Session.getActiveSession() != null) {
				Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
			}
		} catch (Exception exceptionCatch) {
			Logger.error(TAG + " onActivityResult ", exceptionCatch.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle args = getArguments();

		// Without a URL key the empty default is kept.
		if (args.containsKey("URL")) url = args.getString("URL");

		return initBrowser();
	}

}
