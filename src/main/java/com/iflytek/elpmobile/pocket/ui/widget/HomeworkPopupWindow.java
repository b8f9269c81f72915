/*
 * Bottom-anchored dialog that lists homework items in a grid. show(list) fills or refreshes the
 * grid's adapter and then shows the dialog; tapping an item or the close image dismisses it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.HomeworkAdapter;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

/**
 * 报名课程上课的作业 弹框
 */
public class HomeworkPopupWindow extends Dialog{

    private GridView mHomeworkGV;
    private Context mContext;

    public HomeworkPopupWindow(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popupwindow_homework_pocket_course_chapter);
        mHomeworkGV = (GridView) findViewById(R.id.gv_homework);
        final Window window = getWindow();
        //设置弹出窗口的动画效果
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        // The window is full width with wrapped height, and with bottom gravity it sits along the
        // bottom edge using the bottom pop animation.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setCancelable(true);
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);

        // 关闭
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(List<LessionHomework> list){
        // With a null or empty list the grid keeps whatever it had before, and the dialog is still
        // shown.
        if (!ListUtils2.isEmpty(list)) {
            // The adapter is created on the first call that has a non-empty list and is reused
            // after that; later calls swap in the new list and call notifyDataSetChanged.
            HomeworkAdapter adapter = (HomeworkAdapter) mHomeworkGV.getAdapter();
            if (adapter == null) {
                adapter = new HomeworkAdapter(mContext);
                adapter.setList(list);
                adapter.setItemClickListener(new HomeworkAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Choosing an item closes the popup.
                        HomeworkPopupWindow.this.dismiss();
                    }
                });
                mHomeworkGV.setAdapter(adapter);
            } else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }

        show();
    }

}
