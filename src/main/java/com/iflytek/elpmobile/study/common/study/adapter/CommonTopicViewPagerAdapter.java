/*
 * Feeds a ViewPager one page per topic and builds each page view with QuestionContentViewHelp, or
 * a placeholder text when that returns null. While building a page it stamps the topic with its
 * list index and a display number that groups sub-topics under the main topic before them. Each
 * page view is tagged with its position. getItemPosition compares that tag with the hosting
 * activity's current index, so a data change rebuilds only the current page. setPrimaryItem
 * records the page on screen for getCurrentView and getCurrentPosition.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPagerAdapter extends PagerAdapter {

    private ArrayList<CommonTopic> topics;
    private Context context;
    private StemView.StemCallback stemCallback;
    private HashMap<String, CommonHomeworkConfig> configMap;
    private StudyUtils.ActivityType activityType;
    /**
     * Page the pager last reported as primary; null until setPrimaryItem first runs.
     */
    private View currentView;
    private int currentPosition;
    private SlotFactory controlListener;

    public CommonTopicViewPagerAdapter(Context context, StudyUtils.ActivityType activityType, ArrayList<CommonTopic> topics,
                                       HashMap<String, CommonHomeworkConfig> configMap, StemView.StemCallback stemCallback, SlotFactory controlListener) {
        this.context = context;
        this.topics = topics;
        this.stemCallback = stemCallback;
        this.configMap = configMap;
        this.activityType = activityType;
        this.controlListener = controlListener;
    }

    public View getCurrentView() {
        return currentView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null topic list counts as no pages.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The context must be a BaseHomeworkStudyActivity and each page's tag an Integer set in
        // instantiateItem, or these casts throw.
        View view = (View) object;
        if (((BaseHomeworkStudyActivity) context).getCurrentIndex() == (int) view.getTag()) {
            // POSITION_NONE makes the pager destroy and re-create this page on
            // notifyDataSetChanged, so the current page redraws while the other pages keep their
            // views.
            return PagerAdapter.POSITION_NONE;
        } else {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index and display number are assigned when the page is built. A sub-topic (subTopicIndex
        // > 0) reuses the previous topic's number. Any other topic takes previous + 1, and
        // position 0 always gets 1. Example: main, sub, sub, main gives 1, 1, 1, 2. The previous
        // topic's number is worked out from the topic list, whether or not its page was built.
        CommonTopic topic = topics.get(position);
        topic.setIndex(position);
        int previousSort = 0;
        // Counts earlier main topics, with index 0 always counted. For position 3 of main, sub,
        // sub, main: i=0 counts, and i=1 and i=2 are skipped as sub-topics, so previousSort is 1;
        // topic 3 is a main topic and gets 2.
        for (int i = 0; i < position; i++) {
            if (i == 0 || topics.get(i).getSubTopicIndex() <= 0) {
                previousSort++;
            }
        }
        if (topic.getSubTopicIndex() > 0 && position > 0) {
            topic.setTopicSort(previousSort);
        } else {
            if (position > 0) {
                topic.setTopicSort(previousSort + 1);
            } else {
                topic.setTopicSort(1);
            }
        }
        LinearLayout contentView = QuestionContentViewHelp.createContentView(context, activityType, topic, configMap, stemCallback, controlListener);
        if (contentView != null) {
            container.addView(contentView);
            // getItemPosition reads this tag back to find the current page.
            contentView.setTag(position);
            return contentView;
        } else {
            // Unsupported topic type: show a placeholder text
            TextView textView = new TextView(context);
            textView.setText("暂不支持该题型\n试题编号:" + topic.getTopicNum());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px35));
            textView.setTextColor(context.getResources().getColor(R.color.color_c5c9ce));
            textView.setGravity(Gravity.CENTER);
            container.addView(textView);
            textView.setTag(position);
            return textView;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Called by the pager for the page now on screen; the two getters return what is stored
        // here.
        currentView = (View) object;
        this.currentPosition = position;
    }
}
