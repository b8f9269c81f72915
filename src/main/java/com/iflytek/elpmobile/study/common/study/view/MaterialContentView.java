/*
 * Content for a topic whose shared material text sits above one sub-question: the material is in a
 * scroll area whose height the user changes by dragging a handle, and the sub-question's slot
 * group sits below under a divider. It overrides the setupContent, bindData and onItemSelected
 * hooks of BaseContentView, using its context, topic, rootView, slotViewGroup and topicIdView.
 * Dragging works through onTouch, which records the press point and on each move calls
 * setMateriaViewHeight to clamp the new height. smoothScrollTo keeps posting itself through
 * scrollHandler until the scroll view reaches the target.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialScrollView;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.HashMap;

/**
 * 类描述说明：非小题合成主观题
 */

public class MaterialContentView extends BaseContentView implements View.OnTouchListener, MaterialScrollView.OnMaterialScrollChangeListener {

    private RelativeLayout materialContainer;//材料内容容器

    private TextView dragView;//拖动条

    private FontModeHtmlTextView materialText;//材料文本

    private MaterialScrollView scrollView;//材料部分滚动条

    private LinearLayout optionRoot;//小题选项视图

    /**
     * Written only on ACTION_DOWN, so each move measures its offset from the press point.
     */
    private float lastTouchY;//上一次触摸的Y轴坐标

    private int minHeight;//滚动区域的最小高度

    private final int SCROLL_MSG_WHAT = 1001;//滚动视图的消息类型

    /**
     * Lets ACTION_UP tell a plain tap from a drag.
     */
    private boolean dragged = false;//拖动条是否被拖动过

    public MaterialContentView(Context context, StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StemView.StemCallback callback, SlotFactory slotFactory) {
        super(context, type, topic, homeworkConfigs, callback, slotFactory);
    }

    /**
     * 控制材料视图的高度
     *
     * @param dy 拖动变化的值
     */
    private void setMateriaViewHeight(float dy) {
        // The height may run from minHeight up to the whole view less the topic id row. Example:
        // container 400, total 420, finger 50 below the press point gives dy -50, so 450 is
        // clamped to 420; 30 above gives dy 30 and 370.
        int totalH = getMeasuredHeight() - topicIdView.getMeasuredHeight();
        int cacH = Math.round(materialContainer.getMeasuredHeight() - dy);
        int finH;
        if (cacH <= minHeight)
            finH = minHeight;
        else if (cacH <= totalH)
            finH = cacH;
        else
            finH = totalH;

        ViewGroup.LayoutParams pl = materialContainer.getLayoutParams();
        pl.height = finH;
        materialContainer.setLayoutParams(pl);
    }

    @Override
    protected void setupContent() {
        // The material layout is inflated into rootView, so the lookups below find its children
        // through this view.
        inflate(context, R.layout.material_qt_view, rootView);
        materialContainer = (RelativeLayout) findViewById(R.id.layout_material_container);
        dragView = (TextView) findViewById(R.id.txt_drag_view);
        materialText = (FontModeHtmlTextView) findViewById(R.id.txt_material);
        scrollView = (MaterialScrollView) findViewById(R.id.scroll_view);
        optionRoot = (LinearLayout) findViewById(R.id.opiton_item_root);
        dragView.setOnTouchListener(this);
        scrollView.setOnMaterialScrollChangeListener(this);
        minHeight = context.getResources().getDimensionPixelSize(R.dimen.px85);

        TextView dividerView = new TextView(context);//分割栏
        // The sub-topic index is zero-based, so index 0 is labelled as sub-question 1.
        dividerView.setText("第" + (topic.getSubTopicIndex() + 1) + "小题");
        dividerView.setGravity(Gravity.CENTER_HORIZONTAL);
        dividerView.setPadding(0, 20, 0, 0);
        dividerView.setTextColor(Color.parseColor("#0592FF"));

        // The divider is added only with a slot group, so a topic without slots shows only the
        // material.
        if (slotViewGroup != null) {
            optionRoot.addView(dividerView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            optionRoot.addView(slotViewGroup, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void bindData() {

        // The material is shown with the topic's sort number in front, as "3. " followed by the
        // HTML text.
        materialText.setHtmlText(topic.getTopicSort() + ". " + topic.getMaterial());

    }

    /**
     * Forwards the selected index to every StemView among the slot views; other children are
     * skipped.
     */
    @Override
    protected void onItemSelected(int index) {
        // The slot views sit in the group's one content layout, not in the scroll view itself.
        ViewGroup slots = slotViewGroup == null ? null : (ViewGroup) slotViewGroup.getChildAt(0);
        if (slots != null)
            for (int i = 0; i < slots.getChildCount(); i++) {
                View cView = slots.getChildAt(i);
                if (cView instanceof StemView) {
                    ((StemView) cView).updateSubTopicState(index);
                }
            }


    }

    /**
     * Jumps straight to the target; if the scroll position did not reach y, for example before
     * content is laid out, it tries again in 5 ms through scrollHandler.
     */
    public void smoothScrollTo(int x, int y) {
        scrollView.scrollTo(x, y);
        if (scrollView.getScrollY() != y) {
            Message message = scrollHandler.obtainMessage(SCROLL_MSG_WHAT, x, y);
            scrollHandler.sendMessageDelayed(message, 5);
        }
    }

    /**
     * 滚动视图的消息处理
     */
    private Handler scrollHandler = new Handler() {
        // arg1 and arg2 carry x and y from smoothScrollTo.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SCROLL_MSG_WHAT) {
                smoothScrollTo(msg.arg1, msg.arg2);
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragged = true;
                float cY = event.getY();
                float dY = lastTouchY - cY;
                // dY is positive when the finger moves up, and the container shrinks by that
                // amount.
                setMateriaViewHeight(dY);
                break;
            case MotionEvent.ACTION_UP:
                // A press released without any move shows a hint to drag the handle.
                if (!dragged) {
                    ToastUtils.e(context, "拖动试试~", 2000);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the handle's own touch handling in place; move and up events
        // reach this listener only if that handling claims the gesture.
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }
}
