/*
 * No-op SeekBar.OnSeekBarChangeListener, so a subclass overrides only the callbacks it needs.
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import android.widget.SeekBar;

public class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
