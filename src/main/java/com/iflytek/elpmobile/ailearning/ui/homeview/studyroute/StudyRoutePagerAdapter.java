/*
 * Builds study-route pages from StudyRouteInfo items. Each page shows a week label, a title, a
 * cover image, action buttons and a scrolling danmaku (bullet comment) layer. setView fills a page
 * and records its DanmakuView in a map keyed by page position. pauseDanmaku,
 * scheduleResume/resumeDanmakuAt and release all act on that map, and scheduleResume goes through
 * a main-looper handler so the resume runs on the UI thread. setList calls release before binding
 * new data and re-reads the new-user activity config, which decides the button text and whether a
 * single sale button replaces the two-button layout. Clicks pass a 2000 ms ClickFilter check and
 * then go to the listener, the web report page or the sale dialog.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.CompleteStatus;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.view.RouteStudySaleActiveDialog;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.adapter.PagerAdapterEx;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.vip.PlanLearnShowType;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuType;
import com.iflytek.elpmobile.pocketplayer.view.danmaku.DanmakuView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StudyRoutePagerAdapter extends PagerAdapterEx<StudyRouteInfo> {

    /**
     * Read once in the constructor. markSameSchoolAndClass compares its school id with each
     * danmaku's schoolId.
     */
    private VirtualTagInfo tagInfo;
    private final OnRouteActionListener listener;
    private String tagId;

    /**
     * Runs on the main looper and holds the adapter only weakly. release removes all of its
     * pending messages.
     */
    private final Handler handler;
    /**
     * Message code for resuming danmaku. arg1 carries the page position to resume.
     */
    private static final int MSG_RESUME_DANMAKU = 1;

    /**
     * Refreshed on every setList. While it is null, setView uses neither the DRAG_NEW button text
     * nor the APP_PAY_SALE single-button layout.
     */
    private ConfigParams.AcquiringNewUserInfo newUserInfo;
    /**
     * Created once in the constructor and reused for every sale click.
     */
    private RouteStudySaleActiveDialog saleDialog;
    /**
     * Maps each position bound since the last release to its DanmakuView. Binding the same
     * position again replaces the earlier entry.
     */
    private Map<Integer, DanmakuView> danmakuViews = new HashMap<>();

    public interface OnRouteActionListener {
        void onStudyRouteClick(StudyRouteInfo info, boolean isNewPlanGuide);
    }

    /**
     * The handler is built on the main looper, so messages posted by scheduleResume are handled on
     * the UI thread whichever thread calls it.
     */
    public StudyRoutePagerAdapter(Context context, OnRouteActionListener listener) {
        super(context);
        this.handler = new MainThreadHandler(Looper.getMainLooper(), this);
        this.listener = listener;
        this.tagInfo = UserManager.getInstance().getTagInfo();
        this.saleDialog = new RouteStudySaleActiveDialog(context);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        // Every page uses the same layout whatever viewType is, and it is inflated without
        // attaching it to the parent.
        return LayoutInflater.from(context).inflate(R.layout.head_home_study_route_view_item, parent, false);
    }

    @Override
    public void setView(View view, final StudyRouteInfo info, int position) {

        // 页面元素
        TextView tvWeek = (TextView) view.findViewById(R.id.tv_item_week_guide);
        ImageView imgCover = (ImageView) view.findViewById(R.id.route_stydy_subject_bg);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_study_route_title);
        TextView goalSource = (TextView) view.findViewById(R.id.tv_pk_credit_num);
        TextView btnStartExperience = (TextView) view.findViewById(R.id.start_experience_btn);
        TextView btnLookReport = (TextView) view.findViewById(R.id.look_report_btn);
        TextView tvVip = (TextView) view.findViewById(R.id.img_vip);
        FrameLayout oneBtnLayout = (FrameLayout) view.findViewById(R.id.one_btn_layout);
        LinearLayout twoBtnLayout = (LinearLayout) view.findViewById(R.id.two_btn_layout);
        final ImageView ivSaleActiveTitle = (ImageView) view.findViewById(R.id.sale_active_btn_txt);
        final ImageView ivSaleActiveBg = (ImageView) view.findViewById(R.id.sale_active_btn_bg);
        DanmakuView danmakuView  = (DanmakuView) view.findViewById(R.id.danmaku_view);
        // The view is recorded before it starts so that pause, resume and release can reach it
        // later.
        danmakuViews.put(position, danmakuView);
        Vector<DanmakuInfo> danmakuList = buildDanmakuList(info);
        // Playback only starts when the item has bullets; otherwise the view stays idle.
        if (!CollectionUtils2.isEmpty(danmakuList)) {
            danmakuView.updateDanmakuPool(danmakuList);
            danmakuView.start();
        }
        // Statuses are matched against the enum codes. In the button branch below, CORRECT is
        // checked before FINISH.
        boolean isComplete = info.getCompleteStatus() == CompleteStatus.FINISH.getStatus();
        boolean isCorrect = info.getCompleteStatus() == CompleteStatus.CORRECT.getStatus();
        if (info != null) {
            // 显示周次信息
            tvWeek.setVisibility(View.VISIBLE);
            // Resource type "1" is the free-trial item. It gets a fixed label instead of the week
            // tag plus the extended title.
            if (TextUtils.equals(info.getResourceType(), "1")) {
                tvWeek.setText("免费体验");
            } else {
                // A null or empty week tag becomes "", so the label is just the extended title.
                String weekTag = "";
                if (!TextUtils.isEmpty(info.getWeekTag())) {
                    weekTag = info.getWeekTag();
                }
                tvWeek.setText(weekTag + info.getTagTitleExtend());

            }
            // Week-clear items hide the credit count. The VIP badge shows only for non-week-clear
            // items whose VIP status is true.
            goalSource.setVisibility(PlanResourceType.getTypeByValue(info.getWeekCleanFlag()) == PlanResourceType.WEEK_CLEAR ? View.GONE : View.VISIBLE);
            tvVip.setVisibility((PlanResourceType.getTypeByValue(info.getWeekCleanFlag()) != PlanResourceType.WEEK_CLEAR && info.isVipStatus()) ? View.VISIBLE : View.GONE);
            // Corrected and finished items show the report button and a white-text button. The
            // last branch covers everything else.
            if (isCorrect) {
                btnLookReport.setVisibility(View.VISIBLE);
                btnStartExperience.setBackgroundResource(R.drawable.ax_bg_btn_study_route_experience);
                btnStartExperience.setText("消除薄弱点");
                btnStartExperience.setTextColor(context.getResources().getColor(R.color.white));
            } else if (isComplete) { // 已完成
                btnLookReport.setVisibility(View.VISIBLE);
                btnStartExperience.setBackgroundResource(R.drawable.ax_bg_btn_study_route_experience);
                btnStartExperience.setText("再学一次");
                btnStartExperience.setTextColor(context.getResources().getColor(R.color.white));
            } else { // 未完成、未订正
                btnLookReport.setVisibility(View.GONE);
                btnStartExperience.setBackgroundResource(R.drawable.bg_conner_gradient_white_100px);
                // Only unfinished items get the white button at the fixed px606 × px90 size.
                btnStartExperience.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.px606), context.getResources().getDimensionPixelOffset(R.dimen.px90)));
                // DRAG_NEW config swaps in the configured non-paid button text, or "免费学" when that
                // text is empty.
                if (newUserInfo != null && PlanLearnShowType.getTypeByValue(newUserInfo.getShowType()) == PlanLearnShowType.DRAG_NEW) {
                    btnStartExperience.setText(TextUtils.isEmpty(newUserInfo.getNonPaidActivityButtonText()) ? "免费学" : newUserInfo.getNonPaidActivityButtonText());
                } else {
                    btnStartExperience.setText("去学习");
                }
                btnStartExperience.setTextColor(context.getResources().getColor(R.color.color_0392FF));
            }
            
            // For example, week tag "第3周" with name "函数" gives "第3周-函数". A free-trial item or an
            // empty tag shows the name alone.
            txtTitle.setText((!TextUtils.isEmpty(info.getWeekTag()) && !TextUtils.equals(info.getResourceType(), "1")) ? (info.getWeekTag() + "-" + info.getResourceName()) : info.getResourceName());

            // 加载封面图片
            ImageLoader.INSTANCE.loadImage(info.getSubjectCover(), R.drawable.bg_home_route_study_subject_cover, R.drawable.bg_home_route_study_subject_cover, imgCover);

            // The single sale button appears only for an unfinished, uncorrected, non-free-trial
            // item while the config show type is APP_PAY_SALE. Its title and background images
            // load from the config's buttonText and buttonUrl only when they are non-empty;
            // otherwise the views keep what they already show.
            if (!isComplete && !isCorrect && !TextUtils.equals(info.getResourceType(), "1") && (newUserInfo != null && PlanLearnShowType.getTypeByValue(newUserInfo.getShowType()) == PlanLearnShowType.APP_PAY_SALE)) {
                if (newUserInfo != null && !TextUtils.isEmpty(newUserInfo.getButtonText())) {
                    ImageLoader.INSTANCE.loadImage(newUserInfo.getButtonText(), R.drawable.ic_ax_vip_sale_active_title, R.drawable.ic_ax_vip_sale_active_title, ivSaleActiveTitle);
                }
                if (newUserInfo != null && !TextUtils.isEmpty(newUserInfo.getButtonUrl())) {
                    ImageLoader.INSTANCE.loadImage(newUserInfo.getButtonUrl(), R.drawable.bg_ax_vip_sale_active_btn, R.drawable.bg_ax_vip_sale_active_btn, ivSaleActiveBg);
                }
                oneBtnLayout.setVisibility(View.VISIBLE);
                twoBtnLayout.setVisibility(View.GONE);
            } else {
                oneBtnLayout.setVisibility(View.GONE);
                twoBtnLayout.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached on every page, including pages whose layout is hidden.
        btnStartExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExperienceClick(v, info);
            }
        });

        btnLookReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReportClick(v, info);
            }
        });

        oneBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaleClick(v, info);
            }
        });

    }

    /**
     * Holds the adapter through a WeakReference so a queued message does not keep it reachable.
     * Once the adapter is collected, messages are dropped.
     */
    class MainThreadHandler extends Handler {

        private WeakReference<StudyRoutePagerAdapter> adapterRef;


        public MainThreadHandler(Looper mainLooper, StudyRoutePagerAdapter adapter) {
            super(mainLooper);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            StudyRoutePagerAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            if (msg.what == MSG_RESUME_DANMAKU) {
                adapter.resumeDanmakuAt(msg.arg1);
            }
        }

    }

    /**
     * Ignores a repeat tap on the same view id within 2000 ms. Shows a toast when the item or its
     * sourceId is missing. Otherwise it reports the event and calls the listener with
     * isNewPlanGuide false.
     */
    private void onExperienceClick(View v, StudyRouteInfo info) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L)) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getSourceId())) {
            ToastUtils.show(context, "资源内容还未配置，请您耐心等待", 2000);
            return;
        }
        EmbeddingPointReporter.reportStudyRoute(info.getChapterId(), info.getId());
        if (listener != null) {
            listener.onStudyRouteClick(info, false);
        }
    }

    /**
     * Uses the same tap filter and missing-content toasts as the start button. It reports the
     * week-clear event or the copy event depending on the item's flag. The report page opens only
     * when reportUrl is non-empty; otherwise the click only reports.
     */
    private void onReportClick(View v, StudyRouteInfo info) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L)) {
            return;
        }
        if (info == null) {
            ToastUtils.show(context, "资源内容还未配置，请您耐心等待", 2000);
            return;
        }
        if (TextUtils.isEmpty(info.getSourceId())) {
            ToastUtils.show(context, "资源内容还未配置，请您耐心等待", 2000);
            return;
        }
        if (PlanResourceType.getTypeByValue(info.getWeekCleanFlag()) == PlanResourceType.WEEK_CLEAR) {
            EmbeddingPointReporter.reportHomeWeekClear(info.getChapterId(), info.getSpecificId(), info.getSourceId());
        } else {
            EmbeddingPointReporter.reportStudyRouteCopy(info.getChapterId(), info.getId());
        }
        if (!TextUtils.isEmpty(info.getReportUrl())) {
            PocketWebDetailActivity.launch(context, info.getReportUrl(), null);
        }
    }

    /**
     * After the tap filter, it reports the pay event and shows the shared dialog tagged with
     * "homepage" as its source.
     */
    private void onSaleClick(View v, StudyRouteInfo info) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L)) {
            return;
        }
        EmbeddingPointReporter.reportHomeRoutePay(info.getChapterId(), info.getId());
        // 弹出
        if (saleDialog != null) {
            saleDialog.setFromPosition("homepage");
            saleDialog.show();
        }
    }

    /**
     * Returns an empty Vector, never null, when the item has no bullets. Each DanmakuInfo in the
     * item's own list is updated in place: interval 500, same-school and same-class flags, isSelf
     * when its userId matches the current user, and the type for value 5.
     */
    private Vector<DanmakuInfo> buildDanmakuList(StudyRouteInfo info) {
        Vector<DanmakuInfo> list = new Vector<>();
        List<DanmakuInfo> danmakuInfoList = info.getBulletWithLikeDTOList();
        if (CollectionUtils2.isEmpty(danmakuInfoList)) {
            return list;
        }
        for (DanmakuInfo danmaku : danmakuInfoList) {
            danmaku.nextInterval = 500;
            markSameSchoolAndClass(danmaku, info);
            if (TextUtils.equals(danmaku.userId, UserManager.getInstance().getUserId())) {
                danmaku.isSelf = true;
            }
            danmaku.danmakuType = DanmakuType.getTypeByValue(5);
            list.add(danmaku);
        }
        return list;
    }

    /**
     * Downloads the file through Glide and decodes it. A bitmap carrying a valid nine-patch chunk
     * is wrapped in a NinePatchDrawable so it stretches by its patches; otherwise it is set as a
     * plain bitmap. A null decode leaves the view unchanged, and exceptions are only printed.
     */
    private void loadNinePatchImage(String url, final ImageView iv) {
        Glide.with(context)
                .download(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                        try {
                            FileInputStream in = new FileInputStream(resource);
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null) {
                                byte[] chunk = bitmap.getNinePatchChunk();
                                if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                                    NinePatchDrawable npd = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
                                    iv.setImageDrawable(npd);
                                } else {
                                    iv.setImageBitmap(bitmap);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Calls destory on every recorded view, empties the map and drops any queued resume messages.
     * After this, pause and resume calls find no views until setView records new ones.
     */
    public void release() {
        if (this.danmakuViews != null && this.danmakuViews.size() > 0) {
            for (Map.Entry<Integer, DanmakuView> entry : this.danmakuViews.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                entry.getValue().destory();
            }
        }
        this.danmakuViews.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses every recorded view and skips null entries.
     */
    public void pauseDanmaku() {
        if (this.danmakuViews != null && this.danmakuViews.size() > 0) {
            for (Map.Entry<Integer, DanmakuView> entry : this.danmakuViews.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                entry.getValue().pause();
            }
        }
    }

    /**
     * Resuming happens on a later pass of the main loop, not during this call.
     */
    public void scheduleResume(int position) {
        Message msg = new Message();
        msg.what = MSG_RESUME_DANMAKU;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Resumes only the view at the given position and pauses all the others. For example, with
     * views at 0, 1 and 2 and position 1, view 1 resumes while 0 and 2 pause. If no view is
     * recorded at that position, every view ends up paused.
     */
    public void resumeDanmakuAt(int position) {
        if (this.danmakuViews != null && this.danmakuViews.size() > 0) {
            for (Map.Entry<Integer, DanmakuView> entry : this.danmakuViews.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                DanmakuView danmakuView = entry.getValue();
                if (position == entry.getKey()) {
                    danmakuView.resume();
                } else {
                    danmakuView.pause();
                }
            }
        }
    }

    /**
     * Does nothing unless both schoolId and classId are set. Same-class requires same-school, so
     * matching class ids at a different school leave isSameClass false. A school match with a
     * different class sets isSameSchool only.
     */
    public void markSameSchoolAndClass(DanmakuInfo danmaku, StudyRouteInfo info) {
        if (danmaku == null || (TextUtils.isEmpty(danmaku.schoolId) || TextUtils.isEmpty(danmaku.classId))) {
            return;
        }
        if (tagInfo != null && TextUtils.equals(tagInfo.getSchoolId(), danmaku.schoolId)) {
            danmaku.isSameSchool = true;
        }
        if (TextUtils.equals(info.getClassId(), danmaku.classId) && danmaku.isSameSchool) {
            danmaku.isSameClass = true;
        }
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Order matters here. release runs first, so the previous pages' danmaku are destroyed and the
     * map is emptied. The config is re-read before super.setList so that setView sees the current
     * values.
     */
    @Override
    public void setList(List<StudyRouteInfo> list) {
        release();
        newUserInfo = ConfigParams.getAcquiringNewUserInfo();
        super.setList(list);
    }

}
