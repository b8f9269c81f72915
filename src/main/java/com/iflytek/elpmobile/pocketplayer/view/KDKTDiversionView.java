/*
 * Provides a hidden-by-default button that, once init() runs, shows a configurable prompt with
 * each occurrence of a configured substring recoloured, and reports clicks together with its
 * button type and download status to an OnDownLoadListener. A caller sets the type with
 * setIsFromActivity, feeds progress and status through setDownLoadProgress and setDownloadStatus,
 * and registers a listener. init() registers for package add and remove events, and
 * onDetachedFromWindow unregisters them. The button text is rebuilt from KDKTManager's shared
 * config on init, on every status change and whenever the watched package is added or removed.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.broadcast.MonitorSysReceiver;
import com.iflytek.elpmobile.pocketplayer.download.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.download.OnDownLoadListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.video.EmbeddingPointHelper;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskConfigInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class KDKTDiversionView extends FrameLayout implements View.OnClickListener, MonitorSysReceiver.PackageChangeObserver {

    public static final String AILEARNING_PKG_NAME = "com.iflytek.elpmobile.ailearning";
    public enum ButtonType implements Serializable {
        ACTIVITY, LIMIT_TIME, ACTIVE
    }
    private final ImageView leftHeader;
    private final RelativeLayout rlBtn;
    private final ProgressBar mProgressBar;
    private final ImageView mImgRightTag;
    /**
     * Chooses the styling applied in setIsFromActivity and is passed back to the listener on each
     * click; it stays null until setIsFromActivity is called.
     */
    private ButtonType mButtonType;
    private EmbeddingPointHelper mPointHelper;//埋点
    /**
     * Starts at NO_START; it becomes DOWNLOADING when progress below 100 arrives, and is otherwise
     * changed only by setDownloadStatus.
     */
    private DownloadStatus mStatus = DownloadStatus.NO_START;
    private OnDownLoadListener mListener;
    private Context mContext;
    private boolean isAppInstalled = false;

    /**
     * Stays false until init(), which keeps setDiversionButton from touching the text before the
     * view is made visible.
     */
    private boolean isZhixueDiversion;
    private TextView tvZhixueDiversion;


    public KDKTDiversionView(Context context) {
        this(context, null);
    }

    public KDKTDiversionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("MissingInflatedId")
    public KDKTDiversionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_diversion_button, this, true);
        rlBtn = view.findViewById(R.id.rl_btn);
        leftHeader = view.findViewById(R.id.left_header);
        tvZhixueDiversion = view.findViewById(R.id.tv_zhixue_diversion);
        mProgressBar = view.findViewById(R.id.progressbar_download);
        mImgRightTag = view.findViewById(R.id.img_right_tag);

        setOnClickListener(this);
        // Hidden until init() is called.
        setVisibility(View.GONE);
    }

    private void checkApp() {
        if (mListener != null) {
            mListener.onDownloadClick(mButtonType, mStatus);
        }
    }

    /**
     * ACTIVITY hides the left header and swaps the button and progress drawables; ACTIVE hides the
     * header and right tag; LIMIT_TIME keeps the layout's own look. Both changed types get the
     * same horizontal padding on the text.
     */
    public void setIsFromActivity(ButtonType buttonType) {
        mButtonType = buttonType;
        if (mButtonType == ButtonType.ACTIVITY) {
            leftHeader.setVisibility(View.GONE);
            rlBtn.setBackground(mContext.getResources().getDrawable(R.drawable.kdkt_zb_blue_corner_top_36_btn_bg));
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.bg_download_app_activity_progress));
            tvZhixueDiversion.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px40), 0, getContext().getResources().getDimensionPixelSize(R.dimen.px40), 0);
        } else if (mButtonType == ButtonType.ACTIVE) {
            leftHeader.setVisibility(View.GONE);
            mImgRightTag.setVisibility(View.GONE);
            tvZhixueDiversion.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px40), 0, getContext().getResources().getDimensionPixelSize(R.dimen.px40), 0);
        }
    }


    /**
     * A value of 100 or more leaves the status as it was, so the caller must report completion
     * through setDownloadStatus. For example, 42 sets DOWNLOADING, moves the bar to 42 and formats
     * 42 into the progress string.
     */
    public void setDownLoadProgress(int progress) {
        if (progress < 100) {
            mStatus = DownloadStatus.DOWNLOADING;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (tvZhixueDiversion != null) {
            tvZhixueDiversion.setText(String.format(getResources().getString(R.string.kdkt_download_app_progress), progress));
        }
    }

    public void setDownloadStatus(DownloadStatus status) {
        mStatus = status;
        setDiversionButton();
    }

    /**
     * DOWNLOADED always hides the bar, whatever visibility the caller passes.
     */
    public void setProgressBarVisibility(int visibility) {
        if (mProgressBar != null) {
            if (DownloadStatus.DOWNLOADED == mStatus) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(visibility);
            }
        }
    }

    /**
     * Calls should be balanced by a detach, since onDetachedFromWindow is where the observer and
     * receiver registered here are removed.
     */
    public void init() {
        setVisibility(View.VISIBLE);
        isZhixueDiversion = true;
        setDiversionButton();

        MonitorSysReceiver.registerReceiver(mContext);
        MonitorSysReceiver.registerObserver(this);
    }

    public void setDiversionButton() {
        if (!isZhixueDiversion) {
            return;
        }

        // Text and highlighting change only when the manager reports the active state and the
        // config carries non-empty rendering text; otherwise the current text is left as it is.
        VideoTaskConfigInfo taskConfigInfo = KDKTManager.getInstance().getVideoTaskConfigInfo();
        if (KDKTManager.getInstance().isZhixueActive()
                && taskConfigInfo != null 
                && !TextUtils.isEmpty(taskConfigInfo.getAndroidRenderingText())) {

            // Falls back to a fixed prompt when the config has no open text.
            tvZhixueDiversion.setText(!TextUtils.isEmpty(taskConfigInfo.getAndroidOpen()) ? taskConfigInfo.getAndroidOpen() : "点击前往微信免费体验更多");

            // Highlight every occurrence of the rendering text within the button text
            String btnText = tvZhixueDiversion.getText().toString();
            // A null map, meaning empty text, skips the span step; an empty map still resets the
            // text to an unhighlighted SpannableString.
            Map<Integer, Integer> indexMap = getIndexOfArray(btnText, taskConfigInfo.getAndroidRenderingText());
            if (indexMap != null) {
                SpannableString spannableString = new SpannableString(btnText);
                for (Map.Entry<Integer, Integer> entry : indexMap.entrySet()) {
                    int start = entry.getKey();
                    int end = entry.getValue();
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFEE3A)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvZhixueDiversion.setText(spannableString);
            }

        }
    }

    // Maps the start index of each occurrence of src in content to its end index
    private Map<Integer, Integer> getIndexOfArray(String content, String src) {
        // Returns null for empty input rather than an empty map.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(src)) {
            return null;
        }

        Map<Integer, Integer> indexMap = new HashMap<>();
        int index = 0;
        // Each search resumes after the previous match, so matches never overlap. For example,
        // content "abcab" with src "ab" gives {0→2, 3→5}, while "aaa" with "aa" gives only {0→2}.
        while (index != -1) {
            index = content.indexOf(src, index);
            if (index != -1) {
                int end = src.length() + index;
                indexMap.put(index, end);
                index += src.length();
            }
        }
        return indexMap;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id in quick succession are dropped before the listener is
        // told.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        checkApp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the observer before unregistering the receiver, undoing what init() did.
        MonitorSysReceiver.unRegisterObserver(this);
        MonitorSysReceiver.unRegisterReceiver(mContext);
        super.onDetachedFromWindow();

    }

    public void setOnDownLoadListener(OnDownLoadListener listener) {
        mListener = listener;
    }


    public boolean isAppInstalled() {
        return isAppInstalled;
    }

    public void setPointHelper(EmbeddingPointHelper pointHelper) {
        mPointHelper = pointHelper;
    }

    public DownloadStatus getDownloadStatus() {
        // setDownloadStatus may store null, so reads turn null into NO_START.
        if (mStatus == null) {
            mStatus = DownloadStatus.NO_START;
        }
        return mStatus;
    }


    @Override
    public void onAdd(String packageName) {
        // Installing or removing only this one package rebuilds the button text, so the prompt
        // follows the config again.
        if (TextUtils.equals(packageName, AILEARNING_PKG_NAME)) {
            setDiversionButton();
        }
    }

    @Override
    public void onRemove(String packageName) {
        if (TextUtils.equals(packageName, AILEARNING_PKG_NAME)) {
            setDiversionButton();
        }
    }


    private void gotoDownloadAiLearning() {
        try {
            String url = "https://h5.learning-app.example/mobile/appcontainer/#/DownloadGuide";

            Uri url1 = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, url1);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
