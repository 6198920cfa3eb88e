/*
 * Builds send intents for email, with or without file attachments, and starts them from the
 * activity given at construction. Both send methods fill recipients, subject, body, cc and bcc
 * only when supplied and take the mime type from the EmailMessage or default to text/plain.
 * sendEmail also steers the intent to the first handling app whose package or activity name
 * contains preferredApp, while sendEmailWithAttachments starts its intent for a result.
 */
package com.renmetra.lib.contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmailIntentHelper {
	private Activity activity = null;
	/**
	 * Static and public, so one value applies to every instance; it is compared as a substring of
	 * lowercased names and matches only if written in lowercase.
	 */
	public static String preferredApp = "gmail";
	
	public EmailIntentHelper(Activity activity) {
		this.activity = activity;
	}
	
	public void sendEmail(String[] to, String subject, String text,EmailMessage emailMessage, String[] cc, String[] bcc) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		if (to != null && to.length > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, to);
		}
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		if(bcc!=null)
		{
		    intent.putExtra(Intent.EXTRA_BCC, bcc);	
		}
		if(cc!=null)
		{
		    intent.putExtra(Intent.EXTRA_CC, cc);	
		}
		
		if(emailMessage != null) {
			intent.setType(emailMessage.mimeType); 
		} else {
			intent.setType("text/plain");
		}
		
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

		// prefer the app whose package or activity name contains preferredApp
		if (!matches.isEmpty()) {
			// The first matching activity wins; if none match, no package is set and the system
			// resolves the intent as usual.
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().contains(
						preferredApp) || info.activityInfo.name.toLowerCase().contains(preferredApp)) {
					intent.setPackage(info.activityInfo.packageName);
					break;
				}
			}
		}
		activity.startActivity(intent);
	}
	
	public void sendEmailWithAttachments(String[] to, String subject, String text,EmailMessage emailMessage, String[] cc, String[] bcc,String[] attachments) {

		// A null attachments array counts as zero, so no stream extra is added.
		int attachmentCount=attachments!=null?attachments.length:0;

		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (to != null && to.length > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, to);
		}
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}

		if(bcc!=null)
		{
			intent.putExtra(Intent.EXTRA_BCC, bcc);	
		}
		if(cc!=null)
		{
			intent.putExtra(Intent.EXTRA_CC, cc);	
		}
		if(emailMessage != null) {
			intent.setType(emailMessage.mimeType); 
		} else {
			intent.setType("text/plain");
		}
		if(attachmentCount>0)
		{

			ArrayList<Uri> uris=new ArrayList<Uri>();
			for(String attachment:attachments)
			{
				// Null or empty paths are skipped, so the stream list can be shorter than the
				// array or even empty.
				if(attachment!=null&&(!TextUtils.isEmpty(attachment)))
				{
					Uri uri=null;
					try{
						uri=Uri.fromFile(new File(attachment));
					}catch(Exception e){};
					if(uri!=null){uris.add(uri);}
				}
			}
			
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}

		// Started for a result with request code 585, delivered to the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 585);
	}
}
