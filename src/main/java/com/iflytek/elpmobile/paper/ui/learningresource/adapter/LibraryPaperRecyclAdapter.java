/*
 * Binds a list of library papers to cards showing a tagged title, topic, view and knowledge-point
 * counts, a cover thumbnail and a download-status button. Each card's root, download button and
 * study button carry the paper as their view tag and share this adapter as their click listener,
 * so onClick finds the paper from the tapped view and branches on its id. The download button acts
 * on the label that DownloadPaperHelper produced for the paper after it is converted to a
 * VolumeInfo. The study button and the card itself open the detail screen and log the choice with
 * the current sourceTag.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.paper.widget.RoundedTagSpan;
import com.iflytek.elpmobile.paper.widget.SpannableBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class LibraryPaperRecyclAdapter extends RecyclerView.Adapter<LibraryPaperRecyclAdapter.PaperViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * The constructor replaces this empty list with the one passed in, which is kept by reference.
     */
    private List<PaperBean> paperList = new ArrayList<>();
    /**
     * Built once and reused for every cover load: memory and disk caching, a default cover while
     * loading, for empty URIs and on failure, and RGB_565 bitmaps that use two bytes per pixel.
     */
    private DisplayImageOptions imageOptions;
    private DownloadPaperHelper downloadHelper;
    /**
     * Passed on to the detail screen and to list-selection logging. It stays null until
     * setSourceTag is called.
     */
    private String sourceTag;


    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    static class PaperViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private RoundedImageView coverImage;
        private TextView titleView;
        private TextView downloadButton;
        private TextView studyButton;
        private TextView numberView;
        private TextView viewCountView;
        private TextView knowledgeView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.item_title);
            downloadButton = itemView.findViewById(R.id.download_btn);
            studyButton = itemView.findViewById(R.id.study_btn);
            numberView = itemView.findViewById(R.id.item_num);
            knowledgeView = itemView.findViewById(R.id.item_zsd);
            viewCountView = itemView.findViewById(R.id.item_view);
            coverImage = itemView.findViewById(R.id.img_course);
        }
    }

    public LibraryPaperRecyclAdapter(Context context, List<PaperBean> paperList) {
        this.context = context;
        this.paperList = paperList;
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.ax_exam_paper_subject_avater).
                        showImageForEmptyUri(R.drawable.ax_exam_paper_subject_avater).
                        showImageOnFail(R.drawable.ax_exam_paper_subject_avater).
                        cacheOnDisk(true).
                        considerExifParams(true).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        build();
        this.downloadHelper = new DownloadPaperHelper(context);
    }

    /**
     * Returns null for an empty tag, which callers read as "show the title without a tag".
     * Otherwise it returns a builder holding the tag text inside a RoundedTagSpan sized from
     * dimension resources, ready for more text to be appended after it.
     */
    public static SpannableBuilder buildTagSpan(Context context, String tagName) {
        // 学科展示
        int bgResId = R.drawable.ax_bg_secret_paper_tag_8px;
        if (TextUtils.isEmpty(tagName) || bgResId == -1) {
            return null;
        }
        RoundedTagSpan tagSpan = new RoundedTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px32));
        tagSpan.setMarginRight(context.getResources().getDimensionPixelSize(R.dimen.px10))
                .setPadding(context.getResources().getDimensionPixelSize(R.dimen.px8))
                .setTextColor(context.getResources().getColor(R.color.ax_theme_color))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setRadius(R.dimen.px8)
                .setBackgroundRes(bgResId);

        SpannableBuilder titleBuilder = new SpannableBuilder();
        titleBuilder.openSpan(tagSpan)
                .appendText(tagName)
                .closeSpan();
        return titleBuilder;
    }

    /**
     * A PaperBean tag logs the info type with "0", launches the detail screen with sourceTag and
     * then logs a paper view. With no tag, the helper's doNothing is called and nothing is
     * launched.
     */
    private void openPaperDetail(View view) {
        PaperBean paper = (PaperBean) view.getTag();
        if (paper != null) {
            OperateRecord.logSecretPaperInfoType(paper.getId(), "0");
            VolumeDetailActivity.launchWithPaper(context, paper,sourceTag);
        } else {
            downloadHelper.doNothing();
        }

        Object tag = view.getTag();
        if (tag != null && tag instanceof PaperBean) {
            OperateRecord.logLearningPaperView(((PaperBean) tag).getId());
        }

    }

    /**
     * Copies the eight fields the download helper reads. A null paper yields an empty VolumeInfo
     * rather than null.
     */
    private VolumeInfo toVolumeInfo(PaperBean paper) {
        VolumeInfo info = new VolumeInfo();
        if (paper != null) {
            info.setDateTime(paper.getDateTime());
            info.setId(paper.getId());
            info.setPaperDownloadUrl(paper.getPaperDownloadUrl());
            info.setTitle(paper.getTitle());
            info.setStatus(paper.getStatus());
            info.setSubject(paper.getSubject());
            info.setDownloadStatus(paper.getDownloadStatus());
            info.setPractiseType(paper.getPractiseType());
        }
        return info;
    }

    /**
     * Tags are rewritten on every bind so a recycled holder's views point at the current paper.
     * The listener is this adapter, which tells the views apart by id.
     */
    private void bindViews(PaperViewHolder viewHolder, PaperBean paper) {
        viewHolder.downloadButton.setTag(paper);
        viewHolder.downloadButton.setText(downloadHelper.getStatusText(toVolumeInfo(paper)));
        viewHolder.studyButton.setTag(paper);
        viewHolder.rootView.setTag(paper);

        viewHolder.downloadButton.setOnClickListener(this);
        viewHolder.studyButton.setOnClickListener(this);
        viewHolder.rootView.setOnClickListener(this);
    }

    private void onDownloadClick(TextView status) {

        // The label is read before it is refreshed, so the action matches what the user tapped
        // even if the helper now reports a different status.
        CharSequence statusText = status.getText();
        // The paper comes from the tag set in bindViews and is converted again, so the helper sees
        // its current download fields.
        VolumeInfo curVolume = toVolumeInfo((PaperBean) status.getTag());

        status.setText(downloadHelper.getStatusText(curVolume));
        // The download and re-download labels ask the helper to confirm and start a download, and
        // the view label opens the paper. Both cases log the tapped label, and the downloading
        // label does nothing.
        if ("下载".equals(statusText) || "重新下载".equals(statusText)) {
            downloadHelper.confirmDownloadWithRecord(curVolume);
            OperateRecord.logLearningPaperState(curVolume.getId(), statusText.toString(), 1);
        } else if ("下载中...".equals(statusText)) {
            // 什么也不用做
        } else if ("查看试卷".equals(statusText)) {
            downloadHelper.openPaper(curVolume.getId());
            OperateRecord.logLearningPaperState(curVolume.getId(), statusText.toString(), 1);
        }
    }

    private void loadThumbnail(RoundedImageView imageView, String imageUrl) {
        // The tag holds the latest URL asked for by this view. The bitmap is set only if the
        // tag still matches, so a late load for a recycled row's old paper is dropped. A null
        // URL clears the tag, cancels any pending load and shows the default cover.
        imageView.setTag(imageUrl);
        if (imageUrl == null) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.ax_exam_paper_subject_avater);
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (TextUtils.equals(imageUri, (String) view.getTag())) {
                        ((RoundedImageView) view).setImageBitmap(loadedImage);
                    }
                }
            });
        }
    }

    private void bindTitle(TextView titleView, PaperBean paper) {
        String paperTitle = paper.getTitle();
        if (TextUtils.isEmpty(paperTitle)) {
            paperTitle = paper.getTitle();
        }
        // Without a province or an exam type there is no tag, and the title shows alone.
        String tagName = TextUtils.isEmpty(paper.getProvinceName()) || TextUtils.isEmpty(paper.getExamTypeTxt())
                ? null : paper.getProvinceName() + "·" + paper.getExamTypeTxt();
        // For example, province "A" and exam type "B" give the tag "A·B", and the plain title is
        // appended after the span.
        SpannableBuilder titleBuilder = buildTagSpan(context, tagName);
        if (titleBuilder != null) {
            titleBuilder.append(new SpannableStringBuilder(paperTitle));
            titleView.setText(titleBuilder.build());
        } else {
            titleView.setText(paperTitle);
        }

    }


    @Override
    public int getItemCount() {
        return paperList.size();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(final PaperViewHolder viewHolder, int i) {
        // Null entries are skipped without binding.
        PaperBean paper = paperList.get(i);
        if (paper != null) {
            bindTitle(viewHolder.titleView, paper);
            viewHolder.numberView.setText("试题数量：" + paper.getTopicCount());
            viewHolder.viewCountView.setText("浏览：" + paper.getViewNum());
            viewHolder.knowledgeView.setText("知识点数量：" + paper.getKnowledgeCount());
            bindViews(viewHolder, paper);
            // A null thumbnail URL is handled inside loadThumbnail, which shows the default cover.
            loadThumbnail(viewHolder.coverImage, paper.getThumbnail());
        }
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates from the parent's context rather than the stored one.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library_paper_adapter_item, viewGroup, false);
        PaperViewHolder holder = new PaperViewHolder(view);
        return holder;
    }

    /**
     * Only the download and study buttons are matched by id. Any other view, which in practice is
     * the card root, takes the last branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_btn) {
            onDownloadClick((TextView) v);
        } else if (v.getId() == R.id.study_btn) {
            // The study button opens the detail first and then logs with false. The card root logs
            // first with true and then opens.
            openPaperDetail(v);
            PaperBean paper = (PaperBean) v.getTag();
            OperateRecord.logSecretPaperListSelect(paper.getId(), paper.getCode(), false,sourceTag);
        } else {
            PaperBean paper = (PaperBean) v.getTag();
            OperateRecord.logSecretPaperListSelect(paper.getId(), paper.getCode(), true,sourceTag);
            openPaperDetail(v);
        }
    }
}
