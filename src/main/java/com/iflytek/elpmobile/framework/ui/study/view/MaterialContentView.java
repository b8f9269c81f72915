/*
 * Shows a topic's reading material in a resizable, scrollable container above the question area,
 * with a drag handle that changes the container's height. The height stays between a minimum read
 * from resources and the space left under the topic id view. initContent inflates the layout,
 * wires the handle's touch listener and the scroll listener, builds a sub-topic label and asks
 * QuestionContentViewHelp for the question view; initEvents then fills in the material text. Touch
 * events go from the handle into onTouch, which turns the finger's vertical travel into a new
 * height through setMateriaViewHeight. scrollStep and the handler together repeat scrollTo every 5
 * ms until the scroll offset reaches the target.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * 材料不会产生分页的多小题视图
 */
public class MaterialContentView extends BaseContentView implements View.OnTouchListener, MaterialScrollView.OnMaterialScrollChangeListener {


    private RelativeLayout materialContainer;//材料容器
    private TextView dragView;//可拖动View
    private FontModeHtmlTextView materialText;//材料View
    private MaterialScrollView scrollView;//材料滚动View
    private LinearLayout optionRoot;

    /**
     * Y of the last ACTION_DOWN on the drag handle, in the handle's own coordinates; each move is
     * measured against it, not against the previous move.
     */
    private float downY;//拖动标记点

    /**
     * Lower bound in pixels for the material container's height, read from a dimension resource in
     * initContent.
     */
    private int minHeight;

    public MaterialContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, BaseQuestionContentView.TopicCallback topicCallback) {
        super(context, activityType, topic, configs, topicCallback);
    }

    /**
     * Sets the container height to its current measured height minus dragDy, clamped to
     * [minHeight, maxHeight]. A positive dragDy (finger moved up) shrinks the material; a 400 px
     * container with dragDy 30 becomes 370, while dragDy -5000 is capped at maxHeight.
     */
    private void setMateriaViewHeight(float dragDy) {
        // Measured sizes are used, so the bounds only make sense after a layout pass; before it,
        // both heights read as 0.
        int maxHeight = getMeasuredHeight() - topicIdView.getMeasuredHeight();
        int target = Math.round(materialContainer.getMeasuredHeight() - dragDy);
        if (target <= minHeight) {
            target = minHeight;
        } else if (target <= maxHeight) {

        } else {
            target = maxHeight;
        }
        // Reusing the existing layout params keeps the container's other layout settings;
        // setLayoutParams then requests the relayout.
        ViewGroup.LayoutParams layoutParams = materialContainer.getLayoutParams();
        layoutParams.height = target;
        materialContainer.setLayoutParams(layoutParams);
    }


    @Override
    protected void initContent() {
        // The layout is inflated into rootView, so the lookups below only work after this call.
        View.inflate(context, R.layout.material_qt_view, rootView);
        materialContainer = (RelativeLayout) findViewById(R.id.layout_material_container);
        dragView = (TextView) findViewById(R.id.txt_drag_view);
        materialText = (FontModeHtmlTextView) findViewById(R.id.txt_material);
        scrollView = (MaterialScrollView) findViewById(R.id.scroll_view);
        optionRoot = (LinearLayout) findViewById(R.id.opiton_item_root);

        // Only the drag handle resizes the material; the scroll view just reports its scroll
        // changes to this view.
        dragView.setOnTouchListener(this);
        scrollView.setOnMaterialScrollChangeListener(this);
        minHeight = context.getResources().getDimensionPixelSize(R.dimen.px85);

        // Label naming the sub-topic, numbered from 1 (sub-topic index 0 shows 第1小题); the top
        // padding is in raw pixels.
        final TextView des = new TextView(context);
        des.setText("第" + (topic.getSubTopicIndex() + 1) + "小题");
        des.setGravity(Gravity.CENTER_HORIZONTAL);
        des.setPadding(0, 20, 0, 0);
        int color = getResources().getColor(R.color.color_05c1ae);
        des.setTextColor(color);
        questionContentView = QuestionContentViewHelp.createQuestionContentView(context, activityType, topic, configMap, questionListener);
        // If the helper returns no question view, neither the label nor a question is added and
        // optionRoot stays empty.
        if (questionContentView != null) {
            optionRoot.addView(des, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            optionRoot.addView(questionContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void initEvents() {
        // Material is prefixed with the 1-based topic number, so index 2 puts "3. " before the
        // HTML.
        materialText.setHtmlText((topic.getIndex() + 1) + ". " + topic.getMaterial());
    }

    @Override
    protected void onSubTopicChanged(int subTopicIndex) {
        // Sub-topic changes are passed on as onOptionSelected to the question view; nothing
        // happens when none was created.
        if (questionContentView != null) {
            questionContentView.onOptionSelected(subTopicIndex);
        }
    }


    /**
     * What-code for the delayed scroll messages that handler turns back into scrollStep calls.
     */
    private final int MSG_SCROLL = 1001;

    /**
     * 分步移动滚动轴
     */
    public void scrollStep(int x, int y) {
        // Scrolls to (x, y) and, while the reported scroll Y still differs from y, posts a
        // MSG_SCROLL 5 ms later with x and y in arg1 and arg2.
        scrollView.scrollTo(x, y);
        //如果未到达位置
        if (scrollView.getScrollY() != y) {
            Message msg = handler.obtainMessage(MSG_SCROLL, x, y);
            handler.sendMessageDelayed(msg, 5);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {


    }

    /**
     * Set on any ACTION_MOVE since the last ACTION_DOWN; an ACTION_UP with no move in between
     * counts as a tap and shows a hint toast.
     */
    private boolean dragged = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragged = true;
                // Travel is downY minus the current Y, so moving up gives a positive value and
                // shrinks the container.
                setMateriaViewHeight(downY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    ToastUtils.showToast(context, "拖动试试~", 2000);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the handle's own touch handling still
        // runs.
        return false;
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds this view;
     * each MSG_SCROLL replays scrollStep, which may queue the next one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL: {
                    scrollStep(msg.arg1, msg.arg2);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
}
