/*
 * Checked exception for download failures that can carry an extra string besides the message;
 * getExtra returns null when the one-argument constructor was used.
 */
package com.iflytek.elpmobile.framework.download.error;

public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	private String mExtra;

	public DownloadException(String message) {
		super(message);
	}

	public String getExtra() {
		return mExtra;
	}

	public DownloadException(String message, String extra) {
		super(message);
		mExtra = extra;
	}

}
