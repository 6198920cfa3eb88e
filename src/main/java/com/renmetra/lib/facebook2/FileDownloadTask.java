/*
 * Downloads the file at the first parameter's URL in the background. It then resets the owner's
 * share parameters, keeping only a non-empty "name", stores the download path as "filePath" and
 * calls dispatchAction.
 */
package com.renmetra.lib.facebook2;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.lib.fileutils.FileDownloader;

class FileDownloadTask extends AsyncTask<String, Void, String>
{

	final FacebookShareHelper	owner;

	FileDownloadTask(FacebookShareHelper owner)
	{
		super();
		this.owner = owner;
	}

	protected String downloadFile(String... params)
	{
		String filePath = null;
		try
		{
			// Only the first parameter is used. A failed download is logged and leaves the result
			// null.
			String url = params[0];
			filePath = new FileDownloader(owner.activity).download(url);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return filePath;
	}

	protected void handleFile(String result)
	{
		if (owner.params.containsKey("name") && !TextUtils.isEmpty(owner.params.getString("name")))
		{
			String name = owner.params.getString("name");
			owner.params.clear();
			owner.params.putString("name", name);
		}
		else
		{
			owner.params.clear();
		}
		super.onPostExecute(result);
		// After a failed download no "filePath" is set, so dispatchAction sees only the name, if
		// any.
		if (result != null)
		{
			owner.params.putString("filePath", result);
		}
		owner.dispatchAction();
	}

	@Override
	protected String doInBackground(String... params)
	{
		return downloadFile(params);
	}

	@Override
	protected void onPostExecute(final String result)
	{
		handleFile(result);
	}
}
