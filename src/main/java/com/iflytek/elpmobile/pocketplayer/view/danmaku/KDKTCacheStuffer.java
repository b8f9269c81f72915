/*
 * Renders custom danmaku for the DanmakuFlameMaster engine: measure fixes each item's width and
 * height, and drawDanmaku picks a layout by the item's type and draws its parts left to right.
 * Most helpers take the current x and return the x after what they drew, so the parts chain into
 * one row, and measure's width formulas have to follow that chain. Animation frames, tag images
 * and a default avatar are decoded on an IO thread by loadRes into fields that drawing reads.
 * clearCaches recycles those bitmaps under the same lock. All helpers share one Paint, which is
 * reset or reconfigured before each part.
 */
package com.iflytek.elpmobile.pocketplayer.view.danmaku;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.DanmakuHelper;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.DanmakuAnimationType;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * The upper-case sizes are instance fields read from dimension resources through Utils.getApp()
 * when the object is built, so the application must already be available at that point.
 */
public class KDKTCacheStuffer extends BaseCacheStuffer {

    /**
     * 学校标签 班级标签
     */
    private Bitmap mSameSchoolTag, mSameClassTg;

    /**
     * 默认头像
     */
    private Bitmap mDefaultAvator;

    /**
     * 点赞动画资源
     */
    private int[] mThumbUpRes = {R.drawable.thumb_up_00000, R.drawable.thumb_up_00001, R.drawable.thumb_up_00002, R.drawable.thumb_up_00003, R.drawable.thumb_up_00004, R.drawable.thumb_up_00005, R.drawable.thumb_up_00006, R.drawable.thumb_up_00007, R.drawable.thumb_up_00008, R.drawable.thumb_up_00009, R.drawable.thumb_up_00010, R.drawable.thumb_up_00011, R.drawable.thumb_up_00012, R.drawable.thumb_up_00013, R.drawable.thumb_up_00014, R.drawable.thumb_up_00015, R.drawable.thumb_up_00016, R.drawable.thumb_up_00017, R.drawable.thumb_up_00018, R.drawable.thumb_up_00019, R.drawable.thumb_up_00020, R.drawable.thumb_up_00021, R.drawable.thumb_up_00022, R.drawable.thumb_up_00023};
    /**
     * Decoded frames are index-aligned with mThumbUpRes, and entries stay null until loadRes
     * reaches them. The whole array becomes null after clearCaches, which putFrame and loadRes
     * read as the signal to stop.
     */
    private Bitmap[] mThumbUpBitmaps = new Bitmap[mThumbUpRes.length];
    /**
     * 点赞已点击动画资源
     */
    private int[] mThumbUpClickedRes = {R.drawable.thumb_up_clicked_00000, R.drawable.thumb_up_clicked_00001, R.drawable.thumb_up_clicked_00002, R.drawable.thumb_up_clicked_00003, R.drawable.thumb_up_clicked_00004, R.drawable.thumb_up_clicked_00005, R.drawable.thumb_up_clicked_00006, R.drawable.thumb_up_clicked_00007, R.drawable.thumb_up_clicked_00008, R.drawable.thumb_up_clicked_00009, R.drawable.thumb_up_clicked_00010, R.drawable.thumb_up_clicked_00011, R.drawable.thumb_up_clicked_00012, R.drawable.thumb_up_clicked_00013, R.drawable.thumb_up_clicked_00014, R.drawable.thumb_up_clicked_00015, R.drawable.thumb_up_clicked_00016, R.drawable.thumb_up_clicked_00017, R.drawable.thumb_up_clicked_00018, R.drawable.thumb_up_clicked_00019, R.drawable.thumb_up_clicked_00020, R.drawable.thumb_up_clicked_00021, R.drawable.thumb_up_clicked_00022, R.drawable.thumb_up_clicked_00023};
    /**
     * These frames replace mThumbUpBitmaps when the item's likeFlag is set, and follow the same
     * loading and clearing rules.
     */
    private Bitmap[] mThumbUpClickedBitmaps = new Bitmap[mThumbUpClickedRes.length];
    /**
     * 充能值动画资源
     */
    private int[] mCatchEnergyRes = {R.drawable.energy_rain_00000, R.drawable.energy_rain_00001, R.drawable.energy_rain_00002, R.drawable.energy_rain_00003, R.drawable.energy_rain_00004, R.drawable.energy_rain_00005, R.drawable.energy_rain_00006, R.drawable.energy_rain_00007, R.drawable.energy_rain_00008, R.drawable.energy_rain_00009, R.drawable.energy_rain_00010, R.drawable.energy_rain_00011, R.drawable.energy_rain_00012, R.drawable.energy_rain_00013, R.drawable.energy_rain_00014, R.drawable.energy_rain_00015, R.drawable.energy_rain_00016, R.drawable.energy_rain_00017, R.drawable.energy_rain_00018, R.drawable.energy_rain_00019, R.drawable.energy_rain_00020, R.drawable.energy_rain_00021, R.drawable.energy_rain_00022, R.drawable.energy_rain_00023, R.drawable.energy_rain_00024, R.drawable.energy_rain_00025, R.drawable.energy_rain_00026, R.drawable.energy_rain_00027, R.drawable.energy_rain_00028, R.drawable.energy_rain_00029};
    /**
     * Catch-energy frames number 30, against 24 in each thumb-up set. drawAnimationFrame holds the
     * last frame once frameIndex passes the end.
     */
    private Bitmap[] mCatchEnergyBitmaps = new Bitmap[mCatchEnergyRes.length];

    /**
     * 字体类型
     */
    private int mTextType = Typeface.BOLD;

    /**
     * 默认字体属性
     */
    private Paint mPaint = new Paint();

    /**
     * View背景内容区域距离边距
     */
    private float VIEW_MARGIN = Utils.getApp().getResources().getDimension(R.dimen.px13);

    /**
     * View背景水平和垂直方向填充边距
     */
    private float PADDING_VERTICAL = Utils.getApp().getResources().getDimension(R.dimen.px2);
    private float PADDING_HORIENTAL = PADDING_VERTICAL;

    /**
     * 弹幕块顶部和底部间隔
     */
    private float MARGIN_VERTICAL = Utils.getApp().getResources().getDimension(R.dimen.px2);

    /**
     * 弹幕块头部空出来的左边间隔
     */
    private float MARGIN_HORIENTAL = Utils.getApp().getResources().getDimension(R.dimen.px80);

    /**
     * 头像长宽
     */
    private float AVATOR_HEIGHT = Utils.getApp().getResources().getDimension(R.dimen.px60);

    /**
     * 文字大小
     */
    private float TEXT_SIZE = Utils.getApp().getResources().getDimension(R.dimen.px45);

    /**
     * 动画大小 和位置
     */
    private float DANMAKU_HEIGHT = PADDING_VERTICAL + MARGIN_VERTICAL + AVATOR_HEIGHT + MARGIN_VERTICAL + PADDING_VERTICAL;
    /**
     * The animation box starts the px15 dimension above the avatar's top edge. With the px30 added
     * to ANIMATION_HEIGHT, it reaches beyond the avatar slot both above and below.
     */
    private float ANIMATION_TOP = PADDING_VERTICAL + MARGIN_VERTICAL - Utils.getApp().getResources().getDimension(R.dimen.px15);
    /**
     * This value is used as both width and height, so catch-energy frames draw square.
     */
    private float ANIMATION_HEIGHT = AVATOR_HEIGHT + Utils.getApp().getResources().getDimension(R.dimen.px30);

    /**
     * 班级或学校标签大小
     */
    private float TAG_WIDTH = AVATOR_HEIGHT * 2 - Utils.getApp().getResources().getDimension(R.dimen.px25);
    /**
     * drawSchoolTag centres the TAG_WIDTH by TAG_HEIGHT box vertically inside DANMAKU_HEIGHT.
     */
    private float TAG_HEIGHT = AVATOR_HEIGHT - Utils.getApp().getResources().getDimension(R.dimen.px10);

    /**
     * Width of "|" at TEXT_SIZE. It is zero until the first measure call fills it, and
     * drawCatchEnergyButton spaces its label with it.
     */
    private float SEPARATOR_LENGTH;

    /**
     * Width of the catch-energy label, filled lazily like SEPARATOR_LENGTH. Both the button
     * drawing and getCatchEnergyBgRight use it.
     */
    private float CATCH_ENERGY_LENGTH;

    public KDKTCacheStuffer() {
        // Decoding starts at once and runs in the background, so early draws may find null
        // bitmaps; the draw helpers skip null or recycled bitmaps rather than wait.
        loadRes();
    }

    /**
     * 画成就弹幕
     *
     * @param danmaku
     * @param canvas
     * @param left
     * @param top
     */
    private void drawAchivementDanmaku(DanmakuInfo danmaku, Canvas canvas, float left, float top) {
        //画学校标签
        left = drawSchoolTag(left + MARGIN_HORIENTAL + PADDING_HORIENTAL, top, danmaku, canvas);
        // drawText returns the x just past the text; the thumb-up frame starts VIEW_MARGIN after
        // it.
        left = drawText(left, top, danmaku, true, canvas);
        // The type is written onto the item itself, so drawAnimationFrame picks the thumb-up frame
        // set, and it stays set for later draws.
        danmaku.animationInfo.type = DanmakuAnimationType.THUMB_UP;
        drawAnimationFrame(left, top, danmaku, canvas);
    }

    /**
     * 画动画帧
     *
     * @param left
     * @param danmaku
     * @param top
     * @param canvas
     */
    private float drawAnimationFrame(float left, float top, DanmakuInfo danmaku, Canvas canvas) {
        // Returns left unchanged when there is no animation info. Otherwise the frame box starts
        // VIEW_MARGIN to the right, and its right edge is returned even if the frame bitmap is not
        // yet decoded.
        if (danmaku != null && danmaku.animationInfo != null) {
            Bitmap[] loadedBitmaps = null;
            left = left + VIEW_MARGIN;
            float frameTop = top + ANIMATION_TOP;
            float aninationHeight = ANIMATION_HEIGHT;
            switch (danmaku.animationInfo.type) {
                case THUMB_UP:
                    // Thumb-up frames take the avatar's slot, so they match the avatar's vertical
                    // position and size.
                    loadedBitmaps = danmaku.likeFlag ? mThumbUpClickedBitmaps : mThumbUpBitmaps;
                    frameTop = top + MARGIN_VERTICAL + PADDING_VERTICAL;
                    aninationHeight = AVATOR_HEIGHT;
                    break;
                case CATCH_ENERGE:
                    loadedBitmaps = mCatchEnergyBitmaps;
                    break;
            }

            float right = left + aninationHeight;
            float bottom = frameTop + aninationHeight;
            Bitmap bm = null;
            // An index past the end holds the last frame. For example, frameIndex 40 on the 30
            // catch-energy frames draws index 29.
            if (danmaku.animationInfo.frameIndex >= loadedBitmaps.length) {
                bm = loadedBitmaps[loadedBitmaps.length - 1];
            } else {
                bm = loadedBitmaps[danmaku.animationInfo.frameIndex];
            }
            // Frames that loadRes has not decoded yet are null and are skipped for this draw.
            if (bm != null && !bm.isRecycled())
                canvas.drawBitmap(bm, null, new RectF(left, frameTop, right, bottom), mPaint);
            left = right;
        }

        return left;
    }

    /**
     * 画头像
     *
     * @param left
     * @param danmaku
     * @param top
     * @param canvas
     */
    private float drawAvator(float left, float top, DanmakuInfo danmaku, Canvas canvas) {
        // The reset clears the shader and shadow that drawBackground leaves on mPaint before the
        // bitmap is drawn.
        mPaint.reset();
        // The avatar is a square of AVATOR_HEIGHT placed inside the background's vertical margin
        // and padding.
        top = top + MARGIN_VERTICAL + PADDING_VERTICAL;
        float right = left + AVATOR_HEIGHT;
        float bottom = top + AVATOR_HEIGHT;
        Bitmap avator = mDefaultAvator;

        // The item's own avatar is used when present and not recycled; otherwise the shared
        // default is used.
        if (danmaku.avatorImg != null && !danmaku.avatorImg.isRecycled()) {
            avator = danmaku.avatorImg;
        }

        // If neither bitmap is usable, nothing is drawn and left comes back unchanged, so the
        // following parts move left by the avatar width.
        if (avator != null && !avator.isRecycled()) {
            canvas.drawBitmap(avator, null, new RectF(left, top, right, bottom), mPaint);
            left = right;
        }
        return left;
    }

    /**
     * 画弹幕块背景
     *
     * @param left
     * @param danmaku
     * @param top
     * @param canvas
     */
    private void drawBackground(float left, float top, DanmakuInfo danmaku, Canvas canvas, int color) {
        //背景大小
        left = left + MARGIN_HORIENTAL;
        // The background starts MARGIN_VERTICAL down and is PADDING + AVATOR_HEIGHT + PADDING
        // tall, which leaves MARGIN_VERTICAL below it inside DANMAKU_HEIGHT.
        top = top + MARGIN_VERTICAL;
        // getRectBgRight has formulas only for catch-energy and home-route-study items, and those
        // are the only two layouts that draw a background.
        float right = getRectBgRight(danmaku, left);
        float bottom = top + PADDING_VERTICAL + AVATOR_HEIGHT + PADDING_VERTICAL;

        //背景颜色值，渐变
        Shader linearGradient = null;
        // A colour of 0 selects the built-in three-stop gradient and glow. Any other value gives a
        // flat fill of that colour with a glow of the same colour.
        if (color != 0) {
            int colors[] = {color, color, color};
            linearGradient = new LinearGradient(left, top, right, bottom, colors, null, Shader.TileMode.MIRROR);
            mPaint.setShader(linearGradient);
            mPaint.setShadowLayer(20f, 0, 0, color);
        } else {
            int colors[] = {Color.parseColor("#00A6FF"), Color.parseColor("#00A6FF"), Color.parseColor("#9A5161FF")};
            linearGradient = new LinearGradient(left, top, right, bottom, colors, null, Shader.TileMode.MIRROR);
            mPaint.setShader(linearGradient);
            mPaint.setShadowLayer(20f, 0, 0, Color.parseColor("#00A6FF"));
        }

        // The corner radius is half of DANMAKU_HEIGHT, at least half the background's own height,
        // so the ends are fully rounded.
        canvas.drawRoundRect(new RectF(left, top, right, bottom), DANMAKU_HEIGHT / 2f, DANMAKU_HEIGHT / 2f, mPaint);
    }

    /**
     * 画接能量按钮
     *
     * @param left
     * @param danmaku
     * @param top
     * @param canvas
     * @param showHasPlayed
     */
    private float drawCatchEnergyButton(float left, float top, DanmakuInfo danmaku, boolean showHasPlayed, Canvas canvas) {
        //画分隔符和接能量
        String catchEnergy = "接能量";

        // The reset drops the typeface that resetPaint set, so the separator and label use the
        // default typeface at TEXT_SIZE.
        mPaint.reset();

        //字体大小
        mPaint.setTextSize(TEXT_SIZE);

        //颜色
        mPaint.setColor(danmaku.isSelf ? Color.parseColor("#FFE139") : Color.WHITE);

        // Same centring baseline as drawText.
        float centerLine = (top + DANMAKU_HEIGHT / 2 - mPaint.getFontMetrics().top / 2 - mPaint.getFontMetrics().bottom / 2);

        int y = (int) centerLine;

        //接能量
        float start2 = left + VIEW_MARGIN * 2;
        // The separator starts 2 * VIEW_MARGIN after the text and is drawn in translucent white
        // for every item.
        mPaint.setColor(Color.parseColor("#9AFFFFFF"));
        canvas.drawText("|", start2, y, mPaint);
        float start3 = start2 + SEPARATOR_LENGTH + VIEW_MARGIN;
        // The label is dimmed once likeFlag is set; otherwise it is white.
        mPaint.setColor(danmaku.likeFlag ? Color.parseColor("#9AFFFFFF") : Color.WHITE);
        canvas.drawText(catchEnergy, start3, y, mPaint);

        // The returned x uses the cached CATCH_ENERGY_LENGTH, so it is only right after measure
        // has run.
        left = start3 + CATCH_ENERGY_LENGTH;
        return left;
    }

    /**
     * 画接能量弹幕
     *
     * @param danmaku
     * @param canvas
     * @param left
     * @param top
     */
    private void drawCatchEnergyDanmaku(DanmakuInfo danmaku, Canvas canvas, float left, float top) {
        //画背景
        drawBackground(left, top, danmaku, canvas, 0);
        //画头像和学校标签
        left = drawAvator(left + MARGIN_HORIENTAL + PADDING_HORIENTAL, top, danmaku, canvas);
        // Each step's return value is the next step's left, so a missing avatar or tag shifts
        // every later part.
        left = drawSchoolTag(left, top, danmaku, canvas);
        left = drawText(left, top, danmaku, false, canvas);
        left = drawCatchEnergyButton(left, top, danmaku, false, canvas);

        // Forces the energy frame set, drawn in the larger ANIMATION_TOP / ANIMATION_HEIGHT box
        // rather than the avatar slot.
        danmaku.animationInfo.type = DanmakuAnimationType.CATCH_ENERGE;
        drawAnimationFrame(left, top, danmaku, canvas);
    }

    /**
     * 画拿到能量弹幕
     *
     * @param danmaku
     * @param canvas
     * @param left
     * @param top
     */
    private void drawEnergyCatchedDanmaku(DanmakuInfo danmaku, Canvas canvas, float left, float top) {
        //画学校标签
        left = drawSchoolTag(left + MARGIN_HORIENTAL + PADDING_HORIENTAL, top, danmaku, canvas);
        // Drawn exactly like a sign item: the optional tag and then the outlined text, with no
        // avatar or background.
        left = drawText(left, top, danmaku, true, canvas);
    }

    /**
     * 画首页路过学习疲劳答题的弹幕
     *
     * @param danmakuInfo
     * @param canvas
     * @param drawLeft
     * @param drawTop
     */
    private void drawHomeRouteStudyDanmaku(DanmakuInfo danmakuInfo, Canvas canvas, float drawLeft, float drawTop) {
        // Content starts after the side margin and padding, while drawBackground gets the raw
        // drawLeft because it adds MARGIN_HORIENTAL itself.
        float left = drawLeft + MARGIN_HORIENTAL + PADDING_HORIENTAL;
        // The colour is non-zero, so drawBackground uses a flat fill and glow of it instead of the
        // default gradient.
        drawBackground(drawLeft, drawTop, danmakuInfo, canvas, Color.parseColor("#4c000000"));
        left = drawAvator(left, drawTop, danmakuInfo, canvas);
        // The tag and the text are lifted by the px5 and px9 dimensions respectively, and
        // drawSchoolTag also shrinks the tag for this type.
        left = drawSchoolTag(left, drawTop - Utils.getApp().getResources().getDimension(R.dimen.px5), danmakuInfo, canvas);
        left = drawText(left, drawTop - Utils.getApp().getResources().getDimension(R.dimen.px9), danmakuInfo, false, canvas);
    }

    /**
     * 画班级或学校标签
     *
     * @param left
     * @param danmaku
     * @param top
     * @param canvas
     */
    private float drawSchoolTag(float left, float top, DanmakuInfo danmaku, Canvas canvas) {
        // Centres the tag vertically by moving top down by half the gap between DANMAKU_HEIGHT and
        // TAG_HEIGHT.
        top += (DANMAKU_HEIGHT - TAG_HEIGHT) / 2;
        //标签边框
        if (!danmaku.isSelf && (danmaku.isSameClass || danmaku.isSameSchool)) {
            // Only items from other users that share a class or school get a tag. Self items and
            // items with neither flag return left unchanged, with no margin added.
            left = left + VIEW_MARGIN;
            float right = left + TAG_WIDTH;
            float bottom = top + TAG_HEIGHT;

            //调整标签位置
            switch (danmaku.danmakuType) {
                case HOME_ROUTE_STUDY:
                    // Home-route-study tags are px12 shorter and px4 narrower, and the advance
                    // below subtracts the same px4 so the next part follows the smaller box.
                    bottom = top + TAG_HEIGHT - Utils.getApp().getResources().getDimension(R.dimen.px12);
                    right = left + TAG_WIDTH - Utils.getApp().getResources().getDimension(R.dimen.px4);
                    break;
                case ACHIVEMENT:
                    break;
                case SIGN:
                    break;
                case CATCH_ENERGE:
                    break;
                case ENERGY_CATCHED:
                    break;
            }


            // When both flags are set, the class tag takes precedence.
            Bitmap bm = mSameSchoolTag;
            if (danmaku.isSameClass)
                bm = mSameClassTg;

            // If the tag image is not decoded yet, only VIEW_MARGIN is added to left.
            if (bm != null && !bm.isRecycled()) {
                canvas.drawBitmap(bm, null, new RectF(left, top, right, bottom), mPaint);
                left = TAG_WIDTH + left;
                switch (danmaku.danmakuType) {
                    case HOME_ROUTE_STUDY:
                        left -= Utils.getApp().getResources().getDimension(R.dimen.px4);
                        break;
                }
            }
        }
        return left;
    }

    /**
     * 画签到弹幕
     *
     * @param danmaku
     * @param canvas
     * @param left
     * @param top
     */
    private void drawSignDanmaku(DanmakuInfo danmaku, Canvas canvas, float left, float top) {
        //画学校标签
        left = drawSchoolTag(left + MARGIN_HORIENTAL + PADDING_HORIENTAL, top, danmaku, canvas);
        left = drawText(left, top, danmaku, true, canvas);
    }

    /**
     * 画文本
     *
     * @param left
     * @param danmaku
     * @param top
     * @param canvas
     * @param showHasPlayed
     */
    private float drawText(float left, float top, DanmakuInfo danmaku, boolean showHasPlayed, Canvas canvas) {
        //初始化
        resetPaint();

        //字体大小
        mPaint.setTextSize(TEXT_SIZE);

        //颜色
        mPaint.setColor(danmaku.isSelf ? Color.parseColor("#FFE139") : Color.WHITE);

        left = left + VIEW_MARGIN;
        // This baseline centres the font box in DANMAKU_HEIGHT: because the font top is negative,
        // subtracting half of top plus bottom moves the baseline down from the middle. With
        // DANMAKU_HEIGHT 68, top -48 and bottom 12, y = top + 34 + 24 - 6 = top + 52, so the glyph
        // box spans top + 4 to top + 64.
        float centerLine = (top + DANMAKU_HEIGHT / 2 - mPaint.getFontMetrics().top / 2 - mPaint.getFontMetrics().bottom / 2);

        int y = (int) centerLine;

        // With the flag set, the text is drawn twice in the same place: first a 3-pixel black
        // fake-bold stroke with a small shadow, then the normal fill on top, which gives an
        // outline.
        if (showHasPlayed) {
            //绘制边框
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3); // 描边宽度
            mPaint.setFakeBoldText(true); // 外层text采用粗体
            mPaint.setShadowLayer(2f, 2, 0, Color.BLACK);
            canvas.drawText(danmaku.content, left, y, mPaint);

            //绘制文字
            mPaint.setStrokeWidth(0); // 内层text采用单像素
            // Stroke style, fake bold and shadow stay on mPaint, so they must be undone before the
            // fill pass.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(danmaku.isSelf ? Color.parseColor("#FFE139") : Color.WHITE);
            mPaint.setFakeBoldText(false);
            mPaint.setShadowLayer(0, 0, 0, Color.BLACK);
            canvas.drawText(danmaku.content, left, y, mPaint);
        } else {
            //绘制文字
            canvas.drawText(danmaku.content, left, y, mPaint);
        }

        // Advances by the cached textLength rather than measuring again, which keeps the layout in
        // step with the width that measure reserved.
        left = left + danmaku.textLength;
        return left;
    }

    /**
     * 获取充能量背景覆盖区域大小
     *
     * @param danmaku
     * @param left
     * @return
     */
    private float getCatchEnergyBgRight(DanmakuInfo danmaku, float left) {
        // Sums a catch-energy row in drawing order: avatar plus optional tag, two or three
        // VIEW_MARGIN gaps, text, margin, separator, margin, label, animation frame and padding.
        // With a tag, AVATOR_HEIGHT 60, TAG_WIDTH 95, VIEW_MARGIN 13, padding 2, text 200,
        // separator 10, label 135 and ANIMATION_HEIGHT 90: left + 155 + 39 + 200 + 13 + 10 + 13 +
        // 135 + 90 + 2 = left + 657.
        return left + (danmaku.isSameClass || danmaku.isSameSchool ? AVATOR_HEIGHT + TAG_WIDTH : AVATOR_HEIGHT * 1f) + ((danmaku.isSameClass || danmaku.isSameSchool) ? VIEW_MARGIN * 3 : VIEW_MARGIN * 2) + danmaku.textLength + VIEW_MARGIN + SEPARATOR_LENGTH + VIEW_MARGIN + CATCH_ENERGY_LENGTH + ANIMATION_HEIGHT + PADDING_HORIENTAL;
    }

    /**
     * 获取疲劳作业答题背景覆盖区域
     *
     * @param danmaku
     * @param left
     * @return
     */
    private float getHomeRouteStudyBgRight(DanmakuInfo danmaku, float left) {
        // Reserves three avatar widths when a class or school flag is set and one otherwise, then
        // 3 or 2 VIEW_MARGIN gaps, the text and padding on both sides. With AVATOR_HEIGHT 60,
        // VIEW_MARGIN 13, padding 2 and text 200, that is left + 423 with a tag and left + 290
        // without.
        return left + (danmaku.isSameClass || danmaku.isSameSchool ? AVATOR_HEIGHT * 3f : AVATOR_HEIGHT * 1f) + ((danmaku.isSameClass || danmaku.isSameSchool ? VIEW_MARGIN * 3 : VIEW_MARGIN * 2)) + danmaku.textLength + PADDING_HORIENTAL * 2;
    }

    /**
     * 获取矩形填充区域大小
     *
     * @param danmaku
     * @param left
     * @return
     */
    private float getRectBgRight(DanmakuInfo danmaku, float left) {
        // Any other type returns 0.
        float right = 0;
        switch (danmaku.danmakuType) {
            case CATCH_ENERGE:
                right = getCatchEnergyBgRight(danmaku, left);
                break;
            case HOME_ROUTE_STUDY:
                right = getHomeRouteStudyBgRight(danmaku, left);
                break;
        }
        return right;
    }

    /**
     * Stores a frame decoded by loadRes. Once clearCaches has run, the bitmap is recycled instead
     * and false is returned.
     */
    private synchronized boolean putFrame(int[] res, int index, Bitmap bm) {
        // Arrays are matched by reference, so any res other than the two thumb-up arrays maps to
        // the energy frames. After clearCaches all three are null, so every call takes the null
        // branch.
        Bitmap[] frames = res == mThumbUpRes ? mThumbUpBitmaps : (res == mThumbUpClickedRes ? mThumbUpClickedBitmaps : mCatchEnergyBitmaps);
        if (frames == null) {
            if (bm != null) bm.recycle();
            return false;
        }
        // Because this shares a lock with clearCaches, a frame is either stored before clearing
        // and then recycled by it, or refused afterwards.
        frames[index] = bm;
        return true;
    }

    /**
     * Base text setup: reset, then the style from setTextType on the default family, then
     * TEXT_SIZE. drawDanmaku measures textLength with this setup when measure has not.
     */
    private void resetPaint() {
        //初始化，初始值为弹幕属性
        mPaint.reset();
        Typeface typeface = Typeface.create(Typeface.DEFAULT, mTextType);
        mPaint.setTypeface(typeface);
        mPaint.setTextSize(TEXT_SIZE);
    }

    /**
     * Recycles and drops the tags, the default avatar and every frame. Nulling the frame arrays
     * also makes a running loadRes recycle what it decodes and stop. Each item's own avatorImg is
     * left alone.
     */
    @Override
    public synchronized void clearCaches() {
        if (mSameClassTg != null && !mSameClassTg.isRecycled()) {
            mSameClassTg.recycle();
        }
        mSameClassTg = null;

        if (mSameSchoolTag != null && !mSameSchoolTag.isRecycled()) {
            mSameSchoolTag.recycle();
        }
        mSameSchoolTag = null;

        if (mDefaultAvator != null && !mDefaultAvator.isRecycled()) {
            mDefaultAvator.recycle();
        }
        mDefaultAvator = null;

        for (int i = 0; i < mThumbUpBitmaps.length; i++) {
            if (mThumbUpBitmaps[i] != null && !mThumbUpBitmaps[i].isRecycled())
                mThumbUpBitmaps[i].recycle();

            mThumbUpBitmaps[i] = null;
        }
        mThumbUpBitmaps = null;

        for (int i = 0; i < mThumbUpClickedBitmaps.length; i++) {
            if (mThumbUpClickedBitmaps[i] != null && !mThumbUpClickedBitmaps[i].isRecycled())
                mThumbUpClickedBitmaps[i].recycle();

            mThumbUpClickedBitmaps[i] = null;
        }
        mThumbUpClickedBitmaps = null;

        for (int i = 0; i < mCatchEnergyBitmaps.length; i++) {
            if (mCatchEnergyBitmaps[i] != null && !mCatchEnergyBitmaps[i].isRecycled())
                mCatchEnergyBitmaps[i].recycle();

            mCatchEnergyBitmaps[i] = null;
        }
        mCatchEnergyBitmaps = null;

    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        // Draws nothing for null items, items without a tag, and items already marked hasPlayed.
        // The hasPlayed check casts the tag directly, so the tag must be a DanmakuInfo.
        if (danmaku == null) {
            return;
        }

        if (danmaku.tag == null) {
            return;
        }

        if (((DanmakuInfo) danmaku.tag).hasPlayed) {
            return;
        }

        DanmakuInfo danmakuInfo = DanmakuInfo.fromDanmakuTag(danmaku.tag);

        if (danmakuInfo == null) {
            return;
        }

        // This runs before any layout, so any frame change it makes is used by this draw.
        DanmakuHelper.updateAnimationFrame(danmakuInfo, danmaku);
        resetPaint();

        // Fallback for when measure has not filled textLength. The value is cached on the item, so
        // later draws reuse it.
        if (danmakuInfo.textLength == 0) {
            danmakuInfo.textLength = (int) mPaint.measureText(danmakuInfo.content);
        }

        switch (danmakuInfo.danmakuType) {
            case SIGN:
                drawSignDanmaku(danmakuInfo, canvas, left, top);
                break;
            case ENERGY_CATCHED:
                drawEnergyCatchedDanmaku(danmakuInfo, canvas, left, top);
                break;
            case ACHIVEMENT:
                drawAchivementDanmaku(danmakuInfo, canvas, left, top);
                break;
            case CATCH_ENERGE:
                drawCatchEnergyDanmaku(danmakuInfo, canvas, left, top);
                break;
            case HOME_ROUTE_STUDY:
                drawHomeRouteStudyDanmaku(danmakuInfo, canvas, left, top);
                break;
            default:
                // Unknown types draw nothing and are logged with the type in the message.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "无效弹幕" + danmakuInfo.danmakuType);
                break;
        }
    }

    /**
     * 加载动态资源
     */
    public void loadRes() {
        // Frames are decoded set by set, then the three single images. When putFrame returns
        // false, clearCaches has run, and the task stops without decoding the rest.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    for (int i = 0; i < mThumbUpRes.length; i++) {
                        if (!putFrame(mThumbUpRes, i, BitmapFactory.decodeResource(Utils.getApp().getResources(), mThumbUpRes[i])))
                            return null;
                    }

                    for (int i = 0; i < mThumbUpClickedRes.length; i++) {
                        if (!putFrame(mThumbUpClickedRes, i, BitmapFactory.decodeResource(Utils.getApp().getResources(), mThumbUpClickedRes[i])))
                            return null;
                    }

                    for (int i = 0; i < mCatchEnergyRes.length; i++) {
                        if (!putFrame(mCatchEnergyRes, i, BitmapFactory.decodeResource(Utils.getApp().getResources(), mCatchEnergyRes[i])))
                            return null;
                    }

                    Bitmap sameClass = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.kdkt_same_class);
                    Bitmap sameSchool = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.kdkt_same_school);
                    Bitmap defaultAvator = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.kdkt_zb_default_avator);
                    // The single images are decoded outside the lock and published only if the
                    // caches were not cleared meanwhile; a null mThumbUpBitmaps marks the cleared
                    // state.
                    synchronized (KDKTCacheStuffer.this) {
                        if (mThumbUpBitmaps != null) {
                            mSameClassTg = sameClass;
                            mSameSchoolTag = sameSchool;
                            mDefaultAvator = defaultAvator;
                        } else {
                            if (sameClass != null) sameClass.recycle();
                            if (sameSchool != null) sameSchool.recycle();
                            if (defaultAvator != null) defaultAvator.recycle();
                        }
                    }

                } catch (Exception ex) {
                    // An exception ends the task and keeps the frames already stored; the later
                    // slots stay null and are skipped when drawing.
                    ex.printStackTrace();
                }
                return null;
            }

            // Nothing is needed here, because the bitmaps were already published into the fields.
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // A null item or tag leaves the engine's size untouched.
        if (danmaku == null) {
            return;
        }

        if (danmaku.tag == null) {
            return;
        }

        DanmakuInfo danmakuTag = DanmakuInfo.fromDanmakuTag(danmaku.tag);

        //初始化，初始值为弹幕属性
        float offset = 0;
        // The engine's paint is set to TEXT_SIZE first, so textLength and both label widths are
        // taken at that size.
        paint.setTextSize(TEXT_SIZE);
        if (danmakuTag.textLength == 0) {
            danmakuTag.textLength = paint.measureText(danmakuTag.content);
        }

        // The separator and label widths are measured once and shared by every item.
        if (SEPARATOR_LENGTH == 0) {
            SEPARATOR_LENGTH = paint.measureText("|");
        }

        if (CATCH_ENERGY_LENGTH == 0) {
            CATCH_ENERGY_LENGTH = paint.measureText("接能量");
        }

        float width = 0;

        // Width is computed once per item and cached in danmakuWidth; later calls only copy it
        // back.
        if (danmakuTag.danmakuWidth == 0) {
            // offset is the tag width plus two VIEW_MARGIN gaps when a class or school flag is
            // set, and zero otherwise.
            offset = (danmakuTag.isSameClass || danmakuTag.isSameSchool) ? (TAG_WIDTH + VIEW_MARGIN * 2) : 0;
            switch (danmakuTag.danmakuType) {
                case SIGN:
                case ENERGY_CATCHED:
                    // Reserves both side margins, both paddings, the text and any tag. With
                    // MARGIN_HORIENTAL 80, padding 2, text 200 and no tag: 160 + 4 + 200 = 364.
                    width = offset + MARGIN_HORIENTAL * 2 + PADDING_HORIENTAL * 2 + danmakuTag.textLength;
                    danmaku.paintWidth = width;
                    break;
                case ACHIVEMENT:
                    // Adds VIEW_MARGIN and one AVATOR_HEIGHT for the thumb-up frame, which
                    // drawAnimationFrame draws at avatar size.
                    width = offset + MARGIN_HORIENTAL * 2 + PADDING_HORIENTAL * 2 + danmakuTag.textLength + VIEW_MARGIN + AVATOR_HEIGHT;
                    danmaku.paintWidth = width;
                    break;
                case CATCH_ENERGE:
                    // The width is the background span plus MARGIN_HORIENTAL on each side.
                    width = getCatchEnergyBgRight(danmakuTag, MARGIN_HORIENTAL * 2);
                    danmaku.paintWidth = width;
                    break;
                case HOME_ROUTE_STUDY:
                    // As in the catch-energy case, passing 2 * MARGIN_HORIENTAL as left turns the
                    // background's right edge into the full width.
                    width = getHomeRouteStudyBgRight(danmakuTag, MARGIN_HORIENTAL * 2);
                    danmaku.paintWidth = width;
                    break;
            }
            danmakuTag.danmakuWidth = danmaku.paintWidth;
        }

        danmaku.paintWidth = danmakuTag.danmakuWidth;
        // Every type gets the same height.
        danmaku.paintHeight = DANMAKU_HEIGHT;
    }


    /**
     * Zero is ignored. Only AVATOR_HEIGHT changes here; DANMAKU_HEIGHT, ANIMATION_HEIGHT and the
     * tag sizes were derived from the value at construction and keep it.
     */
    public void setAvatarHeight(float avatarHeight) {
        if (avatarHeight != 0)
            AVATOR_HEIGHT = avatarHeight;
    }

    /**
     * Takes a Typeface style constant, which applies from the next resetPaint call.
     */
    public void setTextType(int type) {
        mTextType = type;
    }

    /**
     * Zero is ignored. The new size applies to later measure and draw calls, but textLength,
     * danmakuWidth and the two label widths stay as they were cached.
     */
    public void setTxtSize(float txtSize) {
        if (txtSize != 0)
            TEXT_SIZE = txtSize;
    }

}
