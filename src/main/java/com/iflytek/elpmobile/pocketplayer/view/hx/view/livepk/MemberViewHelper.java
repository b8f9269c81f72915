/*
 * Manages six member slots held as parallel arrays indexed by position: layout, avatar, name and
 * board image. Slot 0 always counts as occupied, while slots 1 to 5 count as free while their name
 * shows the waiting placeholder text. Callers look up a free slot and updateMember fills it with
 * avatar, name and board, then fades it in.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.CCircleImageView;

public class MemberViewHelper {

    /**
     * All four arrays are read at indexes 0 to 5, so each needs at least six entries.
     */
    private final LinearLayout[] memberLayouts;
    private final CCircleImageView[] avatars;
    private final TextView[] names;
    private final ImageView[] boards;

    public MemberViewHelper(LinearLayout[] memberLayouts, CCircleImageView[] avatars, ImageView[] boards, TextView[] names) {
        this.memberLayouts = memberLayouts;
        this.avatars = avatars;
        this.names = names;
        this.boards = boards;
    }

    // 为成员视图的变化添加淡入动画。
    private void startAddAnimation(View view) {
        // Fades from fully transparent to opaque over 500 ms.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    public int findFirstEmptyPosition() {
        // Checks slots 1 to 5 in order, e.g. with slots 1 and 2 filled it returns 3.
        for (int i = 1; i < 6; i++) {
            if (names[i].getText().equals("等待加入...")) {
                return i; // 返回第一个等待位置的索引
            }
        }
        return -1; // 如果没有空位，返回-1
    }

    /**
     * Counts slot 0 plus every slot from 1 to 5 without the placeholder, e.g. two filled gives 3.
     */
    public int getRealMemberCount() {
        int count = 0;
        for (int i = 0; i < 6; i++) {
            if (i != 0) {
                if (!names[i].getText().equals("等待加入...")) {
                    // 当不是等待加入的状态
                    count++;
                }
            } else {
                // 首位始终计入
                count++;
            }
        }
        return count;
    }

    public void updateMember(int position, String headImageUrl, String name, String boardUrl) {
        // 更新指定位置的成员信息
        if (position >= 0 && position < 6) {
            avatars[position].setBorderColor(Color.parseColor("#ffffff"));
            // Shows the add-team placeholder while loading and the default avatar if loading
            // fails.
            Glide.with(avatars[position].getContext()).load(headImageUrl).placeholder(R.drawable.kdkt_zb_live_pk_add_team_hold_avater).error(R.drawable.defualt_user_avater).into(avatars[position]);
            Glide.with(boards[position].getContext()).load(boardUrl).into(boards[position]);
            names[position].setText(name);
            startAddAnimation(memberLayouts[position]);
        }
    }

}
