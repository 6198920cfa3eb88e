/*
 * Turns the owner's photo paths into local files on a background thread while a progress dialog
 * shows, then calls the owner's postPhotos on the main thread. Paths starting with "http" are
 * downloaded first, and the rest are used as file paths. Only files that exist are kept, so the
 * owner's photoFiles may end up empty.
 */
package com.renmetra.lib.facebook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.lib.fileutils.FileDownloader;

import java.io.File;
import java.util.ArrayList;

class PhotoCollectTask extends AsyncTask<String, Void, String>
{

	private ProgressDialog		progressDialog;

	final HBFacebookActivity		owner;

	PhotoCollectTask(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	protected String collectPhotos(String... params)
	{
		try
		{
			// A fresh list replaces any earlier result, so running the task again does not add
			// duplicates.
			owner.photoFiles = new ArrayList<File>();
			for (int i = 0; i < owner.photoPaths.size(); i++)
			{
				try
				{
				String url = owner.photoPaths.get(i);

				if (!TextUtils.isEmpty(url))
				{
					String filePath = url;

					// Any path beginning with "http", https included, is treated as a URL and
					// replaced by the path of the downloaded file.
					if (filePath.startsWith("http"))
					{
						filePath = new FileDownloader(owner).download(filePath);
					}
					File imageFile = new File(filePath);
					if (imageFile != null && imageFile.exists())
					{
						owner.photoFiles.add(imageFile);
					}
				}
				}
				catch (Exception e)
				{
					// A photo that cannot be loaded is logged and the rest are still gathered.
					e.printStackTrace();
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	protected void onPhotosCollected(String result)
	{
		// The dialog created in onPreExecute is closed before the photos are posted.
		progressDialog.dismiss();
		
		owner.postPhotos();
	}

	@Override
	protected String doInBackground(String... params)
	{
		return collectPhotos(params);
	}

	@Override
	protected void onPostExecute(final String result)
	{
		onPhotosCollected(result);
	}


	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner);
		progressDialog.setMessage("Loading ...");
		progressDialog.show();
	}
}
