/*
 * A compound view that shows a textbook press as a cover image, a check box and a name label. In
 * check mode the label always shows the press name and mirrors the selection. Otherwise it shows
 * the name only when the press is chosen, shows a prompt when it is not, and adds a right-hand
 * arrow. setCheckMode should be called before setPressInfo, because setPressInfo reads the stored
 * mode.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.view;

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
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.pocket.R;

public class PressView extends LinearLayout {
    private RelativeLayout container;
    private ImageView coverView;
    private ImageView checkBox;
    private LinearLayout nameLayout;
    private TextView nameView;

    /**
     * False until setCheckMode changes it; it picks the label text and whether the arrow is drawn.
     */
    private boolean showCheckBox = false;

    public PressView(Context context) {
        super(context);
        initViews();
    }

    public PressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_adjust_plan_press, this);
        container = findViewById(R.id.rl_press);
        coverView = findViewById(R.id.img_press_cover);
        checkBox = findViewById(R.id.img_check_box);
        nameLayout = findViewById(R.id.ll_press_name);
        nameView = findViewById(R.id.tv_press_name);
    }

    private void setEnable(boolean enable) {
        container.setEnabled(enable);
    }

    /**
     * A non-empty picture address is loaded with the default cover passed along; an empty one
     * shows the default cover directly.
     */
    private void setPressCover(PressInfo pressInfo) {
        if (!TextUtils.isEmpty(pressInfo.getPressPicture())) {
            ImageLoader.INSTANCE.loadImage(pressInfo.getPressPicture(), 0, R.drawable.ic_subject_cover_normal, coverView);
        } else {
            ImageLoader.INSTANCE.loadImage(R.drawable.ic_subject_cover_normal, coverView);
        }
    }

    public void setCheckMode(boolean enable) {
        this.showCheckBox = enable;
        checkBox.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * A null press returns early and leaves whatever was bound before on screen.
     */
    public void setPressInfo(PressInfo pressInfo) {
        if (pressInfo == null) {
            return;
        }
        setPressCover(pressInfo);
        checkBox.setSelected(pressInfo.isChooseStatus());
        // Only in check mode does the name layout mirror the chosen state; outside it, an unchosen
        // press shows the prompt text instead of its name.
        if (showCheckBox) {
            nameView.setText(pressInfo.getPressName());
            nameLayout.setSelected(pressInfo.isChooseStatus());
        } else {
            // 选中状态
            if (pressInfo.isChooseStatus()) {
                nameView.setText(pressInfo.getPressName());
            } else {
                nameView.setText("请选择版本");
            }
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_press_arrow);
        // 注意这了！！不要忘记设置bounds。否则看不到效果
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The arrow goes at the end of the label only outside check mode; passing null removes any
        // arrow from an earlier bind.
        nameView.setCompoundDrawables(null, null, showCheckBox ? null : drawable, null);
    }
}
