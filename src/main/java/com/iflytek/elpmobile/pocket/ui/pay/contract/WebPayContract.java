/*
 * Defines the contract for payment run inside a web page: the presenter is bound to a WebViewEx
 * and starts payment from a type, an order id and a page URL. The view receives success or
 * failure, including an error code and an int value, along with a separate native-success signal,
 * loading and toast hooks, and a request to push skin info to the page.
 */
package com.iflytek.elpmobile.pocket.ui.pay.contract;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class WebPayContract {
    public static abstract class WebPayPresenter extends BasePresenter<WebPayView> {

        /**
         * Must be called with the web view before startPay2, so the presenter has a page to work
         * with.
         */
        abstract public void bindWebView(WebViewEx mContainerWebview);

        abstract public void startPay2(String type, String orderId, String pagePresentUrl);
    }

    public interface WebPayView extends MvpView {
        void onPaySuccess(String msg);

        void onPayFailure(String failedMsg, String errorCode, int errorMsg);

        void nativePaySuccess();

        void onDismissPageLoading();

        void onShowLocalLoading(String content);

        void onDismissLocalLoading();

        void onShowToast(String msg);

        void notifyH5UpdateSkinInfo();
    }
}
