/*
 * Draws custom lottery danmaku bubbles for the danmaku library, which calls measure to size each
 * item and then drawDanmaku to paint it. Each item's tag is turned into a DanmakuLotteryInfo, and
 * that info object caches the text-part widths, total text length and bubble width across calls.
 * Drawing goes left to right: a rounded background chosen by style, an optional right-number tag
 * bitmap, then the text with inline emoticons. The default avatar and tag bitmaps are decoded on
 * an IO thread, so until that finishes the lookups return null and those images are simply
 * skipped.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class HxDanmakuLotteryCacheStuffer extends BaseCacheStuffer {

    /**
     * Fallback avatar bitmap, decoded in loadRes and recycled in clearCaches.
     */
    private Bitmap mDefaultAvator;
    /**
     * Tag drawables for right numbers 2 to 6, in that order; getRightTag relies on this order when
     * it maps a number to an index.
     */
    private int[] mRightNumRes = new int[]{
            R.drawable.kdkt_zb_hx_level_2,
            R.drawable.kdkt_zb_hx_level_3,
            R.drawable.kdkt_zb_hx_level_4,
            R.drawable.kdkt_zb_hx_level_5,
            R.drawable.kdkt_zb_hx_level_6};
    /**
     * Holds the decoded tag bitmaps; only the first mRightNumRes.length slots are filled by
     * loadRes.
     */
    private Bitmap[] mRightNumBitmaps = new Bitmap[30];

    /**
     * Shared paint that is reset before each draw step, so one step's shader, shadow or colour
     * does not carry over to the next.
     */
    private Paint mPaint = new Paint();

    private float VIEW_MARGIN = Utils.getApp().getResources().getDimension(R.dimen.px10);

    private float PADDING_HORIENTAL = Utils.getApp().getResources().getDimension(R.dimen.px13);//水平padding
    private float PADDING_VERTICAL = Utils.getApp().getResources().getDimension(R.dimen.px13);//垂直padding
    private float MARGIN_VERTICAL = Utils.getApp().getResources().getDimension(R.dimen.px10);//垂直间距
    private float MARGIN_HORIENTAL = Utils.getApp().getResources().getDimension(R.dimen.px10);//水平间距

    private float AVATOR_HEIGHT = Utils.getApp().getResources().getDimension(R.dimen.px30);//头像高度

    private float TEXT_SIZE = Utils.getApp().getResources().getDimension(R.dimen.px28);
    /**
     * Total row height: the avatar-sized content plus padding and margin on both top and bottom.
     * Field initializers run in declaration order, so the values it reads are already set.
     */
    private float DANMAKU_HEIGHT = AVATOR_HEIGHT + PADDING_VERTICAL * 2 + MARGIN_VERTICAL * 2;
    private float TAG_WIDTH = Utils.getApp().getResources().getDimension(R.dimen.px54);//右侧标签宽度
    private float TAG_HEIGHT = Utils.getApp().getResources().getDimension(R.dimen.px27);//右侧标签高度

    /**
     * Zero means not measured yet; measure fills it once with the text paint.
     */
    private float SEPARATOR_LENGTH;//"|"符号的长度
    private float CATCH_ENERGY_LENGTH;//"接能量"的长度

    public HxDanmakuLotteryCacheStuffer() {
        loadRes();
    }

    /**
     * Decodes the bitmaps asynchronously, so the constructor returns before they exist; drawing
     * code must tolerate null bitmaps until the task completes. A decode exception is printed and
     * leaves the remaining slots null.
     */
    public void loadRes() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    mDefaultAvator = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.kdkt_zb_default_avator);
                    for (int i = 0; i < mRightNumRes.length; i++) {
                        mRightNumBitmaps[i] = BitmapFactory.decodeResource(Utils.getApp().getResources(), mRightNumRes[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    @Override
    public void clearCaches() {
        if (mDefaultAvator != null && !mDefaultAvator.isRecycled()) {
            mDefaultAvator.recycle();
        }
        mDefaultAvator = null;
        for (int i = 0; i < mRightNumBitmaps.length; i++) {
            if (mRightNumBitmaps[i] != null && !mRightNumBitmaps[i].isRecycled()) {
                mRightNumBitmaps[i].recycle();
            }
            mRightNumBitmaps[i] = null;
        }
        mRightNumBitmaps = null;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku == null || danmaku.tag == null) {
            return;
        }
        DanmakuLotteryInfo info = DanmakuLotteryInfo.fromDanmakuTag(danmaku.tag);
        if (info == null) {
            return;
        }

        paint.setTextSize(TEXT_SIZE);
        // Part widths are computed once per info object and stored on it, so later measures reuse
        // them. A part wrapped in square brackets counts as an emoticon, one avatar-height wide;
        // any other part uses its measured text width.
        if (CollectionUtils.isEmpty(info.textLengths) && !CollectionUtils.isEmpty(info.textParts)) {
            info.textLengths = new ArrayList<>();
            for (String part : info.textParts) {
                float length;
                if (part.startsWith("[") && part.endsWith("]")) {
                    length = AVATOR_HEIGHT;
                } else {
                    length = paint.measureText(part);
                }
                info.textLengths.add(length);
                info.textLength += length;
            }
        }
        if (SEPARATOR_LENGTH == 0) {
            SEPARATOR_LENGTH = paint.measureText("|");
        }
        if (CATCH_ENERGY_LENGTH == 0) {
            CATCH_ENERGY_LENGTH = paint.measureText("接能量");
        }
        // Width is cached on the info; e.g. with avatar 30, tag 54, margin 10, padding 13, side
        // margin 10 and text 200, a tagged bubble is 120 + 74 + 200 + 30 + 26 + 20 = 470.
        if (info.danmakuWidth == 0) {
            float danmakuWidth = AVATOR_HEIGHT * 4
                    + (info.hasRightTag() ? TAG_WIDTH + VIEW_MARGIN * 2 : 0)
                    + info.textLength
                    + VIEW_MARGIN * 3
                    + PADDING_HORIENTAL * 2
                    + MARGIN_HORIENTAL * 2;
            info.danmakuWidth = danmakuWidth;
        }
        danmaku.paintWidth = info.danmakuWidth;
        danmaku.paintHeight = DANMAKU_HEIGHT;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig config) {
        if (danmaku == null || danmaku.tag == null) {
            return;
        }
        DanmakuLotteryInfo info = null;
        try {
            info = DanmakuLotteryInfo.fromDanmakuTag(danmaku.tag);
            if (info == null) {
                return;
            }
            resetPaint();
            // Falls back to the whole message's width when measure computed no part widths, e.g.
            // when textParts is empty; the int cast drops the fraction.
            if (info.textLength == 0) {
                info.textLength = (int) mPaint.measureText(info.msg);
            }
            drawLotteryDanmaku(info, canvas, left, top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The background is drawn first so the tag and text end up on top of it; the tag step returns
     * the x position where the text should begin.
     */
    private void drawLotteryDanmaku(DanmakuLotteryInfo info,
                                    Canvas canvas,
                                    float left, float top) {
        float contentLeft = left + MARGIN_HORIENTAL + PADDING_HORIENTAL;

        //背景框
        drawBackground(left, top, info, canvas);

        contentLeft = drawRightNumTag(contentLeft, top, info, canvas);

        drawText(contentLeft, top, info, canvas);
    }

    private void drawBackground(float left, float top,
                                DanmakuLotteryInfo info,
                                Canvas canvas) {
        // Insets the bubble by the outer margins, which measure counted on each side of the item.
        left += MARGIN_HORIENTAL;
        top += MARGIN_VERTICAL;
        float right = getLotteryBgRight(info, left);
        float bottom = top + PADDING_VERTICAL + AVATOR_HEIGHT + PADDING_VERTICAL;
        //背景框
        switch (info.style) {
            case 0:
            case 1://默认样式
            {
                int[] colors = new int[]{
                        Color.parseColor("#611E00FF"),
                        Color.parseColor("#611E00FF"),
                };
                LinearGradient bg = new LinearGradient(
                        left,
                        top,
                        right,
                        bottom,
                        colors,
                        null,
                        Shader.TileMode.MIRROR);
                mPaint.setShader(bg);
                mPaint.setShadowLayer(20, 0, 0, Color.parseColor("#1E00FF"));
                break;
            }
            case 2:
            {
                int[] colors = new int[]{
                        Color.parseColor("#ffd3ae"),
                        Color.parseColor("#fe5ca4"),
                        Color.parseColor("#9d3fff"),
                        Color.parseColor("#fd995b"),
                };
                float[] positions = new float[]{
                        0.06f,
                        0.24f,
                        0.79f,
                        1,
                };
                // Unlike the other styles, this gradient runs over fixed canvas coordinates, not
                // the bubble bounds, so a bubble's colours depend on where it sits on the canvas.
                LinearGradient bg = new LinearGradient(
                        0,
                        0,
                        1000,
                        1000,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                );
                mPaint.setShader(bg);
                mPaint.setShadowLayer(20, 0, 0, Color.parseColor("#FFD3AE"));
                break;
            }
            case 3:
            {
                int[] colors = new int[]{
                        Color.parseColor("#61C600FF"),
                        Color.parseColor("#61C600FF"),
                };
                LinearGradient bg = new LinearGradient(
                        left,
                        top,
                        right,
                        bottom,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                mPaint.setShader(bg);
                mPaint.setShadowLayer(20, 0, 0, Color.parseColor("#C600FF"));
                break;
            }
        }
        RectF value = new RectF(
                left,
                top,
                right,
                bottom
        );
        // Corner radius is half of the full danmaku height, measured with the outer margins
        // included.
        canvas.drawRoundRect(value, DANMAKU_HEIGHT / 2, DANMAKU_HEIGHT / 2, mPaint);
    }

    /**
     * Adds VIEW_MARGIN whenever the info has a right tag, but advances by the tag width only if a
     * bitmap was actually drawn. The tag is centred vertically within the full row height.
     */
    private float drawRightNumTag(float left, float top,
                                  DanmakuLotteryInfo info,
                                  Canvas canvas) {
        if (info.hasRightTag()) {
            left += VIEW_MARGIN;
            //右侧数字
            float right = left + TAG_WIDTH;
            top += (DANMAKU_HEIGHT - TAG_HEIGHT) / 2;
            float bottom = top + TAG_HEIGHT;
            Bitmap bitmap = getRightTag(info.ext.rightNum);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), mPaint);
                left += TAG_WIDTH;
            }
        }
        return left;
    }

    private float drawText(float left, float top,
                           DanmakuLotteryInfo info, Canvas canvas) {
        // Reset clears the background's shader and shadow before the text is drawn.
        mPaint.reset();
        mPaint.setTextSize(TEXT_SIZE);
        mPaint.setColor(Color.WHITE);
        //消息
        left += VIEW_MARGIN;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Baseline that centres the text in the row: top + H/2 - (fm.top + fm.bottom)/2, where
        // fm.top is negative above the baseline.
        int offsetY = (int) (top + DANMAKU_HEIGHT / 2.f - fontMetrics.top / 2.f - fontMetrics.bottom / 2.f);
        // Without cached part widths the raw message is drawn in a single colour.
        if (CollectionUtils.isEmpty(info.textLengths) || CollectionUtils.isEmpty(info.textParts)) {
            canvas.drawText(info.msg, left, offsetY, mPaint);
        } else {
            float parseLeft = left;
            for (int i = 0; i < info.textParts.size(); i++) {
                String part = info.textParts.get(i);
                // Skips empty parts and any part with no matching width, so a shorter textLengths
                // list drops the trailing parts.
                if (!TextUtils.isEmpty(part) && info.textLengths.size() > i) {
                    if (part.startsWith("[") && part.endsWith("]")) {
                        //是表情
                        parseLeft = drawEmoticon(parseLeft, top, part, canvas);
                    } else {
                        // The part equal to the keyword is drawn in the highlight colour; every
                        // other text part is white.
                        mPaint.setColor(TextUtils.equals(part, info.keyword) ? Color.parseColor("#37FFED") : Color.WHITE);
                        canvas.drawText(part, parseLeft, offsetY, mPaint);
                        parseLeft += info.textLengths.get(i);
                    }
                }
            }
        }
        return left + info.textLength;
    }

    /**
     * Draws an avatar-height square at the same vertical offset as the bubble content. It returns
     * left unchanged when the loader has no drawable, so the next part starts where the emoticon
     * would have.
     */
    private float drawEmoticon(float left, float top, String emoticonKey, Canvas canvas) {
        Drawable d = EmoticonLoader.getInstance().getDrawable(Utils.getApp(), emoticonKey);
        if (d == null) {
            return left;
        }
        top += MARGIN_VERTICAL + PADDING_VERTICAL;
        float bottom = top + AVATOR_HEIGHT;
        d.setBounds(new Rect((int) left, (int) top, (int) (left + AVATOR_HEIGHT), (int) bottom));
        d.draw(canvas);
        return left + AVATOR_HEIGHT;
    }

    /**
     * Uses the per-item avatar when it is present and not recycled, otherwise the default one; it
     * moves x forward only if a bitmap was drawn.
     */
    private float drawAvator(float left, float top,
                             DanmakuLotteryInfo info, Canvas canvas) {
        mPaint.reset();
        top += MARGIN_VERTICAL + PADDING_VERTICAL;
        float right = left + AVATOR_HEIGHT;
        float bottom = top + AVATOR_HEIGHT;
        Bitmap b = mDefaultAvator;
        if (info.avatorImg != null && !info.avatorImg.isRecycled()) {
            b = info.avatorImg;
        }
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, null, new RectF(left, top, right, bottom), mPaint);
            left = right;
        }
        return left;
    }

    /**
     * Maps rightNum 2 to 6 onto indices 0 to 4; anything above 6 clamps to the last tag (e.g. 9
     * gives index 4), and anything below 2 gives no tag.
     */
    private Bitmap getRightTag(int rightNum) {
        if (mRightNumBitmaps == null || mRightNumBitmaps.length == 0) {
            return null;
        }
        if (rightNum > 6) {
            return mRightNumBitmaps[4];
        }
        switch (rightNum) {
            case 2:
                return mRightNumBitmaps[0];
            case 3:
                return mRightNumBitmaps[1];
            case 4:
                return mRightNumBitmaps[2];
            case 5:
                return mRightNumBitmaps[3];
            case 6:
                return mRightNumBitmaps[4];
            default:
                return null;
        }
    }

    /**
     * Right edge of the background: avatar width, plus the tag width and one extra margin when the
     * info has a right tag, plus the text and one horizontal padding.
     */
    private float getLotteryBgRight(DanmakuLotteryInfo info, float left) {
        return left + (info.hasRightTag() ? TAG_WIDTH + AVATOR_HEIGHT : AVATOR_HEIGHT)
                + (info.hasRightTag() ? VIEW_MARGIN * 4 : VIEW_MARGIN * 3)
                + info.textLength
                + PADDING_HORIENTAL;
    }

    private void resetPaint() {
        mPaint.reset();
        mPaint.setTextSize(TEXT_SIZE);
    }
}
