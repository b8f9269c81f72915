/*
 * Provides a ViewPager of topic pages whose adapter is built from settings supplied beforehand.
 * setConfig stores the activity type, stem callback, config map and slot factory, and setTopics
 * uses them to build a new adapter, so setConfig must come first. setTopics also calls the
 * listener registered through setOnPageChangeListener, which must therefore be set beforehand.
 * Paging can be switched off with setScrollable. Touch handling catches IllegalArgumentException
 * and reports it to the exception and logging aspects instead of letting it propagate.
 */
package com.iflytek.elpmobile.study.common.study.view;

import org.aspectj.lang.JoinPoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.study.common.study.adapter.CommonTopicViewPagerAdapter;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.runtime.reflect.Factory;

public class CommonTopicViewPager extends ViewPager
{
    /**
     * Read by both touch handlers.
     */
    private boolean scrollable = true;

    private SlotFactory callback;

    private StemView.StemCallback stemListener;
    private CommonTopicViewPagerAdapter adapter;
    private Context context;
    private OnPageChangeListener pageChangeListener;
    private ArrayList<CommonTopic> topics;
    private HashMap<String, CommonHomeworkConfig> configMap;
    private StudyUtils.ActivityType activityType;

    public CommonTopicViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Searches the adapter's current page for a child tagged with the boxed slotId.
     * findViewWithTag returns null when none matches. Requires setTopics to have created the
     * adapter.
     */
    public SlotBaseView findSlotView(int slotId)
    {
        View contentView = adapter.getCurrentView();
        return (SlotBaseView) contentView.findViewWithTag(slotId);
    }

    /**
     * 设置控件参数
     */
    public void setConfig(StudyUtils.ActivityType activityType, StemView.StemCallback listener,
                          HashMap<String, CommonHomeworkConfig> configMap, SlotFactory callback)
    {
        this.stemListener = listener;
        this.configMap = configMap;
        this.activityType = activityType;
        this.callback = callback;
    }


    /**
     * Requires setTopics to have run, since adapter is null until then.
     */
    public void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Notifies every attached page that the current item is selected.
     */
    public void refreshCurrentItem()
    {
        int currentIndex = getCurrentItem();
        String infoMsg = "currentIndex" + " == " + currentIndex;
        int count = topics.size();
        if (currentIndex >= count)
        {
            return;
        }
        else
        {
            int childCountLenght = getChildCount();
            for (int i = 0; i < childCountLenght; i++)
            {
                BaseContentView pager = (BaseContentView) getChildAt(i);
                pager.onItemSelected(currentIndex);
            }
        }
    }

    /**
     * 设置显示题目，
     *
     * @param topics
     * @param sort   初始显示的排序
     */
    public void setTopics(ArrayList<CommonTopic> topics, int sort)
    {
        this.topics = topics;
        adapter = new CommonTopicViewPagerAdapter(context, activityType, this.topics,
                configMap, stemListener, callback);
        setAdapter(adapter);
        if (sort != -1 && sort != 0)
        {
            setCurrentItem(sort);
        }
        else
        {
            setCurrentItem(0);
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * 获取Pagerview中当前内容
     */
    public int getPrimaryItemIndex()
    {
        return adapter.getCurrentPosition();

    }

    /**
     * When paging is off, returning false leaves the gesture to child views. A caught
     * IllegalArgumentException is reported and the event is not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!scrollable) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            JoinPoint joinPoint = Factory.makeJP(interceptHandlerStart,this,null,ex);
            ExceptionAspectJ aspectj = ExceptionAspectJ.aspectOf();
            aspectj.handleException(joinPoint);
            LoggerAspectJ loggerAspectJ = LoggerAspectJ.getInstance();
            loggerAspectJ.logException(joinPoint);
            ex.printStackTrace();
            return false;
        }
    }
    private static JoinPoint.StaticPart interceptHandlerStart;
    private static JoinPoint.StaticPart interceptHandlerEnd;

    /**
     * When paging is off, returning true consumes the event so the pager does not move. After a
     * caught IllegalArgumentException, the method returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!scrollable) {
                return true;
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            JoinPoint joinPoint = Factory.makeJP(touchHandlerEnd,this,null,ex);
            ExceptionAspectJ aspectj = ExceptionAspectJ.aspectOf();
            aspectj.handleException(joinPoint);
            LoggerAspectJ loggerAspectJ = LoggerAspectJ.getInstance();
            loggerAspectJ.logException(joinPoint);
            ex.printStackTrace();
        }
        return false;
    }
    private static JoinPoint.StaticPart touchHandlerStart;
    private static JoinPoint.StaticPart touchHandlerEnd;
    static {
        initJoinPoints();
    }
    /**
     * Runs once in the static initializer, building the static parts that the catch blocks pass to
     * Factory.makeJP.
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("CommonTopicViewPager.java",CommonTopicViewPager.class);
        touchHandlerStart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager", "java.lang.IllegalArgumentException","ex"), 78);
        touchHandlerEnd = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager", "java.lang.IllegalArgumentException","ex"), 78);
        interceptHandlerStart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager", "java.lang.IllegalArgumentException","ex"), 91);
        interceptHandlerEnd = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager","java.lang.IllegalArgumentException","ex"), 91);
    }

    /**
     * Keeps a reference because setTopics notifies this listener itself.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        super.setOnPageChangeListener(listener);
        this.pageChangeListener = listener;
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }
}
