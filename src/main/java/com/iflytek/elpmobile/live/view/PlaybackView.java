/*
 * Renders one row per room attachment of a bound chapter, each row having a see button and a
 * download control whose look follows the attachment's download status. bindChapter rebuilds the
 * rows. For chapters that LessonUtils marks special, it pairs each row with a ReplayDownloadInfo
 * fetched from or created for ReplayDownloadManager. The viewHolders map links each download info
 * to its row. Taps on a row's download controls act on that info through the manager. The
 * manager's observer callbacks, registered only while the view is attached to a window, call
 * setViewHolder to redraw the matching row.
 */
package com.iflytek.elpmobile.live.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.live.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.LessonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.NetworkUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;
import com.iflytek.elpmobile.pocket.ui.zbpt.download.ReplayDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.zbpt.download.ReplayDownloadManager;
import com.iflytek.elpmobile.pocket.ui.zbpt.download.ReplayDownloadPaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackView extends LinearLayout implements View.OnClickListener, ReplayDownloadManager.ReplayDownloadObserver {

	/**
	 * Values stored under the view_playback_see_status tag on the see button: setViewHolder stores
	 * the local code for status 201 and the online code for 198 and 197, and onClick sends an
	 * extra report only for the local code.
	 */
	private static final int SEE_LOCAL_CODE = 100;
	private static final int SEE_ONLINE_CODE = 101;

	private static final String LOG_TAG = "ReplayDownloadManager";

	private ChapterInfo chapterInfo;
	/**
	 * Keys are the download info objects also set as tags on each row's controls, so a callback
	 * refreshes a row only when the info it passes matches a key by equals and hashCode.
	 */
	private Map<PlaybackDownloadInfo, ItemViewHolder> viewHolders = new HashMap<>();
    /**
     * Read only in statuses 198 and 197: it sets the see and status views' visibility in 198 and
     * the see view's visibility in 197.
     */
    private boolean showButtons;
	/**
	 * When set, a tap on the see button that carries an attachment only shows a device-limit toast
	 * and stops there.
	 */
	private boolean checkDeviceLimit;
	private VodClickListener vodClickListener;

	public PlaybackView(Context context) {
		this(context, null);
	}

	public PlaybackView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlaybackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
	}

    /**
     * Builds one row. index is 1-based and fills the part title string, so the third attachment
     * passes 3. The see button carries the attachment as its plain tag, while the three download
     * controls carry the download info, which stays null unless the chapter is special. The row
     * goes into viewHolders before setViewHolder runs, because setViewHolder finds rows only
     * through that map.
     */
    private View createItemView(RoomAttachment roomAttachment, int index) {
        View view = View.inflate(getContext(), R.layout.item_p_playback_layout, null);
		ItemViewHolder viewHolder = new ItemViewHolder(view);
		viewHolder.titleView.setText(getResources().getString(R.string.str_p_part_txt, index));
        viewHolder.seeView.setOnClickListener(this);
        viewHolder.statusView.setOnClickListener(this);
        viewHolder.waitingProgressBar.setOnClickListener(this);
		viewHolder.circleProgress.setOnClickListener(this);
        viewHolder.seeView.setTag(roomAttachment);

        ReplayDownloadInfo downloadInfo = null;
		if (LessonUtils.isSpecialChapter(chapterInfo)) {
			downloadInfo = getOrCreateDownloadInfo(roomAttachment, index);
		}

		viewHolder.circleProgress.setTag(downloadInfo);
        viewHolder.waitingProgressBar.setTag(downloadInfo);
        viewHolder.statusView.setTag(downloadInfo);
        viewHolders.put(downloadInfo, viewHolder);
        setViewHolder(downloadInfo);
        return view;
    }

	/**
	 * Asks the manager for an existing record for the attachment first. Only when that returns
	 * null is a new info built, with status 198, the current user id, the attachment's ids and
	 * name, and its lesson directory from ReplayDownloadPaths. This method does not register the
	 * new info with the manager.
	 */
	private ReplayDownloadInfo getOrCreateDownloadInfo(RoomAttachment roomAttachment, int index) {
		ReplayDownloadInfo info = ReplayDownloadManager.getInstance().findOrLoadInfo(roomAttachment);
		if (info == null) {
			info = new ReplayDownloadInfo();
			info.setAttachId(roomAttachment.getAttachId());
			info.setUserId(UserManager.getInstance().getUserId());
			info.setDownStatus(198);
			info.setSaveFileDir(ReplayDownloadPaths.getLessonDir(roomAttachment));
			info.setRoomId(roomAttachment.getRoomId());
			info.setAttachName(roomAttachment.getAttachName());

			Logger.log(LOG_TAG, "新增 attachId : " + info.getAttachId());
		}
		return info;
	}

	/**
	 * Dispatches a tap on a download control by the info's current status. 198, 202 and 400 start
	 * a download, 197 and 200 pause a ReplayDownloadInfo, and 201 opens the delete dialog and
	 * sends reports. Any other status, such as 196, 199 or 195, does nothing.
	 */
	private void handleDownloadClick(PlaybackDownloadInfo info) {
		switch (info.getDownStatus()) {
			case 198:
			case 202:
				// 点击下载或重试下载
				startDownload(info);
				break;
			case 197:
			case 200:
				// 点击正在下载, 暂停
				if (info instanceof ReplayDownloadInfo) {
					ReplayDownloadManager.getInstance().pauseDownload((ReplayDownloadInfo) info);
				}
				break;
			case 400:
				startDownload(info);
				break;
			case 201:
				// 点击删除本地文件
				showDeleteDialog(info);
				// Both reports are sent as soon as the dialog is shown, before the user answers.
				// The lesson report fires only for ReplayDownloadInfo, with empty ids when the
				// chapter or its lesson is missing; the course-view report below fires for any
				// info.
				if (info instanceof ReplayDownloadInfo) {
					CourseInfo courseInfo = chapterInfo == null ? null : chapterInfo.lession;
					EmbedPointReporter.reportHfrkLesson3(
						courseInfo == null ? "" : courseInfo.getCourseId(),
						courseInfo == null ? "" : courseInfo.getId()
					);
				}
                EmbedPointReporter.reportMyCourseView21();
				break;
		}
	}

	/**
	 * Calls the VOD listener only when the lesson's room type is 6 and both the attachment and the
	 * listener exist. The first view of a chapter sets isSeen and broadcasts message 20002,
	 * carrying the attachment's lesson id, through the core manager. Later taps skip the broadcast
	 * because isSeen stays true.
	 */
	private void notifyAttachmentViewed(RoomAttachment roomAttachment) {
		ChapterInfo chapterInfo = this.chapterInfo;
		int roomType = chapterInfo == null ? -1 : LessonUtils.getRoomType(chapterInfo.lession);
		if (roomType == 6 && roomAttachment != null && vodClickListener != null) {
			vodClickListener.onVodClick(roomAttachment, chapterInfo.lession);
		}
		if (!chapterInfo.isSeen) {
			chapterInfo.isSeen = true;
			Message msg = Message.obtain();
			msg.what = 20002;
			msg.obj = roomAttachment.getLessionId();
			AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
		}
	}

	/**
	 * Shows the toast on the application context with a duration of 3000, and catches any
	 * Exception or NoClassDefFoundError so a failing toast does not escape into the click handler.
	 */
	private void showDeviceLimitToast(Context context) {
		try {
			if (context != null) {
				ToastUtils.showToast(context.getApplicationContext(), "您登录的设备已达上限！", 3000);
			}
		} catch (NoClassDefFoundError | Exception ex) {
		}
	}

	/**
	 * Deletion runs only when the user confirms, and only for ReplayDownloadInfo. The dialog's
	 * second callback is null, so cancelling does nothing here. This method does not touch the row
	 * itself; any redraw comes through an observer callback.
	 */
	private void showDeleteDialog(PlaybackDownloadInfo info) {
		if (info == null) {
			return;
		}
		CommonDialog.showDialog(getContext(), getContext().getString(R.string.str_p_kindly_reminder),
				getContext().getString(R.string.str_p_sure),
				getContext().getString(R.string.str_p_cancel),
				getContext().getString(R.string.str_p_sure_delete),
				new CommandCallback() {
					@Override
					public void commandHandler() {
						if (info instanceof ReplayDownloadInfo) {
							ReplayDownloadManager.getInstance().deleteDownloadFiles((ReplayDownloadInfo) info);
						}

					}
				},
				null);
	}


	/**
	 * Redraws the row mapped to info and does nothing if info is null or has no row. It re-tags
	 * the controls with this info, so later taps act on the object the manager last passed. Each
	 * status sets only some views, and the rest keep their earlier state. For example, 200 updates
	 * the circle progress but leaves the see button as the previous status set it. Status 200
	 * reads info.getProgress for the circle.
	 */
	private void setViewHolder(PlaybackDownloadInfo info) {
		ItemViewHolder viewHolder = viewHolders.get(info);
		if (viewHolder != null && info != null) {
			viewHolders.put(info, viewHolder);
			viewHolder.waitingProgressBar.setTag(info);
			viewHolder.statusView.setTag(info);
			viewHolder.circleProgress.setTag(info);

            // Applied after a case's own visibility calls. With showButtons false, status 198
            // therefore hides the status view it has just made visible.
            int visibility = showButtons ? VISIBLE : GONE;
			switch (info.getDownStatus()) {
				case 198:
					viewHolder.waitingProgressBar.setVisibility(GONE);
					viewHolder.circleProgress.setVisibility(GONE);
					viewHolder.seeView.setText(R.string.str_p_online_see);
					viewHolder.seeView.setTag(R.id.view_playback_see_status, SEE_ONLINE_CODE);
					viewHolder.statusView.setVisibility(VISIBLE);
					viewHolder.statusView.setSelected(false);
					viewHolder.statusView.setText(R.string.str_p_download_txt);
					viewHolder.seeView.setVisibility(visibility);
					viewHolder.statusView.setVisibility(visibility);
					break;
				case 197:
					viewHolder.waitingProgressBar.setVisibility(VISIBLE);
					viewHolder.circleProgress.setVisibility(GONE);
					viewHolder.seeView.setText(R.string.str_p_online_see);
					viewHolder.seeView.setTag(R.id.view_playback_see_status, SEE_ONLINE_CODE);
					viewHolder.statusView.setVisibility(GONE);
					viewHolder.statusView.setText(R.string.str_p_waiting_download_txt);
					viewHolder.seeView.setVisibility(visibility);
					break;
				case 196:
					viewHolder.statusView.setVisibility(GONE);
					viewHolder.waitingProgressBar.setVisibility(GONE);
					viewHolder.circleProgress.setVisibility(VISIBLE);
					break;
				case 199:
					viewHolder.waitingProgressBar.setVisibility(GONE);
					viewHolder.circleProgress.setVisibility(VISIBLE);
					viewHolder.statusView.setVisibility(GONE);
					break;
				case 200:
					viewHolder.waitingProgressBar.setVisibility(GONE);
					viewHolder.circleProgress.setVisibility(VISIBLE);
					viewHolder.circleProgress.setProgress(info.getProgress());
					viewHolder.statusView.setVisibility(GONE);
					viewHolder.statusView.setText(R.string.str_p_downloading_txt);
					viewHolder.statusView.setSelected(false);
					break;
				case 195:
					viewHolder.statusView.setVisibility(GONE);
					viewHolder.waitingProgressBar.setVisibility(VISIBLE);
					viewHolder.circleProgress.setVisibility(GONE);
					break;
				case 201:
					viewHolder.seeView.setText(R.string.str_p_local_see);
					viewHolder.seeView.setTag(R.id.view_playback_see_status, SEE_LOCAL_CODE);
					viewHolder.waitingProgressBar.setVisibility(GONE);
					viewHolder.circleProgress.setVisibility(GONE);
					viewHolder.statusView.setVisibility(VISIBLE);
					viewHolder.statusView.setSelected(true);
					viewHolder.statusView.setText(R.string.str_p_delete_cache_txt);
					break;
				case 202:
					viewHolder.waitingProgressBar.setVisibility(GONE);
					viewHolder.circleProgress.setVisibility(GONE);
					viewHolder.statusView.setVisibility(VISIBLE);
					viewHolder.statusView.setText(R.string.str_p_download_txt);
					viewHolder.statusView.setSelected(false);
					break;
				case 400:
					viewHolder.circleProgress.setVisibility(GONE);
					viewHolder.statusView.setVisibility(VISIBLE);
					viewHolder.statusView.setSelected(true);
					viewHolder.statusView.setText(R.string.str_p_download_error_txt);
					break;
			}

		}
	}


	/**
	 * Chooses the path from NetworkUtils' type, and no network only shows a toast. On type 0 with
	 * the manager enabled, the download and both reports wait for the user to confirm the dialog.
	 * On type 0 with the manager disabled, and on type 1, they run at once. Any other type does
	 * nothing.
	 */
	private void startDownload(PlaybackDownloadInfo info) {
		if (info == null) {
			return;
		}

		// -1 无网络, 0 移动网络
		int networkType = NetworkUtils.getNetworkType(getContext());
		switch (networkType) {
			case -1:
				CommonUtils.showToast(getContext(), R.string.str_p_has_no_network_connect);
				break;
			case 0: {
				if (ReplayDownloadManager.getInstance().isEnabled()) {
					CommonDialog.showDialog(getContext(), getContext().getString(R.string.str_p_kindly_reminder),
							getContext().getString(R.string.str_p_sure),
							getContext().getString(R.string.str_p_cancel),
							getContext().getString(R.string.str_p_operation_mobile_network_connect),
							new CommandCallback() {
								@Override
								public void commandHandler() {
									if (info instanceof ReplayDownloadInfo) {
										ReplayDownloadManager.getInstance().download(getContext(), (ReplayDownloadInfo) info);
										CourseInfo courseInfo = chapterInfo == null ? null : chapterInfo.lession;
										EmbedPointReporter.reportHfrkLesson2(
												courseInfo == null ? "" : courseInfo.getCourseId(),
												courseInfo == null ? "" : courseInfo.getId()
										);
									}
									EmbedPointReporter.reportMyCourseView19();
								}
							},
							null);
					// Returning here keeps the download below from starting before the user
					// answers the dialog.
					return;
				}
				if (info instanceof ReplayDownloadInfo) {
					ReplayDownloadManager.getInstance().download(getContext(), (ReplayDownloadInfo) info);
					CourseInfo courseInfo = chapterInfo == null ? null : chapterInfo.lession;
					EmbedPointReporter.reportHfrkLesson2(
							courseInfo == null ? "" : courseInfo.getCourseId(),
							courseInfo == null ? "" : courseInfo.getId()
					);
				}
				EmbedPointReporter.reportMyCourseView19();
				break;
			}
			case 1:
				if (info instanceof ReplayDownloadInfo) {
					ReplayDownloadManager.getInstance().download(getContext(), (ReplayDownloadInfo) info);
					CourseInfo courseInfo = chapterInfo == null ? null : chapterInfo.lession;
					EmbedPointReporter.reportHfrkLesson2(
							courseInfo == null ? "" : courseInfo.getCourseId(),
							courseInfo == null ? "" : courseInfo.getId()
					);
				}
				EmbedPointReporter.reportMyCourseView19();
				break;
		}
	}


    /**
     * Observation is tied to window attachment, so a detached view receives no download updates
     * and registers again on each attach.
     */
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        ReplayDownloadManager.getInstance().registerObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        ReplayDownloadManager.getInstance().unregisterObserver(this);
	}

	/**
	 * Clears old rows and map entries before rebinding, and stores the flags even when the chapter
	 * has no room info. It then creates one row per attachment in list order with 1-based indexes.
	 * A null chapter, lesson or room info leaves the view empty.
	 */
	public void bindChapter(ChapterInfo chapterInfo, boolean showButtons, boolean checkDeviceLimit) {
		if (getChildCount() > 0) {
			removeAllViews();
			viewHolders.clear();
		}
		this.chapterInfo = chapterInfo;
        this.showButtons = showButtons;
		this.checkDeviceLimit = checkDeviceLimit;
		if (chapterInfo == null || chapterInfo.lession == null || chapterInfo.lession.getRoomInfo() == null) {
			return;
		}

		List<RoomAttachment> roomAttachments = chapterInfo.lession.getRoomInfo().getRoomAttachment();
		for (int i = 0; i < roomAttachments.size(); i++) {
			addView(createItemView(roomAttachments.get(i), i + 1));
		}
	}

	public void setOnClickVodListener(VodClickListener listener) {
		this.vodClickListener = listener;
	}

	/**
	 * Routes by view id. The see button uses its attachment tag, while the status view and both
	 * progress bars share the download path because each carries the same info tag.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.txt_see == id) {
			RoomAttachment attachment = (RoomAttachment) v.getTag();
			// A null attachment skips the device-limit check and goes straight on to
			// notifyAttachmentViewed.
			if (attachment != null && checkDeviceLimit) {
				showDeviceLimitToast(getContext());
				return;
			}
			notifyAttachmentViewed(attachment);
			try {
				Integer status = (Integer) v.getTag(R.id.view_playback_see_status);
				// Only the local code sends the extra course-view report, and exceptions in this
				// block are caught and printed.
				if (status != null && status == SEE_LOCAL_CODE) {
					EmbedPointReporter.reportMyCourseView20();
				} else {
					status.intValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (R.id.txt_download_status == id || R.id.waiting_prb == id || R.id.prb == id) {
			PlaybackDownloadInfo downloadInfo = (PlaybackDownloadInfo) v.getTag();
			handleDownloadClick(downloadInfo);

		}
	}

	/**
	 * Every observer callback below only redraws the row for info from its current status; the
	 * extra progress and errorMessage arguments are not read.
	 */
	@Override
	public void onDownloadStarted(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadResumed(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadCompleted(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onRequestPlaybackInfo(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onRequestPlaybackFailed(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadProgress(PlaybackDownloadInfo info, int progress) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadDeleted(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadPaused(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadFailed(PlaybackDownloadInfo info, String errorMessage) {
		setViewHolder(info);
	}

	@Override
	public void onLocalFileFound(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	@Override
	public void onDownloadUpdated(PlaybackDownloadInfo info) {
		setViewHolder(info);
	}

	/**
	 * Holds the five views of one row, looked up by id once, so that redraws reuse them.
	 */
	private static class ItemViewHolder {
		public TextView          titleView;
		public TextView          seeView;
		public CircleProgress circleProgress;
		public ProgressBar waitingProgressBar;
		public TextView                                         statusView;



		public ItemViewHolder(View rootView) {
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			seeView = (TextView) rootView.findViewById(R.id.txt_see);
			circleProgress = (CircleProgress) rootView.findViewById(R.id.prb);
			waitingProgressBar = (ProgressBar) rootView.findViewById(R.id.waiting_prb);
			statusView = (TextView) rootView.findViewById(R.id.txt_download_status);
		}
	}

	/**
	 * Receives the attachment and its lesson when a see tap lands on a room whose type is 6.
	 */
	public interface VodClickListener {
		void onVodClick(RoomAttachment roomAttachment, Lession lession);
	}
}
