/*
 * Shows a drop-down popup under an anchor view that lists topic names, highlights the selected one
 * and reports a tap back to the caller. The constructor builds the popup window and inflates its
 * content. setTopics() then wires the list to an inner adapter that reads the shared topics list
 * and selectedIndex. showAt() records the index to highlight and opens the popup. A list tap
 * updates selectedIndex, redraws the rows, notifies OnTopicSelectListener and closes the popup,
 * and any dismissal is forwarded to the optional OnDismissListener.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

/**
 *
 * 选择题目 pop window
 *
 */
public class ApplySelTopicPopWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private PopupWindow popupWindow = null;
    private ListView listView;
    private ViewGroup popupContainer;
    private Context context;
    private View anchorView;
    private OnDismissListener dismissListener;
    private ArrayList<String> topics = new ArrayList<>();
    private TopicAdapter adapter;
    private int selectedIndex = 0;
    private int screenWidth;
    private int screenHeight;
    private OnTopicSelectListener topicSelectListener;

    /**
     * 项目选择回调
     *
     */
    public interface OnTopicSelectListener {
        void onTopicSelected(int index, String topicName);
    }

    public ApplySelTopicPopWindow(Context context, View anchor) {
        this.context = context;
        this.anchorView = anchor;
        initPopup();
    }

    /**
     * Scales a size by the screen's size relative to a 720x1280 design, averaging the width and
     * height ratios instead of using display density; on a 1080x1920 screen both ratios are 1.5,
     * so 201 becomes 301 pixels.
     */
    private int dpToPx(float dp) {
        float scaleX = screenWidth / 720.f;
        float scaleY = screenHeight / 1280.f;
        float aveS = (scaleX + scaleY) / 2;
        return (int) (dp * aveS);
    }

    private void setupList() {
        // The list is wired only for a non-empty topic list; until then showAt() shows the popup
        // with no list selection.
        if(topics.size() > 0) {
            listView = popupContainer.findViewById(R.id.list_view);
            listView.setOnItemClickListener(this);
            adapter = new TopicAdapter();
            listView.setAdapter(adapter);
            listView.setSelection(selectedIndex);
        }
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setOnDismissListener(this);
        popupContainer = (ViewGroup) View.inflate(context, R.layout.paper_sel_topic_pop_window, null);
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        popupWindow.setContentView(popupContainer);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setWidth(dpToPx(201));
        popupWindow.setHeight(dpToPx(291));
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);

        // Being focusable lets the popup receive key events such as Back, which dismisses it.
        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        /*设置同意在外点击消失*/
        popupWindow.setOutsideTouchable(true);
    }

    public void dismissPopup(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Stores the given list reference itself, and setupList() builds a fresh adapter on each call,
     * so this must run before showAt() for the list to be wired.
     */
    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
        setupList();
    }

    public void setTopicSelectListener(OnTopicSelectListener topicSelectListener) {
        this.topicSelectListener = topicSelectListener;
    }


    public void setDismissListener(OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    public void showAt(int index) {
        this.selectedIndex = index;
        // The popup opens only when it is not already showing, so a repeated call just updates
        // selectedIndex; the offsets place it 8 and -12 scaled units from the anchor's lower-left
        // corner.
        if(popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView, dpToPx(8), dpToPx(-12));
            if (listView != null) {
                // Scrolls the highlighted row into view after showing; the highlight itself comes
                // from the adapter reading selectedIndex.
                listView.setSelection(selectedIndex);
            }
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedIndex = position;
        // Redraws the rows so the highlight moves to the tapped row.
        adapter.notifyDataSetChanged();
        if(topicSelectListener != null) {
            String topic = topics.get(position);
            topicSelectListener.onTopicSelected(selectedIndex, topic);
            // The popup closes only when a select listener is set; otherwise it stays open showing
            // the new highlight.
            dismissPopup();
        }
    }


    private class TopicAdapter extends BaseAdapter {

        /**
         * One holder field is shared across getView calls: getView stores the current row's holder
         * here and bindItem reads it right after, so the two must run in that order.
         */
        private ItemHolder holder;

        public int getHeaderCount() {
            return 0;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public String getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A holder is created and tagged only for a newly inflated row; recycled rows reuse
            // the holder kept in their tag.
            if(view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.paper_sel_topic_list_item, parent, false);
                holder = new ItemHolder();
                holder.topicText = (TextView) view.findViewById(R.id.txt_topic_name);
                view.setTag(holder);
            } else {
                holder = (ItemHolder)view.getTag();
            }

            bindItem(position);
            return view;
        }

        private void bindItem(int position) {
            String topic = getItem(position);
            holder.topicText.setText(topic);

            // Only the row at selectedIndex gets the highlight background, and resource 0 clears
            // it, which recycled rows need so an old highlight does not carry over.
            if(position == selectedIndex) {
                holder.topicText.setBackgroundResource(R.drawable.bg_apply_topic_item);
            } else {
                holder.topicText.setBackgroundResource(0);
            }
        }
    }

    private class ItemHolder {

        TextView topicText;

    }

}
