/*
 * Donut progress ring for record downloads, drawn without its number and with a starting angle of
 * -90 degrees.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.record.download;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.ui.widget.circleprogress.DonutProgress;

/**
 * 录播课下载进度展示视图
 */

public class RecordDownloadProgressView extends DonutProgress {

    public RecordDownloadProgressView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the ring is set up the
        // same way whether it is built in code or inflated from XML.
        this(context, null);
    }

    public RecordDownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordDownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowText(false); //不显示进度数值
        setStartingDegree(-90);
    }

}
