/*
 * Abstract base for home header views identified by a string tag. Both constructors store the
 * context and tag and then call initView and initData, and onMessage routes lifecycle message
 * codes to the abstract hooks.
 */
package com.iflytek.app.zxcorelib.widget.homeview;

import android.content.Context;
import android.os.Message;
import android.widget.LinearLayout;

public abstract class HomeHeaderBaseView extends LinearLayout {
    protected Context mContext;
    protected String mViewTag;
    protected boolean isOpen;
    protected String mOtherInfo;

    public HomeHeaderBaseView(Context context, String viewTag) {
        super(context);
        mContext = context;
        mViewTag = viewTag;
        // Called from the constructor before subclass field initializers run; with this
        // two-argument constructor mOtherInfo stays null.
        initView();
        initData();
    }

    public HomeHeaderBaseView(Context context, String viewTag, String otherInfo) {
        super(context);
        mContext = context;
        mViewTag = viewTag;
        mOtherInfo = otherInfo;
        initView();
        initData();
    }

    public String getmViewTag() {
        return mViewTag;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void onDestory();

    public abstract void onRefresh();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onMessageMsg(Message msg);

    public void onMessage(Message message) {
        // Every message reaches onMessageMsg first; then what 101, 102 and 103 also trigger
        // onRefresh, onResume and onPause, and any other code stops there.
        onMessageMsg(message);
        switch (message.what) {
            case 101:
                onRefresh();
                break;
            case 102:
                onResume();
                break;
            case 103:
                onPause();
                break;
            default:
                break;
        }
    }
}
