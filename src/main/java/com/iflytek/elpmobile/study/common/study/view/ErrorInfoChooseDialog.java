/*
 * Shows a bottom-anchored, full-width dialog that lists error descriptions. Tapping a row passes
 * that entry's description and code to the listener and then dismisses the dialog. The cancel
 * button only dismisses it. The list is drawn by a private adapter that reads the ArrayList given
 * to the constructor.
 */
package com.iflytek.elpmobile.study.common.study.view;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;

import java.util.ArrayList;

public class ErrorInfoChooseDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private ListView mListView;
    private TextView mBtnCancel;
    private ErrorInfoListAdapter mAdapter;
    private ArrayList<TopicErrorInfo> mTopicList;
    private IOnErrorInfoClickListener mListener;

    /**
     * Sets no list, listener, style or content, so this dialog shows none of the error list.
     */
    public ErrorInfoChooseDialog(Context context) {
        super(context);
    }

    public ErrorInfoChooseDialog(Context context, ArrayList<TopicErrorInfo> mTopicList,IOnErrorInfoClickListener listener) {
        super(context, R.style.AlertDlgStyle);
        mContext = context;
        this.mTopicList = mTopicList;
        this.mListener = listener;
        // This must run before setContentView in initView, because a window feature cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.paper_error_info_choose_dialog,null);
        setContentView(view);
        // Slides in with BottomPopAnimation, sits at the bottom of the screen, fills the width and
        // wraps its height.
        getWindow().setWindowAnimations(R.style.BottomPopAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView = (ListView) findViewById(R.id.lv_error_info);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mListener != null){
                    // The clicked position indexes mTopicList directly. The dialog is dismissed
                    // whether or not a listener was given.
                    mListener.OnErrorInfoClick(mTopicList.get(position).getErrorDesc(),mTopicList.get(position).getErrorCode());
                }
                dismiss();
            }
        });
        mAdapter = new ErrorInfoListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel){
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
            return mTopicList == null ? 0 : mTopicList.size();
        }

        @Override
        public TopicErrorInfo getItem(int i) {
            return mTopicList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows report their position as their id.
            return i;
        }

        @Override
        @SuppressLint("ResourceAsColor") public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.assignment_errorinfo_list_item, null);
                holder.tv_error_name = (TextView) view.findViewById(R.id.txt_error_name);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_error_name.setText(getItem(i).getErrorDesc());
            return view;
        }
        private class ViewHolder{
            TextView tv_error_name;
        }
    }

    /**
     * errorName receives the entry's getErrorDesc value and errorId its getErrorCode value.
     */
    public interface IOnErrorInfoClickListener{
        void OnErrorInfoClick(String errorName,int errorId);
    }
}
