/*
 * Shows the fixed list of complaint types in a bottom dialog and forwards the user's pick. The
 * dialog registers itself as the adapter's listener. A click therefore closes the dialog first and
 * then passes the chosen item to any outside listener set with setListener. The base dialog gets
 * its height, title and layout from the three overridden getters.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectComplaintTypeDialog extends CommonBottomDialog implements ComplaintTypeSelectListener {

    private ImageView closeIcon;

    /**
     * Field initializers run right after the super constructor returns, so this lookup is done
     * before the constructor body uses the view.
     */
    private RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    private final ComplaintTypeAdapter adapter;

    private ComplaintTypeSelectListener listener;

    public SelectComplaintTypeDialog(Context context) {
        super(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 设置适配器
        adapter = new ComplaintTypeAdapter(context, createComplaintTypes(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onComplaintTypeSelected(ComplaintTypeItem bean) {
        dismiss();
        // The outside listener is optional; without one a pick only closes the dialog.
        if (listener != null) {
            listener.onComplaintTypeSelected(bean);
        }
    }

    // 创建投诉类型数据
    public List<ComplaintTypeItem> createComplaintTypes() {
        List<ComplaintTypeItem> types = new ArrayList<>();
        types.add(new ComplaintTypeItem(100, "违规内容"));
        types.add(new ComplaintTypeItem(200, "虚假信息"));
        types.add(new ComplaintTypeItem(300, "不友善内容"));
        types.add(new ComplaintTypeItem(400, "个人隐私内容"));
        types.add(new ComplaintTypeItem(500, "其他"));
        return types;
    }

    public void setListener(ComplaintTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getHeight() {
        // getDimension gives pixels as a float, and the cast truncates it to an int.
        return (int) getContext().getResources().getDimension(R.dimen.px500);
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_complaint_type_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_complaint_type_dialog;
    }

}
