/*
 * Shows a grade picker popup that slides up from the bottom, fills it with grades fetched from the
 * network, and on save sends the highlighted grade to the server and copies it into the user's tag
 * info. The constructor builds the window, binds the views and starts the request at once, so the
 * list may fill before or after show is called. grades and selectedIndex are shared by the load
 * callback, the click handlers and the adapter, which colours the row at selectedIndex. The
 * callback gets true when the popup is shown and false on every dismissal, whether by cancel,
 * outside touch or a successful save.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.ailearning.model.SectionGradeInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class GradeSelectPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;

	private GradeWindowCallback callback;

	private NetworkManager networkManager;

	/**
	 * Grade entries from all sections, flattened in response order; after setItems the adapter
	 * holds this same list object, so both see the same rows.
	 */
	private ArrayList<SectionGradeInfo.GradeDataBean> grades = new ArrayList<>();

	private GradeAdapter2 gradeAdapter;

	/**
	 * Index into grades of the highlighted row; it stays 0, the first grade, when the user's grade
	 * code matches nothing.
	 */
	private int selectedIndex = 0;

	private ListView gradeListView;

	private TextView cancelButton;

	private TextView saveButton;

	private LoadingDialog loadingDialog;

	private ExceptionalSituationPromptView promptView;

	private SevenAbovePopupWindow popupWindow;

	public GradeSelectPopup(Context context, GradeWindowCallback callback) {
		this.context = context;
		this.callback = callback;
		initPopup(context);
	}

	private void initPopup(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.select_grade_popupwindow, null, false);

		popupWindow = new SevenAbovePopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets the outside-touch setting above close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (callback != null) {
					callback.setWindowAlph(false);
				}
			}
		});

		bindViews(rootView);
		networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

		loadGrades();
	}

	private void loadGrades() {
		// The prompt covers the list with a loading state until one of the callbacks replaces or
		// hides it.
		promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取年级信息");
		AppEngine.getInstance().getNetworkManager().getRecords(context, new NetworkCallbacks.TypedCallback() {
			@Override
			public void onSuccess(Object data) {
				promptView.hidePrompt();
				Gson gson = new Gson();
				// The response's string form is parsed as a JSON array of sections, each carrying
				// its own grade list.
				ArrayList<SectionGradeInfo> sectionInfoList = gson.fromJson(data.toString(), new TypeToken<ArrayList<SectionGradeInfo>>() {
				}.getType());
				if (!CollectionUtils2.isEmpty(sectionInfoList)) {
					for (SectionGradeInfo info : sectionInfoList) {
						// Sections are concatenated, so two sections of three grades each give six
						// rows at indexes 0 to 5.
						grades.addAll(info.getGradeData());
					}
				}
				gradeAdapter = new GradeAdapter2(context);
				gradeListView.setAdapter(gradeAdapter);
				// Preselect the grade the user currently has
				if (!CollectionUtils2.isEmpty(grades)) {
					for (int i = 0; i < grades.size(); i++) {
						// The loop does not break, so the last matching grade wins; with no tag
						// info or an empty grade code the index stays 0. If the code matches the
						// entry at index 4, selectedIndex becomes 4 and the list scrolls to it
						// below.
						if (UserManager.getInstance().getTagInfo()!=null && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode()) && UserManager.getInstance().getTagInfo().getGradeCode().equals(grades.get(i).getGradeCode())) {

							selectedIndex = i;
						}
					}
				}

				gradeAdapter.setItems(grades);
				gradeListView.setSelection(selectedIndex);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				// On failure the message is shown with a refresh button that reruns the whole
				// load.
				promptView.showTextWithImageAndButton(errorMsg, 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
					@Override
					public void promptClick() {
						loadGrades();
					}
				});
			}
		});
	}

	private void bindViews(View rootView) {
		gradeListView = (ListView) rootView.findViewById(R.id.list_grade);
		cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
		saveButton = (TextView) rootView.findViewById(R.id.btn_save);
		promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		gradeListView.setOnItemClickListener(this);
	}

	private void saveGrade(final String gradeCode, final String gradeName) {
		// The dialog is created on the first save and reused by later ones.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show("正在设置年级");
		// Only the chosen grade code is sent; the other three arguments are passed as null.
		AppEngine.getInstance().getNetworkManager().getGradeSchools(context, gradeCode, null, null, null, new NetworkCallbacks.TypedCallback() {
			@Override
			public void onSuccess(Object data) {
				loadingDialog.dismiss();
				ToastUtils.show(context,"设置成功",Toast.LENGTH_LONG);
				// Local tag info changes only after the server succeeds, and only if tag info
				// already exists.
				if (UserManager.getInstance().getTagInfo()!=null) {
					UserManager.getInstance().getTagInfo().setGradeCode(gradeCode);
					UserManager.getInstance().getTagInfo().setGradeName(gradeName);
				}
				// Dismissing fires the dismiss listener, which calls the callback with false.
				popupWindow.dismiss();
			}


			@Override
			public void onFailed(int errorCode, String errorMsg) {
				loadingDialog.dismiss();
				ToastUtils.show(context,errorMsg,Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			popupWindow.dismiss();
		} else if (id == R.id.btn_save) {
			// Save does nothing while grades is empty, that is before the load finishes or after
			// it fails.
			if (!CollectionUtils2.isEmpty(grades)) {
				saveGrade(grades.get(selectedIndex).getGradeCode(), grades.get(selectedIndex).getGradeName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already highlighted does nothing; any other row moves the
		// highlight and redraws so the colours follow.
		if (selectedIndex != position) {
			selectedIndex = position;
			gradeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter whose rows show grade names, coloured by comparing each position with the outer
	 * selectedIndex.
	 */
	private class GradeAdapter2 extends BaseAdapter {

		private LayoutInflater inflater;

		private List<SectionGradeInfo.GradeDataBean> items;

		public GradeAdapter2(Context context) {

			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public SectionGradeInfo.GradeDataBean getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItems(List<SectionGradeInfo.GradeDataBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GradeViewHolder holder;
			if (convertView == null) {
				// Each row view is inflated once and its label is cached in a holder in the view's
				// tag, so recycled rows skip the lookup.
				convertView = this.inflater.inflate(R.layout.adapter_area_spinner_item, null);
				holder = new GradeViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_area_name);
				convertView.setTag(holder);
			} else {
				holder = (GradeViewHolder) convertView.getTag();
			}

			SectionGradeInfo.GradeDataBean item = items.get(position);
			holder.label.setText(item.getGradeName());
			if (position == selectedIndex) {
				holder.label.setTextColor(context.getResources().getColor(R.color.color_111111));
			} else {
				holder.label.setTextColor(context.getResources().getColor(R.color.color_888888));
			}
			return convertView;
		}

	}

	private class GradeViewHolder {
		TextView label;
	}

	/**
	 * The callback is told first, then the popup is anchored at the bottom centre of the parent's
	 * window.
	 */
	public void show(View parent) {
		if (callback != null) {
			callback.setWindowAlph(true);
		}
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Receives true when the popup is shown and false when it is dismissed.
	 */
	public interface GradeWindowCallback {
		void setWindowAlph(boolean acceptable);
	}
}
