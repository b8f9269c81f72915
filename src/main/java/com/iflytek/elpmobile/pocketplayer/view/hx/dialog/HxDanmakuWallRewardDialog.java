/*
 * Reuses the energy reward popup for a danmaku wall credit and swaps only the title image. Its
 * showDialog does not go through the parent's factory, so no "1001" record is made.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.GCUtils;

public class HxDanmakuWallRewardDialog extends HxEnergyRewardDialog{

    public HxDanmakuWallRewardDialog(@NonNull Context context, int credit) {
        super(context,credit);
    }

    public static HxDanmakuWallRewardDialog showDialog(Context context, int credit){
        HxDanmakuWallRewardDialog dialog = new HxDanmakuWallRewardDialog(context,credit);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        GCUtils.gc();
    }

    @Override
    protected void setTitle() {
        // Runs from the parent constructor, so it may use only ivTitle, which the parent has
        // already looked up.
        ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_danmaku_wall_reward_title);
    }
}
