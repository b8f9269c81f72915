/*
 * Shows the question-and-answer icon and opens the sobot dialog. A click on the icon is only
 * forwarded to the listener. Opening starts with showSoBot, which fires two presenter requests
 * together: the conversation check and the remaining-question count. Each callback sets a flag,
 * and checkRequest opens the dialog only once both have arrived, using the URL, count, VIP level
 * and queue flag they stored. The presenter is attached and detached with the window, and the
 * dialog is created lazily and forgotten when it reports close.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.IAIActionDelegate;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.KDKTVipRenewDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AIQaLeftTime;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AISoBotListener;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AISoBotPresenter;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AIVip;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AIVipRenewTip;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.KDKTSoBotDialog;

/**
 * 描述: 新的QA入口
 */
public class AISobotNewChartView extends FrameLayout implements AISoBotPresenter.ISoBotView, AISoBotListener, View.OnClickListener {

    private ImageView ivQa;
    /**
     * Created once in the constructor and reused for every request round.
     */
    private final AISoBotPresenter mPresenter;
    /**
     * Created on first show and set to null in onClose, so the next show builds a fresh dialog.
     */
    private KDKTSoBotDialog mSoBotDialog;
    private OnAIChartListener listener;

    public AISobotNewChartView(@NonNull Context context) {
        this(context, null);
    }

    public AISobotNewChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AISobotNewChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_new_chat_view, this, true);
        ivQa = findViewById(R.id.iv_qa);
        mPresenter = new AISoBotPresenter();
        ivQa.setOnClickListener(this);
    }

    /**
     * Completion flags for the current request round; both must be true before the dialog opens.
     */
    private boolean checkRequestComplete = false;
    private boolean leftTimesRequestComplete = false;
    /**
     * showSoBot resets none of these values. A round where vip is null or the count is hidden
     * therefore reuses the previous round's level, queue flag or count.
     */
    private String mUrl = "";
    private int mLeftTimes = -1;
    private String mLevel = "";
    private int mQueueFirst = 0;

    /**
     * Both flags are cleared before showing, so a late duplicate callback from the same round
     * cannot open the dialog a second time.
     */
    private void checkRequest() {
        if (checkRequestComplete && leftTimesRequestComplete) {
            checkRequestComplete = false;
            leftTimesRequestComplete = false;
            showSoBotDialog(mUrl, mLeftTimes, mLevel, mQueueFirst);
        }
    }

    public void dismissSoBotDialog() {
        // Dismisses only while the dialog is added and visible. State-loss dismissal avoids an
        // exception if the host has already saved its state.
        if (mSoBotDialog != null && mSoBotDialog.isAdded() && mSoBotDialog.isVisible()) {
            mSoBotDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * A failed check leaves checkRequestComplete false, so this round never opens the dialog, even
     * if the count request succeeds.
     */
    @Override
    public void onCheckFail(int code, String msg) {
        KDKTCommonToast.showShort(msg);
        if (listener != null) {
            listener.onCheckFail();
        }
    }

    @Override
    public void onCheckSuccess(String webUUID, AIVip vip) {
        mUrl = webUUID;
        checkRequestComplete = true;
        if (vip != null) {
            mLevel = vip.getLevel();
            mQueueFirst = vip.getQueueFirst();
        }
        checkRequest();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
        mSoBotDialog = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGetLeftTimesFail(int code, String msg) {
        // A failed count still completes its half of the round, so the dialog opens with -1
        // instead of being blocked.
        leftTimesRequestComplete = true;
        mLeftTimes = -1;
        checkRequest();
    }

    @Override
    public void onGetLeftTimesSuccess(AIQaLeftTime leftTime) {
        leftTimesRequestComplete = true;
        if (leftTime != null && leftTime.isShowCount()) {
            mLeftTimes = leftTime.getAqCount();
        }
        checkRequest();
    }

    @Override
    public void onInitConversation(String lastLevel, int quick) {
        // Acts only when the hosting context implements IAIActionDelegate and the class type is
        // AIRECORD or REPOSITORY. Otherwise the conversation is not initialised and nothing is
        // reported.
        if (getContext() instanceof IAIActionDelegate) {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                AIAction currentAction = ((IAIActionDelegate) getContext()).getCurrentAction();
                if (currentAction != null && mPresenter != null) {
                    mPresenter.init(currentAction, ((IAIActionDelegate) getContext()).getCurrentPlayTime(), lastLevel, quick);
                }
            } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
                RepositoryAction currentRepositoryAction = ((IAIActionDelegate) getContext()).getCurrentRepositoryAction();
                if (currentRepositoryAction != null && mPresenter != null) {
                    mPresenter.init(currentRepositoryAction, ((IAIActionDelegate) getContext()).getCurrentPlayTime(), lastLevel, quick);
                }
            }

        }
    }

    @Override
    public void onInitFail(int code, String msg) {
        KDKTCommonToast.showShort(msg);
    }

    @Override
    public void onInitSuccess(String url) {
        // The URL is loaded only into a visible dialog; if the dialog has closed in the meantime,
        // the result is dropped.
        if (mSoBotDialog != null && mSoBotDialog.isVisible()) {
            mSoBotDialog.loadSoBotUrl(url);
        }
    }

    @Override
    public void onShowVipDialog(AIVipRenewTip vipRenewTip) {
        if (vipRenewTip == null) {
            return;
        }
        // The second argument tags the dialog by class type: REPOSITORY gets one value and every
        // other type gets the other.
        KDKTVipRenewDialog renewDialog = KDKTVipRenewDialog.newInstance(vipRenewTip, KDKTManager.getInstance().classType == ClassType.REPOSITORY ? "zizhuxue" : "guihuaxue");
        if (renewDialog != null) {
            renewDialog.setListner(new KDKTVipRenewDialog.IVIPListener() {
                @Override
                public void onGoVipCenter(String uaParams) {
                    if (listener != null) {
                        listener.onEnterVipCenter(uaParams);
                    }
                }
            });
            renewDialog.showVipDialog(this);
        }
    }

    public void setChatListener(OnAIChartListener listener) {
        this.listener = listener;
    }

    /**
     * Resetting both flags first discards any half-finished earlier round before the two requests
     * go out. The operation record is written for AIRECORD or REPOSITORY regardless of how the
     * requests end.
     */
    public void showSoBot(int source) {
        checkRequestComplete = false;
        leftTimesRequestComplete = false;
        if (mPresenter != null) {
            mPresenter.checkConversation();
            mPresenter.getQaLeftTimes();
        }
        if (getContext() instanceof IAIActionDelegate) {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                AIAction currentAction = ((IAIActionDelegate) getContext()).getCurrentAction();
                OperateRecordUtils.aiRecordAskForTeacher(currentAction, source);
            } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
                RepositoryAction currentRepositoryAction = ((IAIActionDelegate) getContext()).getCurrentRepositoryAction();
                OperateRecordUtils.aiRecordAskForTeacher(currentRepositoryAction, source);
            }
        }
    }

    public void showSoBotDialog(String url, int leftCount, String level, int queue) {
        // The listener is set once, on creation; onClose later routes back here and clears the
        // field.
        if (mSoBotDialog == null) {
            mSoBotDialog = new KDKTSoBotDialog();
            mSoBotDialog.setSoBotListener(this);
        }
        mSoBotDialog.showSoBotDialog(this, url, leftCount, level, queue);
    }

}
