/*
 * Bottom-anchored dialog that lists error options, each shown by its description, for the user to
 * pick one. The three-argument constructor stores the list and the callback and builds the views.
 * The inner adapter reads the same list. A tap on a row hands that row's description and code to
 * the callback and closes the dialog, and the cancel button only closes it.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;

import java.util.ArrayList;

public class ErrorInfoChooseDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private ListView mListView;
    private TextView mBtnCancel;
    private ErrorInfoListAdapter mAdapter ;
    private ArrayList<TopicErrorInfo> mTopicList;
    private IOnErrorInfoClickListener mListener;

    public interface IOnErrorInfoClickListener{
        public void OnErrorInfoClick(String errorName,int errorCode);
    }
    /**
     * This constructor builds no views or listeners, so the list and the cancel button are never
     * set up.
     */
    public ErrorInfoChooseDialog(Context context) {
        super(context);
    }

    public ErrorInfoChooseDialog(Context context, ArrayList<TopicErrorInfo> dataList, IOnErrorInfoClickListener listener) {
        super(context, R.style.AlertDlgStyle);
        mContext = context;
        mTopicList = dataList;
        mListener = listener;
        // Must come before setContentView, which initView calls; the framework rejects feature
        // requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.assignment_error_info_choose_dialog, null));

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        // Full width, with height sized to the content, so the list sits against the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView = (ListView) this.findViewById(R.id.lv_error_info);
        mBtnCancel = (TextView) this.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                // The position indexes directly into mTopicList, the same list the adapter shows,
                // so the rows and the data stay aligned. The dialog is dismissed even without a
                // listener.
                if(mListener != null){
                    mListener.OnErrorInfoClick(mTopicList.get(position).getErrorDesc(), mTopicList.get(position).getErrorCode());
                }
                dismiss();
            }
        });
        mAdapter = new ErrorInfoListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_cancel){
            dismiss();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private class ErrorInfoListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            return mTopicList == null ? 0 : mTopicList.size();
        }

        @Override
        public TopicErrorInfo getItem(int position) {
            return mTopicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and the holder stored in the view's tag avoids a findViewById
            // call on every bind.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.assignment_errorinfo_list_item, null);
                viewHolder.tv_error_name = (TextView) convertView.findViewById(R.id.txt_error_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_error_name.setText(getItem(position).getErrorDesc());
            return convertView;
        }
        private class ViewHolder {
            TextView tv_error_name;
        }
    }
}
