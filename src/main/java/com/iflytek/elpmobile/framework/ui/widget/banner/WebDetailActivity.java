package com.iflytek.elpmobile.framework.ui.widget.banner;

import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.tencent.smtt.sdk.WebView;

/**
 * The web detail screen under the name the app's callers use. The screen itself, its extras and its
 * launch/launchBaseMatchingUrl/openParamVerify/getToolBarVisibility are ContainerWebDetailActivity's
 * (launch starts that screen). Every web container builds its page URL through
 * {@link #matchingUrl(String, WebView)} here.
 */
public class WebDetailActivity extends ContainerWebDetailActivity {

    /**
     * The url with the app parameters (app=1, appName) and the user's token and id, so the H5 page
     * can verify the user.
     */
    public static String matchingUrl(String url, WebView webView) {
        UserManager userManager = UserManager.getInstance();
        return matchingUrl(url) + "&token=" + userManager.getToken() + "&userId=" + userManager.getUserId();
    }
}
