/*
 * Profile fragment that shows the user's head photo, name and grade from HomeModule's user
 * callback and hosts a TaskLockView. The root view is inflated once and cached until
 * onFragmentDestroyView clears it. Bundle events on the lock-status key drive the lock view,
 * message 10001 refreshes the profile and restarts polling, and tapping the photo opens the
 * "rq_mine" module unless the lock view reports locked.
 */
package com.iflytek.elpmobile.study.room.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.base.BaseFragment;
import com.iflytek.elpmobile.study.room.home.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.view.task.TaskLockView;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskCommand;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements View.OnClickListener {


    private ImageView headImage;
    private TextView nameView;
    private TextView gradeView;

    private TaskLockView lockView;

    @SuppressLint("ValidFragment")
    public MineFragment() {
        super();
    }

    private View rootView;

    private final String tag = "MineFragment";


    /**
     * Reads the user callback on every call, so values that have changed show up when onMessage
     * calls it again; a null or empty name or grade shows as an empty string.
     */
    private void initData() {
        loadHeadImage(HomeModule.getInstance().getUserCallback().getHeadPhotoUrl(), R.drawable.zxs_home_user_head, headImage);
        String name = HomeModule.getInstance().getUserCallback().getUserName();
        String grade = HomeModule.getInstance().getUserCallback().getUserGrade();
        nameView.setText(TextUtils.isEmpty(name)?"":name);
        gradeView.setText(TextUtils.isEmpty(grade)?"":grade);
    }

    private void initView() {
        // Views must be looked up before initData, which writes into headImage, nameView and
        // gradeView.
        headImage = (ImageView) rootView.findViewById(R.id.iv_head_photo);

        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);

        gradeView = (TextView) rootView.findViewById(R.id.tv_user_grade);

        headImage.setOnClickListener(this);

       initData();

        lockView = (TaskLockView) rootView.findViewById(R.id.view_task_lock);

    }

    /**
     * Opens with no title, so openModuleWithTitle leaves the title unset.
     */
    private void openModule(String appName, String moduleName) {
        openModuleWithTitle(appName, moduleName, null);
    }

    /**
     * Builds the params in two layers: the module info becomes a JSON string, goes inside
     * ModuleCooperationParams with the app name, and that object is serialized again for the
     * dispatcher. Any exception is printed and swallowed, so a failed open shows nothing to the
     * user.
     */
    private void openModuleWithTitle(String appName, String moduleName, String title) {
        try {
            BaseModuleParamInfo moduleParamInfo = new BaseModuleParamInfo();
            moduleParamInfo.setModule(moduleName);
            // A null or empty title is left unset rather than written as empty.
            if (!TextUtils.isEmpty(title)) {
                moduleParamInfo.setTitle(title);
            }

            ModuleCooperationParams cooperationParams = new ModuleCooperationParams(
                    appName, GsonUtils2.toJson(moduleParamInfo));
            HomeModule.getInstance().getDispatcher().openModule(this.getContext(), GsonUtils2.toJson(cooperationParams));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onBundleEvent(@NotNull String event, @NotNull Bundle bundle) {
        // Returns false for every event, whether it acted on it or not.
        if(!TextUtils.equals(event, "subscribe_key_lock_status_change")){
            return false;
        }
        // A Bundle without LockType reads as -1 before the lookup.
        int lockType = bundle.getInt("LockType",-1);
        TaskCommand taskCommand = TaskCommand.getTypeByValue(lockType);
        // Each command maps to one TaskLockView call; commands without a case do nothing.
        switch (taskCommand){
            case LOCK:
                lockView.lock();
                break;
            case START_TASK:
                lockView.scheduleTaskStart();
                break;
            case STOP_AUTO_REFRESH:
                lockView.stopPolling();
                break;
            case START_AUTO_REFRESH:
                lockView.startPolling();
                break;
            case UNLOCK:
                lockView.unlock();
                break;
            default:
                break;
        }
        return false;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_head_photo) {
            // Taps are dropped while the lock view is locked.
            if (lockView.isLocked()) {
                return;
            }
            openModule(ProductTag.APP.getValue(), "rq_mine");

        }
    }

    /**
     * The view is inflated once per view lifetime and reused until onFragmentDestroyView; initView
     * runs only on inflation, so later calls skip it.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.zxs_fragment_mine, container, false);
            initView();
        }

        // The cached view may still sit in the container of the earlier view; a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentDestroy() {
        super.onDestroyView();

    }

    /**
     * Clears the click listener, detaches the views from their parents and drops the cached root
     * view so it is inflated again; returns null, which BaseFragment ignores.
     */
    @Override
    public View onFragmentDestroyView() {
        if (rootView != null) {
            // Drops the listener that points back at this fragment before the view is released.
            headImage.setOnClickListener(null);
            if (headImage.getParent() != null) {
                ((ViewGroup) headImage.getParent()).removeView(headImage);
            }
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            rootView = null;
        }
        return null;
    }

    @Override
    public boolean onMessage(@NotNull Message message) {
        // Returns false for every message, including 10001.
        switch (message.what){
            // reload the user info and restart the lock polling
            case 10001:
                initData();
                lockView.startPolling();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * The int goes straight through as the loader's second argument; initData passes a drawable id
     * here.
     */
    public void loadHeadImage(String path, int targetWidth, ImageView imageView) {
        HomeModule.getInstance().getImageLoader().loadImageWithPlaceholder(path, targetWidth, imageView);

    }


}
