/*
 * Shows the user's vouchers and experience items in two grid sections and lets the user redeem an
 * exchange code. On creation it wires the header and the code input, then chains two requests: the
 * voucher request, on success or failure, starts the experience request, whose outcome calls
 * refreshContent, so the page is drawn after both have answered. refreshContent either shows an
 * empty prompt or inflates the wallet layout from a ViewStub and shows the sections that have
 * data. The vouchers, experiences and expanded fields are shared state read by the adapters, and a
 * successful redemption clears the input and reruns the whole chain.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.ExperienceInfo;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Covers the page with the loading indicator while the lists load, and with the empty hint
	 * when neither list has items.
	 */
	private ExceptionalSituationPromptView promptView;

	/**
	 * Null until refreshContent first finds data; the section fields below are assigned only when
	 * it is inflated.
	 */
	private View walletView;

	private TextView showAllButton;

	private LinearLayout voucherLayout;

	private LinearLayout experienceLayout;

	private LinearLayout noVoucherLayout;

	private LinearLayout noExperienceLayout;

	private TextView exchangeButton;

	private EditText exchangeEditText;

	private TextView voucherNumText;

	private TextView experienceNumText;

	private TextView noVoucherHintText;

	private GridView voucherGridView;

	private GridView experienceGridView;

	private Context context;

	/**
	 * Replaced by each successfully parsed response, so it can become null; refreshContent checks
	 * for null before reading its size.
	 */
	private List<VoucherInfo> vouchers = new ArrayList<>();

	private List<ExperienceInfo> experiences = new ArrayList<>();

	private VoucherAdapter voucherAdapter;
	private ExperienceAdapter experienceAdapter;

	/**
	 * Only ever goes from false to true; while false the voucher grid shows at most four items.
	 */
	private boolean expanded = false;

	private LinearLayout voucherRootLayout;

	private LinearLayout experienceRootLayout;

	/**
	 * 启动激活
	 */
	public static final void launch(Context context) {
		// A null context is ignored and nothing is started.
		if (null != context) {
			Intent intent = new Intent(context, WalletActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept so the adapters can inflate item views and the redeem callback can reach the
		// network manager.
		context = this;
		this.setContentView(R.layout.wallet_activity);

		initialize();
	}

	@Override
	protected void onDestroy() {
		// Pending requests tagged with this activity are cancelled.
		AppEngine.getInstance().getNetworkManager()
				.cancelContextRequests(this, false, CancelReason.CANCEL_REASON_USER);
		super.onDestroy();
	}

	private void initialize() {
		HeadView headView = (HeadView) findViewById(R.id.head_view);
		headView.setRightViewStatus(View.GONE);
		headView.setHeadTitle(getString(R.string.str_ucenter_menu_voucher));
		headView.setHeadListener(new HeadView.OnHeadClickListener() {

			@Override
			public void onLeftViewClick() {
				WalletActivity.this.finish();
			}

			@Override
			public void onRightViewClick(View view, View popView) {
			}
		});

		promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		exchangeButton = (TextView) findViewById(R.id.btn_exchange_voucher);
		exchangeEditText = (EditText) findViewById(R.id.edit_exchange_voucher);
		exchangeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled by attaching this activity as its click listener only
				// while the input has text; removing the listener makes taps on an empty form do
				// nothing.
				if (TextUtils.isEmpty(s)) {
					exchangeButton.setOnClickListener(null);
					exchangeButton.setBackgroundResource(R.drawable.bg_voucher_exchange_disable);
				} else {
					exchangeButton.setOnClickListener(WalletActivity.this);
					exchangeButton.setBackgroundResource(R.drawable.bg_voucher_exchange);
				}
			}
		});

		// Starts the voucher, then experience, then refreshContent chain.
		loadVouchers();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_show_all:
				toggleShowAll();
				break;
			case R.id.btn_exchange_voucher:
				// Hides the soft keyboard before redeeming so the loading dialog and result toast
				// are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (null != imm) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					exchangeEditText.clearFocus();
				}
				exchangeVoucher();
				break;
		}
	}

	/**
	 * One-way expansion: the first call hides the button and sets expanded, and refreshVoucherList
	 * then makes the adapter report the full count; later calls return at once.
	 */
	private void toggleShowAll() {
		if (expanded) {
			return;
		}
		showAllButton.setVisibility(View.GONE);
		expanded = !expanded;
		refreshVoucherList();
	}

	private void exchangeVoucher() {
		// The loading dialog is shown only when there is a code to send.
		if (TextUtils.isEmpty(exchangeEditText.getText())) {
			ToastUtils.showToast(this, "请输入兑换码/优惠码", Toast.LENGTH_LONG);
			return;
		} else {
			mLoadingDialog.show("正在兑换...");
		}

		AppEngine.getInstance().getNetworkManager()
				.redeemCdKey(context, exchangeEditText.getText().toString(), null,
						new NetworkCallbacks.TypedCallback() {
							@Override
							public void onFailed(int i, String s) {
								mLoadingDialog.dismiss();
								ToastUtils.showToast(WalletActivity.this, s, Toast.LENGTH_LONG);
							}

							@Override
							public void onSuccess(Object data) {
								mLoadingDialog.dismiss();
								ToastUtils.showToast(WalletActivity.this, "兑换成功",
										Toast.LENGTH_LONG);
								exchangeEditText.setText("");
								exchangeEditText.clearFocus();
								// Cancels this activity's outstanding requests before starting a
								// fresh load of both lists.
								AppEngine.getInstance().getNetworkManager()
										.cancelContextRequests(context, false,
												CancelReason.CANCEL_REASON_USER);
								loadVouchers();
								// Notifies MainActivity through the framework message dispatcher,
								// using message code 10006.
								Message msg=Message.obtain();
								msg.what=10006;
								AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class,msg);
							}

							@Override
							public void onErrorWithData(int i, String message,
														Object o) {
								// Hands the error and its payload to CallbackUtils together with
								// this callback.
								CallbackUtils.notifyCallback(this, i, message, o);
							}
						});
	}

	private void loadVouchers() {
		// The loading prompt stays up until refreshContent hides it.
		promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		AppEngine.getInstance().getNetworkManager().requestVoucherList(this, new NetworkCallbacks.TypedCallback() {
			@Override
			public void onFailed(int i, String s) {
				// A failed voucher request keeps the previous vouchers list (empty on first load)
				// and still goes on to the experiences.
				loadExperiences();
			}

			@Override
			public void onSuccess(Object data) {
				// Null data, a response without "list", or a JSONException all leave vouchers
				// unchanged. For a response such as {"list":[...]} the list text is read back out
				// and parsed by Gson into VoucherInfo objects.
				if (null != data) {
					try {
						JSONObject jsonObject = new JSONObject(data.toString());
						if (jsonObject.has("list")) {
							String json = jsonObject.optString("list", "[]");
							Gson gson = new Gson();
							vouchers = gson.fromJson(json, new TypeToken<List<VoucherInfo>>() {
							}.getType());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				loadExperiences();
			}

			@Override
			public void onErrorWithData(int i, String message, Object o) {
				CallbackUtils.notifyCallback(this, i, message, o);
			}
		});
	}

	private void loadExperiences() {
		AppEngine.getInstance().getNetworkManager().getAlbumList(this, new NetworkCallbacks.TypedCallback() {
			@Override
			public void onFailed(int i, String s) {
				refreshContent();
			}

			@Override
			public void onSuccess(Object data) {
				try {
					// Null data is treated as an empty object, which has no "list", so experiences
					// keeps its previous value.
					JSONObject jsonObject = new JSONObject(null != data ? data.toString() : "{}");
					if (jsonObject.has("list")) {
						String json = jsonObject.optString("list", "[]");
						Gson gson = new Gson();
						experiences = gson.fromJson(json, new TypeToken<List<ExperienceInfo>>() {
						}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refreshContent();
			}

			@Override
			public void onErrorWithData(int i, String message, Object o) {
				CallbackUtils.notifyCallback(this, i, message, o);
			}
		});
	}

	/**
	 * Chooses what to show: with both lists empty or null it shows the empty hint and never
	 * inflates the wallet view; with both non-empty it shows both sections; with only experiences
	 * it shows the experience section; otherwise vouchers must be non-empty and only the voucher
	 * section is shown.
	 */
	private void refreshContent() {
		promptView.hidePrompt();
		if ((null == experiences || experiences.size() <= 0) && (null == vouchers || vouchers.size() <= 0)) {
			promptView.showTextResWithImage(R.string.str_no_ticket_hint,R.drawable.bg_no_voucher);
			return;
		}
		initWalletViews();
		if (null != experiences && experiences.size() > 0) {
			if (null != vouchers && vouchers.size() > 0) {
				showVoucherSection();
				showExperienceSection();
			} else {
				showExperienceSection();
			}
		} else {
			showVoucherSection();
		}
	}

	/**
	 * A ViewStub can be inflated only once, so the null check on walletView makes repeated
	 * refreshes reuse the views found the first time.
	 */
	private void initWalletViews() {
		if (null == walletView) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.wallet_view_stup);
			walletView = viewStub.inflate();
			showAllButton = (TextView) walletView.findViewById(R.id.btn_show_all);
			showAllButton.setOnClickListener(this);
			voucherLayout = (LinearLayout) walletView.findViewById(R.id.layout_voucher_view);
			noVoucherLayout = (LinearLayout) walletView.findViewById(R.id.layout_no_voucher_view);
			experienceLayout = (LinearLayout) walletView.findViewById(R.id.layout_experience_view);
			noExperienceLayout = (LinearLayout) walletView.findViewById(R.id.layout_no_experience_view);
			voucherNumText = (TextView) walletView.findViewById(R.id.txt_voucher_num);
			experienceNumText = (TextView) walletView.findViewById(R.id.txt_experience_num);
			noVoucherHintText = (TextView) walletView.findViewById(R.id.txt_no_voucher_hint);
			voucherGridView = (GridView) walletView.findViewById(R.id.voucher_gridview);
			experienceGridView = (GridView) walletView.findViewById(R.id.experience_gridview);

			voucherRootLayout=(LinearLayout)walletView.findViewById(R.id.layout_voucher_root);
			experienceRootLayout=(LinearLayout)walletView.findViewById(R.id.layout_experience_root);
		}
	}

	/**
	 * Sets the count title, then shows the "show all" button when the grid is collapsed and has at
	 * least five vouchers, which matches the adapter's limit of four. For example, six vouchers
	 * show four items and the button; after a tap all six appear and the button is gone.
	 */
	private void showVoucherSection() {
		voucherRootLayout.setVisibility(View.VISIBLE);
		// The count is formatted into the string resource, then its digits are recoloured and
		// resized.
		voucherNumText.setText(highlightDigits(getString(R.string.str_voucher_hint, vouchers.size())
				, getResources().getColor(R.color.color_06c1ae)
				, getResources().getDimensionPixelSize(R.dimen.px36)));
		if (!expanded && vouchers.size() >= 5) {
			showAllButton.setVisibility(View.VISIBLE);
		} else {
			showAllButton.setVisibility(View.GONE);
		}
		voucherLayout.setVisibility(View.VISIBLE);
		refreshVoucherList();
	}

	/**
	 * The first call creates and attaches the adapter; later calls only notify it, because it
	 * reads the vouchers field directly.
	 */
	private void refreshVoucherList() {
		if (null == voucherAdapter) {
			voucherAdapter = new VoucherAdapter();
			voucherGridView.setAdapter(voucherAdapter);
		} else {
			voucherAdapter.notifyDataSetChanged();
		}
	}

	private void showExperienceSection() {
		experienceRootLayout.setVisibility(View.VISIBLE);
		experienceNumText.setText(highlightDigits(getString(R.string.str_experience_hint, experiences.size())
				, getResources().getColor(R.color.color_06c1ae)
				, getResources().getDimensionPixelSize(R.dimen.px36)));
		experienceLayout.setVisibility(View.VISIBLE);
		refreshExperienceList();
	}

	private void refreshExperienceList() {
		if (null == experienceAdapter) {
			experienceAdapter = new ExperienceAdapter();
			experienceGridView.setAdapter(experienceAdapter);
		} else {
			experienceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Gives each ASCII digit its own colour span and absolute-size span covering one character;
	 * other characters are left as they are. For the text "a12b" the spans cover indices 1 to 2
	 * and 2 to 3.
	 */
	private static SpannableStringBuilder highlightDigits(String text, int color, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch >= '0' && ch <= '9') {
				ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
				builder.setSpan(redSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new AbsoluteSizeSpan(size), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * Reads the activity's vouchers field on every call, so after the field is replaced,
	 * notifyDataSetChanged is enough to show the new list.
	 */
	private class VoucherAdapter extends BaseAdapter {

		private VoucherViewHolder viewHolder;

		@Override
		public int getCount() {
			// When collapsed, the count is capped at four: 3 vouchers give 3 and 7 give 4.
			if (expanded) {
				return vouchers.size();
			}
			return vouchers.size() > 4 ? 4 : vouchers.size();
		}

		@Override
		public VoucherInfo getItem(int i) {
			return vouchers.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every item reports id 0, so the grid gets no stable ids.
			return 0;
		}

		@Override
		public View getView(int i, View paramView, ViewGroup viewGroup) {
			// A new row view is inflated only when none is recycled; the holder travels in the
			// view's tag, and the viewHolder field just holds the one used most recently.
			if (null == paramView) {
				viewHolder = new VoucherViewHolder();
				paramView = View.inflate(context, R.layout.wallet_voucher_item, null);
				viewHolder.rootLayout = (RelativeLayout) paramView.findViewById(R.id.layout_voucher_root);
				viewHolder.faceValueText = (TextView) paramView.findViewById(R.id.txt_face_value);
				viewHolder.productText = (TextView) paramView.findViewById(R.id.txt_product);
				viewHolder.dateDueText = (TextView) paramView.findViewById(R.id.txt_date_due);
				viewHolder.hintDateText = (TextView) paramView.findViewById(R.id.txt_hint_date_due);
				paramView.setTag(viewHolder);
			} else {
				viewHolder = (VoucherViewHolder) paramView.getTag();
			}
			viewHolder.bind(getItem(i));
			return paramView;
		}
	}

	private class VoucherViewHolder {
		RelativeLayout rootLayout;
		TextView faceValueText;
		TextView productText;
		TextView dateDueText;
		TextView hintDateText;

		/**
		 * Items that are null are skipped and their views keep whatever they showed before.
		 */
		public void bind(VoucherInfo voucherInfo) {
			if (null == voucherInfo) {
				return;
			}
			String productName = null;
			String extraJson = voucherInfo.getExtra();
			// The product label prefers categoryName from the extra JSON. optString returns an
			// empty string when the key is missing, and that, like a parse error or empty extra,
			// falls back to the voucher name.
			if (!TextUtils.isEmpty(extraJson)) {
				try {
					JSONObject jsonObject = new JSONObject(extraJson);
					productName = jsonObject.optString("categoryName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (TextUtils.isEmpty(productName)) {
				productText.setText(voucherInfo.getName());
			} else {
				productText.setText(productName);
			}
			dateDueText.setText(DateTimeUtils.formatTime(voucherInfo.getEndTime(), DateTimeUtils.DateFormater.DD.getValue()));
			// intValue drops the fractional part, so a reduction price of 9.9 is shown as 9.
			faceValueText.setText(String.valueOf(voucherInfo.getReductionPrice().intValue()));

			//适配ZTK,BK
			int hintDateBackgroundId= R.drawable.bg_wallet_voucher;
			int hintDateColorId= R.color.hint_end_time_by_zxb;
			// Equals is called on the literal, so a null type is safe and, like any other
			// unmatched type, keeps the default background and hint colour.
			if("pocket_vouchers_ztk".equals(voucherInfo.getType())){
				hintDateBackgroundId=R.drawable.bg_wallet_voucher_ztk;
				hintDateColorId=R.color.color_a75454;
			}else if("pocket_vouchers_bk".equals(voucherInfo.getType())){
				hintDateBackgroundId=R.drawable.bg_wallet_voucher_bk;
				hintDateColorId=R.color.hint_end_time_by_kdkt;
			}
			// Only the hint's colour changes per type; its text comes from the item layout.
			hintDateText.setTextColor(getResources().getColor(hintDateColorId));
			rootLayout.setBackgroundResource(hintDateBackgroundId);
		}
	}

	/**
	 * Unlike the voucher grid, this adapter always shows every experience.
	 */
	private class ExperienceAdapter extends BaseAdapter {

		private ExperienceViewHolder viewHolder;

		@Override
		public int getCount() {
			return experiences.size();
		}

		@Override
		public ExperienceInfo getItem(int i) {
			return experiences.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View paramView, ViewGroup viewGroup) {
			if (null == paramView) {
				viewHolder = new ExperienceViewHolder();
				paramView = View.inflate(context, R.layout.wallet_experience_item, null);
				viewHolder.dueDateText = (TextView) paramView.findViewById(R.id.txt_date_due);
				paramView.setTag(viewHolder);
			} else {
				viewHolder = (ExperienceViewHolder) paramView.getTag();
			}
			viewHolder.bind(getItem(i));
			return paramView;
		}
	}

	private class ExperienceViewHolder {
		TextView dueDateText;

		/**
		 * Only the due date is bound; a null item leaves the recycled view's previous date in
		 * place.
		 */
		public void bind(ExperienceInfo experienceInfo) {
			if (null != experienceInfo) {
				dueDateText.setText(DateTimeUtils.formatTime(
						experienceInfo.getEndTime(),
						DateTimeUtils.DateFormater.DD.getValue()));
			}
		}
	}
}
