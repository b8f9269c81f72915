/*
 * Shows a full-screen dialog with a web page of the original question and its answer analysis for
 * one exam item, and a button for filing a score appeal. The caller builds it with a base URL and
 * topic set id, then calls initData, which shows the dialog, sets the title, updates the appeal
 * button and loads the page with user and item parameters. The page can call back through a
 * JavaScript bridge to get the item's original data as Base64. Appeal success comes back through
 * onApplySucceed, which marks the item as appealing and drops its cached appeal data.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.DataCache;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.widget.ApplyDialog;
import com.tencent.smtt.sdk.WebSettings;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 说明:试卷答案解析 webview 页面
 */

public class ExamPaperAnalysisDialog extends Dialog implements View.OnClickListener, ApplyDialog.ApplyListener {
	/**
	 * Only code the bridge sends to mHandler before it replies to the page.
	 */
	private static final int MSG_JS_CALLBACK = 1001;
	/**
	 * Allows dotted identifier paths only: "app.onData" or "$cb" match, but "alert(1)" or "a..b"
	 * do not, so the bridge never splices anything but a function name into the script it runs.
	 */
	private static final Pattern JS_CALLBACK_NAME =
			Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

	private TextView mTitleText;
	private WebViewEx mWebView;
	private ImageView mDismissBtn;

	private ImageView mApplyIv;

	/**
	 * Query parameters are appended to this with "?", so it is used as the page URL without a
	 * query part.
	 */
	private String mBaseAnalysisUrl = "";
	private String mTopicSetId = "";
	/**
	 * Set by initData and read by the bridge, the appeal button and the appeal dialog.
	 */
	private SubjItemInfo mSubjItemInfo;
	private SingleSubjectExamInfo mSingleSubjectExamInfo;
	private ApplyDialog mApplyDialog;

	/**
	 * The message carries only its what code; handleMessage reads it and passes it to the base
	 * class.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

	/**
	 * setContentView has to run before initView, because initView finds every widget in the
	 * inflated layout.
	 */
	public ExamPaperAnalysisDialog(Context context, String url, String topicSetId) {
		super(context);
		mTopicSetId = topicSetId;
		mBaseAnalysisUrl = url;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.layout_exampaper_analysis, null);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialogWindow.setWindowAnimations(R.style.video_stduy_popwindow_style);
		initView();
	}

	private void initView(){
		mDismissBtn = (ImageView) findViewById(R.id.btn_dismiss);
		mDismissBtn.setOnClickListener(this);
		mTitleText = (TextView) findViewById(R.id.anlaysis_tiltle);
		mWebView = (WebViewEx) findViewById(R.id.webViewEx);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollbarOverlay(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setZoomControlGone();
		// Pages reach the bridge under this exact JavaScript name.
		mWebView.addJavascriptInterface(new AppZXBOriginalPaperInterface(getContext(), mWebView, mHandler),
				"AppZXBOriginalPaperInterface");
		mWebView.setLongClickable(false);

		// Touches outside the window, or on the left shadow view, close the dialog.
		setCanceledOnTouchOutside(true);
		findViewById(R.id.left_shadow).setOnClickListener(this);

		mApplyIv = (ImageView) findViewById(R.id.iv_apply);
		mApplyIv.setOnClickListener(this);

	}

	/**
	 * Example: with subject user U, token T, topic number "3", not forbidden, related, and topic
	 * set S, the URL ends
	 * "?userId=U&token=T&topicNumber=3&isForbidAnalysis=false&isRelatedTopic=true&topicSetId=S";
	 * topicNumber is left out when empty, and the two flags too when subjItemInfo is null.
	 */
	private void loadUrl(SubjItemInfo subjItemInfo){
		String token = UserManager.getInstance().getToken();
		String useId = UserManager.getInstance().getStudentUserId();
		String url = mBaseAnalysisUrl + "?userId=" + useId;
		url = url + "&token=" + token;
		if(subjItemInfo != null){
			if(!TextUtils.isEmpty(subjItemInfo.getTopicNumber())){
				url += "&topicNumber=" + subjItemInfo.getTopicNumber();
			}
			url += "&isForbidAnalysis=" + subjItemInfo.isForbidAnalysis();
			url += "&isRelatedTopic=" + subjItemInfo.isRelatedTopic();
		}
		url += "&topicSetId=" + mTopicSetId;
		if(mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * The dialog is shown even when subjItemInfo is null; with an empty display title the item is
	 * stored, but the title, appeal button and page are left as they were.
	 */
	public void initData(SubjItemInfo subjItemInfo, SingleSubjectExamInfo singleSubjectExamInfo){
		if (!isShowing()) {
			show();
		}
		if(subjItemInfo == null) {
			return;
		}
		mSubjItemInfo = subjItemInfo;
		mSingleSubjectExamInfo = singleSubjectExamInfo;
		if(TextUtils.isEmpty(subjItemInfo.getDisTitleNumber()) || mTitleText == null){
			return;
		}
		mTitleText.setText("原题及答案-" + subjItemInfo.getDisTitleNumber());
		updateApplyBtn(subjItemInfo);
		loadUrl(subjItemInfo);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_dismiss || id == R.id.left_shadow) {
			// 清空内容
			if (mWebView != null) {
				// Blanking the page before dismiss means the web view holds no earlier analysis
				// when the dialog is shown again.
				mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			}
			dismiss();
		} else if (id == R.id.iv_apply) {
			showApplyDialog();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


	public void clear() {
	}

	@AOPIntercept
	public class AppZXBOriginalPaperInterface extends AppInterface{
		private Handler handler;
		public AppZXBOriginalPaperInterface(Context context, WebViewEx webViewEx , Handler handler) {
			super(context, webViewEx);
			this.handler = handler;
		}

		@JavascriptInterface
		/**
		 * 答案解析页面原题信息js调用接口
		 */
		public void requestTopicAnalysis(String songId, String topicNo, final String jsCallback) {
			// songId and topicNo are only checked for being non-empty and are not used after that.
			if(TextUtils.isEmpty(jsCallback) || TextUtils.isEmpty(songId) || TextUtils.isEmpty(topicNo)){
				return;
			}

			if(!JS_CALLBACK_NAME.matcher(jsCallback).matches()){
				return;
			}

			if(handler == null){
				return;
			}

			Message message = Message.obtain();
			message.what = MSG_JS_CALLBACK;
			handler.sendMessage(message);

			if(mWebView != null){
				// The item's original data is Base64-encoded so that it can sit inside the
				// single-quoted JavaScript string literal; this reads mSubjItemInfo, which
				// initData sets.
				final String encodeData = Base64.encodeToString(mSubjItemInfo.getOrginData().getBytes(), Base64.DEFAULT);
				// Posting to the web view runs loadUrl on its thread, since bridge calls arrive on
				// a different thread.
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						String json = "javascript:" + jsCallback + "('%s')";
						String data = String.format(json, encodeData);
						mWebView.loadUrl(data);
					}
				});
			}
		}
	}

	@Override
	public void onApplySucceed(String msg) {
		// Marking the item as appealing switches the button image and makes the next tap show the
		// notice rather than the form.
		mSubjItemInfo.setAppealing(true);
		updateApplyBtn(mSubjItemInfo);
		Context context = getContext();
		if(context != null){
			// Dropping the cached entry for this topic set stops showApplyDialog from merging the
			// earlier appeal data into a new ApplyInfo.
			DataCache.getInstance(context).remove(mSingleSubjectExamInfo.getTopicSetId());
		}
	}

	private void updateApplyBtn(SubjItemInfo subjItemInfo){
		// Example: score rate "0.5" with topic type "02" shows the button; rate "1", forbidden
		// complaints, or type "01" with a different answer type hides it.
		boolean ifShow = !TextUtils.equals(subjItemInfo.getUserScoreRate(),"1")
				&& !subjItemInfo.isForbidComplain();
		if(ifShow){
			ifShow = StringUtils.equalsSafe("04", subjItemInfo.getTopicType())
					|| StringUtils.equalsSafe("02", subjItemInfo.getTopicType())
					|| StringUtils.equalsSafe("s02Image", subjItemInfo.getAnswerType());
		}

		mApplyIv.setVisibility(ifShow?View.VISIBLE:View.GONE);
		mApplyIv.setBackgroundResource(subjItemInfo.isAppealing() ? R.drawable.btn_appealing : R.drawable.btn_apply);
		mApplyIv.setClickable(true);
	}

	private void showApplyDialog(){
		Context context = getContext();
		if(mSubjItemInfo == null || mSingleSubjectExamInfo == null || context == null){
			return;
		}
		ApplyInfo applyInfo = new ApplyInfo();
		applyInfo.setTopicSetId(mSubjItemInfo.getTopicSetId());
		applyInfo.setSubjectCode(mSingleSubjectExamInfo.getSubjectCode());
		applyInfo.setDispTitle(mSubjItemInfo.getDisTitleNumber());
		applyInfo.setTopicId(mSubjItemInfo.getTopicId());
		applyInfo.setComplain(mSingleSubjectExamInfo.isComplain());
		applyInfo.setExamId(mSingleSubjectExamInfo.getExamId());
		// Parsing stops at the first failure: an empty score leaves the standard score and topic
		// number unset as well.
		try {
			applyInfo.setScore(Float.parseFloat(mSubjItemInfo.getScore()));
			applyInfo.setStandardScore(Float.parseFloat(mSubjItemInfo.getStandardScore()));
			applyInfo.setTopicNumber(Integer.parseInt(mSubjItemInfo.getTopicNumber()));
		} catch (Throwable e){
			e.printStackTrace();
		}
		String content = DataCache.getInstance(context).getString(mSingleSubjectExamInfo.getTopicSetId());
		if(!TextUtils.isEmpty(content)){
			try {
				JSONObject json = new JSONObject(content);
				// Cached JSON for the topic set, if any, is merged into the ApplyInfo after the
				// fields above are set.
				JsonToInfo.handleJson(applyInfo, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 成绩申诉时：已申诉的成绩,再次申诉时要给出提示
		if (mSubjItemInfo.isAppealing()) {
			CommonDialog.showSingleButtonDialog(context, "温馨提示", "成绩申诉后显示“申诉中”，无法进行修改和撤回。\n" +
					"请及时联系老师处理，重新生成报告后成绩才会更新。\n" +
					"如果是误提交成绩申诉，请反馈老师忽略此条申诉。", "知道了", new CommandCallback() {
				@Override
				public void commandHandler() {

				}
			});
			return;
		}

		// The appeal dialog is created once and reused; its data is only replaced while it is not
		// showing.
		if(mApplyDialog == null){
			mApplyDialog = new ApplyDialog(context);
			mApplyDialog.setApplyListener(this);
			mApplyDialog.setApplyInfo(applyInfo);
		} else if(!mApplyDialog.isShowing()){
			mApplyDialog.setApplyInfo(applyInfo);
		}


	}
}
