/*
 * Process-wide entry point that turns HTML text into spanned text for an HtmlTextView. It must be
 * initialized once, with a configuration or with formula options, which sets up the LaTeX renderer
 * and an ImageTaskManager. renderWithCache then serves text from the configuration's spannable
 * cache under a key derived from the HTML, or queues an HtmlImageTask to build it. Rendering
 * before init throws IllegalStateException.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.iflytek.aixue.log.JniUtils;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.FormulaOptions;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.HtmlParseConfiguration;
import com.iflytek.app.zxcorelib.widget.htmlparse.loader.HtmlImageTask;
import com.iflytek.app.zxcorelib.widget.htmlparse.loader.ImageTaskManager;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;

public class HtmlParseManager {
	private static final String NOT_CONFIGURED_MESSAGE = "Html must be init with configuration before using";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile HtmlParseManager instance;
	private ImageTaskManager renderQueue = null;
	private HtmlParseConfiguration configuration = null;
	private boolean cacheEnabled = true;

	private void checkConfigured() {
		if (configuration == null) {
			throw new IllegalStateException(NOT_CONFIGURED_MESSAGE);
		}
	}

	public static HtmlParseManager getInstance() {
		if (instance == null) {
			synchronized (HtmlParseManager.class) {
				if (instance == null) {
					instance = new HtmlParseManager();
				}
			}
		}
		return instance;
	}

	public void clearCache() {
		renderQueue.shutdown();
		configuration.spannableCache.clear();
	}

	public ImageTaskManager getRenderQueue() {
		return renderQueue;
	}

	public synchronized void initWithFormulaOptions(final Context context, final FormulaOptions formulaOptions) {
		// Builds a configuration only while not yet initialized; init repeats the same check, so
		// later calls are no-ops.
		if (configuration == null || renderQueue == null) {
			HtmlParseConfiguration config =
					new HtmlParseConfiguration.Builder().buildFormulaOptions(formulaOptions).build();
			init(context, config);
		}
	}

	/**
	 * 初始化
	 */
	public synchronized void init(Context context, HtmlParseConfiguration configuration) {
		// Only the first call that finds the configuration or the queue missing takes effect; a
		// null argument falls back to the builder's default configuration.
		if (this.configuration == null || renderQueue == null) {
			if (configuration == null) {
				this.configuration = new HtmlParseConfiguration.Builder().build();
			} else {
				this.configuration = configuration;
			}
			int textColor =
					this.configuration.formulaOptions != null ? this.configuration.formulaOptions.getSize() : Color.BLACK;
			AjLatexMath.init(context.getApplicationContext(), textColor);
			// Without formula options the DPI target defaults to 320.
			float scale = this.configuration.formulaOptions != null ? this.configuration.formulaOptions.getScale() : 320.f;
			TeXFormula.setDPITarget(scale);
			renderQueue = new ImageTaskManager();
		}
	}

	public synchronized boolean isInitialized() {
		return configuration != null && renderQueue != null;
	}

	public void render(String htmlText, HtmlTextView view, int maxImgSize) {
		this.renderWithCache(htmlText, view, cacheEnabled, maxImgSize);
	}

	public void renderWithCache(String htmlText, HtmlTextView view, boolean enableWebImg, int maxImgSize) {
		// Throws before anything else if init has not run; empty text or a null view then returns
		// without touching the view.
		checkConfigured();
		if (TextUtils.isEmpty(htmlText) || view == null) {
			return;
		}
		String memoryKey = JniUtils.jniMd5String(htmlText);
		renderQueue.setViewTag(view, memoryKey);
		CharSequence cachedSpanText = configuration.spannableCache.get(memoryKey);
		// A cached entry counts only if its text is non-blank; a blank or missing entry falls
		// through to a new render task.
		if (cachedSpanText != null && !TextUtils.isEmpty(cachedSpanText.toString().trim())) {
			String key = "hasCache::memoryKey::" + memoryKey;
			view.setText(cachedSpanText);
			renderQueue.removeView(view);
		} else {
			String key = "noCache::memoryKey::" + memoryKey;
			HtmlImageTask task =
					new HtmlImageTask(htmlText, memoryKey, view, renderQueue, configuration, enableWebImg, maxImgSize);
			task.setScale(view.getmMinImgWidth(), view.getmDrawableScale());
			renderQueue.execute(task);
		}
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}
}
