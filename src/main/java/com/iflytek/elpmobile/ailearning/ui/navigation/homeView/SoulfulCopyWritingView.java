/*
 * Shows a single line of copy in the home header. initData first shows the text stored under a
 * preference key, or a built-in classical quote when none is stored, and then requests fresh copy
 * from the network. onRefresh repeats only the request. A response replaces the shown text only
 * while the view is attached and when the response is a non-empty String.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class SoulfulCopyWritingView extends HomeHeaderBaseView {

    private static final String KEY_HOME_SOULFUL_COPY_WRITING_CONTENT = "key_home_soulful_writing_content";
    private TextView contentText;
    /**
     * Holds the text last shown, set from the stored or default text and from each accepted
     * response.
     */
    private String content;

    public SoulfulCopyWritingView(Context context, String otherInfo) {
        super(context, otherInfo);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.home_soulful_copy_writing_layout, this);
        contentText = (TextView) findViewById(R.id.tv_soulful);
    }

    private void getContent() {
        AppEngine.getInstance().getNetworkManager().getSoulfulCopyWriting(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // A response for a detached view is dropped, and a null, non-String or empty
                    // result leaves the current text in place.
                    if (!isAttachedToWindow()){
                        return;
                    }
                    if (o == null){
                        return;
                    }
                    if (!(o instanceof String)){
                        return;
                    }
                    String text = (String) o;
                    if (TextUtils.isEmpty(text)){
                        return;
                    }
                    content = text;
                    PreferenceUtils.getString2(KEY_HOME_SOULFUL_COPY_WRITING_CONTENT, content);
                    contentText.setText(content);
                } catch (Exception e) {
                    // 忽略
                }
            }

            @Override
            public void onFailed(int resultCode, String content) {

            }
        });
    }

    @Override
    public void initData() {
        String text = PreferenceUtils.getString2(KEY_HOME_SOULFUL_COPY_WRITING_CONTENT,
                "子曰：学而时习之，不亦悦乎");
        content = text;
        // contentText must already exist, so initView has to run before initData.
        contentText.setText(text);
        getContent();
    }

    @Override
    public void onRefresh() {
        getContent();
    }

    /**
     * Messages and the pause, resume and destroy callbacks do nothing for this view.
     */
    @Override
    public void onMessageMsg(Message message) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestory() {

    }
}
