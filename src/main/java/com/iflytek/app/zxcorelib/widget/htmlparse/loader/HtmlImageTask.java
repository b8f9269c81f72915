/*
 * Runs on the manager's pool to turn one HTML string into a SpannableStringBuilder, fetching
 * images and rendering LaTeX formulas on the worker thread, then posting the outcome to the
 * configuration's handler. run takes a per-source lock from ImageTaskManager, reuses a cached
 * result if one has text, and otherwise calls parseSpannable, whose TagHandler callbacks build
 * image, formula and table spans during HtmlParser.parse. Each UI post first checks isStale, so a
 * view that has been bound to other content is not overwritten. The result is cached only when no
 * image or formula load failed.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.R;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.DensityUtil;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.widget.htmlparse.HtmlTextView;
import com.iflytek.app.zxcorelib.widget.htmlparse.LatexSpanBuilder;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.HtmlDefaults;
import com.iflytek.app.zxcorelib.widget.htmlparse.config.HtmlParseConfiguration;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.FormulaImageSpan;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.GridTableView;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview.TableInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXConstants;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;
import org.xml.sax.Attributes;

/**
 * 图片下载及其他
 */
public class HtmlImageTask implements Runnable {
    /**
     * Multiplier per length unit for parseDimension: em and ex scale by the default font size 16,
     * px, pt, pix and pixel by 1, and sp by the screen scale.
     */
    private static Map<String, Float> FORMULA_UNITS = new HashMap<String, Float>();
    /**
     * Seconds run waits for another task holding the same source's lock before giving up.
     */
    private static final int TIMEOUT_SECONDS = 5;

    static {
        FORMULA_UNITS.put("em", HtmlDefaults.defaultFontSize);
        FORMULA_UNITS.put("ex", HtmlDefaults.defaultFontSize);
        FORMULA_UNITS.put("px", HtmlDefaults.pxScale);
        FORMULA_UNITS.put("pix", HtmlDefaults.pixelScale);
        FORMULA_UNITS.put("pixel", HtmlDefaults.pixelScale);
        FORMULA_UNITS.put("pt", HtmlDefaults.pxScale);
        FORMULA_UNITS.put("sp", OSUtils.getScreenScale());
    }

    private HtmlParseConfiguration config;

    /**
     * Lock shared per sourceUrl through ImageTaskManager.lockFor, so tasks for identical markup
     * run one after another and later ones can hit the cache the first one filled.
     */
    private ReentrantLock lock = null;
    /**
     * Holds the HTML text handed to HtmlParser.parse; it is also the key for the per-source lock.
     */
    private String sourceUrl = null;
    /**
     * Key under which the result is cached, and which the manager must still map to the view for
     * any UI update to apply.
     */
    private String cacheKey = null;
    private ImageTaskManager manager = null;
    /**
     * Weak so a pending task does not keep a discarded view alive; getView returns null once the
     * view is collected.
     */
    private WeakReference<HtmlTextView> viewRef = null;
    /**
     * Starts true and is cleared by any failed image or formula entry during parsing; the result
     * is still shown, just not cached.
     */
    private boolean loadOk = true;//加载失败不进行缓存
    private boolean latexEnabled = true;//是否使用Latex显示公式
    private int maxWidth = 0;// 最大宽度
    private float scaleFactor = HtmlDefaults.imageScale;// 放大比例
    /**
     * Final parsed text; once it is set, applyPlaceholder stops showing partial content.
     */
    private SpannableStringBuilder result = null;
    /**
     * Text built so far when an image starts loading, shown so the content before that image
     * appears while the image is fetched.
     */
    private SpannableStringBuilder placeholder = null;
    /**
     * Content width in pixels captured at construction; a value of zero skips fitting images to
     * the view in measureImage.
     */
    private final int viewWidth;
    /**
     * Upper bound in KB for a rendered formula bitmap, estimated at two bytes per pixel.
     */
    private int maxSizeKb = 300;

    /**
     * Posted to config.handler so view updates run on that handler's thread rather than on the
     * pool thread.
     */
    private Runnable showResult = new Runnable() {
        @Override
        public void run() {
            applyResult();
        }
    };

    private Runnable showPlaceholder = new Runnable() {
        @Override
        public void run() {
            applyPlaceholder();
        }
    };

    public HtmlImageTask(String sourceUrl, String taskKey, HtmlTextView view,
        ImageTaskManager taskManager, HtmlParseConfiguration config, boolean latexEnabled,
        int maxSizeKb) {
        this.sourceUrl = sourceUrl;
        this.cacheKey = taskKey;
        // Padding is subtracted so images are fitted to the text area rather than the whole view.
        this.viewWidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
        this.viewRef = new WeakReference<>(view);
        this.manager = taskManager;
        this.config = config;
        this.latexEnabled = latexEnabled;
        this.maxSizeKb = maxSizeKb;
    }

    /**
     * 显示解析内容
     */
    private void applyResult() {
        // Skips display when the view has been rebound to another key or parsing produced nothing.
        if (!isStale() && result != null) {
            HtmlTextView view = getView();
            if (view != null) {
                try {
                    view.setText(result);
                    view.postInvalidate();
                } catch (Exception e) {
                    //ignore
                } finally {
                    //显示后解除控件与任务的绑定
                    manager.removeView(view);
                }
            }

        }
        // Releases the partial text once the final result has been handled.
        if (placeholder != null) {
            placeholder = null;
        }
    }

    /**
     * 转换成RGB_565格式
     */
    public static Bitmap toRgb565(Bitmap bitmap) {
        // Converts only a non-null bitmap that is not already RGB_565; otherwise the input is
        // returned as is.
        if (bitmap != null && bitmap.getConfig() != Bitmap.Config.RGB_565) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Bitmap shrinkBitmap = null;
            Rect rect = new Rect(0, 0, width, height);
            // On OutOfMemoryError the copy stays null and the original bitmap is returned
            // unconverted.
            try {
                if (rect.width() > 0 && rect.height() > 0) {
                    shrinkBitmap = Bitmap
                        .createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
                }
            } catch (OutOfMemoryError oe) {
                System.gc();
            }
            if (shrinkBitmap != null) {
                // 在空白图片上绘制原图
                Canvas canvas = new Canvas(shrinkBitmap);
                // RGB_565 has no alpha channel, so transparent areas of the source come out white.
                canvas.drawColor(Color.WHITE); // 填充颜色
                canvas.drawBitmap(bitmap, rect, rect, null);
                // The source is recycled, so callers must use only the returned bitmap afterwards.
                bitmap.recycle();
                bitmap = shrinkBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Needs a live view for its Resources so the drawable gets the display density; returns null
     * if the view or the bitmap is missing.
     */
    private BitmapDrawable toDrawable(Bitmap bitmap) {
        TextView text = getView();
        if (text != null && bitmap != null) {
            return new BitmapDrawable(text.getResources(), bitmap);
        }
        return null;
    }

    /**
     * 解析base64的图片为Bitmap对象
     */
    private Bitmap decodeBase64Bitmap(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        // Expects src to start with the data-URI prefix: substring(22) drops exactly that prefix's
        // 22 characters before decoding.
        Bitmap bitmap = null;
        // 截取 "data:image/png;base64," 之后的字符串
        String base64Code = src.substring(22);
        if (base64Code == null || base64Code.length() == 0) {
            return null;
        }
        byte[] decode = null;
        decode = Base64.decode(base64Code.getBytes(), Base64.DEFAULT);
        if (decode != null) {
            // decodeByteArray returns null for bytes that are not an image, which buildImageEntry
            // then treats as a failed entry.
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        return bitmap;
    }

    /**
     * 根据src加载图片
     */
    private Drawable loadImage(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        src = src.trim();
        Bitmap bitmap = null;
        // Inline data URIs are decoded locally; anything else is fetched by a blocking ImageLoader
        // call on this worker thread.
        if (isDataUri(src)) {
            bitmap = decodeBase64Bitmap(src);
        } else {
            try {
                View view = getView();
                if (view != null) {
                    bitmap = ImageLoader.INSTANCE.getImageBitmap(view.getContext(), src);
                } else {
                    // Without a view there is no Context to load with, so the entry fails and the
                    // result will not be cached.
                    loadOk = false;
                    return null;
                }
            } catch (OutOfMemoryError e) {
                loadOk = false;
                String msg = e.getMessage();
            } catch (Exception e) {
                loadOk = false;
                String msg = "catch::source::" + src + ",e::" + e.getMessage();
            } finally {
                // Covers a loader that returned null without throwing, so that case also blocks
                // caching.
                if (bitmap == null && loadOk) {
                    String msg = "bitmap==null,source::" + src;
                    loadOk = false;
                }
            }
        }
        return toDrawable(bitmap);
    }

    /**
     * 根据latex生成Bitmap对象
     */
    private Drawable renderLatex(String latex) {
        try {
            // The attribute value is URL-encoded, so it is decoded first; text size divided by
            // density gives the sp value used for the icon's size, width and line spacing.
            latex = URLDecoder.decode(latex, "UTF-8");
            TeXFormula formula = TeXFormula.getPartialTeXFormula(latex);
            TeXIcon icon = formula.new TeXIconBuilder().setStyle(TeXConstants.STYLE_DISPLAY).setSize(getPaint2().getTextSize() / getPaint2().density)
                .setWidth(TeXConstants.UNIT_SP, getPaint2().getTextSize() / getPaint2().density, TeXConstants.ALIGN_LEFT).setIsMaxWidth(true)
                .setInterLineSpacing(TeXConstants.UNIT_SP, AjLatexMath.getLeading(getPaint2().getTextSize() / getPaint2().density)).build();
            icon.setInsets(new Insets(5, 5, 5, 5));
            String s = "latex size::w::" + icon.getIconWidth() + ", h::" + icon.getIconHeight();
            // Estimates memory at 2 bytes per pixel to match ARGB_4444: a 400×200 icon gives
            // 400*200*2/1024 = 156 KB, under the default 300; a larger estimate returns null and
            // buildImageEntry falls back to the img src.
            if (icon.getIconWidth() * icon.getIconHeight() * 2 / 1024 > maxSizeKb) {
                s = "latex bitmap is too big::" + icon.getIconWidth() * icon.getIconHeight()
                    * 2 / 1024 + "kb";
                return null;
            }
            try {
                // ARGB_4444 keeps transparency at half the memory of ARGB_8888, so the formula
                // draws over the text background.
                Bitmap image = Bitmap.createBitmap(icon.getIconWidth(), icon
                    .getIconHeight(), Bitmap.Config.ARGB_4444);
                Canvas g2 = new Canvas(image);
                g2.drawColor(Color.TRANSPARENT);//绘制背景色
                icon.paintIcon(g2, 0, 0);
                return toDrawable(image);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            String s = "latex decode error::" + e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            String s = "exceptione error::" + e.getMessage();
        }
        return null;
    }

    /**
     * Returns null once the view has been garbage-collected.
     */
    private HtmlTextView getView() {
        if (viewRef == null || viewRef.get() == null) return null;
        return viewRef.get();
    }

    /**
     * Matches the PNG base64 prefix anywhere in the trimmed src.
     */
    private boolean isDataUri(String src) {
        return src.contains("data:image/png;base64,");
    }

    /**
     * Stale means the manager no longer maps the view to cacheKey, because it was bound to newer
     * content or already showed this task's result; a collected view counts as not stale.
     */
    private boolean isStale() {
        HtmlTextView view = getView();
        return manager.isTagChanged(view, cacheKey);
    }

    /**
     * 解析HTML中的图片链接或Base64字符串
     */
    private void parseSpannable() {
        // Callbacks invoked while HtmlParser.parse walks the markup below; they can block on
        // downloads and formula rendering.
        final HtmlParser.TagHandler handler = new HtmlParser.TagHandler() {

            // Takes the digits before the first unit found and multiplies them by its factor:
            // "120px" gives 120 and "2em" gives 32; a bare number parses as is, while "50%",
            // "2.5em" or a leading unit such as "px" fall back to defaultValue.
            private int parseDimension(String dimenString, int defaultValue) {
                int pix = defaultValue;
                try {
                    Iterator<String> unitItor = FORMULA_UNITS.keySet().iterator();
                    while (unitItor.hasNext()) {
                        String unit = unitItor.next();
                        if (dimenString.indexOf(unit) > 0) {
                            pix = Integer.parseInt(dimenString.substring(0, dimenString.indexOf
                                (unit)));
                            pix = (int) (pix * FORMULA_UNITS.get(unit));
                            String s = "" + pix;
                            return pix;
                        }
                    }
                    pix = Integer.parseInt(dimenString);
                } catch (Exception e) {
                    pix = defaultValue;
                }
                return pix;
            }

            // Supplies no drawable from a bare source string; this handler builds images from full
            // tag attributes in the methods below.
            @Override
            public Drawable getDrawable(String source) {
                return null;
            }

            // Tries the data-latex formula first when enabled, falls back to loading src if
            // rendering is off or fails, then sizes the drawable; a null return means both failed
            // and loadOk has been cleared.
            private ImageEntry buildImageEntry(Attributes attributes) {
                String latex = attributes.getValue("", "data-latex");
                String elementWidth = attributes.getValue("", "width");
                String elementHeight = attributes.getValue("", "height");
                String source = attributes.getValue("", "src");
                ImageEntry entry = new ImageEntry();
                if (latexEnabled && !TextUtils.isEmpty(latex)) {
                    entry.drawable = renderLatex(latex);
                }
                if (entry.drawable == null) {
                    entry.drawable = loadImage(source);
                    entry.isLatex = false;
                }
                //判空
                if (entry.drawable == null) {
                    loadOk = false;
                    return null;
                }
                //计算并设置图片大小
                measureImage(entry.drawable, elementWidth, elementHeight, entry.isLatex);
                return entry;
            }

            // Formulas keep their rendered pixel size; images use the width and height attributes
            // when both are present, otherwise their intrinsic size, converted from dp and
            // enlarged by imageScale 1.3.
            public void measureImage(Drawable drawable, String elementWidth, String elementHeight,
                boolean isLatex) {
                int pixWidthTag = 0, pixHeightTag = 0;
                if (isLatex) {
                    pixWidthTag = drawable.getIntrinsicWidth();
                    pixHeightTag = drawable.getIntrinsicHeight();
                    String s = "width::" + pixWidthTag + ", height::" + pixHeightTag;
                } else {
                    if (!TextUtils.isEmpty(elementWidth) && !TextUtils.isEmpty(elementHeight)) {
                        pixWidthTag = parseDimension(elementWidth, drawable.getIntrinsicWidth());
                        // Attribute values are treated as dp after scaling, so width="100" becomes
                        // dpToPx(130).
                        pixWidthTag = OSUtils.dpToPx(pixWidthTag * HtmlDefaults.imageScale);
                        pixHeightTag = parseDimension(elementHeight, drawable.getIntrinsicHeight());
                        pixHeightTag = OSUtils.dpToPx(pixHeightTag * HtmlDefaults.imageScale);
                    } else {
                        //px转dp
                        pixWidthTag = (int) (OSUtils.dpToPx(drawable.getIntrinsicWidth()) * HtmlDefaults.imageScale);
                        pixHeightTag = (int) (OSUtils.dpToPx(drawable.getIntrinsicHeight()) * HtmlDefaults.imageScale);
                    }
                    //按倍率自动调整大小
                    if (maxWidth > 0 && pixWidthTag < maxWidth) {
                        if (scaleFactor > 0) {
                            pixWidthTag = (int) (pixWidthTag * scaleFactor);
                            pixHeightTag = (int) (pixHeightTag * scaleFactor);
                            String s = "width::" + pixWidthTag + ", height::" + pixHeightTag;
                            int com = viewRef.get().getContext().getResources().getDimensionPixelOffset
                                (R.dimen.sw_px40);
                            if (pixWidthTag > (OSUtils.getLimitedWidth() - DensityUtil.pxToDp
                                (viewRef.get().getContext(), com))) {
                                pixWidthTag = OSUtils.getLimitedWidth() - DensityUtil.pxToDp(viewRef
                                    .get().getContext(), com);
                                double scaleRate = (pixWidthTag * 1.0) / OSUtils.dpToPx
                                    (drawable.getIntrinsicWidth());
                                pixHeightTag = (int) (OSUtils.dpToPx(drawable.getIntrinsicHeight
                                    ()) * scaleRate);
                            }
                        }
                    }
                }
                //按控件大小自动调整大小
                if (pixWidthTag > viewWidth && viewWidth != 0) {
                    float rate = viewWidth * 1f / pixWidthTag;
                    pixWidthTag = (int) (pixWidthTag * rate);
                    pixHeightTag = (int) (pixHeightTag * rate);
                    String s = "mViewWidth::" + viewWidth + ",width2::" + pixWidthTag + ", " +
                        "height2::" + pixHeightTag;
                }
                //设置Bound
                drawable.setBounds(0, 0, pixWidthTag, pixHeightTag);
            }

            @Override
            public ImageSpanEx createImageSpan(SpannableStringBuilder span, Attributes attributes) {
                // Captures the text built so far and posts it for display before the possibly slow
                // load below, so earlier text appears first.
                placeholder = span;
                config.handler.post(showPlaceholder);
                final ImageEntry entry = buildImageEntry(attributes);
                // No span is created when neither a formula nor an image could be produced.
                if (entry == null) return null;

                String latex = attributes.getValue("", "data-latex");
                String align = attributes.getValue("", "align");
                // align="middle" gives Middle and "top" gives Top; "absmiddle", any other value
                // and a missing attribute stay Bottom.
                ImageSpanEx.ImgAlign alignCode = ImageSpanEx.ImgAlign.Bottom;
                if (align != null && align.equals("middle")) {
                    alignCode = ImageSpanEx.ImgAlign.Middle;
                } else if (align != null && align.equals("absmiddle")) {
                    alignCode = ImageSpanEx.ImgAlign.Bottom;
                } else if (align != null && align.equals("top")) {
                    alignCode = ImageSpanEx.ImgAlign.Top;
                }
                return new ImageSpanEx(entry.drawable, "", alignCode, new ImageSpanEx.LinkCallback() {
                    @Override
                    public void onDrawable(WeakReference<View> view, Drawable drawable) {
                        // On a tap, formulas open through zoomIn when the view allows formula
                        // clicks, and pictures through zoomOut when image clicks are allowed; each
                        // first sets the view's link-hit flag.
                        if (view == null || view.get() == null || !(view.get() instanceof HtmlTextView))
                            return;
                        if (entry.isLatex) {//公式监听
                            if (((HtmlTextView) view.get()).isLatexClickable()) {
                                ((HtmlTextView) view.get()).setLinkHit(true);
                                ((HtmlTextView) view.get()).zoomIn(drawable);
                            }
                        } else {//图片监听
                            if (((HtmlTextView) view.get()).isImgClickable()) {
                                ((HtmlTextView) view.get()).setLinkHit(true);
                                ((HtmlTextView) view.get()).zoomOut(drawable);
                            }
                        }
                    }

                    @Override
                    public void onLink(WeakReference<View> view, String url) {
                        if (view == null || view.get() == null || !(view.get() instanceof HtmlTextView))
                            return;
                        // Links inside image spans are forwarded only when image clicks are
                        // enabled.
                        if (((HtmlTextView) view.get()).isImgClickable()) {
                            ((HtmlTextView) view.get()).setLinkHit(true);
                            ((HtmlTextView) view.get()).notifyLinkClick(url);

                        }
                    }
                });
            }

            @Override
            public Drawable getImageDrawable(Attributes attributes) {
                // Gives callers a bare sized Drawable instead of a span, or null when no formula
                // or image could be loaded.
                return buildImageEntry(attributes) == null ? null : buildImageEntry
                    (attributes).drawable;
            }

            @Override
            public FormulaImageSpan createTableSpan(TableInfo tableInfo) {
                // Tables are drawn into a drawable by createGridTableSpan; tapping one opens it
                // through zoomOut without checking the view's click settings.
                HtmlTextView view = getView();
                if (view == null) {
                    return null;
                }
                final ImageSpanEx span = (ImageSpanEx) createGridTableSpan(tableInfo);
                if (span == null) return null;
                span.setLinkCallback(new ImageSpanEx.LinkCallback() {
                    @Override
                    public void onDrawable(WeakReference<View> view, Drawable drawable) {
                        if (view == null || view.get() == null || !(view.get() instanceof HtmlTextView))
                            return;
                        ((HtmlTextView) view.get()).setLinkHit(true);
                        ((HtmlTextView) view.get()).zoomOut(drawable);
                    }

                    @Override
                    public void onLink(WeakReference<View> view, String url) {

                    }
                });
                return span;
            }

            public FormulaImageSpan createGridTableSpan(TableInfo tableInfo) {
                // Only tables that GridTableView.canDraw accepts are rendered, at the view's
                // content width; otherwise no table span is made.
                if (GridTableView.canDraw(tableInfo) && getView() != null) {
                    GridTableView gridTableView = new GridTableView(getView(), tableInfo);
                    Drawable drawable = gridTableView.createDrawable(viewWidth);
                    if (drawable == null) {
                        return null;
                    }
                    return new ImageSpanEx(drawable, "");
                }
                return null;
            }
        };
        // Parsing fires the callbacks above on this thread; a non-null result is then run through
        // LatexSpanBuilder.replaceFormulas for the view before caching.
        if ((result = HtmlParser.parse(sourceUrl, handler, null)) != null) {
            result = LatexSpanBuilder.replaceFormulas(getView(), result);
        }
        // Results with a failed image are shown but not cached, so a later task for the same key
        // retries the loads.
        if (loadOk) {
            config.spannableCache.put(cacheKey, result);
        }
        // Posted even when parsing returned null; applyResult then skips display.
        config.handler.post(showResult);
    }

    private void applyPlaceholder() {
        // A placeholder for content the view no longer shows must not overwrite it.
        if (isStale()) {
            return;
        }
        // Once the final result exists, a delayed placeholder post is ignored so partial text
        // never replaces the full text.
        if (placeholder != null && result == null) {
            try {
                TextView textView = getView();
                if (textView != null) {
                    textView.setText(placeholder);
                    textView.postInvalidate();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 加载图片，解析latex等
     */
    @Override
    public void run() {
        //加锁
        lock = manager.lockFor(sourceUrl);
        try {
            // Waits up to TIMEOUT_SECONDS for another task parsing the same source; on timeout the
            // task ends without posting anything, leaving the view's binding in place.
            if (lock.tryLock(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                try {
                    SpannableStringBuilder cached = config.spannableCache.get(cacheKey);
                    // A cache hit counts only if it has visible text; an empty or whitespace-only
                    // entry is parsed again.
                    if (cached != null && !TextUtils.isEmpty(cached.toString().trim())) {
                        result = cached;
                        config.handler.post(showResult);
                    } else {
                        parseSpannable();
                    }
                } catch (Exception e) {
                    // On an exception no result is shown; the view is released from this task on
                    // the handler thread.
                    String s = "run exception::" + e.getMessage();
                    config.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            placeholder = null;
                            HtmlTextView view = getView();
                            // Unbinds only if the view still belongs to this task, so a newer
                            // task's binding is kept.
                            if (view != null && !isStale()) {
                                manager.removeView(view);
                            }
                        }
                    });
                } finally {
                    // Released after every acquired run, so waiting tasks for the same source can
                    // proceed.
                    lock.unlock();
                }
            }
        } catch (InterruptedException e) {
            String s = "msg::" + e.getMessage();
            // Restores the interrupt flag that shutdownNow on the manager raises, so the pool
            // thread can see it.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Formula sizing follows the view's current text paint; this requires the view to still be
     * alive.
     */
    public TextPaint getPaint2() {
        return getView().getPaint();
    }

    /**
     * Enables the maxWidth and scaleFactor step in measureImage; it affects only images measured
     * after the call, and a maxWidth of 0 disables it.
     */
    public void setScale(int maxWidth, float scale) {
        this.maxWidth = maxWidth;
        this.scaleFactor = scale;
    }
}
