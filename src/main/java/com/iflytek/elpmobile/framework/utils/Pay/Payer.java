package com.iflytek.elpmobile.framework.utils.Pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer.PayType;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payer helper for launching payment SDKs.
 */
public class Payer {
	
	private static final String	TAG = "Payer";
	
	public static final int MSG_SUCCESS = 0;
	public static final int MSG_CALLBACK = 1;
	public static final int MSG_ALIPAY_RESULT = 2;
	public static final int MSG_FAILED = 3;
	public static final int MSG_CANCELLED = 4;
	public static final int CODE_CANCELLED = -2;

	private static final int PAY_TYPE_ALIPAY = 0;
	private static final int PAY_TYPE_WECHAT = 1;
	private static final int PAY_TYPE_UPACP = 2;
	private static final String UPACP_MODE = "00";

	public static final int MAX_RETRY_COUNT	= 10;

	private static final int RETRY_DELAY = 5;


	private Context				context;
	private PayCallback			callback;
	private LoadingDialog		loadingDialog;
	private IWXAPI				wxApi;
	private PayStatusListener	statusListener;

	private String				orderId = null;
	private boolean				paying = false;

	private int					lastStatus = 0;

	/** Message dispatcher. */
	private Handler	handler = new Handler()	{
		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped while paying is false. pay() never sets it, so a caller has
			// to call setPaying(true) before any result can reach the callback. Each handled
			// branch clears it, so at most one result is reported per payment.
			if( !paying )
				return;

			switch( msg.what ) {
			case MSG_SUCCESS:
				paying = false;
				if( null != callback )
					callback.paySuccess();
				break;
			// The listener type decides the route. PayOrderListener is checked first, then
			// PayDataListener. A plain PayCallback gets cancelOrder (when an order id is known)
			// followed by payFailed(arg1). If a PayOrderListener gets a message with no obj, the
			// flag is cleared but nothing is reported.
			case MSG_CALLBACK:
				if (null != callback && callback instanceof PayOrderListener) {
					paying = false;
					if (null != msg.obj) {
						((PayOrderListener) callback).onPayOrderResult((Integer) msg.obj, orderId);
					}
				} else if (null != callback && callback instanceof PayDataListener) {
					paying = false;
					((PayDataListener) callback).onPayDataResult(msg.arg1, msg.obj, orderId);
				} else {
					if (null != orderId && null != callback)
						callback.cancelOrder(orderId);

					paying = false;
					if (null != callback)
						callback.payFailed(msg.arg1);
				}
				break;
			case MSG_ALIPAY_RESULT:
				// obj is the map that payV2 returned, posted from the worker thread in pay().
				AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
				// resultStatus: 9000 means success, 6001 means the user cancelled
				alipayResult.getResult();

				String rstStatus = alipayResult.getResultStatus();
				// A "9000" status is re-posted as MSG_SUCCESS, so paying stays true until that
				// message is handled. Every other status becomes MSG_CALLBACK with arg1
				// MSG_CANCELLED. Its obj is CODE_CANCELLED (-2) for "6001" and MSG_FAILED (3)
				// otherwise.
				if (TextUtils.equals(rstStatus, "9000")) {
					handler.sendEmptyMessage(MSG_SUCCESS);
				} else {
					Message subMsg = Message.obtain(handler, MSG_CALLBACK, MSG_CANCELLED, 0);
					
					if (TextUtils.equals(rstStatus, "6001")) {
						subMsg.obj = new Integer(CODE_CANCELLED);
					} else {
						subMsg.obj = new Integer(MSG_FAILED);
					}
					subMsg.sendToTarget();
				}
				break;
			default:
				break;
			} // end switch(msg.what...
		} // end handleMessage
	};


	/**
	 * Callback for generic payment status.
	 */
	public interface PayCallback {
		public void startPay();
		public void paySuccess();
		public void payFailed(int errCode);
		/**
		 * Called with the order id before a failed payment is reported.
		 * @param orderId order id of the failed payment
		 */
		public void cancelOrder(String orderId);
	}


	/**
	 * Callback receiving a payment result code together with its order id.
	 */
	public interface PayOrderListener extends PayCallback {
		/**
		 * Payment result.
		 * @param statusCode result code of the payment
		 * @param orderId order id of the payment
		 */
		public void onPayOrderResult(int statusCode, String orderId);

	}

	/**
	 * Callback carrying arbitrary response data.
	 */
	public interface PayDataListener extends PayCallback {
		/**
		 * Generic payment result callback.
		 *
		 * @param resultCode result code
		 * @param data response payload object
		 * @param orderId order id handled
		 */
		public void onPayDataResult(int resultCode, Object data, String orderId);
	}

	/**
	 * Listener for payment status.
	 */
	public interface PayStatusListener {
		public void payStatus(int status, String message);
		public void startPay();
	}

	public Payer(Context context, PayCallback callback) {
		this.context = context;
		this.callback = callback;
		this.loadingDialog = new LoadingDialog(this.context);
	}

	/**
	 * The API is created once and reused. The app id is chosen from AppConstants.appType on first
	 * use only.
	 */
	private void ensureWxApi() {
		if( null == wxApi ) {
			if( AppType.POCKET == AppConstants.appType)
				wxApi = WXAPIFactory.createWXAPI(context, "YOUR_POCKET_WX_APP_ID");
			else
				wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
			
			Logger.log("OrderInfo", "mWXApi registerApp result = " + wxApi.registerApp("YOUR_WX_APP_ID"));
		}
	}


	/* Launch UnionPay SDK activity for charge. */
	private void startUnionPay(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
	}


	/* Build WeChat order request object. */
	private PayReq buildWxRequest(JSONObject jsobj) {
		// optString returns "" for missing keys, so a partial order still builds a request instead
		// of throwing.
		PayReq request = new PayReq();
		request.appId = jsobj.optString("appid");
		request.partnerId = jsobj.optString("partnerid");
		request.prepayId = jsobj.optString("prepayid");
		request.packageValue = jsobj.optString("package");
		request.nonceStr = jsobj.optString("noncestr");
		request.timeStamp = jsobj.optString("timestamp");
		request.sign = jsobj.optString("sign");
		return request;
	}


	/**
	 * Check WeChat availability on device.
	 *
	 * @return true if WeChat installed and supports pay.
	 */
	public boolean checkWxSupport() {
		ensureWxApi();

		int wxVersion = wxApi.getWXAppSupportAPI();

		Logger.log("OrderInfo", "checkWXSupport wxVersion = " + wxVersion);
		
		// Versions at or above this threshold pass. 0 is treated as not installed, and any other
		// lower value as outdated. Both failing cases show a 3000 ms toast.
		if (wxVersion >= 570425345 ) {
			return true;
		} else if( 0==wxVersion ){
			ToastUtils.show(context, "您还没有安装微信，请安装微信后重试", 3000);
		} else {
			ToastUtils.show(context, "您的微信版本太低，请升级微信后重试", 3000);
		}	

		return false;
	}

	/**
	 * Get current Handler instance.
	 *
	 * @return handler for message exchange
	 */
	public Handler getHandler() {
		return handler;
	}


	public String getOrderId() {
		return orderId;
	}


	/**
	 * Dispatch a payment result given as text.
	 *
	 * @param result "success", "fail" or "cancel".
	 */
	public void notifyResult(String result) {
		// result must be non-null. "fail" and "cancel" post the same message with no obj, and any
		// other text posts nothing.
		if (result.equalsIgnoreCase("success")) {
			handler.sendEmptyMessage(MSG_SUCCESS);
		} else if (result.equalsIgnoreCase("fail")) {
			Message.obtain(handler, MSG_CALLBACK, MSG_CANCELLED, 0)
			.sendToTarget();
		} else if (result.equalsIgnoreCase("cancel")) {
			Message.obtain(handler, MSG_CALLBACK, MSG_CANCELLED, 0)
					.sendToTarget();
		}
	}

	/**
     * Dispatch a payment result code; 0 means success.
     *
     * @param resultCode payment result code
     */
    public void notifyPayCode(int resultCode) {
        // A non-zero code travels in obj so a PayOrderListener receives it. Other callbacks still
        // see arg1 = MSG_CANCELLED.
        if (resultCode == 0){
            handler.sendEmptyMessage(MSG_SUCCESS);
        } else {
            Message msg = Message.obtain(handler, MSG_CALLBACK, MSG_CANCELLED, 0);
            msg.obj = new Integer(resultCode);
            msg.sendToTarget();
        }
    }

	/**
	 * Whether a payment is in progress.
	 *
	 * @return payment status.
	 */
	public boolean isPaying() {
		return paying;
	}


	/**
	 * Handle payment after user initiated charging.
	 *
	 * @param jsonOrderInfo order information as JSON.
	 * @param payType selected payment method.
	 */
	public void pay( String jsonOrderInfo, PayType payType ) {
		Logger.log("payer", " pay payType = "+payType);
		Logger.log("payer", "pay: " + jsonOrderInfo);

		// startPay fires before parsing, so invalid JSON still yields startPay followed by a
		// failure.
		if( null != callback )
			callback.startPay();

		JSONObject jsobj;
		
		try {
			
			jsobj = new JSONObject(jsonOrderInfo);

			// A missing "orderId" throws before the assignment, so orderId keeps the previous
			// payment's value. The failure is then reported through the catch below.
			orderId = jsobj.getString("orderId");
			
			// A PayType outside these three makes no SDK call and posts no result.
			if (payType == PayType.alipay) {
				// 阿里支付
				final String alipaySign = jsobj.getString("alipaySign");
				
				// payV2 blocks, so it runs on a new thread and its map is handed back to the
				// main-thread handler. context must be an Activity.
				Runnable payRunnable = new Runnable() {

				    @Override
					public void run() {
				    	
				         PayTask alipay = new PayTask((Activity)context);
				         Map<String,String> result = alipay.payV2(alipaySign, true);
				         result.toString();
				         
				         Message msg = new Message();
				         msg.what = MSG_ALIPAY_RESULT;
				         msg.obj = result;
				         handler.sendMessage(msg);
				     }
				 };

				 // 异步调用
				 Thread payThread = new Thread(payRunnable);
				 payThread.start();
			} else if (payType == PayType.wechat) {
				// WeChat and UnionPay post nothing to the handler here. Their outcome arrives only
				// through notifyResult or notifyPayCode.
				PayReq reqObj = buildWxRequest(jsobj);
				ensureWxApi();
				wxApi.sendReq(reqObj);
				return;
			} else if (payType == PayType.upacp) {
				String tn = jsobj.getString("tn");
				
			    startUnionPay((Activity) context, tn, UPACP_MODE);
			    return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// The failure goes in arg1 with no obj. A plain callback gets payFailed(3); a
			// PayOrderListener gets no result call.
			Message.obtain(handler, MSG_CALLBACK, MSG_FAILED, 0).sendToTarget();
		}
	}
	
    /**
     * Pay with a pay type given by name; any name other than "alipay" pays with WeChat.
     *
     * @param json order information as JSON
     * @param payTypeStr pay type name
     */
    public void payWithType (String json, String payTypeStr) {
        
        String typeLog = "payForXZX: pay payType = "+payTypeStr;
        String payLog = "payForXZX: pay="+json;
        
        // A null or unrecognised name falls back to WeChat, and upacp cannot be selected through
        // this method.
        PayType payType = PayType.wechat;
        if ("alipay".equals(payTypeStr)) {
            payType = PayType.alipay;
        } else if ("wechat".equals(payTypeStr)) {
            payType = PayType.wechat;
        }

        pay(json, payType);
        
    }
        

	public void setPaying(boolean paying) {
		this.paying = paying;
	}


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
