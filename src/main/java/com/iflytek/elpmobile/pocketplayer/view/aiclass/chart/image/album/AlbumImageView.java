/*
 * Image view that also stores the ImageInfo and adapter position of the cell it shows, so a shared
 * click listener can tell which item was tapped.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

public class AlbumImageView extends AppCompatImageView {

    public ImageInfo imageInfo;

    public int position;

    public AlbumImageView(Context context) {
        super(context);
    }

    public AlbumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called on each bind, so when views are recycled, position follows the cell last bound to
     * this view.
     */
    public void setImageInfo(ImageInfo imageInfo, int position) {
        this.imageInfo = imageInfo;
        this.position = position;
    }
}
