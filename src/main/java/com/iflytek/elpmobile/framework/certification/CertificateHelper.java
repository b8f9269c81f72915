/*
 * Runs the real-name certification check and reports the outcome through a four-way callback.
 * startCertify first reads the saved login type. Third-party logins are rejected at once, with no
 * network call. Other logins trigger a certify-info request while a loading dialog shows. The JSON
 * reply's enableCertify and nationState, together with the openUrl argument, decide which callback
 * method runs. Context and callback are held only weakly, so the helper does not keep them alive.
 */
package com.iflytek.elpmobile.framework.certification;

import android.content.Context;

import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.core.AppCore;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateHelper {

    public interface CertificateCallback {
        void openCertifyPage(String url);
        void openCertifyUrl(String url);
        void onCertifyError();
        void onCertifyUnsupported();
    }

    /**
     * A final String set to a literal is interned, so every instance of this class synchronizes on
     * the same shared monitor.
     */
    private final String dialogLockKey = "dialogLocker";
    private WeakReference<Context> contextRef;
    protected LoadingDialog loadingDialog;
    private WeakReference callbackRef;
    /**
     * Only gates showing the dialog; hideLoading still dismisses whatever is showing.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CertificateHelper(Context context, CertificateCallback callback) {
        contextRef = new WeakReference<>(context);
        loadingDialog = new LoadingDialog(context);
        callbackRef = new WeakReference(callback);
    }

    private void hideLoading() {
        synchronized (dialogLockKey) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading(String loadingMsg) {
        if (!enabled) { return; }
        synchronized (dialogLockKey) {
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            loadingDialog.showCancelable(loadingMsg, false);
        }
    }

    /**
     * 实名认证入口
     * @param openUrl true：可认证时直接打开认证地址；false：需后端开启认证后再打开认证页面
     */
    public void startCertify(boolean openUrl) {
        // The stored value is upper-cased and passed to valueOf, so a saved string matching no
        // LoginType constant throws IllegalArgumentException; with no saved value the ZX default
        // is used.
        LoginType loginType = LoginType.valueOf(PreferenceUtils.getString2(
                "key_login_type", LoginType.ZX.getValue()).toUpperCase());
        if (LoginType.QQ == loginType || LoginType.WECHAT == loginType || LoginType.WEIBO == loginType || LoginType.ONEKEY == loginType) {
            ((CertificateCallback) callbackRef.get()).onCertifyUnsupported();
        } else {
            // 获取对应开关的url地址
            showLoading("");
            AppCore.getInstance().getNetworkManager().getUserCertifyInfo(contextRef.get(), new NetworkCallbacks.TypedCallback() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    hideLoading();
                    ((CertificateCallback) callbackRef.get()).onCertifyError();
                }

                @Override
                public void onSuccess(Object userData) {
                    hideLoading();
                    // A null or blank reply ends here with the dialog hidden but no callback
                    // method called.
                    if (userData != null && !StringUtils.isBlank(userData.toString())) {
                        try {
                            JSONObject jsonObject = new JSONObject(userData.toString());
                            // Missing keys fall back to enableCertify false and nationState -1,
                            // which lead to onCertifyUnsupported in both branches.
                            boolean enableCertify = jsonObject.optBoolean("enableCertify", false);
                            int nationState = jsonObject.optInt("nationState", -1);
                            String url = jsonObject.optString("url");
                            // With openUrl true, enableCertify is ignored: nationState 0 gives
                            // openCertifyUrl, while nationState 1 gives onCertifyUnsupported.
                            if (openUrl) {
                                // 通知上层打开原生实名认证url
                                if (nationState == 0 || nationState == 3) {
                                    ((CertificateCallback) callbackRef.get()).openCertifyUrl(url);
                                } else {
                                    ((CertificateCallback) callbackRef.get()).onCertifyUnsupported();
                                }
                            } else {
                                // Here both conditions must hold: enableCertify true and
                                // nationState 0 or 3 lead to openCertifyPage; any other mix leads
                                // to onCertifyUnsupported.
                                if (enableCertify) {
                                    //尝试实名认证
                                    if (nationState == 0 || nationState == 3) {
                                        ((CertificateCallback) callbackRef.get()).openCertifyPage(url);
                                    } else {
                                        ((CertificateCallback) callbackRef.get()).onCertifyUnsupported();
                                    }
                                } else {
                                    ((CertificateCallback) callbackRef.get()).onCertifyUnsupported();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not a JSON object lands here and is reported as
                            // onCertifyError.
                            e.printStackTrace();
                            ((CertificateCallback) callbackRef.get()).onCertifyError();
                        }
                    }
                }
            });
        }
    }

}
