/*
 * Shows a score-gain banner for the "HX_LIVE_PK_SHOW_ADD_CREDIT_MSG" event. showPkMsg parses the
 * JSON string into PkAddCreditInfo and logs the credit type. It then toggles a rank-up badge and
 * fills the avatar, credit, credit type and name from the first team member. A shared action makes
 * the view visible, plays the "in" animator and schedules pkMsgOut on mHandler after
 * SHOW_DURATION. pkMsgOut plays the "out" animator and sets the view GONE when it finishes. When
 * the member is the current user, that action itself is delayed by SHOW_DURATION.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.MemberInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.PkAddCreditInfo;

/**
 * 加分提示
 */
public class KDKTHxPkMsgView extends AxObserverFramelayout {

    private TextView tvScore;

    private FrameLayout flLevelUp;
    private TextView tvUpLevel;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvCreditType;


    public KDKTHxPkMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_msg_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        tvScore = view.findViewById(R.id.tv_score);
        // Fake bold makes the paint embolden the glyphs, so no bold typeface is needed.
        tvScore.getPaint().setFakeBoldText(true);
        TextView mTeam = view.findViewById(R.id.tv_team);
        mTeam.getPaint().setFakeBoldText(true);
        tvUpLevel = view.findViewById(R.id.tv_up_level);
        tvUpLevel.getPaint().setFakeBoldText(true);

        flLevelUp = view.findViewById(R.id.fl_level_up);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvCreditType = view.findViewById(R.id.tv_credit_type);
    }

    @Override
    protected void setObserver() {
        super.setObserver();

        addEventHandler("HX_LIVE_PK_SHOW_ADD_CREDIT_MSG", this::showPkMsg);
    }

    /**
     * 显示加分提示
     */
    private void showPkMsg(Object data) {
        // Payloads that are not JSON strings are dropped.
        if (!(data instanceof String)) {
            return;
        }

        PkAddCreditInfo pkAddCreditInfo = GsonUtils.fromJson((String) data, PkAddCreditInfo.class);
        // No banner for a failed parse or an empty team list; teams.get(0) below needs at least
        // one member.
        if (pkAddCreditInfo == null || CollectionUtils.isEmpty(pkAddCreditInfo.teams)) {
            return;
        }

        // 操作日志
        OperateRecordUtils.showPkBroadCast(pkAddCreditInfo.creditTypeName);

        // 显示升级
        KDKTCommonToast.showDebug("消息排名：旧," + pkAddCreditInfo.oldRank + " 新，" + pkAddCreditInfo.rank);
        // A smaller rank number counts as higher. For example, oldRank 5 and rank 2 show the badge
        // with "3名", while equal or larger ranks hide the badge and use the wider score margin.
        if (pkAddCreditInfo.oldRank <= pkAddCreditInfo.rank) {
            setScoreMargRight(false);
            flLevelUp.setVisibility(GONE);
        } else {
            setScoreMargRight(true);
            flLevelUp.setVisibility(VISIBLE);
        }
        // The text is set in both branches; Math.abs keeps it positive, and it only shows when the
        // badge is visible.
        tvUpLevel.setText(Math.abs(pkAddCreditInfo.rank - pkAddCreditInfo.oldRank) + "名");

        // Only the first team member is shown, even if the list holds more.
        MemberInfo memberInfo = pkAddCreditInfo.teams.get(0);
        Glide.with(ivAvatar)
                .load(memberInfo.getAvatar())
                .placeholder(R.drawable.kdkt_ax_head_defaul)
                .into(ivAvatar);

        tvScore.setText(String.valueOf(memberInfo.getCredit()));
        tvCreditType.setText(pkAddCreditInfo.creditTypeName);

        // Removing pkMsgOut before posting it again restarts the 5000 ms timer, so a hide
        // scheduled by an earlier message cannot cut this one short.
        AxDelegate.Action showAction = () -> {
            setVisibility(VISIBLE);
            ObjectAnimationUtils.playAnimation(KDKTHxPkMsgView.this, R.animator.kdkt_zb_hx_live_special_msg_in);

            mHandler.removeCallbacks(pkMsgOut);
            mHandler.postDelayed(pkMsgOut, SHOW_DURATION);
        };

        // If the member's userId matches the logged-in user, the banner reads "我" and appears only
        // after SHOW_DURATION. Teammates appear at once.
        if (TextUtils.equals(memberInfo.getUserId(), KDKTManager.getInstance().userId)) {
            tvName.setText("我");
            mHandler.postDelayed(showAction::invoke, SHOW_DURATION);
        } else {
            String name;
            // Names longer than five characters are cut, e.g. "abcdefg" becomes "abcde...".
            if (memberInfo.getUserName().length() > 5) {
                name = memberInfo.getUserName().substring(0, 5) + "...";
            } else {
                name = memberInfo.getUserName();
            }

            tvName.setText(name + " | 队友");

            showAction.invoke();
        }
    }

    // 改变分数右外边距
    private void setScoreMargRight(boolean isFromOther) {
        if (tvScore == null) {
            return;
        }

        // The cast requires tvScore to sit directly in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvScore.getLayoutParams();
        // Uses R.dimen.px2 when the rank-up badge is visible and R.dimen.px30 when it is hidden.
        lp.rightMargin = getResources().getDimensionPixelSize(isFromOther ? R.dimen.px2 : R.dimen.px30);
        tvScore.setLayoutParams(lp);
    }


    /**
     * The same 5000 ms serves as the display time and as the start delay for the current user's
     * own messages.
     */
    private static final int SHOW_DURATION = 5000;
    /**
     * 特殊消息退出，动画结束后不见
     */
    private final Runnable pkMsgOut = () -> ObjectAnimationUtils.playAnimation(KDKTHxPkMsgView.this,
            R.animator.kdkt_zb_hx_live_special_msg_out, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }
            });
}
