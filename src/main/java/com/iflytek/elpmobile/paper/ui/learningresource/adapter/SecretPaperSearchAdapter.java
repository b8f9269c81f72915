/*
 * Binds search results, which are PaperBean or VolumeInfo objects, to RecyclerView rows. Each row
 * shows a title with the search keyword coloured, an optional province and exam-type tag, counts,
 * a thumbnail, and download and study buttons. On bind, each row's item is stored as the tag of
 * its root view and of both buttons, and the adapter's single onClick reads that tag back to
 * decide what to do. Download actions go through one shared DownloadPaperHelper, with a PaperBean
 * first copied into a VolumeInfo. Study and row clicks open the detail screen for PaperBean items.
 * The keyword passed to setKeyword is applied the next time rows are bound.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class SecretPaperSearchAdapter<T> extends RecyclerView.Adapter<SecretPaperSearchAdapter.PaperItemHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Replaced in the constructor by the caller's own list, so later changes to that list appear
     * once the caller notifies the adapter.
     */
    private List<T> items = new ArrayList<>();
    private DisplayImageOptions imageOptions;
    private String source;
    private DownloadPaperHelper downloadHelper;
    /**
     * Text to colour inside titles; when it is null or empty, titles are shown plain.
     */
    private String searchKeyword;

    public SecretPaperSearchAdapter(Context context, String source, List<T> items) {
        this.context = context;
        this.source = source;
        this.items = items;
        // The same placeholder covers an empty URL, a failed load and a load in progress; RGB_565
        // uses 2 bytes per pixel instead of 4, with no alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.ax_exam_paper_subject_avater)
                .showImageOnFail(R.drawable.ax_exam_paper_subject_avater)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ax_exam_paper_subject_avater)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // One helper shared by every row; it supplies the download button label and performs
        // downloads and opens.
        downloadHelper = new DownloadPaperHelper(context);
    }

    /**
     * Returns the plain title when there is nothing to mark; otherwise it colours every
     * non-overlapping occurrence. For example, title "abcab" with keyword "ab" gives first index 0
     * and last index 3, so spans cover [0,2) and [3,5). A null title is returned as null, and
     * items of other types yield "".
     */
    private CharSequence highlightKeyword(T data){
        String title = "";
        if (data instanceof PaperBean) {
            title = ((PaperBean) data).getTitle();
        }
        if (data instanceof VolumeInfo) {
            title = ((VolumeInfo) data).getTitle();
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(searchKeyword)){
            return title;
        }
        int keywordIndex = title.indexOf(searchKeyword);
        if (keywordIndex == -1){
            return title;
        }
        int lastKeywordIndex = title.lastIndexOf(searchKeyword);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        int startIndex = 0;
        while (true) {
            // A new span object is needed for each occurrence, because setting the same span
            // object again moves it instead of adding a second one.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0592FF"));
            int index = title.indexOf(searchKeyword, startIndex);
            if (index >= 0){
                spannableStringBuilder.setSpan(foregroundColorSpan, index, index + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after the match, so overlapping matches are not coloured.
                startIndex = index + searchKeyword.length();
                // The last occurrence found up front ends the loop without one extra failed
                // search.
                if (index == lastKeywordIndex){
                    break;
                }
            }else {
                break;
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Returns null for an empty tag name, and callers then show the title without a tag. Otherwise
     * the builder holds one rounded tag, sized and coloured from resources, ready to have the
     * title appended after it.
     */
    public static SpannableBuilder createTagDrawable(Context context, String tagName) {
        int tagRes = R.drawable.ax_bg_secret_paper_tag_8px;
        if (TextUtils.isEmpty(tagName) || tagRes == -1) {
            return null;
        }
        SpannableBuilder builder = new SpannableBuilder();
        builder.openSpan(new RoundedTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px32))
                .setMarginRight(context.getResources().getDimensionPixelSize(R.dimen.px10))
                .setPadding(context.getResources().getDimensionPixelSize(R.dimen.px8))
                .setTextColor(context.getResources().getColor(R.color.ax_theme_color))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22)).setRadius(R.dimen.px8).setBackgroundRes(tagRes))
                .appendText(tagName).closeSpan();
        return builder;
    }

    /**
     * A PaperBean is copied into a new VolumeInfo, and a VolumeInfo is returned as is. Anything
     * else, including null, gives null, and handleDownloadClick then ignores the click.
     */
    private VolumeInfo toVolumeInfo(Object object) {
        if (object instanceof PaperBean) {
            return convertToVolumeInfo((PaperBean) object);
        } else if (object instanceof VolumeInfo) {
            return (VolumeInfo) object;
        }
        return null;
    }

    // 跳转到学习详情页
    private void openDetail(View view){
        // Only PaperBean tags open the detail screen, after logging info type "3". Other tags do
        // nothing here.
        Object tag = view.getTag();
        if (tag instanceof PaperBean) {
            PaperBean volumeInfo = (PaperBean) tag;
            OperateRecord.logSecretPaperInfoType(volumeInfo.getId(), "3");
            VolumeDetailActivity.launchWithPaper(context, volumeInfo, "search");
        }
    }

    /**
     * Copies eight fields into a new object, so changes to the result do not reach the bean. A
     * null bean gives an empty VolumeInfo.
     */
    private VolumeInfo convertToVolumeInfo(PaperBean info) {
        VolumeInfo volumeInfo = new VolumeInfo();
        if (info != null) {
            volumeInfo.setDateTime(info.getDateTime());
            volumeInfo.setId(info.getId());
            volumeInfo.setPaperDownloadUrl(info.getPaperDownloadUrl());
            volumeInfo.setTitle(info.getTitle());
            volumeInfo.setStatus(info.getStatus());
            volumeInfo.setPractiseType(info.getPractiseType());
            volumeInfo.setSubject(info.getSubject());
            volumeInfo.setDownloadStatus(info.getDownloadStatus());
        }
        return volumeInfo;
    }

    private void handleDownloadClick(TextView downloadButton){
        // The label is read before it is overwritten, so the branches below act on the state the
        // user actually tapped. For example, tapping "下载" relabels the button with the helper's
        // current status and then confirms the download.
        CharSequence statusText = downloadButton.getText();
        Object tag = downloadButton.getTag();
        VolumeInfo volumeInfo = toVolumeInfo(tag);
        if (volumeInfo == null) {
            return;
        }
        // 先改变按钮状态
        downloadButton.setText(downloadHelper.getStatusText(volumeInfo));
        if ("下载".equals(statusText) || "重新下载".equals(statusText)){
            // PaperBean rows use the recording variant and log flag 1; VolumeInfo rows use the
            // plain variant and log flag 0.
            if (tag instanceof PaperBean) {
                downloadHelper.confirmDownloadWithRecord(volumeInfo);
                OperateRecord.logLearningPaperState(volumeInfo.getId(), (String) statusText, 1);
            } else if (tag instanceof VolumeInfo) {
                downloadHelper.confirmDownload(volumeInfo);
                OperateRecord.logLearningPaperState(volumeInfo.getId(), (String) statusText, 0);
            }
        }else if ("下载中...".equals(statusText)){
            // 下载中
        }else if ("查看试卷".equals(statusText)){
            // 直接打开
            downloadHelper.openPaper(volumeInfo.getId());
            // Same flag rule as for downloads: 1 for PaperBean and 0 otherwise.
            OperateRecord.logLearningPaperState(volumeInfo.getId(), (String) statusText, tag instanceof PaperBean ? 1 : 0);
        }
    }

    // 加载缩略图
    private void loadThumbnail(final RoundedImageView imageView, String imgUrl){
        // The tag holds the URL last requested for this view. A late result for an earlier URL
        // on a recycled view is then ignored in the check below. A null URL clears the tag,
        // cancels any pending load and shows the default cover.
        imageView.setTag(imgUrl);
        if (imgUrl == null){
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.ax_exam_paper_subject_avater);
        }else {
            ImageLoader.getInstance().displayImage(imgUrl, imageView, imageOptions, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imgUrl, view, loadedImage);
                    if (TextUtils.equals(imgUrl, (String) view.getTag())){
                        RoundedImageView imageView = (RoundedImageView) view;
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            });
        }
    }

    /**
     * Tags are set on every bind, so a recycled holder's click handlers always read the item now
     * shown. The download label reflects the helper's current status for that item.
     */
    private void bindData(final PaperItemHolder vh, T data){
        vh.downloadButton.setTag(data);
        vh.downloadButton.setText(downloadHelper.getStatusText(toVolumeInfo(data)));
        vh.studyButton.setTag(data);
        vh.rootView.setTag(data);
        try {
            // For items that are not PaperBean, the cast throws and the catch skips thumbnail
            // loading.
            this.loadThumbnail(vh.thumbnailView, ((PaperBean)data).getThumbnail());
        }catch (Exception e){
            // 非 PaperBean 的条目没有缩略图
        }
        vh.downloadButton.setOnClickListener(this);
        vh.studyButton.setOnClickListener(this);
        vh.rootView.setOnClickListener(this);
    }

    /**
     * Only PaperBean items are written to the title view here. The tag is prefixed only when both
     * province and exam type are present.
     */
    private void bindTitleTag(TextView titleView, T data, CharSequence content){
        if (data instanceof PaperBean){
            PaperBean paper = (PaperBean) data;
            // For example, province "A" and exam type "B" give the tag "A·B", which is shown
            // before the highlighted title.
            String tagName = TextUtils.isEmpty(paper.getProvinceName()) || TextUtils.isEmpty(paper.getExamTypeTxt())
                    ? null : paper.getProvinceName() + "·" + paper.getExamTypeTxt();
            SpannableBuilder tagSpannyBuilder = createTagDrawable(context, tagName);
            if (tagSpannyBuilder != null){
                tagSpannyBuilder.append(new SpannableStringBuilder(content));
                titleView.setText(tagSpannyBuilder.build());
            }else {
                titleView.setText(content);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(PaperItemHolder paperItemHolder, int i) {
        // Null entries are not bound at all. For other entries, the title is highlighted first, so
        // the coloured spans survive after the tag prefix is added.
        T data = items.get(i);
        if (data != null){
            CharSequence title = highlightKeyword(data);
            bindTitleTag(paperItemHolder.titleView, data, title);
            // The count labels are filled only for PaperBean items.
            if (data instanceof PaperBean){
                paperItemHolder.itemNumView.setText("试题数量：" + ((PaperBean) data).getTopicCount());
                paperItemHolder.viewCountView.setText("浏览：" + ((PaperBean) data).getViewNum());
                paperItemHolder.knowledgePointView.setText("知识点数量：" + ((PaperBean) data).getKnowledgeCount());
            }
            bindData(paperItemHolder, data);
        }
    }

    @Override
    public PaperItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View convertView = inflater.inflate(R.layout.library_paper_adapter_item, viewGroup,
                false);
        return new PaperItemHolder(convertView);
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id. The root view has neither button id, so it falls to the
        // last branch.
        if (view.getId() == R.id.download_btn){
            handleDownloadClick((TextView) view);
            // Usage is logged after every download-button tap, whatever the status label was.
            OperateRecord.logLearningV2UseType(this.source, "下载");
        } else if (view.getId() == R.id.study_btn) {
            // The study button opens the detail screen first and then logs with false.
            openDetail(view);
            Object tag = view.getTag();
            if (tag instanceof PaperBean) {
                PaperBean volumeInfo = (PaperBean) tag;
                OperateRecord.logSecretPaperListSelect(volumeInfo.getId(), volumeInfo.getCode(), false, "search");
            }
        } else {
            // A row tap logs with true and then opens the same detail screen.
            Object tag = view.getTag();
            if (tag instanceof PaperBean) {
                PaperBean volumeInfo = (PaperBean) tag;
                OperateRecord.logSecretPaperListSelect(volumeInfo.getId(), volumeInfo.getCode(), true, "search");
            }
            openDetail(view);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view lookups.
     */
    static class PaperItemHolder extends RecyclerView.ViewHolder {

        public PaperItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            itemNumView = (TextView) itemView.findViewById(R.id.item_num);
            knowledgePointView = (TextView) itemView.findViewById(R.id.item_zsd);
            viewCountView = (TextView) itemView.findViewById(R.id.item_view);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            downloadButton = (TextView) itemView.findViewById(R.id.download_btn);
            studyButton = (TextView) itemView.findViewById(R.id.study_btn);
            thumbnailView = (RoundedImageView) itemView.findViewById(R.id.img_course);
        }

        View rootView;
        TextView
                itemNumView, // 试题数量
                knowledgePointView, // 知识点数量
                viewCountView, // 浏览数
                titleView, // 标题
                downloadButton, // 下载
                studyButton;
        RoundedImageView thumbnailView; // 缩略图
    }

    /**
     * Only stores the keyword; rows show it after the caller refreshes the adapter.
     */
    public void setKeyword(String keyword){
        searchKeyword = keyword;
    }

}
