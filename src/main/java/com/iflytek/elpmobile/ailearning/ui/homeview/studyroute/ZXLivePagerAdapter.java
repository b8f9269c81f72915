/*
 * Builds pages for recommended live courses. setView shows the tag label, the first lesson's
 * title, the course name and the cover. The "去学习" button goes through a 2000 ms click filter and
 * then to the listener. A main-looper handler that holds the adapter weakly is created in the
 * constructor, and clearMessages removes its queued messages before each new list is bound.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.RecommendLiveInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.adapter.PagerAdapterEx;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZXLivePagerAdapter extends PagerAdapterEx<RecommendLiveInfo> {

    private VirtualTagInfo tagInfo;
    private final OnLiveItemClickListener listener;
    private String tagId;

    /**
     * Queued messages are removed by clearMessages, which setList calls.
     */
    private final Handler handler;

    public interface OnLiveItemClickListener {
        void onLiveItemClick(RecommendLiveInfo liveInfo);
    }

    /**
     * Reads the user's tag info once and builds the weak-reference handler on the main looper.
     */
    public ZXLivePagerAdapter(Context context, OnLiveItemClickListener listener) {
        super(context);
        this.handler = new LiveMessageHandler(Looper.getMainLooper(), this);
        this.listener = listener;
        this.tagInfo = UserManager.getInstance().getTagInfo();
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.head_home_zx_live_view_item, parent, false);
    }

    @Override
    public void setView(View view, final RecommendLiveInfo info, int position) {

        // 页面元素
        TextView tvWeek = (TextView) view.findViewById(R.id.tv_item_week_guide);
        ImageView imgCover = (ImageView) view.findViewById(R.id.route_stydy_subject_bg);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_study_route_title);
        TextView goalSource = (TextView) view.findViewById(R.id.tv_pk_credit_num);
        TextView btnStartExperience = (TextView) view.findViewById(R.id.start_experience_btn);

        if (info != null) {
            // 显示周次信息
            tvWeek.setVisibility(View.VISIBLE);
            tvWeek.setText(info.getTag());

            btnStartExperience.setBackgroundResource(R.drawable.bg_conner_gradient_white_100px);
            // The button gets the same fixed px606 × px90 size and white style as an unfinished
            // study-route item.
            btnStartExperience.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.px606), context.getResources().getDimensionPixelOffset(R.dimen.px90)));
            btnStartExperience.setText("去学习");
            btnStartExperience.setTextColor(context.getResources().getColor(R.color.color_0392FF));

            // The title comes from the first lesson only when the list is non-empty and its first
            // element is non-null; otherwise the title is left as it is.
            if (!CollectionUtils2.isEmpty(info.getLessons()) && info.getLessons().get(0) != null) {
                txtTitle.setText(info.getLessons().get(0).getTitle());
            }
            goalSource.setText(info.getCourseName());

            // 加载封面图片
            ImageLoader.INSTANCE.loadImage(info.getImage(), R.drawable.bg_home_route_study_subject_cover, R.drawable.bg_home_route_study_subject_cover, imgCover);
        }

        btnStartExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, info);
            }
        });

    }

    /**
     * Holds the adapter through a WeakReference so a queued message does not keep it reachable. It
     * returns early once the adapter is collected.
     */
    class LiveMessageHandler extends Handler {
        private WeakReference<ZXLivePagerAdapter> adapterRef;

        public LiveMessageHandler(Looper mainLooper, ZXLivePagerAdapter adapter) {
            super(mainLooper);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            ZXLivePagerAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
        }
    }

    /**
     * Ignores a repeat tap on the same view id within 2000 ms. The item is forwarded to the
     * listener as given, including null.
     */
    private void onItemClick(View v, RecommendLiveInfo info) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L)) {
            return;
        }
        if (listener != null) {
            listener.onLiveItemClick(info);
        }
    }

    public void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void onPause() {

    }

    public void onPageSelected(int postion) {
    }

    @Override
    public void setList(List<RecommendLiveInfo> list) {
        // Queued handler messages are removed before the new list is bound.
        clearMessages();
        super.setList(list);
    }

}
