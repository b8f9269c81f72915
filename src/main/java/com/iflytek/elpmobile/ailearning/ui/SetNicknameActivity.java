/*
 * Lets the user change their nickname, with the server deciding whether a change is allowed right
 * now. onCreate builds the view in initView, which pre-fills the current name, locks the input and
 * calls getData to ask the server for permission. If the server allows it, the input and save
 * button are enabled. A text watcher then keeps the save button in step with whether the text is
 * blank. Tapping save checks the text locally and then sends it through saveNickname, which
 * updates the cached user data, notifies two other screens by message and closes this one.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class SetNicknameActivity extends BaseActivity {

	private ClearEditText nicknameInput;
	private ExceptionalSituationPromptView promptView;
	private TextView tipsText;
	private HeadView headView;

	private boolean isLengthInRange(String str, int min, int max) {
		try {
			byte[] bytes = str.getBytes("gb2312");
			if (bytes.length > max) {
				return false;
			}
			if (bytes.length >= min) {
				return true;
			}
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	private class MaxBytesWatcher implements TextWatcher {

		private int maxBytes = 0;
		private ClearEditText nicknameInput = null;

		public MaxBytesWatcher(int maxBytes, ClearEditText nicknameInput) {
			this.maxBytes = maxBytes;
			this.nicknameInput = nicknameInput;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				Editable editable = nicknameInput.getText();
				String strOriginal = nicknameInput.getText().toString();
				byte[] bytesOriginal = strOriginal.getBytes("gb2312");
				String strResult = filterNickname(strOriginal);
				if (!strOriginal.equals(strResult)) {
					nicknameInput.setText(strResult);
					nicknameInput.setSelection(strResult.length());
					ToastUtils.showToast(SetNicknameActivity.this, "只可以输入汉字,英文字母,数字", Toast.LENGTH_LONG);
				}
				// 截取新字符串
				if (bytesOriginal.length > maxBytes) {
					ToastUtils.showToast(SetNicknameActivity.this, "输入字符数超过限制", Toast.LENGTH_LONG);
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					byte[] bytes = str.getBytes("gb2312");
					byte[] result = copyBytes(bytes, 0, maxBytes);
					String newStr = bytesToString(result);
					String lastStr = String.valueOf(newStr.charAt(newStr.length() - 1));
					boolean containsChinese = StringUtils.containsChinese(lastStr);
					boolean containsAlphanumeric = StringUtils.containsAlphanumeric(lastStr);
					if (containsChinese || containsAlphanumeric) {
						nicknameInput.setText(newStr);
					} else {
						String newStr1 = newStr.substring(0, newStr.length() - 1);
						nicknameInput.setText(newStr1);
					}
					editable = nicknameInput.getText();
					// 新字符串的长度
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * 将字节数组转换为字符串
	 * @param bytes 目标字节数组
	 */
	private String bytesToString(byte[] bytes) {
		String str = null;
		try {
			str = new String(bytes, "gb2312");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * 将字节数组中从起始下标开始的n位复制到一个新的字节数组中
	 * @param oldbytes 目标字节数组
	 * @param start 起始下标
	 * @param n 截取的位数
	 */
	private byte[] copyBytes(byte[] oldbytes, int start, int n) {
		byte[] bytes = new byte[n];
		System.arraycopy(oldbytes, start, bytes, 0, n);
		return bytes;
	}

	/**
	 * Adds no extras, because this screen loads everything it needs from UserManager and the
	 * server.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, SetNicknameActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, because initView looks up every view with
		// findViewById and would otherwise get nulls.
		setContentView(R.layout.activity_set_nickname);
		initView();
	}

	private void saveNickname(final String nickname) {
		// The dialog stays up until a callback dismisses it; if the activity is already gone when
		// the reply arrives, both callbacks return before dismissing it.
		mLoadingDialog.show("正在保存昵称");
		AppEngine.getInstance().getNetworkManager().updateNickname(this, nickname, new NetworkCallbacks.TypedCallback() {
			@Override
			public void onSuccess(Object data) {
				// Network replies can arrive after the user has left, so each callback returns
				// early rather than touching views or finishing a dead activity.
				if (!ActivityUtils.isActivityAlive(SetNicknameActivity.this)) {
					return;
				}
				// Keeps the local user state in sync with the server: it edits the existing tag
				// info in place, or, when there is none, stores a new VirtualTagInfo that carries
				// only the nickname.
				if (UserManager.getInstance().getTagInfo() != null) {
					UserManager.getInstance().getTagInfo().setNickName(nickname);
				} else {
					VirtualTagInfo info = new VirtualTagInfo();
					info.setNickName(nickname);
					UserManager.getInstance().setTagInfo(info);
				}
				UserManager.getInstance().reloadHXUserInfo();
				Message msg = Message.obtain();
				// The same message object with what 10001 goes to both MainActivity and
				// PersonInfoActivity; what each does with it is up to those receivers.
				msg.what = 10001;
				AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
				AppEngine.getInstance().getFrameworkManager().dispatchMessage(PersonInfoActivity.class, msg);
				// The dialog is dismissed before finish so it is not left attached to a closing
				// window.
				mLoadingDialog.dismiss();
				finish();
			}

			@Override
			public void onFailed(int errId, String failMsg) {
				if (!ActivityUtils.isActivityAlive(SetNicknameActivity.this)) {
					return;
				}
				mLoadingDialog.dismiss();
				ToastUtils.showToast(SetNicknameActivity.this, failMsg, Toast.LENGTH_LONG);
			}

			@Override
			public void onErrorWithData(int errId, String failMsg, Object data) {
				// Errors that come with data are not handled here; they are handed to
				// CallbackUtils together with this callback.
				CallbackUtils.notifyCallback(this, errId, failMsg, data);
			}
		});
	}

	/**
	 * True repeats the call initView uses to set up the button at start, while false switches to
	 * setRightText; afterTextChanged and getData are the two callers.
	 */
	private void updateSaveButton(boolean isDisabled) {
		if (isDisabled) {
			headView.showRightText("保存", false);
		} else {
			headView.setRightText("保存");
		}
	}

	private void getData() {
		// The loading prompt covers the screen until a reply comes. On failure it is only hidden,
		// so the input stays disabled as initView left it.
		promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		AppEngine.getInstance().getNetworkManager().getNicknameModifyStatus(this, new NetworkCallbacks.TypedCallback() {
			@Override
			public void onSuccess(Object data) {
				if (!ActivityUtils.isActivityAlive(SetNicknameActivity.this)) {
					return;
				}
				promptView.hidePrompt();
				try {
					// The payload is parsed from its toString form. A parse error is caught and
					// logged, which also leaves the input disabled.
					JSONObject json = new JSONObject(String.valueOf(data.toString()));
					// A missing isCanModify flag counts as false, so the edit stays locked unless
					// the server explicitly allows it.
					if (json.optBoolean("isCanModify", false)) {
						nicknameInput.setEnabled(true);
						updateSaveButton(false);
					} else {
						nicknameInput.setEnabled(false);
						updateSaveButton(true);
						// When the server sends no tip, optString gives an empty string and the
						// toast shows that.
						ToastUtils.showToast(SetNicknameActivity.this, json.optString("tip", ""), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int errId, String failMsg) {
				if (!ActivityUtils.isActivityAlive(SetNicknameActivity.this)) {
					return;
				}
				promptView.hidePrompt();
			}

			@Override
			public void onErrorWithData(int errId, String failMsg, Object data) {
				CallbackUtils.notifyCallback(this, errId, failMsg, data);
			}
		});
	}

	private void initView() {
		nicknameInput = (ClearEditText) findViewById(R.id.et_nickname);
		promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		tipsText = (TextView) findViewById(R.id.txt_tips);
		headView = (HeadView) findViewById(R.id.head_view);
		headView.setLeftText("取消");
		headView.showRightText("保存", false);
		headView.setHeadListener(new HeadView.OnHeadClickListener() {
			@Override
			public void onLeftViewClick() {
				// Cancel and save both report event 1020 under the MINE module, told apart only by
				// the status value.
				Map<String, String> map = new HashMap<String, String>();
				map.put("status", "cancel");
				LogInfoClient.getInstance().report(LogModule.Module.MINE.moduleName, "1020", map);
				finish();
			}

			@Override
			public void onRightViewClick(View v, View headView) {
				// Checks run in order: the empty check first, then the character check, and only
				// text that passes both is logged and sent.
				String nicknameStr = nicknameInput.getText().toString();
				// Empty text and text with other than Chinese characters, letters and digits are
				// rejected here. Whitespace-only text is already blocked by the disabled button.
				if (TextUtils.isEmpty(nicknameStr)) {
					ToastUtils.showToast(SetNicknameActivity.this, "昵称不能为空", Toast.LENGTH_LONG);
				} else if (!isValidNickname(nicknameStr)) {
					ToastUtils.showToast(SetNicknameActivity.this, "只可以输入汉字,英文字母,数字", Toast.LENGTH_LONG);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("status", "save");
					LogInfoClient.getInstance().report(LogModule.Module.MINE.moduleName, "1020", map);
					SetNicknameActivity.this.saveNickname(nicknameStr);
				}
			}
		});
		// The field starts with the current name, the cursor at its end, and editing disabled
		// until getData hears back from the server.
		nicknameInput.setText(UserManager.getInstance().getAXName());
		nicknameInput.setSelection(nicknameInput.getText().length());
		nicknameInput.setEnabled(false);
		mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
		getData();
		// The watcher is attached after the pre-fill, so the initial setText does not trigger it;
		// the button's first state comes from initView and getData instead.
		nicknameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank means empty or whitespace only. For example, "  " trims to "" and disables
				// the button, while " a" trims to "a" and keeps it enabled.
				updateSaveButton(TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim()));
			}
		});
	}

	private String filterNickname(String nickname) throws PatternSyntaxException {
		String regEx = "[^a-z0-9A-Z\u4e00-\u9fa5]";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(nickname);
		return matcher.replaceAll("").trim();
	}

	private boolean isValidNickname(String nickname) throws PatternSyntaxException {
		String regEx = "[^a-z0-9A-Z\u4e00-\u9fa5]";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(nickname);
		String target = matcher.replaceAll("").trim();
		return nickname.equals(target);
	}
}
