/*
 * WebView client that shows a Loading progress dialog on the WebBrowserFragment while a page
 * loads. Each page start dismisses any earlier dialog and stores a new one on the fragment, and
 * the page finish dismisses it.
 */
package com.renmetra.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
		/**
		 * The owning fragment, whose progressDialog field this client replaces and dismisses.
		 */
		final WebBrowserFragment serialVersionUID ;
		WebPageClient(WebBrowserFragment serialVersionUID ){
			this.serialVersionUID=serialVersionUID;
		}
		

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(serialVersionUID.progressDialog != null) {
				serialVersionUID.progressDialog.dismiss();	
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(serialVersionUID.progressDialog != null) {
				serialVersionUID.progressDialog.dismiss();
			}
			serialVersionUID.progressDialog = new ProgressDialog(serialVersionUID.getActivity());
			serialVersionUID.progressDialog.setMessage("Loading...");
			serialVersionUID.progressDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Whether to override loading is left to the default WebViewClient.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
