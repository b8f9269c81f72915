/*
 * Draggable chat view that opens a KDKTSoBotDialog through AISoBotPresenter. showSoBot asks the
 * presenter to check the conversation; a successful check opens the dialog with the returned
 * address, and failures appear as short toasts. The dialog calls back onInitConversation, which
 * hands the current class action and play time to the presenter, and the resulting chat URL is
 * loaded only while the dialog is visible. The presenter is bound to this view while it is
 * attached to a window.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.aiclass.IAIActionDelegate;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.KDKTAIDraggableChatView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.OnAIChartListener;

@Deprecated
public class AISoBotChartView extends KDKTAIDraggableChatView implements AISoBotPresenter.ISoBotView, AISoBotListener {

    private final AISoBotPresenter mPresenter;
    /**
     * Created on first show and dropped in onClose, so the next show after a close builds a new
     * dialog.
     */
    private KDKTSoBotDialog mSoBotDialog;

    public AISoBotChartView(@NonNull Context context) {
        this(context, null);
    }

    public AISoBotChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AISoBotChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = new AISoBotPresenter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with detachView in onDetachedFromWindow, so the presenter holds this view only
        // while it is attached.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null) {
            // Detaches before the superclass teardown, the reverse of the attach order.
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGetLeftTimesSuccess(AIQaLeftTime leftTime) {
        // 获取智能答疑剩余次数成功
    }

    @Override
    public void onGetLeftTimesFail(int errorCode, String errorMsg) {
        // 获取智能答疑剩余次数失败

    }

    /**
     * Opens the dialog with the checked address, an empty default question and department 0.
     */
    @Override
    public void onCheckSuccess(String securityUrl, AIVip vip) {
        // 检查会话合法性成功
        showSoBotDialog(securityUrl, "", 0);
    }

    @Override
    public void onCheckFail(int errorCode, String errorMsg) {
        // 检查会话合法性失败
        KDKTCommonToast.showShort(errorMsg);
    }

    /**
     * A URL that arrives after the dialog is closed or hidden is dropped.
     */
    @Override
    public void onInitSuccess(String url) {
        // 获取链接成功
        if (mSoBotDialog != null && mSoBotDialog.isVisible()) {
            mSoBotDialog.loadSoBotUrl(url);
        }
    }

    @Override
    public void onInitFail(int errorCode, String errorMsg) {
        // 获取链接失败
        KDKTCommonToast.showShort(errorMsg);
    }

    @Override
    public void onShowVipDialog(AIVipRenewTip tip) {
        // 权益期限已结束，需要续期
    }

    /**
     * The dialog opens only later, after the presenter reports a successful check.
     */
    public void showSoBot() {
        if (mPresenter != null) {
            mPresenter.checkConversation();
        }
    }

    public void showSoBotDialog(String url, String defaultQuestion, int department) {
        if (mSoBotDialog == null) {
            mSoBotDialog = new KDKTSoBotDialog();
            mSoBotDialog.setSoBotListener(this);
        }
        mSoBotDialog.showSoBotDialog(this, url, -1, defaultQuestion, department);
    }

    @Override
    public void onInitConversation(String message, int clickNum) {
        // Only hosts implementing IAIActionDelegate supply actions; the class type chooses between
        // the AI record action and the repository action, and a null action leaves the presenter
        // uninitialised.
        if (getContext() instanceof IAIActionDelegate) {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                AIAction aiAction = ((IAIActionDelegate) getContext()).getCurrentAction();
                if (aiAction != null) {
                    if (mPresenter != null) {
                        mPresenter.init(aiAction, ((IAIActionDelegate) getContext()).getCurrentPlayTime(), message, clickNum);
                    }
                }
            } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
                RepositoryAction repositoryAction = ((IAIActionDelegate) getContext()).getCurrentRepositoryAction();
                if (repositoryAction != null) {
                    if (mPresenter != null) {
                        mPresenter.init(repositoryAction, ((IAIActionDelegate) getContext()).getCurrentPlayTime(), message, clickNum);
                    }
                }
            }
        }
    }

    @Override
    public void onClose() {
        OnAIChartListener listener = getChatListener();
        if (listener != null) {
            listener.onClose();
        }
        // Forgets the closed dialog so a later show creates a fresh one.
        mSoBotDialog = null;
    }

    public void dismissSoBotDialog() {
        // Skips dialogs that are not added or not visible; dismissing with state loss allowed lets
        // this run even after the host has saved its state.
        if (mSoBotDialog != null && mSoBotDialog.isAdded() && mSoBotDialog.isVisible()) {
            mSoBotDialog.dismissAllowingStateLoss();
        }
    }

}
