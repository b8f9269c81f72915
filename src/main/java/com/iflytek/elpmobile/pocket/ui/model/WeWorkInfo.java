/*
 * Describes a link target as a serializable bean: a product tag plus an InternalLink carrying a
 * module name, a dialog background URL, a free-form map of extra parameters and a nested
 * SecondParams with module, open type, path, url and miniId. Both nested types are non-static
 * inner classes, so each instance needs an enclosing WeWorkInfo and keeps a reference to it.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WeWorkInfo implements Serializable {

	private String productTag;
	private InternalLink internalLink;

	public InternalLink getInternalLink() {
		return this.internalLink;
	}

	public String getProductTag() {
		return this.productTag;
	}

	public void setInternalLink(InternalLink internalLink) {
		this.internalLink = internalLink;
	}

	public void setProductTag(String productTag) {
		this.productTag = productTag;
	}

	public class InternalLink implements Serializable {

		private Map<String, Object> extraParams;
		private String module;
		private String dialogBgUrl;
		private SecondParams productParams;

		/**
		 * Starts with an empty HashMap so addExtraParam and getExtraParam work before any map is
		 * supplied.
		 */
		public InternalLink() {
			this.extraParams = new HashMap<String, Object>();
		}

		/**
		 * Writes into whichever map is current; a repeated key overwrites the earlier value, and a
		 * key never added reads back as null.
		 */
		public void addExtraParam(String key, Object value) {
			this.extraParams.put(key, value);
		}

		public String getDialogBgUrl() {
			return this.dialogBgUrl;
		}
		
		public Object getExtraParam(String key) {
			return this.extraParams.get(key);
		}

		/**
		 * Returns the live map, so changes made by the caller show up in this link.
		 */
		public Map<String, Object> getExtraParams() {
			return this.extraParams;
		}

		public String getModule() {
			return this.module;
		}

		public SecondParams getProductParams() {
			return this.productParams;
		}

		public void setDialogBgUrl(String dialogBgUrl) {
			this.dialogBgUrl = dialogBgUrl;
		}

		/**
		 * Replaces the map outright; after passing null, addExtraParam and getExtraParam throw
		 * NullPointerException.
		 */
		public void setExtraParams(Map<String, Object> extraParams) {
			this.extraParams = extraParams;
		}

		public void setModule(String module) {
			this.module = module;
		}

		public void setProductParams(SecondParams productParams) {
			this.productParams = productParams;
		}

	}

	public class SecondParams implements Serializable {

		private String miniId;
		private String module;
		private String openType;
		private String path;
		private String url;

		public String getMiniId() {
			return this.miniId;
		}

		public String getModule() {
			return this.module;
		}

		public String getOpenType() {
			return this.openType;
		}

		public String getPath() {
			return this.path;
		}

		public String getUrl() {
			return this.url;
		}

		public void setMiniId(String miniId) {
			this.miniId = miniId;
		}

		public void setModule(String module) {
			this.module = module;
		}

		public void setOpenType(String openType) {
			this.openType = openType;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

}
