/*
 * Presents the self-learning menu panel as a dialog pinned to the right edge, full screen height
 * and as wide as its content. showMenuList hands a non-empty list to the panel view, binds
 * display-cutout padding and shows the dialog. An empty or null list leaves the earlier data in
 * place. The panel forwards its clicks here, and only a view whose id is the close image dismisses
 * the dialog.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearnMenuInfo;

import java.util.List;
import java.util.Objects;

public class SelfLearnHomeSideslipDialog extends Dialog implements View.OnClickListener {
    private SelfLearnHomeSideslipView sideslipView;

    public SelfLearnHomeSideslipDialog(@NonNull Context context) {
        super(context, R.style.RightDialogFragment);
        setContentView(com.iflytek.elpmobile.pocket.R.layout.dialog_pocket_sl_home_sideslip);
        sideslipView = findViewById(com.iflytek.elpmobile.pocket.R.id.sideslip_view);
        // The panel forwards close-image taps and also passes the close image after a menu item is
        // dispatched, so both paths reach onClick below.
        sideslipView.setOnCLickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void showMenuList(List<SelfLearnMenuInfo> list) {
        if (!CollectionUtils2.isEmpty(list)) {
            sideslipView.setData(list);
        }
        // Padding is bound to the decor view before show, so the panel avoids display cutouts from
        // its first frame.
        FullScreenUtils2.bindDisplayCutoutPadding(Objects.requireNonNull(getWindow()).getDecorView(), sideslipView);
        show();
    }

    @Override
    public void onClick(View v) {
        if ((v.getId() == com.iflytek.elpmobile.pocket.R.id.close_img)) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        FullScreenUtils2.applyFullScreenLayout(window, true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.RIGHT);
    }

}
