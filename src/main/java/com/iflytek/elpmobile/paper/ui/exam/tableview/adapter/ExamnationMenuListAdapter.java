/*
 * Feeds a ListView of subjects, one row per SingleSubjectExamInfo showing its subject name. It
 * uses the ViewHolder pattern, so recycled rows reuse their TextView lookup.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目菜单列表的adapter
 */
public class ExamnationMenuListAdapter extends BaseAdapter {
	private List<SingleSubjectExamInfo> subjectList = new ArrayList<SingleSubjectExamInfo>();
	private LayoutInflater inflater;

	public ExamnationMenuListAdapter(Context mContext,
			List<SingleSubjectExamInfo> subjectList) {
		// The list passed in replaces the initial empty ArrayList and is used directly. It must
		// not be null, or getCount throws.
		this.subjectList = subjectList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public SingleSubjectExamInfo getItem(int position) {
		return subjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across changes to the
		// list.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleSubjectExamInfo data = getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so root layout params from the XML are not applied.
			convertView = inflater.inflate(
					R.layout.paper_item_subject_examnation_menu, null);
			holder.tv_menu_name = (TextView) convertView
					.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure while setting the text is only logged. A recycled row then keeps the name
		// from its previous position.
		try{
			holder.tv_menu_name.setText(data.getSubjectName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The index is ignored; this only redraws the list.
	 */
	public void setSelected(int index) {
		this.notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView tv_menu_name;
	}
}
