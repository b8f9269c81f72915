/*
 * A modal dialog lists grades grouped by section in a three-column grid and reports the confirmed
 * grade through GradeChooseListener. Building it sets the content, binds the views and starts the
 * fetch at once. Parsed sections are kept in gradeList, and grades matching the user's current
 * grade code are pre-marked as selected. Confirm scans gradeList for the first selected grade. The
 * forced mode blocks cancelling and shows a header image. show() resizes the window after it
 * appears.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.model.SectionGradeInfo;
import com.iflytek.elpmobile.ailearning.ui.adapter.SectionGradeRecyclerAdapter;
import com.iflytek.elpmobile.ailearning.ui.adapter.SectionedSpanSizeLookup;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

public class GradeSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ExceptionalSituationPromptView promptView;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private GradeChooseListener listener;
    private SectionGradeRecyclerAdapter adapter;
    /**
     * Null until the first successful load, and replaced as a whole on each later success.
     */
    private ArrayList<SectionGradeInfo> gradeList;

    public GradeSelectDialog(Context context,boolean isForce) {
        super(context, R.style.MyDialog);
        this.context = context;
        initView(isForce);
    }

    private void loadGrades() {
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取年级信息");
        AppEngine.getInstance().getNetworkManager().getRecords(context, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object data) {
                promptView.hidePrompt();
                Gson gson = new Gson();
                gradeList = gson.fromJson(data.toString(), new TypeToken<ArrayList<SectionGradeInfo>>() {}.getType());
                // 标记用户当前所在的年级
                if(!CollectionUtils2.isEmpty(gradeList) && UserManager.getInstance().getTagInfo() != null){
                    for(int i=0; i<gradeList.size(); i++){
                        if(!CollectionUtils2.isEmpty(gradeList.get(i).getGradeData()))
                            for(int j=0; j<gradeList.get(i).getGradeData().size(); j++){
                                if(gradeList.get(i).getGradeData().get(j).getGradeCode().equals(UserManager.getInstance().getTagInfo().getGradeCode())){
                                    gradeList.get(i).getGradeData().get(j).setSelected(true);
                                }
                            }
                    }
                }

                // The adapter and grid are set up only on the first successful load. It receives
                // that load's list instance.
                if(adapter == null){
                    adapter = new SectionGradeRecyclerAdapter(context, gradeList);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                    // The span-size lookup is built from the adapter and the layout manager and
                    // decides how many of the three columns each item spans.
                    gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, gridLayoutManager));
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                promptView.showTextWithImageAndButton(error, 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadGrades();
                    }
                });
            }
        });
    }

    private void initView(boolean isForce) {
        // Outside touches never cancel. isForce decides only whether the back key cancels and
        // whether the header image shows.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.setgrade_pop_up);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);

        if(isForce) {
            setCancelable(false);
            findViewById(R.id.img_head).setVisibility(View.VISIBLE);
        } else {
            setCancelable(true);
            findViewById(R.id.img_head).setVisibility(View.GONE);
        }

        // Called last because loadGrades needs promptView and recyclerView already bound.
        loadGrades();
    }

    /**
     * 构造方法
     *
     * @param themeResId 如果dialog需要style的话传入
     */
    public GradeSelectDialog(Context context, int themeResId) {
        // This constructor always calls initView(true), so the dialog is non-cancelable and shows
        // the header whatever theme is passed.
        super(context, themeResId);
        this.context = context;
        initView(true);
    }

    /**
     * 设置年级回调
     */
    public void setGradeChooseListener(GradeChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the first selected grade, in section order, is reported. isChoose breaks both loops
        // once it is found. A null gradeList counts as empty and leads to the toast. The dialog is
        // not dismissed here, so closing it is up to the listener.
        if (view.getId() == R.id.btn_confirm) {
            boolean isChoose = false;
            for(SectionGradeInfo section : gradeList == null ? new ArrayList<SectionGradeInfo>() : gradeList){
                if(section.getGradeData() == null){
                    continue;
                }
                for(SectionGradeInfo.GradeDataBean grade : section.getGradeData()){
                    if(grade.isSelected()){
                        isChoose = true;
                        if(listener != null){
                            listener.onGradeChosen(grade.getGradeCode(), grade.getGradeName());
                        }
                        break;
                    }
                }

                if(isChoose == true){
                    break;
                }
            }

            if(isChoose == false) {
                ToastUtils.showToast(context, "您未选择年级。", Toast.LENGTH_LONG);
                return;
            }
        }
    }

    @Override
    public void show() {
        // Attributes are changed after super.show(), once the window is set up. The width comes
        // from a dimension resource, and the height is 72% of OSUtils.getLimitedHeight(). For
        // example, 1000 gives 720 px.
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.px620);
        lp.height = (int) (OSUtils.getLimitedHeight() * 0.72);
        window.setAttributes(lp);
    }

    /**
     * 年级选中后回调。
     */
    public interface GradeChooseListener {
        void onGradeChosen(String gradeCode,String gradeName);
    }

}
