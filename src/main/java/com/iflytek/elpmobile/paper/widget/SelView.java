/*
 * A single-line selector that shows the chosen string and, when tapped, opens an
 * ApplySelTopicPopWindow listing its items. The view itself is the click target; setEditable turns
 * that on or off and shows or hides the arrow. The popup reports a pick back through
 * onTopicSelected, which updates the index and text and forwards the event to the listener set by
 * setOnDataChangeListener. Items arrive through setDataArray or setItemsWithSelection, each of
 * which copies the list and selects an entry.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

/**
 * 通用下拉选择器
 */
public class SelView extends LinearLayout implements View.OnClickListener, ApplySelTopicPopWindow.OnTopicSelectListener {
    private Context context;

    /**
     * Kept in step with the shown text by setSelItem and onTopicSelected, but not by
     * setDefaultText.
     */
    private int selIndex = 0;//当前选择的下标
    private ArrayList<String> items = new ArrayList<>();

    private TextView valueText;
    private ImageView dropDownIcon;

    private ApplySelTopicPopWindow.OnTopicSelectListener dataChangeListener;//数据通知监听器
    /**
     * Read from the editable XML attribute, defaulting to true.
     */
    private boolean editable = true;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.selviewattr);
            if (ta != null) {
                editable = ta.getBoolean(R.styleable.selviewattr_editable, true);
                ta.recycle();
            }
        }

        // Inflates into this view itself, so the ids below are found among its children.
        inflate(context, R.layout.paper_sel_view, this);
        // 设置触摸事件
        this.setOnClickListener(this);

        dropDownIcon = this.findViewById(R.id.img_drop_down);
        valueText = this.findViewById(R.id.txt_sel_value);

        // A disabled view does not deliver clicks, so turning editing off also stops the popup
        // from opening.
        this.setEditable(editable);
    }

    public SelView(Context context) {
        super(context);
        this.init(context, null);
    }

    public SelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Returns the first matching position, or 0 when nothing matches, so an unknown value selects
     * the first item: for [A, B, C], C gives 2 and D gives 0.
     */
    private int indexOfItem(String item) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            String itemval = items.get(i);
            if (itemval.equals(item))
                return i;
        }
        return 0;
    }

    private void showPopup() {
        if (items.size() == 0) //无数据不弹出
            return;
        //翻转下拉箭头
        dropDownIcon.setRotationX(180);

        ApplySelTopicPopWindow popWindow = new ApplySelTopicPopWindow(context, this);
        popWindow.setTopics(items);
        popWindow.setTopicSelectListener(this);
        popWindow.showAt(selIndex);

        // Restores the arrow flipped above whenever the popup is dismissed.
        popWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //还原下拉箭头
                dropDownIcon.setRotationX(0);
            }
        });
    }

    private void onSelectorTapped() {
        showPopup();
    }

    @Override
    public void onTopicSelected(int index, String topic) {
        selIndex = index;
        valueText.setText(topic);

        if (dataChangeListener != null) {
            dataChangeListener.onTopicSelected(index, topic);
        }
    }

    /**
     * @param items        全量数据
     * @param selItemValue 默认选中项
     */
    public void setItemsWithSelection(ArrayList<String> items, String selItemValue) {
        if (items != null && items.size() > 0) {
            // A shallow copy, so later changes to the caller's list do not alter the items; null
            // or empty input leaves the previous items and selection untouched.
            this.items = (ArrayList<String>) items.clone();
            final int index = indexOfItem(selItemValue);
            this.setSelItem(index);
        }
    }

    public int getSelIndex() {
        return selIndex;
    }

    public String getSelValue() {
        return valueText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        onSelectorTapped();
    }

    /**
     * 加载数据
     *
     * @param items 全量数据
     */
    public void setDataArray(ArrayList<String> items) {
        if (items != null && items.size() > 0) {
            this.items = (ArrayList<String>) items.clone();
            setSelItem(0);
        }
    }

    /**
     * 设置显示文本
     *
     * @param item 显示文本
     */
    public void setDefaultText(String item) {
        // Changes only the text, so getSelValue can then differ from the item at getSelIndex.
        valueText.setText(item);
    }

    /**
     * 设置是否可编辑
     *
     * @param editable true可编辑,false不可编辑
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) {
            setEnabled(true);
            dropDownIcon.setVisibility(View.VISIBLE);
        } else {
            setEnabled(false);
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    public void setOnDataChangeListener(ApplySelTopicPopWindow.OnTopicSelectListener listener) {
        dataChangeListener = listener;
    }

    public void setSelItem(int item) {
        // Out-of-range indexes, including any index while items is empty, are ignored.
        if (item >= 0 && item < items.size()) {
            this.selIndex = item;
            valueText.setText(items.get(selIndex));
        }
    }
}
