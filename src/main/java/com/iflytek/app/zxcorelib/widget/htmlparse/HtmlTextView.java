/*
 * TextView that shows HTML rendered by HtmlParseManager, initializing that manager on first use
 * with its text color and the device density. setHtmlText waits to render until the view has a
 * width. The shared TouchMovementMethod decides per touch whether an ImageSpanEx was hit, and
 * onTouchEvent reports that through linkHit to consume or pass on the event.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.FormulaOptions;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.ImageSpanEx;

@SuppressLint("AppCompatCustomView")
public class HtmlTextView extends TextView {

	protected String htmlText;
	protected int cachedWidth = 0;
	protected int maxImgSize = 300;
	private Context context;
	private boolean linkHit = true;
	/**
	 * Default scale handed with minImgWidth to each render task through setScale; call setImgSize
	 * before setHtmlText to affect the next render.
	 */
	private float drawableScale = 4.3f;
	private float tableDrawableScale = 1.0f;
	private int minImgWidth = 0;
	private boolean imgClickable = false;
	private boolean latexClickable = false;
	private boolean spanClickable = true;
	private boolean initialized = false;
	private OnHtmlImageListener imgListener;

	public HtmlTextView(Context context) {
		super(context);
		init();
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		context = getContext();
		// Initializes the manager on first use, so no separate init call is needed; later views
		// skip this.
		if (!HtmlParseManager.getInstance().isInitialized()) {
			FormulaOptions formulaOptions = new FormulaOptions(getCurrentTextColor(), OSUtils.getDensityDpi());
			HtmlParseManager.getInstance().initWithFormulaOptions(context, formulaOptions);
		}
		// Highlight color 0 is fully transparent, so the selection set when a span is touched is
		// not drawn.
		setHighlightColor(0);
		setLineSpacing(5f, 1f);
		TouchMovementMethod mTouchMovementMethod = TouchMovementMethod.getInstance();
		// The movement method is a single shared instance, so this flag applies to every view that
		// uses it.
		mTouchMovementMethod.setClickable(spanClickable);
		setMovementMethod(mTouchMovementMethod);
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
	}

	public boolean isImgClickable() {
		return imgClickable;
	}

	public boolean isLatexClickable() {
		return latexClickable;
	}

	public void markInitialized() {
		initialized = true;
	}

	public void render() {
		HtmlParseManager.getInstance().render(htmlText, this, maxImgSize);
	}

	public void setImgSize(int minImgWidth, float drawableScale) {
		this.minImgWidth = minImgWidth;
		this.drawableScale = drawableScale;
	}

	public float getTableDrawableSclae() {
		return tableDrawableScale;
	}

	public float getmDrawableScale() {
		return drawableScale;
	}

	public int getmMinImgWidth() {
		return minImgWidth;
	}

	public void zoomIn(Drawable drawable) {
		if (drawable != null && imgListener != null) {
			imgListener.onImgZoomIn(drawable);
		}
	}

	public void zoomOut(Drawable drawable) {
		if (drawable != null && imgListener != null) {
			imgListener.onImgZoomOut(drawable);
		}
	}

	public void notifyLinkClick(String link) {
		if (TextUtils.isEmpty(link)) {
			return;
		}
		imgListener.onLinkClick(link);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		// linkHit is reset first; super may run the movement method, which leaves it true only
		// when an ImageSpanEx lies under the touch. The view therefore consumes span touches and
		// passes every other touch to its parents.
		super.onTouchEvent(event);
		return linkHit;
	}

	public void setHtmlText(String html) {
		// Empty or null html clears the displayed text but leaves the previous htmlText in place.
		if (TextUtils.isEmpty(html)) {
			setText("");
			return;
		}
		htmlText = html;
		if (!HtmlParseManager.getInstance().isInitialized()) {
			FormulaOptions formulaOptions = new FormulaOptions(getCurrentTextColor(), OSUtils.getDensityDpi());
			HtmlParseManager.getInstance().initWithFormulaOptions(context, formulaOptions);
		}

		int w = getWidth();
		// With no width yet, rendering waits for the first layout pass that yields a measured
		// width; the listener then removes itself, so it renders only once. cachedWidth is
		// captured only the first time a width is available.
		if (w > 0) {
			if (cachedWidth == 0) {
				cachedWidth = getMeasuredWidth();
			}

			HtmlParseManager.getInstance().render(htmlText, this, maxImgSize);
		} else {
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (getMeasuredWidth() > 0) {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						HtmlParseManager.getInstance().render(htmlText, HtmlTextView.this, maxImgSize);
					}
				}
			});
		}
	}

	public void setImgClickable(boolean imgClickable) {
		this.imgClickable = imgClickable;
	}

	public void setLatexClickable(boolean latexClickable) {
		this.latexClickable = latexClickable;
	}

	public void setLinkHit(boolean linkHit) {
		this.linkHit = linkHit;
	}

	public void setMaxImgSize(int maxImgSize) {
		this.maxImgSize = maxImgSize;
	}

	public void setOnImgZoomInListener(OnHtmlImageListener listener) {
		this.imgListener = listener;
	}

	public void setSpanClickable(boolean spanClickable) {
		this.spanClickable = spanClickable;
	}

	public void setTableDrawableSclae(float drawbleSclae) {
		this.tableDrawableScale = drawbleSclae;
	}

	/**
	 * LinkMovementMethod variant that reacts to ImageSpanEx spans: DOWN selects the span range, UP
	 * calls its onClick, and both return true. Touches elsewhere clear the selection, defer to the
	 * superclass and return false.
	 */
	public static class TouchMovementMethod extends LinkMovementMethod {
		private static TouchMovementMethod instance;
		private boolean clickable = true;

		public static TouchMovementMethod getInstance() {
			if (instance == null) {
				instance = new TouchMovementMethod();
			}
			return instance;
		}

		public void setClickable(boolean clickable) {
			this.clickable = clickable;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			// With clicking disabled, every touch is refused before any span lookup, and linkHit
			// keeps the false the view set.
			if (!clickable) {
				return false;
			}
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts the touch point to layout coordinates: a tap at x 120 with 20 px of
				// total left padding and no scroll maps to x 100.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ImageSpanEx[] link = buffer.getSpans(off, off, ImageSpanEx.class);
				boolean isHtmlView = widget instanceof HtmlTextView;
				if (isHtmlView) {
					((HtmlTextView) widget).setLinkHit(true);
				}
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					}
					if (isHtmlView) {
						((HtmlTextView) widget).setLinkHit(true);
					}
					return true;
				} else {
					if (isHtmlView) {
						((HtmlTextView) widget).setLinkHit(false);
					}
					Selection.removeSelection(buffer);
					super.onTouchEvent(widget, buffer, event);
					return false;
				}
			} else {
				// MOVE, CANCEL and other actions never count as a span hit here.
				if (widget instanceof HtmlTextView) {
					((HtmlTextView) widget).setLinkHit(false);
				}
				return false;
			}
		}
	}

	public interface OnHtmlImageListener {

		void onImgZoomOut(Drawable drawable);

		void onImgZoomIn(Drawable drawable);

		void onLinkClick(String linkHref);
	}
}
