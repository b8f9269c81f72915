/*
 * Shows a topic's micro-videos as tappable rows and starts playback of the one tapped. The
 * constructor stores the topic and config, inflates a container and fills it with one row per
 * video. Each row carries a holder with its list index, and onClick uses that index to look up the
 * URL in topic.getMicroVideos(). launchVideo checks the URL and the network, asks for confirmation
 * when not on Wi-Fi, then sends a JSON message to the plugin manager under the "zyzx" tag.
 */
package com.iflytek.elpmobile.study.common.study.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VideoParseView extends SlotBaseView implements View.OnClickListener {

    protected LinearLayout rootView;

    protected LinearLayout videoListLayout;

    private CommonTopic topic;

    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    private CommonSubTopic subTopic;

    private int subTopicIndex;

    private StudyUtils.ActivityType activityType;

    private StemView.StemCallback stemCallback;

    public VideoParseView(Context context, int slotFlag, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StudyUtils.ActivityType activityType, StemView.StemCallback stemCallback) {
        super(context, slotFlag);
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.subTopicIndex = topic.getSubTopicIndex();
        this.activityType = activityType;
        this.stemCallback = stemCallback;
        setOrientation(LinearLayout.VERTICAL);
        // initView must run before populateVideos, because populateVideos writes to rootView and
        // videoListLayout, which are null until initView assigns them.
        initView(context);
        populateVideos();
    }

    private void initView(Context context){
        // Inflating with a null parent means the layout's root layout attributes are not applied;
        // addView then gives the view default LinearLayout params.
        rootView = (LinearLayout) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.video_parse_view, null);
        videoListLayout = (LinearLayout) rootView.findViewById(R.id.layout_videolist);
        this.addView(rootView);
    }

    private void populateVideos(){
        // In correction mode no rows are built and rootView keeps the visibility it was inflated
        // with.
        if(SlotBaseView.getStudyType(topic,homeworkConfigs) == QuestionContentViewHelp.StudyType.correction){
            return ;
        }
        if(!CollectionUtils2.isEmpty(topic.getMicroVideos())){
            rootView.setVisibility(View.VISIBLE);
            // Clearing first means a repeat call rebuilds the rows instead of appending
            // duplicates.
            videoListLayout.removeAllViews();
            for(int i=0;i<topic.getMicroVideos().size();i++){
                View v = LayoutInflater.from(getContext()).inflate(R.layout.mircovideo_list_item,null);
                videoListLayout.addView(v);
                MicroVideoHolder holder = new MicroVideoHolder();
                // The index ties the row back to the list; for example, tapping the third row
                // reads index 2, and onClick fetches getMicroVideos().get(2).
                holder.index = i;
                holder.title = (TextView) v.findViewById(R.id.txt_microvideo_title);
                holder.thumbnail = (ImageView) v.findViewById(R.id.img_microvideo_thumb);
                holder.title.setText(topic.getMicroVideos().get(i).getTitle());
                // ImageLoader fetches the thumbnail and puts it into the ImageView without
                // blocking this loop.
                ImageLoader.getInstance().displayImage(topic.getMicroVideos().get(i).getThumbnail(),holder.thumbnail);
                v.setTag(holder);
                v.setOnClickListener(this);
            }
        }else{
            rootView.setVisibility(View.GONE);
        }
    }

    protected void launchVideo(final String videoUrl) {

        // A null or empty URL returns silently, with no toast and no dialog.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        Context context = getContext();

        // With no connection at all, a toast ("network not connected") shows for 2000 ms and
        // nothing is launched.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastUtils.showToast(context, "网络未连接，请检查网络设置", 2000);
            return;
        }

        // When connected but not on Wi-Fi, playback starts only from the dialog's confirm
        // callback; the cancel callback does nothing.
        if (!NetworkUtils2.isWifiConnected(context)) {
            CommonDialog.showConfirmDialog(context, "提示", "确定", "取消", context.getResources().getString(R.string.str_nowifi_tip), new CommandCallback() {
                @Override
                public void commandHandler() {
                    // Gson turns the map into a JSON object such as
                    // {"module":"launchVideoPlayActivity","videoUrl":"..."}; the key order in the
                    // output is not fixed, because HashMap has no order.
                    HashMap<String, String> intent = new HashMap<>();
                    intent.put("module", "launchVideoPlayActivity");
                    intent.put("videoUrl", videoUrl);
                    PlugManager.getInstance().dispatchByTagSimple(VideoParseView.this.getContext(), "zyzx", new Gson().toJson(intent));
                }
            }, new CommandCallback() {
                @Override
                public void commandHandler() {

                }
            }, false);
        } else {
            HashMap<String, String> intent = new HashMap<>();
            intent.put("module", "launchVideoPlayActivity");
            intent.put("videoUrl", videoUrl);
            PlugManager.getInstance().dispatchByTagSimple(getContext(), "zyzx", new Gson().toJson(intent));
        }
    }

    @Override
    public void onClick(View view) {
        MicroVideoHolder holder = (MicroVideoHolder) view.getTag();
        // This assumes the topic's micro-video list has not shrunk since the rows were built, or
        // get(holder.index) can go out of range.
        launchVideo(topic.getMicroVideos().get(holder.index).getUrl());
    }

    public static class MicroVideoHolder {
        int index;
        TextView title;
        ImageView thumbnail;
    }
}
