/*
 * Builds the feedback form: a three-column grid of preset problems, a hint showing the chosen
 * problem's recommended resolution, a text field for the last option, an agree toggle and a submit
 * button. Option taps come back through onFeedbackClick, which swaps the hint and the text field
 * and refreshes the submit button's opacity. The adapter and this view both index into
 * KDKTManager's feedback list, so the adapter must hold that same list. Submitting validates the
 * choice, then either sends at once with no image, or, with the toggle on, slides the view away,
 * sends UI message 222 and leaves sending to the HX_LIVE_TAKE_SNAPSHOT_COMPLETE event.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.fakelive.HXFakeLivePresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class HxFeedbackContentView extends AxObserverFramelayout implements HxFeedBackAdapter.OnFeedbackItemListener, View.OnClickListener, TextWatcher {
    private static final String TAG = "HxFeedbackDialog";
    private HxFeedbackRecyclerView rvInfo;

    private HxFeedBackAdapter mAdapter;

    private EditText etInput;

    private TextView tvDesc;

    private TextView tvSubmit;

    private ImageView ivAgree;

    private TextView tvAgree;

    /**
     * Starts true and is set to true again in initViews; the radio icon and its label both toggle
     * it.
     */
    private boolean mIsAgree = true;

    private CommonPresenter mPresenter;

    /**
     * Once set, submitFeedback invokes it exactly once on every path; the dialog sets it to its
     * dismiss.
     */
    private AxDelegate.Action onFeedbackComplete;

    /**
     * The number of config fetches still allowed while the option list is empty; initViews sets it
     * to 5.
     */
    private int retryCount;

    public HxFeedbackContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setObserver() {
        // The event payload is passed on as the image path, and it is attached only when it is a
        // String.
        addEventHandler("HX_LIVE_TAKE_SNAPSHOT_COMPLETE", type -> submitFeedback(type));
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_feedback_content_view;
    }

    /**
     * Needs mAdapter, which only initViews creates. When KDKTManager's list is empty it asks
     * HXFakeLivePresenter for the config and passes initData back as the callback. After five
     * empty results retryCount reaches 0, and the sixth call shows the network toast instead of
     * fetching again.
     */
    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new CommonPresenter();
        }
        if (!CollectionUtils.isEmpty(KDKTManager.getInstance().getFeedBackInfoList())) {
            mAdapter.setList(KDKTManager.getInstance().getFeedBackInfoList());
        } else {
            if (retryCount > 0) {
                retryCount--;
                new HXFakeLivePresenter(getContext()).getHxFeedbackConfig(getContext(), this::initData);
            } else {
                KDKTCommonToast.showShort("网络异常，请稍后再反馈吧~");
            }
        }
    }

    @Override
    protected void initViews(View rootView) {
        rvInfo = rootView.findViewById(R.id.rv_info);
        mAdapter = new HxFeedBackAdapter();
        mAdapter.setListener(this);
        // Three vertical columns, staggered so each tile keeps its own height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        rvInfo.setAdapter(mAdapter);
        // Before any selection, the grid reserves the smaller input area below it.
        rvInfo.resize(false);
        etInput = rootView.findViewById(R.id.et_input);
        tvDesc = rootView.findViewById(R.id.tv_desc);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        ivAgree = rootView.findViewById(R.id.iv_agree);
        mIsAgree = true;
        ivAgree.setImageResource(mIsAgree ? R.drawable.kdkt_zb_white_radio_checked : R.drawable.kdkt_zb_white_radio_uncheck);
        tvAgree = rootView.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
        etInput.addTextChangedListener(this);
        // Gives initData up to five fetch attempts.
        retryCount = 5;
        // The hint background and the submit button follow the host, as the adapter's selected
        // style does.
        ViewUtils.setViewBackground(tvDesc, HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_hx_feed_back_item_hint_zx : R.drawable.kdkt_zb_hx_feed_back_item_hint);
        tvSubmit.setBackgroundResource(HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_feedback_submit_bg_zx : R.drawable.kdkt_zb_feedback_submit_bg);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view id are dropped before any action is taken.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == tvSubmit.getId()) {
            submit();
        } else if (v.getId() == ivAgree.getId() || v.getId() == tvAgree.getId()) {
            // Only the toggle state changes here; updateStatus redraws the radio icon.
            mIsAgree = !mIsAgree;
            updateStatus();
        }
    }

    @Override
    public void onFeedbackClick(int selectedIndex) {
        // Any selection reserves the larger input area below the grid.
        rvInfo.resize(true);
        // The last option is the free-text one, so it shows the input field instead of a
        // recommended resolution.
        if (selectedIndex == KDKTManager.getInstance().getFeedBackInfoList().size() - 1) {
            etInput.setVisibility(VISIBLE);
            tvDesc.setVisibility(GONE);
            updateStatus();
            return;
        }
        // Choosing a preset option hides the keyboard before the input field is hidden.
        hideSoftInput();
        etInput.setVisibility(GONE);
        tvDesc.setVisibility(VISIBLE);
        tvDesc.setText(KDKTManager.getInstance().getFeedBackInfoList().get(selectedIndex).getRecommendResolve());
        updateStatus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing can move the submit button between dimmed and full opacity while the free-text
        // option is selected.
        updateStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Public so the dialog can call it on dismiss. A failure is passed to ExceptionAspectJ and
     * printed rather than rethrown.
     */
    public void hideSoftInput() {
        try {
            Utils.hideSoftInput(etInput);
        } catch (Exception exception) {
            JoinPoint joinPoint = Factory.makeJP(hideSoftInputPoint, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            exception.printStackTrace();
        }
    }

    private void submit() {
        int selectedIndex = mAdapter.getSelectedIndex();
        // The upper-bound check rejects an index left over from a longer list.
        if (selectedIndex != -1 && selectedIndex < KDKTManager.getInstance().getFeedBackInfoList().size()) {
            HxFeedbackItemInfo info = KDKTManager.getInstance().getFeedBackInfoList().get(selectedIndex);
            if (info == null) {
                KDKTCommonToast.showShort("选项不存在请重新选择");
                return;
            }
            String problem = info.getProblem();
            if (TextUtils.isEmpty(info.getRecommendResolve())) {
                // Without a recommended resolution the user's own input is the problem text
                String input = etInput.getText().toString();
                problem = input;
            }
            // For an option without a resolution and nothing typed, this returns with no message
            // and leaves the form open.
            if (TextUtils.isEmpty(problem)) {
                return;
            }
            Utils.hideSoftInput(etInput);
            // With the toggle on, the view slides out and message 222 is sent, and sending waits
            // for the snapshot-complete event. With it off, the feedback goes out now without an
            // image.
            if (mIsAgree) {
                playHideAnim();
                UiMessageUtils.getInstance().send(222);
            } else {
                submitFeedback(null);
            }
        } else {
            KDKTCommonToast.showShort("请选择一项需要反馈的问题");
        }
    }

    /**
     * Join-point data handed to ExceptionAspectJ: one entry per failure stage of submitFeedback
     * and one for hideSoftInput.
     */
    private static final JoinPoint.StaticPart submitFeedbackCatchPoint;
    private static final JoinPoint.StaticPart submitFeedbackInfoPoint;
    private static final JoinPoint.StaticPart submitFeedbackProblemPoint;
    private static final JoinPoint.StaticPart hideSoftInputPoint;

    static {

        Factory factory = new Factory("HxFeedbackContentView.java", HxFeedbackContentView.class);
        submitFeedbackCatchPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackContentView", "java.lang.Exception", "e"), 240);
        submitFeedbackInfoPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackContentView", "java.lang.Exception", "e"), 240);
        submitFeedbackProblemPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackContentView", "java.lang.Exception", "e"), 240);

        hideSoftInputPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackContentView", "java.lang.Exception", "e"), 250);
    }

    /**
     * Sends the selected problem, or the typed text when the option has no resolution, together
     * with an optional image path. It returns quietly if no completion action is set. Otherwise
     * every path invokes onFeedbackComplete once: a missing item, empty text, an exception or a
     * started request. The action runs right after the request is issued, so the dialog closes
     * before the response arrives, and the response only shows a toast.
     */
    private void submitFeedback(Object path) {
        if (onFeedbackComplete == null) {
            return;
        }
        done:
        {
            // Holds the exception from whichever stage broke out, for the shared handlers and the
            // log below.
            Exception exception;
            // A failure passes through each handler below the stage that failed
            problemFailed:
            {
                infoFailed:
                {
                    HxFeedbackItemInfo info;
                    try {
                        int selectedIndex = mAdapter.getSelectedIndex();
                        // Reads the shared list again at send time. An invalid index such as -1
                        // throws here: control leaves infoFailed, reaches the info handler and
                        // then the problem handler, and ends with the network toast.
                        info = KDKTManager.getInstance().getFeedBackInfoList().get(selectedIndex);
                        if (info == null) {
                            KDKTCommonToast.showShort("选项不存在,请重新选择");
                            onFeedbackComplete.invoke();
                            return;
                        }
                    } catch (Exception ex) {
                        exception = ex;
                        break infoFailed;
                    }
                    String problem;
                    try {
                        problem = info.getProblem();
                        if (TextUtils.isEmpty(info.getRecommendResolve())) {
                            // Without a recommended resolution the user's own input is the problem text
                            String input = etInput.getText().toString();
                            problem = input;
                        }
                        if (TextUtils.isEmpty(problem)) {
                            KDKTCommonToast.showShort("请选择或者填写反馈的内容");
                            onFeedbackComplete.invoke();
                            return;
                        }
                    } catch (Exception ex) {
                        exception = ex;
                        break problemFailed;
                    }
                    try {
                        List<String> imgs = new ArrayList<>();
                        // Only a String payload is attached; the null passed when the toggle is
                        // off, or any other type, gives an empty image list.
                        if (path instanceof String) {
                            imgs.add((String) path);
                        }
                        KdktSdkPluginManager.getInstance().forceUploadLoadFiles();
                        // Covers the case where initData has not yet created the presenter.
                        if (mPresenter == null) {
                            mPresenter = new CommonPresenter();
                        }
                        mPresenter.submitHxFeedBack(problem, imgs, new ResponseHandler.CommonHandler() {
                            public void onSuccess(String data) {
                                KDKTCommonToast.showShort("提交成功，请关注后续回复哦");
                            }

                            public void onFailed(int errorCode, String message) {
                                KDKTCommonToast.showShort(message);
                                KDKTLogUtils.e("HxFeedbackDialog", "反馈提交失败：" + message);
                            }
                        });
                        // Skips every failure handler and goes straight to the completion action.
                        break done;
                    } catch (Exception ex) {
                        exception = ex;
                        JoinPoint joinPoint = Factory.makeJP(submitFeedbackCatchPoint, this, null, exception);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    }
                }
                // Reached by a failure while reading the item, and by a request-stage failure
                // after that stage's own handler.
                JoinPoint joinPoint = Factory.makeJP(submitFeedbackInfoPoint, this, null, exception);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
            }
            // Every failure ends up here, then shows the toast and writes the log.
            JoinPoint joinPoint = Factory.makeJP(submitFeedbackProblemPoint, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);

            KDKTCommonToast.showShort("网络异常，请重试");
            KDKTLogUtils.e("HxFeedbackDialog", exception.toString());
        }
        onFeedbackComplete.invoke();
    }

    /**
     * The radio icon always follows mIsAgree. Submit is fully opaque for a preset option. For the
     * last option it is 0.6 while the input is empty and 1 otherwise: with four options, index 1
     * gives 1, and index 3 with no text gives 0.6. With no selection the alpha is left unchanged.
     */
    private void updateStatus() {
        ivAgree.setImageResource(mIsAgree ? R.drawable.kdkt_zb_white_radio_checked : R.drawable.kdkt_zb_white_radio_uncheck);
        int selectedIndex = mAdapter.getSelectedIndex();
        if (selectedIndex > -1 && selectedIndex < KDKTManager.getInstance().getFeedBackInfoList().size() - 1) {
            tvSubmit.setAlpha(1);
        } else {
            if (selectedIndex == KDKTManager.getInstance().getFeedBackInfoList().size() - 1) {
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    tvSubmit.setAlpha(0.6f);
                } else {
                    tvSubmit.setAlpha(1);
                }
            }
        }

    }

    /**
     * Must be set before submitting, or submitFeedback does nothing.
     */
    public void setOnFeedbackListener(AxDelegate.Action onFeedbackComplete) {
        this.onFeedbackComplete = onFeedbackComplete;
    }


    /**
     * Slides the view right by the px785 dimension over 300 ms.
     */
    private void playHideAnim() {
        animate().translationX(getContext().getResources().getDimensionPixelSize(R.dimen.px785)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}
