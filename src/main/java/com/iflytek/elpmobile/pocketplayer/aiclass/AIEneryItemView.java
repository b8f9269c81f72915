/*
 * Holds one falling ball for AIEnergyRainView: its scaled bitmap, position, speed and hit box. The
 * constructor scales the bitmap, lays out five columns from the view width and places the ball
 * above the top edge in the column its index picks. The rain view then moves x and y directly and
 * calls recycle when it is done with the ball.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.SecureRandom;

public class AIEneryItemView {
    // 随机坐标下标区间
    public int[] ballPositions;
    //大小比例
    public double scale;
    //小球总体宽度
    public int eneryItemWidth;
    //小球总体高度
    public int eneryItemHeight;
    //x坐标
    public float x;
    //y坐标
    public float y;
    public Bitmap bitmap;
    //移动速度
    public float speed;
    public boolean isRealEneryBall;

    public AIEneryItemView(Context context, Bitmap bitmap, int viewWidth, int rootHeight, double scale, int ballIndex) {
        this.scale = scale;//大小比例
        // The width is the bitmap width times scale, truncated, and the height keeps the aspect
        // ratio: a 100 × 80 bitmap at scale 1.3 becomes 130 × 104.
        this.eneryItemWidth = (int) (bitmap.getWidth() * scale);
        this.eneryItemHeight = eneryItemWidth * bitmap.getHeight() / bitmap.getWidth();
        int dispaly_height = context.getResources().getDisplayMetrics().heightPixels;
        this.ballPositions = ballPositions(viewWidth);
        this.bitmap = Bitmap.createScaledBitmap(bitmap, eneryItemWidth, eneryItemHeight, true);
        // The source bitmap is recycled here, so the caller must not use it after passing it in.
        bitmap.recycle();
        SecureRandom random = new SecureRandom();
        // Index 7 lands in column 2, like index 2.
        this.x = ballPositions[ballIndex % 5];
        // Starts a random distance above the top, up to 60% of the display height; indices above 4
        // start another 20% of the display height higher, so the second group trails the first.
        this.y = (float) (-random.nextInt(dispaly_height >= 0 ? dispaly_height : 720) * 0.6
                - (ballIndex > 4 ? ((dispaly_height >= 0 ? dispaly_height : 720) * 0.2) : 0));
        // Every ball falls at the same rate.
        this.speed = 2.0f;
    }

    // 按宽度等分计算小球的横坐标
    public int[] ballPositions(int viewWidth) {
        // Splits the width into tenths and uses every second one: a 1000 px width gives columns at
        // 0, 200, 400, 600 and 800.
        int intervalX = viewWidth / 10;
        int intervalRange = 5;
        int[] vv = new int[intervalRange];
        for (int i = 0; i < intervalRange; i++) {
            vv[i] = 2 * i * intervalX;
        }
        return vv;
    }

    // 判断是否点击到红包
    public boolean isContains(float left, float top) {
        // The hit box is the ball's bounds widened by 50 px on every side, so a tap slightly
        // outside the ball still counts.
        if (x - 50 < left && (x + 50 + eneryItemWidth > left) &&
                y - 50 < top && (y + 50 + eneryItemHeight > top)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns one of the five columns at random.
     */
    public int radomPositionX() {
        SecureRandom random = new SecureRandom();
        int i = random.nextInt(5);
        return this.ballPositions[i];
    }

    public void recycle() {
        // Skips a bitmap that is already recycled, so calling this twice does no harm.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public boolean isRealEneryBall() {
        // Always true, so every tapped ball is counted.
        return true;
    }
}
