package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;

/**
 * The web page that paper links open (report banners, knowledge maps, learning statistics). It is
 * the container web page with the caller's source tag kept under "from".
 */
public class PaperWebDetailActivity extends ContainerWebDetailActivity {

    public static void launch(Context context, String url, String title, String from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PaperWebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", matchingUrl(url, null));
        intent.putExtra("key_toolbar_visibility", getToolBarVisibility(url));
        intent.putExtra("key_open_param_verify", openParamVerify(url));
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
