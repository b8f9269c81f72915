/*
 * Shows a non-cancelable PK rank prompt whose data is taken from MainDialogDisposeManager's stored
 * PK info at construction, not from the caller. showDialog reports an exposure event and shows the
 * dialog. The start button reports a click and then either opens the PK end page, or notifies the
 * listener and opens the rank page through PkDialogUtils, dismissing in both cases. Close calls
 * onClose and dismisses, while the award rule link opens the rules page and leaves the dialog
 * open.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.main.MainDialogDisposeManager;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

public class RankDialog extends Dialog implements View.OnClickListener {

    private TextView btnStart;
    private ImageView ivClose;
    private TextView tvAwardRule;
    private MainDialogInfo.RankPopInfo rankPopInfo;
    private final MainPopupListener listener;
    private MainDialogInfo.PKPopInfo pkPopInfo;

    public RankDialog(@NonNull Context context, MainPopupListener listener) {
        super(context, R.style.MyDialog);
        setCancelable(false);
        this.listener = listener;
        pkPopInfo = MainDialogDisposeManager.getPkPopInfo();
        // The rank data is the PK info's credit-user part, so both fields stay null when no PK
        // info is stored. Later code checks each one for null.
        rankPopInfo = pkPopInfo != null ? pkPopInfo.getCreditUserPK() : null;
        initViews();
    }

    private boolean hasClazzId() {
        return rankPopInfo != null && !TextUtils.isEmpty(rankPopInfo.getClazzId());
    }

    private String resolveGradeCode() {
        if (rankPopInfo != null && !TextUtils.isEmpty(rankPopInfo.getGradeCode())) {
            return rankPopInfo.getGradeCode();
        }
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        return tagInfo != null && !TextUtils.isEmpty(tagInfo.getGradeName()) && !TextUtils.isEmpty(tagInfo.getGradeCode()) ? tagInfo.getGradeCode() : null;
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rank_initiate, null);
        // Content must be set before the findViewById calls below, which search the dialog's
        // content view.
        setContentView(contentView);

        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.rl_rank_content), R.drawable.bg_pk_rank_initiate);
        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.btn_start), R.drawable.ic_pk_rank_start);

        btnStart = findViewById(R.id.btn_start);
        ivClose = findViewById(R.id.iv_close);
        tvAwardRule = findViewById(R.id.tv_award_rule);
        ivClose.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        tvAwardRule.setOnClickListener(this);
    }

    public static RankDialog showDialog(Context context, MainPopupListener listener) {
        // Returns null without reporting or showing when the context is not a live Activity.
        if (!ActivityUtils.isActivityAlive(context)) {
            return null;
        }
        // Reports false for the dialog being shown; startPk reports true for the start click.
        EmbeddingPointReporter.reportPkRankResult(false);
        RankDialog rankDialog = new RankDialog(context, listener);
        rankDialog.show();
        return rankDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            startPk();
        } else if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
            this.dismiss();
        } else if (v.getId() == R.id.tv_award_rule) {
            // The dialog stays open here; only start and close dismiss it.
            PocketWebDetailActivity.launch(getContext(), ApiUrls.activityRulesUrl, null);
        }
    }

    private void startPk() {
        EmbeddingPointReporter.reportPkRankResult(true);
        // An ended PK goes straight to its end page URL and skips the listener. Otherwise the
        // listener gets onResult(null) before the rank page opens.
        if (pkPopInfo != null && pkPopInfo.isPkEndStatus()) {
            PocketWebDetailActivity.launch(getContext(), pkPopInfo.getPkEndPageUrl(), null);
        } else {
            if (listener != null) {
                listener.onResult(null);
            }
            PkDialogUtils.launchRankPage(getContext(), rankPopInfo, pkPopInfo);
        }
        dismiss();
    }
}
