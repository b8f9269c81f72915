/*
 * Shows one lesson as a name label plus a rounded picture that Glide loads from a URL, using the
 * layout inflated into this LinearLayout.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.video.model.DiversionLessionInfo;
import com.iflytek.elpmobile.pocketplayer.widget.roundedimageview.RoundedImageView;

public class KDKTDiversionLessionItemView extends LinearLayout {

    private RoundedImageView ivLessionPic;
    private TextView tvLessionName;

    public KDKTDiversionLessionItemView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTDiversionLessionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTDiversionLessionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search the new layout.
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_diversion_lession_item_view, this);
        tvLessionName = view.findViewById(R.id.tv_lession_name);
        ivLessionPic = view.findViewById(R.id.iv_lession_pic);
    }

    public void setLessionInfo(DiversionLessionInfo info) {
        // A null info returns early and leaves whatever name and picture were shown before.
        if (info == null) {
            return;
        }

        tvLessionName.setText(info.name);

        // Glide is bound to the application context, not this view's context, so the load is not
        // tied to an activity's lifecycle.
        Glide.with(Utils.getApp())
                .load(info.operationPictureUrl)
                .into(ivLessionPic);
    }
}
