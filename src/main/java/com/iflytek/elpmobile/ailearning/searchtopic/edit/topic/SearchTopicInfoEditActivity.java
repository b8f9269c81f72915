/*
 * Hosts a ViewPager with one SearchTopicFragment page for each SearchTopicInfo passed in the
 * launch intent, plus close and feedback buttons. Both launch methods put an ArrayList under
 * KEY_SEARCH_TOPIC_INFO, and onCreate reads it back and gives it to SearchTopicPagerAdapter.
 * onClick routes by view id: close finishes the activity, and feedback opens the feedback web
 * page.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.base.SimpleFragmentActivity;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.SearchTopicInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class SearchTopicInfoEditActivity extends SimpleFragmentActivity implements View.OnClickListener {
    public static final String KEY_SEARCH_TOPIC_INFO = "key_search_topic_info";
    private ImageView ivClose;
    private TextView tvFeedback;
    private ViewPager vpTopic;
    private SearchTopicPagerAdapter mPagerAdapter;

    /**
     * Does nothing for a null context, a null info or an info without an imagePath. A valid info
     * is wrapped in a one-element list, so onCreate always reads the same extra type.
     */
    public static void launch(Context context, SearchTopicInfo searchTopicInfo) {
        if (context == null || searchTopicInfo == null || TextUtils.isEmpty(searchTopicInfo.imagePath)) {
            return;
        }
        Intent intent = new Intent(context, SearchTopicInfoEditActivity.class);
        ArrayList<SearchTopicInfo> infos = new ArrayList<>();
        infos.add(searchTopicInfo);
        intent.putExtra(KEY_SEARCH_TOPIC_INFO, infos);
        context.startActivity(intent);
    }

    /**
     * Only the context is checked, so a null or empty list starts the activity with no pages,
     * because the adapter counts a null list as zero.
     */
    public static void launch(Context context, ArrayList<SearchTopicInfo> searchTopicInfos) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchTopicInfoEditActivity.class);
        intent.putExtra(KEY_SEARCH_TOPIC_INFO, searchTopicInfos);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            finish();
        } else if (v.getId() == tvFeedback.getId()) {
            WebDetailActivity.launch(this, ApiUrls.searchTopicFeedbackUrl, "反馈");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_search_topic_edit);
        // Starts as an empty list, so a failed cast leaves zero pages; a missing extra returns
        // null instead, which the adapter also treats as zero pages.
        ArrayList<SearchTopicInfo> searchTopicInfos = new ArrayList<>();
        try {
            searchTopicInfos = (ArrayList<SearchTopicInfo>) getIntent().getSerializableExtra(KEY_SEARCH_TOPIC_INFO);
        } catch (Exception ex) {
            // The failure is reported and printed, and onCreate goes on to build the views with
            // the empty list.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvFeedback = findViewById(R.id.tv_feedback);
        tvFeedback.setOnClickListener(this);
        vpTopic = findViewById(R.id.vp_topic);
        mPagerAdapter = new SearchTopicPagerAdapter(getSupportFragmentManager(), searchTopicInfos);
        vpTopic.setAdapter(mPagerAdapter);
    }


    /**
     * Descriptor for onCreate's catch clause, set by ajc$preClinit in the static block below.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;


    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchTopicInfoEditActivity.java", SearchTopicInfoEditActivity.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.SearchTopicInfoEditActivity", "java.lang.Exception", "e"), 55);
    }

    static {
        ajc$preClinit();
    }
}
