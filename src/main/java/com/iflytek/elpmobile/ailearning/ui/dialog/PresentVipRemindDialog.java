/*
 * Shows a non-cancelable reminder that lists VipPresentInfo entries, one row each, in a vertical
 * RecyclerView whose container is capped in height. The constructor stores the list and listener,
 * then builds the views and fills the adapter. Both the know button and the close icon route to
 * dismiss, which notifies the PresentVipDismissListener before closing the window.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.adapter.PresentVipRemindAdapter;
import com.iflytek.elpmobile.ailearning.ui.dialog.modle.VipPresentInfo;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MaxHeightLinearLayout;

import java.util.List;

public class PresentVipRemindDialog extends Dialog implements View.OnClickListener {

    private RecyclerView subjectTimeList;
    private PresentVipRemindAdapter adapter;
    private MaxHeightLinearLayout dialogContent;
    private Context context;
    private TextView knowButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout bgLayout;

    private List<VipPresentInfo> vips;

    PresentVipDismissListener listener;


    public PresentVipRemindDialog(Context context, List<VipPresentInfo> vips, PresentVipDismissListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.vips = vips;
        this.listener = listener;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_present_vip_remind, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        // With outside taps and back presses both off, the dialog closes only through the two
        // tapped views below or an external dismiss call, and each of these passes through the
        // overridden dismiss.
        setCancelable(false);

        bgLayout = (RelativeLayout) view.findViewById(R.id.rl_bg);
        dialogContent = (MaxHeightLinearLayout) view.findViewById(R.id.dialog_content);
        // The cap is read as float pixels and truncated to int, so 415.8 becomes 415.
        dialogContent.setMaxHeight((int) context.getResources().getDimension(R.dimen.px416));
        bottomLayout = (RelativeLayout) view.findViewById(R.id.present_bottom_layout);
        ViewUtils2.setBackgroundResource(getContext(), bottomLayout, R.drawable.bg_present_bottom);
        subjectTimeList = (RecyclerView) view.findViewById(R.id.rv_vip_subject_time);
        knowButton = (TextView) view.findViewById(R.id.btn_know);
        knowButton.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        subjectTimeList.setLayoutManager(manager);
        adapter = new PresentVipRemindAdapter(context);
        subjectTimeList.setAdapter(adapter);
        adapter.setData(vips);

    }

    @Override
    public void dismiss() {
        // Called before super.dismiss runs; a null listener just skips the notice.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids take the same path, so the caller cannot tell which one closed the dialog.
        if (id == R.id.btn_know || id == R.id.iv_close) {
            dismiss();
        }
    }

    public interface PresentVipDismissListener{
        public void onDismiss();
    }

}
