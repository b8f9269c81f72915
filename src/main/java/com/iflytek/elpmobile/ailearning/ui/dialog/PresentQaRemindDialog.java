/*
 * Shows a non-cancelable reminder that lists QaPresentInfo entries, one row each, in a vertical
 * RecyclerView. The constructor stores the list and listener before calling initView, because
 * initView reads both fields to build the views and fill the adapter. The content area is capped
 * at a fixed height. Only the know button is wired to a click handler. Every call to dismiss,
 * whether from that button or from outside the class, notifies the PresentQaDismissListener before
 * the window closes.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.adapter.PresentQaRemindAdapter;
import com.iflytek.elpmobile.ailearning.ui.dialog.modle.QaPresentInfo;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MaxHeightLinearLayout;

import java.util.List;

public class PresentQaRemindDialog extends Dialog implements View.OnClickListener {

    private RecyclerView subjectTimeList;
    private PresentQaRemindAdapter adapter;
    private MaxHeightLinearLayout dialogContent;
    private Context context;
    private TextView knowButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout topBgLayout;
    private ImageView leftStar;
    private ImageView rightStar;
    private ImageView topClose;

    private List<QaPresentInfo> presents;

    PresentQaDismissListener listener;


    public PresentQaRemindDialog(Context context, List<QaPresentInfo> presents, PresentQaDismissListener listener) {
        super(context, R.style.MyDialog);
        // Stored separately because initView reads resources from this field and passes it to the
        // adapter and to the star backgrounds.
        this.context = context;
        this.presents = presents;
        this.listener = listener;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_present_qa_remind, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        setCancelable(false);

        topBgLayout = (RelativeLayout) view.findViewById(R.id.rl_top_bg);
        ViewUtils2.setBackgroundResource(getContext(), topBgLayout, R.drawable.bg_present_qa_top_bg);
        dialogContent = (MaxHeightLinearLayout) view.findViewById(R.id.dialog_content);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 370.6
        // becomes 370.
        dialogContent.setMaxHeight((int) context.getResources().getDimension(R.dimen.px370));
        bottomLayout = (RelativeLayout) view.findViewById(R.id.present_bottom_layout);
        subjectTimeList = (RecyclerView) view.findViewById(R.id.rv_vip_subject_time);
        knowButton = (TextView) view.findViewById(R.id.btn_know);
        knowButton.setOnClickListener(this);

        leftStar = (ImageView) view.findViewById(R.id.left_star);
        rightStar = (ImageView) view.findViewById(R.id.right_star);
        ViewUtils2.setBackgroundResource(context, leftStar, R.drawable.ic_present_qa_left_star);
        ViewUtils2.setBackgroundResource(context, rightStar, R.drawable.ic_present_qa_right_star);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        subjectTimeList.setLayoutManager(manager);
        adapter = new PresentQaRemindAdapter(context);
        subjectTimeList.setAdapter(adapter);
        adapter.setData(presents);

    }

    @Override
    public void dismiss() {
        // Called before super.dismiss, so the listener runs while the window is still showing, and
        // it runs on every dismiss call, including ones made outside this class.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_know ) {
            dismiss();
        }
    }

    /**
     * Carries no data; it only signals that dismiss was called.
     */
    public interface PresentQaDismissListener{
        public void onDismiss();
    }

}
