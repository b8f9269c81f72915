/*
 * Shows one textbook entry: its name, a cover loaded from its picture URL or a default drawable,
 * and a selected state drawn on the check box and the name area. Selection changes are ignored
 * until setPressInfo has received non-null info.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;

public class PressView extends LinearLayout {
    private RelativeLayout pressLayout;
    private ImageView coverView;
    private ImageView checkBox;
    private LinearLayout nameLayout;
    private TextView nameView;
    private PressStageInfo.StageInfo stageInfo;

    public PressView(Context context) {
        super(context);
        initViews();
    }

    public PressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as parent and attaches the children to it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_adjust_plan_press_landscape, this);
        this.pressLayout = (RelativeLayout) findViewById(R.id.rl_press);
        this.coverView = (ImageView) findViewById(R.id.img_press_cover);
        this.checkBox = (ImageView) findViewById(R.id.img_check_box);
        this.nameLayout = (LinearLayout) findViewById(R.id.ll_press_name);
        this.nameView = (TextView) findViewById(R.id.tv_press_name);
    }

    private void setEnable(boolean enable) {
        this.pressLayout.setEnabled(enable);
    }

    private void setPressCover(PressStageInfo.StageInfo info) {
        // A non-empty picture URL is loaded with the default cover also passed; otherwise the
        // default cover is shown directly.
        if (!TextUtils.isEmpty(info.getPressPicture())) {
            ImageLoader.INSTANCE.loadImage(info.getPressPicture(), 0, R.drawable.ic_subject_cover_normal, coverView);
        } else {
            ImageLoader.INSTANCE.loadImage(R.drawable.ic_subject_cover_normal, coverView);
        }
    }

    public void setPressInfo(PressStageInfo.StageInfo info) {
        // Null info is ignored, so the previous name, cover and stored info stay.
        if (info == null) {
            return;
        }
        this.stageInfo = info;
        this.nameView.setText(info.getPressName());
        setPressCover(info);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_press_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * Applies only to the check box and name layout, and super is not called; before any info is
     * set, the call does nothing.
     */
    @Override
    public void setSelected(boolean selected) {
        if (this.stageInfo == null) {
            return;
        }
        this.checkBox.setSelected(selected);
        this.nameLayout.setSelected(selected);
    }
}
