/*
 * Variant of QuinPrinter where a shaded flag, false by default, changes two outputs. renderPage
 * passes the flag to XNvUtil.bitmapToNv, and the blank-raster feed fills its rows with a fixed
 * pattern instead of zeros.
 */
package com.landarix.printkit.printer;

import com.landarix.printkit.util.XNvUtil;

/**
 * 带阴影效果的打印机类
 *
 */
public class ShadedPrinter extends QuinPrinter {
    private boolean shaded;

    @Override
    protected byte[] renderPage() {
        int feedDistance;
        if (currentJob.getFeedDistance() == 0.0f) {
            feedDistance = 0;
        } else {
            feedDistance = toDots(currentJob.getFeedDistance());
        }
        // A zero feed distance stays 0 as in the parent, but the empty-model-name padding is not
        // applied here.
        return XNvUtil.bitmapToNv(currentJob.getBitmap(), feedDistance, currentJob.mode, currentJob.getBrightness(), getSettings().getLevel(), printerInfo.isSupportCompress(), shaded, printerInfo.getPackageSize());
    }

    /**
     * 发送进纸指令
     *
     * @param length 进纸长度
     */
    public void sendFeed(int length) {
        if (currentJob.feedType != 11) {
            return;
        }
        if (length <= 0) {
            return;
        }
        if (useRasterFeed()) {
            sendBytes(new byte[]{0x1b, 0x4a, (byte) length});
            return;
        }
        byte[] feedCommand = new byte[length + 8];
        feedCommand[0] = 0x1d;
        feedCommand[1] = 0x76;
        feedCommand[2] = 0x30;
        feedCommand[4] = 1;
        feedCommand[6] = (byte) (length % 256);
        feedCommand[7] = (byte) (length >> 8);
        // When shaded, every data byte after the 8-byte header becomes 0x88 instead of zero.
        if (shaded) {
            for (int i = 8; i < feedCommand.length; i++) {
                feedCommand[i] = (byte) 0x88;
            }
        }
        sendBytes(feedCommand);
    }

    /**
     * 设置阴影效果
     *
     * @param shaded 阴影状态
     */
    public void setShaded(boolean shaded) {
        this.shaded = shaded;
    }
}
