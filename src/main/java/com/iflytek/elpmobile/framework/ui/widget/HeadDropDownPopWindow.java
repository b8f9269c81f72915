/*
 * A full-screen drop-down list that shows one string per choice, highlights the entry equal to the
 * current value and reports a tap by its position. Callers turn their items into strings through
 * getPopValue with setItems, which builds the adapter. They then call setSelectedValue or
 * showDropDown to open the window below the anchor. The window and its inner adapter share the
 * current value: getSelectedPosition finds its index to scroll the list, and bindView compares
 * each row with it to pick the selected or the normal text style.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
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

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部下拉选择弹框
 * 组件使用如下：
 * 1、显示
 * HeadDropDownPopWindow<Item> popWindow = new HeadDropDownPopWindow<>(this, anchorView);
 * popWindow.setItems(data, selectedItem);//一次性加入所有选项
 * popWindow.setOnItemSelectListener(listener);//监听ItemSelect事件
 * popWindow.setSelectedValue(selectedItem);//显示并选择项目
 * 2、关闭
 * popWindow.dismiss();
 */
public class HeadDropDownPopWindow<T extends HeadDropDownPopWindow.PopValueItem> implements AdapterView.OnItemClickListener {
    private Context context;
    private View anchorView; //指定父视图

    private PopupWindow popupWindow = null;
    private ViewGroup contentView;

    private ListView listView;
    private DropDownAdapter adapter;
    /**
     * Display strings in list order. Positions passed to the listener index this list, and so also
     * the data given to setItems.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Rows are matched against this by string equality, so two items with the same text are both
     * styled as selected.
     */
    private String currentValue; //当前选中项
    /**
     * The last known list position of the current value. It is compared with a tapped position to
     * tell a repeated tap from a new choice.
     */
    private int selectedPosition = 0;

    private TextStyle normalStyle = TextStyle.createNormalStyle();
    private TextStyle selectedStyle = TextStyle.createSelectedStyle();
    private OnPopItemSelectListener listener;


    public HeadDropDownPopWindow(Context context, View view) {
        this.context = context;
        this.anchorView = view;
        initPopupWindow();
    }

    /**
     * The adapter and list exist only after a non-empty item list; until then showDropDown shows
     * the popup with no list selection.
     */
    private void updateList() {
        if (items.size() > 0) {
            listView = (ListView) contentView.findViewById(R.id.list_view);
            listView.setOnItemClickListener(this);

            adapter = new DropDownAdapter();
            listView.setAdapter(adapter);
            listView.setSelection(adapter.getSelectedPosition());
        }
    }

    /**
     * 初始化PopupWindow，在构造函数中调用
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(this.context);
        // The inflated layout must contain a ListView with id list_view, which updateList looks up
        // later.
        contentView = (ViewGroup) View.inflate(context, R.layout.head_drop_down_pop_window, null);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(contentView.getResources().getDrawable(R.color.video_play_control_and_changegrade_bg));
        // The window fills the screen, so the content view's backdrop around the list catches
        // every tap that does not land on a row.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);//可获得焦点
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Taps on the backdrop close the window, while row taps reach onItemClick through the
        // ListView.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Example: data whose getPopValue returns "Math" and "English", with selectedValue giving
     * "English", results in items ["Math","English"] and currentValue "English".
     */
    public void setItems(List<T> data, PopValueItem selectedValue) {
        List<String> items = new ArrayList<>();
        for (T valueItem : data) {
            items.add(valueItem.getPopValue());
        }
        setItemsAndValue(items,selectedValue.getPopValue());
    }

    /**
     * The adapter reads the caller's list directly, with no copy. updateList builds a new adapter
     * only when the list is non-empty.
     */
    public void setItemsAndValue(List<String> items,String selectedValue){
        this.currentValue = selectedValue;
        this.items = items;
        updateList();
    }

    public void setOnItemSelectListener(OnPopItemSelectListener listener) {
        this.listener = listener;
    }

    public void setNormalStyle(TextStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setSelectedStyle(TextStyle selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    public void setSelectedValue(PopValueItem value) {
        showDropDown(value.getPopValue());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the row that is already selected just closes the window, without calling the
        // listener.
        if (selectedPosition == position) {
            dismiss();
        } else {
            selectedPosition = position;
            // The listener receives the position, not the value, and callers map it back to their
            // own data. Without a listener the window stays open.
            if (listener != null) {
                listener.onItemSelected(position);
                dismiss();
            }
        }
    }

    /**
     * Does nothing if the window is already showing. The new current value is stored first, so the
     * scroll position and the row styles are computed from it.
     */
    public void showDropDown(String currentValue) {
        this.currentValue = currentValue;

        if (popupWindow != null && !popupWindow.isShowing()) {
            // Shown under the anchor, shifted up 12 pixels so that it overlaps the anchor's bottom
            // edge.
            popupWindow.showAsDropDown(anchorView, 0, -12);
            if (adapter != null) {
                // Example: with items ["A","B","C"] and value "B" the position is 1, so the list
                // scrolls to the second row. A value not in the list gives 0.
                selectedPosition = adapter.getSelectedPosition();
                listView.setSelection(selectedPosition);
            }
        }
    }


    public interface OnPopItemSelectListener {
        void onItemSelected(int pos);
    }

    /**
     * PopWindow的Item必须实现getPopValue接口
     */
    public interface PopValueItem {
        public String getPopValue();
    }

    /**
     * ListView的Adapter
     */
    private class DropDownAdapter extends BaseAdapter {

        /**
         * A linear scan that returns the first index whose text equals currentValue.
         * TextUtils.equals treats two nulls as equal.
         */
        public int getSelectedPosition() {
            int selectedPos = 0;
            for (int i = 0; i < items.size(); i++) {
                Logger.c("HeadDropDownPopWindow", "getSelectPostion value = " + items.get(i) + " mCurrentData = " + currentValue);
                if (TextUtils.equals(items.get(i), currentValue)) {
                    selectedPos = i;
                    break;
                }
            }
            return selectedPos; // 未找到时默认第0项
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.head_drop_down_list_item, viewGroup, false);
                // The holder is kept in an adapter field and reassigned on every call, so bindView
                // always works on the row view being returned.
                holder = new ViewHolder2();
                holder.textView = (TextView) view.findViewById(R.id.head_drop_down_list_item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }

            bindView(i);
            return view;
        }

        private void bindView(int i) {
            holder.textView.setText(getItem(i));
            TextStyle textStyle = normalStyle;
            // The style is chosen each time a row is bound, because a recycled row may still carry
            // the other style.
            if (TextUtils.equals(currentValue, getItem(i))) {
                textStyle = selectedStyle;
            }
            holder.textView.setBackgroundColor(textStyle.backgroundColor);
            holder.textView.setTextColor(textStyle.textColor);
            // setTextSize with one argument reads the value in scaled pixels (sp).
            holder.textView.setTextSize(textStyle.textSize);
            holder.textView.setGravity(textStyle.gravity);
            // Only left padding is applied; the top, right and bottom padding are set to zero.
            holder.textView.setPadding(textStyle.paddingLeft, 0, 0, 0);
        }

        private ViewHolder2 holder;
    }

    /**
     * DropDownAdapter的ViewHolder
     */
    private class ViewHolder2 {
        private TextView textView;
    }

    /**
     * A plain style holder used by bindView. Fields a factory leaves unset stay 0, so every
     * factory here gives no left padding.
     */
    public static class TextStyle {
        public int gravity;
        public int backgroundColor;
        public int textColor;
        public int textSize;
        public int paddingLeft;

        /**
         * The same as the selected style but with a translucent version of its background.
         */
        public static TextStyle createHighlightStyle() {
            TextStyle style = new TextStyle();

            style.textColor = Color.WHITE;
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#8006c1ae");
            return style;
        }

        public static TextStyle createSelectedStyle() {
            TextStyle style = new TextStyle();

            style.textColor = Color.WHITE;
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#06c1ae");
            return style;
        }

        public static TextStyle createNormalStyle() {
            TextStyle style = new TextStyle();

            style.textColor = Color.parseColor("#666666");
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#f6f6f6");
            return style;
        }

        public static TextStyle createDarkStyle() {
            TextStyle style = new TextStyle();

            style.textColor = Color.parseColor("#999999");
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#222222");
            return style;
        }
    }
}
