package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.view.View;

/**
 * Callback that receives a clicked view together with an untyped data object.
 */
public interface OnItemClickListener {
    public void onItemClick(View view, Object data);
}
