package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * What every video of a question has: id, title, cover, length (seconds) and address.
 * Subclasses read and write these fields directly.
 */
public class BaseVideoDetailInfo implements Serializable {
	protected String id;
	protected String title;
	protected String thumbnailUrl;
	protected int length;
	protected String videoUrl;
}
