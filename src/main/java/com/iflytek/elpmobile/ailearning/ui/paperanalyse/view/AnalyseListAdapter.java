/*
 * Feeds a RecyclerView with paper-analysis entries plus two marker rows, an empty placeholder and
 * a "no more" footer, all kept in one AnalyseBean list, and handles taps on each entry.
 * getItemViewType maps each element's class to a type constant, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it and tags the clickable views with the row's
 * position. onClick reads that tag back to find the entry. Finished reports open web pages;
 * unfinished ones go through a left-times query, an optional count dialog and a Q&A request before
 * the loading screen starts. setData and showEmpty are the shown methods that change the list, and
 * each ends with notifyDataSetChanged.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.PaperAnalyseLoadingActivity;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseBean;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseInfo;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseStatus;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.CustomParams;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;
import com.iflytek.elpmobile.framework.qa.QaLeftTime;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.VipRenewTip;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.widget.QaLeftTimesDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so the three places must agree.
     */
    public static final int TYPE_ANALYSE = 0;
    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_EMPTY = 2;

    Context context;
    /**
     * Holds AnalyseInfo rows mixed with EmptyInfo and NoMoreInfo markers; the position tags that
     * onClick reads are indexes into this list.
     */
    private List<AnalyseBean> items = new ArrayList<>();
    /**
     * List-wide status from the host; it only decides the tip above the first row, while each
     * row's label comes from its own item status.
     */
    private final AnalyseStatus status;
    private final IdleChecker checker;

    /**
     * Lets the adapter ask its host whether the list is at rest; the fragment answers from its
     * scroll-state listener.
     */
    public interface IdleChecker {
        boolean isIdle();
    }

    public AnalyseListAdapter(Context context, AnalyseStatus status, IdleChecker checker) {
        this.checker = checker;
        this.context = context;
        this.status = status;
    }

    /**
     * Sends a paper question through QaManager with the report id in the custom JSON. Both success
     * callbacks end in launchAnalyseLoading; onSkip opens nothing.
     */
    final void startQaRequest(CCType ccType, String grade, String subjectId, String reportId, String reportName, QaLeftTime qaLeftTime) {
        JSONObject customParams = new JSONObject();
        try {
            // If the put fails, the trace is printed and the request still goes out with an empty
            // object.
            customParams.put("reportId", reportId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QaManager.getInstance().sendQuestion(context, ccType, grade, subjectId, null, customParams, new QaManager.QaResultCallback() {
            @Override
            public void onExistConversation(CCType ccType, QaCheckResponse leftTimesResponse) {
                // An existing conversation passes an empty conversion url and null custom params
                // to the loading screen, unlike onConversionReady.
                String groupId = leftTimesResponse.getGroupId();
                String partnerId = leftTimesResponse.getPartnerId();
                String ccTypeName = leftTimesResponse.getCcTypeName();
                leftTimesResponse.getUrl();
                int needSendCard = leftTimesResponse.getNeedSendCard();
                boolean isAutoSendCard = leftTimesResponse.getAutoSendCard() == 1;
                // Without a left-times record there is no queue priority and the level is empty.
                int queueFirst = 0;
                String level = "";
                if (qaLeftTime != null) {
                    queueFirst = qaLeftTime.getQueueFirst();
                    level = qaLeftTime.getLevel();
                }
                // The int flags from the response become booleans here: 1 means true and any other
                // value false.
                launchAnalyseLoading(context, ccType.getTypeValue(), grade, subjectId, groupId, partnerId, ccTypeName, queueFirst, level, "", reportName, null, isAutoSendCard, needSendCard == 1);
            }

            @Override
            public void onConversionReady(CCType ccType, ConversionResonse conversionResonse) {
                // A null response launches nothing.
                if (conversionResonse == null) {
                    return;
                }
                String level = "";
                int queueFirst = 0;
                if (qaLeftTime != null) {
                    // Priority is set if either the server marks this as the first question or the
                    // left-times record says queue first. Example: getFirstQuestion() 0 and
                    // getQueueFirst() 1 give queueFirst 1.
                    if (conversionResonse.getFirstQuestion() == 1 || qaLeftTime.getQueueFirst() == 1) {
                        queueFirst = 1;
                    }
                    level = qaLeftTime.getLevel();
                }

                int needSendCard = conversionResonse.getNeedSendCard();
                boolean isAutoSendCard = conversionResonse.getAutoSendCard() == 1;
                int firstQuestion = 0;
                // Repeats the server check so that the server flag alone counts when qaLeftTime is
                // null. Example: null record and getFirstQuestion() 1 give firstQuestion 1.
                if (conversionResonse.getFirstQuestion() == 1 || queueFirst == 1) {
                    firstQuestion = 1;
                }
                launchAnalyseLoading(context, ccType.getTypeValue(), grade, subjectId, conversionResonse.getGroupId(), conversionResonse.getPartnerId(), conversionResonse.getCcTypeName(), firstQuestion, level, conversionResonse.getUrl(), reportName, conversionResonse.getCustomParams(), isAutoSendCard, needSendCard == 1);

            }

            @Override
            public void onSkip() {
            }
        });
    }

    /**
     * Queries the remaining Q&A count for the subject before any question is sent. On failure it
     * logs and shows the server message for 2000 ms. On success only the first record is used: a
     * null record, or one that hides its count, sends the request at once; a positive aqCount
     * shows the count dialog and sends when it finishes; zero or less shows a toast; an empty list
     * shows the membership dialog instead.
     */
    private void checkLeftTimes(CCType ccType, String grade, String subjectId, String reportId, String reportName) {
        QaManager.getInstance().queryLeftTimes(subjectId, new QaManager.LeftTimesCallback() {
            @Override
            public void onGetLeftTimesFail(int code, String msg) {
                LogWriter.networkError("试卷分析获取答疑次数失败:" + msg);
                ToastUtils.show(context, msg, 2000);
            }

            @Override
            public void onLeftTimes(List<QaLeftTime> leftTimes, VipRenewTip tip) {
                // The callback can arrive after the screen has closed; returning here keeps
                // dialogs and launches off a dead activity.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (!CollectionUtils2.isEmpty(leftTimes)) {
                    QaLeftTime qaLeftTime = leftTimes.get(0);
                    if (qaLeftTime == null || !qaLeftTime.isShowCount()) {
                        startQaRequest(ccType, grade, subjectId, reportId, reportName, qaLeftTime);
                    } else {
                        int aqCount = qaLeftTime.getAqCount();
                        // Example: aqCount 3 shows the dialog with 3, and startQaRequest runs only
                        // from its onFinished callback.
                        if (aqCount > 0) {
                            QaLeftTimesDialog qaLeftTimesDialog = new QaLeftTimesDialog(context, aqCount, new QaLeftTimesDialog.OnLeftTimesDialogListener() {
                                @Override
                                public void onFinished() {
                                    startQaRequest(ccType, grade, subjectId, reportId, reportName, qaLeftTime);
                                }
                            });
                            qaLeftTimesDialog.show();
                        } else {
                            ToastUtils.show(context, "您当前学科暂无可用生效中爱问次数，请联系学习助理解决", 2000);
                        }
                    }

                } else {
                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder),
                            context.getString(R.string.paper_member_opening_to_study_tip));
                }
            }
        });
    }


    /**
     * Checks the context that was passed in, but starts the activity with the adapter's own field;
     * all shown callers pass that same field. needWaitQa receives the queue-first or
     * first-question flag, 0 or 1.
     */
    private void launchAnalyseLoading(Context context, int source, String gradeName, String subject, String groupId, String partnerId,
                                      String accoundName, int needWaitQa, String questionLevel, String conversionUrl, String paperName,
                                      CustomParams customParams, boolean isAutoSendCard, boolean needSendCard) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        PaperAnalyseLoadingActivity.start(
                AnalyseListAdapter.this.context, source, gradeName, subject, groupId,
                partnerId, accoundName, needWaitQa, questionLevel, conversionUrl,
                paperName, customParams, isAutoSendCard, needSendCard);
    }

    /**
     * Only the first row shows the two dividers, and it shows the tip only when the whole list is
     * UNFINISH. The action label defaults to "go to analyse"; a finished item switches it to "go
     * to report" and hides the member tag, and an unfinished item shows the tag.
     */
    private void bindAnalyseInfo(AnalyseViewHolder holder, AnalyseInfo item, int position) {
        holder.divider1.setVisibility((position == 0 ? View.VISIBLE : View.GONE));
        holder.divider2.setVisibility((position == 0 ? View.VISIBLE : View.GONE));
        holder.analyseTip.setVisibility((position == 0 && status == AnalyseStatus.UNFINISH ? View.VISIBLE : View.GONE));
        holder.analyseTip.setText(status == AnalyseStatus.UNFINISH ? context.getString(R.string.str_paper_analyse_tip) : "");
        String analyseType = context.getString(R.string.str_paper_analyse_goto_analyse);
        if (item.getStatus() == AnalyseStatus.FINISHED.getStatus()) {
            analyseType = context.getString(R.string.str_paper_analyse_goto_report);
            holder.vipTag.setVisibility(View.GONE);
        } else if (item.getStatus() == AnalyseStatus.UNFINISH.getStatus()) {
            holder.vipTag.setVisibility(View.VISIBLE);
        }
        holder.lookAnalyseText.setText(analyseType);
        // The adapter is the listener for all three views; onClick tells them apart by view id and
        // reads the position tag set in onBindViewHolder.
        holder.lookAnalyseLayout.setOnClickListener(this);
        holder.layoutRoot.setOnClickListener(this);
        holder.lookErrorBookText.setOnClickListener(this);

        holder.fileTitle.setText(item.getReportName());
        holder.inputTime.setText(String.format(context.getString(R.string.str_paper_analyse_input_time), item.getCreateTimeStr()));
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return CollectionUtils2.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list or an unrecognised bean class; onCreateViewHolder has no
        // case for -1.
        if (CollectionUtils2.isEmpty(items)) {
            return -1;
        }
        AnalyseBean analyseBean = items.get(position);
        if (analyseBean instanceof AnalyseInfo) {
            return TYPE_ANALYSE;
        }
        if (analyseBean instanceof NoMoreInfo) {
            return TYPE_NO_MORE;
        }
        if (analyseBean instanceof EmptyInfo) {
            return TYPE_EMPTY;
        }
        return -1;
    }

    /**
     * isSuperRefresh means replace and false means append. A refresh with no items returns before
     * touching anything, so the old rows and footer stay. A refresh with items clears first.
     * Example: refresh with 10 items and isNoMore true leaves 11 rows, the last one the footer. An
     * append with isNoMore adds the footer after the new page.
     */
    public void setData(boolean isSuperRefresh, List<AnalyseInfo> items, boolean isNoMore) {
        if (isSuperRefresh && CollectionUtils2.isEmpty(items)) {
            return;
        }
        if (isSuperRefresh && !CollectionUtils2.isEmpty(items)) {
            this.items.clear();
        }
        this.items.addAll(items);
        if (isNoMore) {
            this.items.add(new NoMoreInfo());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Guards the recycled holder before its type is read.
        if (holder == null) return;
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_EMPTY:
                if (holder instanceof EmptyViewHolder) {
                    // Each branch checks both the holder class and the bean class, so a mismatched
                    // pair is left unbound instead of failing a cast.
                    AnalyseBean TypeBean = items.get(position);
                    if (TypeBean instanceof EmptyInfo) {
                        ((EmptyViewHolder) holder).emptyIcon.setBackgroundResource(R.drawable.pocket_ic_order_list_empty);
                        ((EmptyViewHolder) holder).emptyPrompt.setText("目前没有待分析试卷，请先导入");
                        ((EmptyViewHolder) holder).emptyJumpText.setVisibility(View.GONE);
                    }
                }
                break;

            case TYPE_ANALYSE:
                if (holder instanceof AnalyseViewHolder) {
                    AnalyseViewHolder analyseViewHolder = (AnalyseViewHolder) holder;
                    AnalyseBean TypeBean = items.get(position);
                    if (TypeBean instanceof AnalyseInfo) {
                        AnalyseInfo item = (AnalyseInfo) items.get(position);
                        // The same position goes into the holder and into the tags of the three
                        // clickable views; onClick casts each tag back to int to index items.
                        analyseViewHolder.position = position;
                        analyseViewHolder.lookAnalyseLayout.setTag(position);
                        analyseViewHolder.lookErrorBookText.setTag(position);
                        analyseViewHolder.layoutRoot.setTag(position);
                        bindAnalyseInfo(analyseViewHolder, item, position);
                    }
                }
                break;
            case TYPE_NO_MORE:
                // The footer row always uses the same fixed text and forces its layout visible.
                if (holder instanceof NoMoreViewHolder) {
                    AnalyseBean TypeBean = items.get(position);
                    if (TypeBean instanceof NoMoreInfo) {
                        ((NoMoreViewHolder) holder).noMoreLayout.setVisibility(View.VISIBLE);
                        ((NoMoreViewHolder) holder).noMoreText.setText("- 没有更多的试卷分析了 -");
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickFilter judges rapid for this view id within a 1000 ms window are
        // dropped, so fast repeat taps do not open a screen twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        // Tapping the card body reports the tap, then opens the report as a PDF preview through a
        // plugin dispatch tagged KDKT. If the report url is empty, only the report is sent.
        if (v.getId() == R.id.layout_root) {
            int position = (int) v.getTag();
            AnalyseBean analyseBean = items.get(position);
            if (analyseBean instanceof AnalyseInfo) {
                AnalyseInfo item = (AnalyseInfo) analyseBean;
                try {
                    // Analytics errors are swallowed so tracking can never block navigation; the
                    // same pattern repeats in the other branches.
                    EmbeddingPointReporter.reportAnalyseWithType(item.getReportId(), item.getStatus() == AnalyseStatus.FINISHED.getStatus());
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(item.getReportUrl())) {
                    try {
                        JSONObject customParams = new JSONObject();
                        customParams.put("module", "pdf_preview");
                        customParams.put("pdfUrl", item.getReportUrl());
                        customParams.put("filename", item.getReportName());
                        customParams.put("isHideShare", true);
                        PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), customParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v.getId() == R.id.look_analyse_layout) {
            // The action button branches on item status: finished items open the exam report url
            // in a web page, and every other status starts the left-times check with the item's
            // numeric id passed as the report id string.
            int position = (int) v.getTag();
            AnalyseBean analyseBean = items.get(position);
            if (analyseBean instanceof AnalyseInfo) {
                AnalyseInfo item = (AnalyseInfo) analyseBean;
                if (item.getStatus() == AnalyseStatus.FINISHED.getStatus()) {
                    try {
                        EmbeddingPointReporter.reportAnalyseDetail(item.getReportId());
                    } catch (Exception e) {
                    }
                    PocketWebDetailActivity.launch(context, item.getExamReportUrl(), null);
                } else {
                    try {
                        EmbeddingPointReporter.reportAnalyseSimple(item.getReportId());
                    } catch (Exception e) {
                    }
                    checkLeftTimes(CCType.QA_PAPER, item.getGradeCode(), item.getSubjectCode(), String.valueOf(item.getId()), item.getReportName());
                }
            }
        } else if (v.getId() == R.id.txt_look_error_book) {
            // The error-book button wraps the item's url in a UrlParamInfo and dispatches it as
            // JSON under the ZXB tag; any failure is printed and nothing opens.
            int position = (int) v.getTag();
            AnalyseBean analyseBean = items.get(position);
            if (analyseBean instanceof AnalyseInfo) {
                AnalyseInfo item = (AnalyseInfo) analyseBean;
                try {
                    EmbeddingPointReporter.reportAnalyseType(item.getReportId(), item.getStatus() == AnalyseStatus.FINISHED.getStatus());
                } catch (Exception e) {
                }
                try {
                    UrlParamInfo urlParamInfo = new UrlParamInfo();
                    urlParamInfo.setUrl(item.getErrorBookUrl());
                    urlParamInfo.setModule("zxb_errorbook_web");
                    PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.ZXB.getValue(), GsonUtils.toJson(urlParamInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known type inflates its own layout against the parent without attaching it, as
        // RecyclerView requires; any other type falls through to null.
        switch (viewType) {
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.pocket_common_order_list_empty_layout, parent, false);
                return new EmptyViewHolder(emptyView);

            case TYPE_ANALYSE:
                View fileView = LayoutInflater.from(context).inflate(R.layout.ailearning_analyse_list_view_item, parent, false);
                return new AnalyseViewHolder(fileView);
            case TYPE_NO_MORE:
                View noMoreView = LayoutInflater.from(context).inflate(R.layout.pocket_list_no_more, parent, false);
                return new NoMoreViewHolder(noMoreView);
        }
        return null;
    }

    /**
     * Caches the item layout's views once per holder. The root, look-analyse and error-book ids
     * here must match the ids onClick compares against.
     */
    public class AnalyseViewHolder extends RecyclerView.ViewHolder {
        ShadowLayout layoutRoot;
        ImageView fileIcon;
        TextView analyseTip;
        TextView fileTitle;
        TextView inputTime;
        RelativeLayout lookAnalyseLayout;//查看分析
        TextView lookAnalyseText;
        ImageView vipTag; //会员
        TextView lookErrorBookText;
        View divider1;
        View divider2;
        /**
         * Mirrors the last position bound into this holder.
         */
        int position;

        public AnalyseViewHolder(View itemView) {
            super(itemView);
            layoutRoot = (ShadowLayout) itemView.findViewById(R.id.layout_root);
            fileIcon = (ImageView) itemView.findViewById(R.id.img_file_icon);
            analyseTip = (TextView) itemView.findViewById(R.id.analyse_tip);
            fileTitle = (TextView) itemView.findViewById(R.id.txt_file_title);
            inputTime = (TextView) itemView.findViewById(R.id.txt_input_time);
            lookAnalyseLayout = (RelativeLayout) itemView.findViewById(R.id.look_analyse_layout);
            lookAnalyseText = (TextView) itemView.findViewById(R.id.txt_look_analyse);
            vipTag = (ImageView) itemView.findViewById(R.id.img_vip_tag);
            lookErrorBookText = (TextView) itemView.findViewById(R.id.txt_look_error_book);
            divider1 = itemView.findViewById(R.id.view1);
            divider2 = itemView.findViewById(R.id.viewse);
        }
    }

    /**
     * Replaces all rows with a single EmptyInfo placeholder; a later refresh through setData with
     * items clears it again.
     */
    public void showEmpty() {
        items.clear();
        items.add(new EmptyInfo());
        notifyDataSetChanged();
    }

    /**
     * Marker beans carrying no data; getItemViewType picks their row type purely from their class.
     */
    class EmptyInfo extends AnalyseBean {
    }

    class NoMoreInfo extends AnalyseBean {
    }

    class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout noMoreLayout;
        TextView noMoreText;

        public NoMoreViewHolder(View itemView) {
            super(itemView);
            noMoreLayout = (LinearLayout) itemView.findViewById(R.id.no_more_layout);
            noMoreText = (TextView) itemView.findViewById(R.id.txt_plan_course_name);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView emptyIcon;
        private TextView emptyPrompt;
        private TextView emptyJumpText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyIcon = (ImageView) itemView.findViewById(R.id.img_empty_picture);
            emptyPrompt = (TextView) itemView.findViewById(R.id.txt_empty_prompt);
            emptyJumpText = (TextView) itemView.findViewById(R.id.txt_empty_jump_pay_course);
        }
    }

}
