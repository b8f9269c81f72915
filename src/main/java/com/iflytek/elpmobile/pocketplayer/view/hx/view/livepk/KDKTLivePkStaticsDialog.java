/*
 * Shows a dialog anchored to the end edge with two statistics panels for a live team PK, a
 * current-team view and a real-time info view, switched by two tab buttons. Callers use
 * show(Context): it returns early if the fragment is already added, reloads data when the views
 * already exist, then shows through the activity's fragment manager. onCreateView inflates the
 * layout, and initView binds the views, sets isInit and performs the first loadData. loadData asks
 * the room view model whether the PK has started and passes that state to the panels. Exceptions
 * in loading and showing go to ExceptionAspectJ and are printed rather than rethrown.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KDKTLivePkStaticsDialog extends KDKTDialogFragment implements View.OnClickListener {

    // AspectJ join point static parts for the exception handlers
    private static JoinPoint.StaticPart showFailurePoint;
    private static JoinPoint.StaticPart showGuardPoint;
    private static JoinPoint.StaticPart loadDataFailurePoint;

    private View btnRealTime;
    private View btnCurrentTeam;
    private KDKTHxLiveCurrentTeamView currentTeamView;
    private KDKTHxPkRealTimeInfoView realTimeInfoView;
    private LinearLayout llSwitch;
    private HXRoomViewModel viewModel;

    /**
     * Becomes true only after initView has bound the views; show checks it so it reloads data only
     * on an instance whose views already exist.
     */
    private boolean isInit = false;

    static {
        initStaticParts();
    }

    /**
     * The style is set in the constructor so it is already in place when onCreateDialog builds the
     * dialog.
     */
    public KDKTLivePkStaticsDialog() {
        // 设置全屏背景透明
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBFullTransparentDialog);
    }

    /**
     * Runs once when the class loads; each static part describes a catch of Exception in this
     * class, and Factory.makeJP later combines it with the instance and the caught exception.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("KDKTLivePkStaticsDialog.java", KDKTLivePkStaticsDialog.class);
        showFailurePoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTLivePkStaticsDialog",
                "java.lang.Exception", "e"), 95);
        showGuardPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTLivePkStaticsDialog",
                "java.lang.Exception", "e"), 95);
        loadDataFailurePoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTLivePkStaticsDialog",
                "java.lang.Exception", "e"), 106);
    }

    private void initView(View view) {
        btnRealTime = view.findViewById(R.id.v_real_time);
        btnCurrentTeam = view.findViewById(R.id.v_current_team);
        btnRealTime.setOnClickListener(this);
        btnCurrentTeam.setOnClickListener(this);

        currentTeamView = view.findViewById(R.id.current_team_view);
        realTimeInfoView = view.findViewById(R.id.real_time_info_view);
        llSwitch = view.findViewById(R.id.ll_switch);
        // The flag is set before the first load, so every later show on this instance refreshes
        // the inflated views itself.
        isInit = true;
        loadData();
    }

    /**
     * Fetches the room view model on first use only, passing a new HXRoomViewModel as the second
     * argument; a null anywhere in the getTeamPKInitInfo chain throws here and is caught by
     * loadData.
     */
    private boolean isPkStarted() {
        if (viewModel == null) {
            viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        }
        return viewModel.getTeamPKInitInfo().getTeamInfo().isPkStarted();
    }
    public void loadData() {
        try {
            boolean pkStarted = isPkStarted();
            currentTeamView.loadData(pkStarted);
            realTimeInfoView.loadData();

            // GONE removes the switch row from layout while the PK has not started; a later
            // loadData after the start makes it visible again.
            llSwitch.setVisibility(pkStarted ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(loadDataFailurePoint, this, null, e));
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // A click is dropped when ClickUtils reports another click on the same view id within 1000
        // ms.
        if (ClickUtils.isFastDoubleClick(v.getId(), 1000L)) {
            return;
        }

        // The tabs exclude each other: choosing one hides the other panel, and the tab's label is
        // sent to the operation recorder.
        if (v.getId() == R.id.v_current_team) {
            currentTeamView.setVisibility(View.VISIBLE);
            realTimeInfoView.setVisibility(View.GONE);
            OperateRecordUtils.clickHxLivePKTab("我的小队");
        } else if (v.getId() == R.id.v_real_time) {
            currentTeamView.setVisibility(View.GONE);
            realTimeInfoView.setVisibility(View.VISIBLE);
            OperateRecordUtils.clickHxLivePKTab("实时战况");
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Without a window there is nothing to size, so the dialog is returned as the superclass
        // built it.
        if (window == null) {
            return dialog;
        }
        // Slides in at the end edge; the default size is replaced with larger dimensions on the HX
        // channel.
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.END);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.px501);
        params.height = (int) getResources().getDimension(R.dimen.px720);

        if (AppInfo.isHXChannel()) {
            params.width = (int) getResources().getDimension(R.dimen.px782);
            params.height = (int) getResources().getDimension(R.dimen.px1125);
        }

        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_layout_hx_live_pk_statics_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The isAdded check has its own try so that a failure there ends the call instead of
     * attempting a second add; the context must be a FragmentActivity, or the cast throws and the
     * second handler reports it.
     */
    public void show(Context context) {
        try {
            if (isAdded()) {
                return;
            }
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(showGuardPoint, this, null, e));
            e.printStackTrace();
            return;
        }
        try {
            // On a reused instance the views already exist and are refreshed here; on the first
            // show, initView does the load instead.
            if (isInit) {
                loadData();
            }
            show(((FragmentActivity) context).getSupportFragmentManager(), "hx_pk_statics_dialog");
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(showFailurePoint, this, null, e));
            e.printStackTrace();
        }
    }
}
