/*
 * Builds the XML body for a LinkedIn share post at construction time. The six-argument constructor
 * fills only fullXml (comment, a content block and visibility), and the one-argument constructor
 * fills only simpleXml, so the other getter returns null unless its setter is called. Text values
 * are HTML-escaped, and an empty visibility becomes "anyone".
 */
package com.renmetra.lib.linkedin;

import android.text.TextUtils;

public class ShareContent {

	private String comment;
	private String title;
	private String description;
	private String submittedUrl;
	private String submittedImageUrl;
	private String visibility;
	private String simpleXml;
	private String fullXml;

	public ShareContent(String comment,
			String title,
			String description,
			String submittedUrl,
			String submittedImageUrl,
			String visibility) {
		this.comment = comment;
		this.title = title;
		this.description = description;
		this.submittedUrl = submittedUrl;
		this.submittedImageUrl = submittedImageUrl;
		this.visibility = visibility;
		setFullXml(buildFullXml());
	}

	/**
	 * Visibility is never assigned on this path, so the simple XML always carries the code
	 * "anyone".
	 */
	public ShareContent(String comment) {
		this.comment = comment;
		setSimpleXml(buildSimpleXml());
	}

	// Escapes XML special characters; null stays null.
	private static String escapeXml(String value) {
		// For example "a<b" becomes "a&lt;b".
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	private String buildSimpleXml() {
		StringBuilder builder = new StringBuilder();
		builder.append("<share>");

		// Add the text of the comment.
		builder.append("<comment>");
		// A null comment stays null after escaping, and StringBuilder.append writes it as the four
		// letters "null", giving <comment>null</comment>.
		builder.append(escapeXml(comment));
		builder.append("</comment>");

		// The default is written back into the field, so any later build also sees "anyone".
		if (TextUtils.isEmpty(visibility)) {
			visibility = "anyone";
		}
		builder.append("<visibility>");
		builder.append("<code>");
		builder.append(escapeXml(visibility));
		builder.append("</code>");
		builder.append("</visibility>");

		builder.append("</share>");

		return builder.toString();
	}

	private String buildFullXml() {
		StringBuilder builder = new StringBuilder();
		builder.append("<share>");

		// Add the text of the comment.
		builder.append("<comment>");
		builder.append(escapeXml(comment));
		builder.append("</comment>");

		// The content element is always written, even when all four parts are empty, which gives
		// <content></content>.
		builder.append("<content>");

		// Each optional part appears only when non-empty: with only a title T set, the block is
		// <content><title>T</title></content>.
		if (!TextUtils.isEmpty(title)) {
			builder.append("<title>");
			builder.append(escapeXml(title));
			builder.append("</title>");
		}

		if (!TextUtils.isEmpty(description)) {
			builder.append("<description>");
			builder.append(escapeXml(description));
			builder.append("</description>");
		}

		if (!TextUtils.isEmpty(submittedUrl)) {
			builder.append("<submitted-url>");
			builder.append(escapeXml(submittedUrl));
			builder.append("</submitted-url>");
		}

		if (!TextUtils.isEmpty(submittedImageUrl)) {
			builder.append("<submitted-image-url>");
			builder.append(escapeXml(submittedImageUrl));
			builder.append("</submitted-image-url>");
		}

		builder.append("</content>");

		if (TextUtils.isEmpty(visibility)) {
			visibility = "anyone";
		}
		builder.append("<visibility>");
		builder.append("<code>");
		builder.append(escapeXml(visibility));
		builder.append("</code>");
		builder.append("</visibility>");

		builder.append("</share>");

		return builder.toString();
	}

	public String getSimpleXml() {
		return simpleXml;
	}

	public void setSimpleXml(String simpleXml) {
		this.simpleXml = simpleXml;
	}

	public String getFullXml() {
		return fullXml;
	}

	public void setFullXml(String fullXml) {
		this.fullXml = fullXml;
	}
}
