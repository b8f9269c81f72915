/*
 * Runs the image steps of a topic-search edit screen on IO threads and hands each result to the
 * attached view. Single-image calls save, enhance, segment, rotate or erase a bitmap and return at
 * once. The search path is submitImageInfo, then uploadImageAndSearch, then startSearch.
 * startSearch starts one or two search tasks plus a DriverRunnable thread that waits on
 * searchLatch. When the latch reaches zero, filterTopics posts both results to a filter endpoint
 * on the main thread. searchLatch, smallTopicInfo, bigTopicInfo and currentImageInfo are the state
 * shared between those tasks, so the latch must exist before any search starts.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.image.contract;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.DirectionAdjust;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.ImageOptimizationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.TopicInfo;
import com.iflytek.elpmobile.ailearning.correction.api.AIPlatApi;
import com.iflytek.elpmobile.ailearning.correction.api.ImageBase64Util;
import com.iflytek.elpmobile.ailearning.correction.api.TopicSearchApi;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageManager;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ValidTopicIds;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import top.zibin.luban.Luban;

public class TopicImagePresenter extends ImageContract.ImagePresenter {
    /**
     * Main-thread handler that DriverRunnable posts the filter step to; destroy clears its pending
     * posts, so a filter step that is queued but not yet run is dropped.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Thread that blocks on searchLatch until every search task has reported; destroy interrupts
     * it.
     */
    private Thread searchThread;
    /**
     * Its count must equal the number of search tasks startSearch launches: 2 with the big-bank
     * switch on, 1 without. Each submission replaces it, and that is how task results from an
     * earlier submission are recognised and ignored.
     */
    private CountDownLatch searchLatch;

    /**
     * Results of the two searches, written by their onSuccess callbacks on the main thread and
     * read by the filter step; destroy clears both.
     */
    private TopicInfo smallTopicInfo;
    private TopicInfo bigTopicInfo;

    /**
     * Image of the search in progress, set in uploadImageAndSearch and read by DriverRunnable to
     * pass to filterTopics.
     */
    ImageInfo currentImageInfo;


    @Override
    public void loadImageInfo(ImageInfo bitmap) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ImageInfo>() {
            @Override
            public ImageInfo doInBackground() {
                try {
                    // Empties the clip directory first so only the newest clip file is left in it.
                    FileUtils.deleteFilesInDir(AiImagePaths.getQaClipImageDir());
                    File dstFile = AiImagePaths.getQaClipImageFile();
                    ImageUtils.save(bitmap.bitmap, dstFile, Bitmap.CompressFormat.PNG);
                    // Luban compresses the saved PNG, and savePath points to the compressed output
                    // rather than dstFile. If any step throws, savePath keeps its earlier value
                    // and the image is still returned.
                    bitmap.savePath = Luban.with(Utils.getApp()).get(dstFile.getAbsolutePath()).getAbsolutePath();
                    SearchTopicLog.log(String.format("保存答疑裁剪图片：%s", bitmap.savePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onSuccess(ImageInfo result) {
                // Uploads the all-anchor image path stored on the ImageInfo. The view is shown the
                // image whether the upload succeeds or fails; only the URL setter depends on
                // success.
                CommonUtils2.uploadJson(bitmap.getAllAnchorImagePath(), uploadResult -> {
                    if (uploadResult != null && uploadResult.isSuccess()) {
                        bitmap.setUploadAllAnchorImageUrl(uploadResult.getAbsoluteUrl());
                        SearchTopicLog.log(String.format("上传图片结果 : %s", uploadResult.getAbsoluteUrl()));
                    } else {
                        SearchTopicLog.log(String.format("上传图片失败 : errorCode = %s errorMsg = %s",
                                uploadResult != null ? uploadResult.getErrorCode() : "null",
                                uploadResult != null ? uploadResult.getErrorInfo() : "null"
                        ));
                    }
                    if (isViewAttached()) {
                        if (isViewAttached()) getView().showImageInfo(result);
                    }
                });
            }
        });
    }

    @Override
    public void cropImage(ImageInfo bitmap, boolean isLowScore) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ImageInfo>() {
            @Override
            public ImageInfo doInBackground() {
                try {
                    File dstFile = AiImagePaths.getSearchTopicImageFile();
                    // Removes the previous search image so a failed save cannot leave an old file
                    // at this path.
                    FileUtils.delete(dstFile);

                    // 图片增强
                    if (!isLowScore) {
                        try {
                            // Sends the bitmap as Base64 with the single operation
                            // "image_enhance". This inner try/catch means an enhancement failure
                            // still lets the original bitmap be saved below.
                            ImageOptimizationResult result = TopicSearchApi.imageOptimizationWithAuthRetry(ImageBase64Util.encodeBitmap(bitmap.bitmap), "image_enhance");
                            SearchTopicLog.log(String.format("image_enhance result : %s %s %s",
                                    result != null ? result.code : "-1",
                                    result != null ? result.desc : "-1",
                                    result != null ? result.traceId : "-1"
                            ));

                            if (result != null
                                    && !TextUtils.isEmpty(result.getOptimizationResult())) {
                                // The bitmap is replaced only when the service returns a non-empty
                                // image; a null result or an empty string keeps the unenhanced
                                // bitmap.
                                bitmap.bitmap = ImageBase64Util.decodeBitmap(result.getOptimizationResult());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // savePath is updated only when the save succeeds, so after a failed save it
                    // still holds whatever value it had before.
                    if (ImageUtils.save(bitmap.bitmap, dstFile, Bitmap.CompressFormat.PNG)) {
                        bitmap.savePath = dstFile.getAbsolutePath();
                    }
                    SearchTopicLog.log(String.format("保存搜题图片：%s", bitmap.savePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onSuccess(ImageInfo result) {
                if (getView() != null) {
                    if (isViewAttached()) getView().showTopicImage(result);
                }
            }
        });
    }

    @Override
    public void saveBitmap(Bitmap bitmap) {
        String time = "Segmentation end start" + System.currentTimeMillis();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<AISegmentationResult>() {

            @Override
            public AISegmentationResult doInBackground() {
                AISegmentationResult aiSegmentationResult = null;
                try {
                    // A thrown exception leaves the result null, and the view's showSegmentation
                    // receives that null.
                    aiSegmentationResult = TopicSearchApi.segmentationWithAuthRetry(ImageBase64Util.encodeBitmap(bitmap));
                    String end = "Segmentation end time" + System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return aiSegmentationResult;
            }

            @Override
            public void onSuccess(AISegmentationResult result) {
                if (getView() != null) {
                    getView().showSegmentation(result);
                }
            }
        });

    }

    @Override
    public void destroy() {
        try {
            if (searchThread != null && !searchThread.isInterrupted()) {
                searchThread.interrupt();
            }
            mainHandler.removeCallbacksAndMessages(null);
            smallTopicInfo = null;
            bigTopicInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadBitmap(Bitmap bitmap, boolean isTopicSearch) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() {
                Bitmap result = null;
                // A null input goes straight to showBitmap(null) without any network call.
                if (bitmap == null) {
                    return null;
                }

                try {
                    String encodeString = ImageBase64Util.encodeBitmap(bitmap);

                    // Direction adjustment runs only outside topic search. The 3 is passed to the
                    // retry helper, and the adjusted Base64 image takes the place of the encoded
                    // input for the next step.
                    if (!isTopicSearch) {
                        DirectionAdjust directionAdjust = AIPlatApi.adjustDirectionWithRetry(encodeString, 3);
                        SearchTopicLog.log(String.format("adjust : %s %s",
                                directionAdjust != null ? directionAdjust.code : "-1",
                                directionAdjust != null ? directionAdjust.traceId : ""
                        ));

                        if (directionAdjust != null && !TextUtils.isEmpty(directionAdjust.getAdjustImage())) {
                            encodeString = directionAdjust.getAdjustImage();
                        }
                    }

                    // One request with the combined operations "image_enhance,handwrite_erase".
                    // Its decoded output is the only non-null result; any failure or empty
                    // response gives the view null.
                    ImageOptimizationResult imageOptimizationResult = TopicSearchApi.imageOptimizationWithAuthRetry(encodeString,
                            "image_enhance,handwrite_erase");

                    SearchTopicLog.log(String.format("erase result : %s %s %s",
                            imageOptimizationResult != null ? imageOptimizationResult.code : "-1",
                            imageOptimizationResult != null ? imageOptimizationResult.desc : "-1",
                            imageOptimizationResult != null ? imageOptimizationResult.traceId : "-1"
                    ));

                    if (imageOptimizationResult != null
                            && !TextUtils.isEmpty(imageOptimizationResult.getOptimizationResult())) {
                        result = ImageBase64Util.decodeBitmap(imageOptimizationResult.getOptimizationResult());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(Bitmap result) {
                if (getView() != null) {
                    if (isViewAttached()) getView().showBitmap(result);
                }
            }
        });
    }

    @Override
    public void submitImageInfo(ImageInfo bitmap, boolean isTopicSearch) {
        // Example: with the switch on, launchCount is 2, so the driver waits for both the small
        // and the big search; with it off, launchCount is 1 and only the small search counts down.
        int launchCount = PreferenceUtils.getBoolean2("key_topic_ai_question_big_switch", false) ? 2 : 1;
        searchLatch = new CountDownLatch(launchCount);
        // destroy runs after the new latch is set. It interrupts the previous driver thread, drops
        // its queued filter post and clears old results. Late callbacks from old tasks then hold a
        // latch that no longer matches and are ignored.
        destroy();
        if (searchThread != null && !searchThread.isInterrupted()) {
            searchThread.interrupt();
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ImageInfo>() {
            @Override
            public ImageInfo doInBackground() {
                try {
                    // Uses the same file as cropImage and setImageSelected, so the latest call
                    // overwrites it.
                    File dstFile = AiImagePaths.getSearchTopicImageFile();
                    FileUtils.delete(dstFile);
                    if (!isTopicSearch) {
                        try {
                            // Same rotation step as in uploadBitmap, but here the decoded adjusted
                            // image replaces bitmap.bitmap before it is saved. A failure keeps the
                            // unrotated bitmap.
                            DirectionAdjust directionAdjust = AIPlatApi.adjustDirectionWithRetry(ImageBase64Util.encodeBitmap(bitmap.bitmap), 3);
                            SearchTopicLog.log(String.format("adjust : %s %s",
                                    directionAdjust != null ? directionAdjust.code : "-1",
                                    directionAdjust != null ? directionAdjust.traceId : ""
                            ));

                            if (directionAdjust != null && !TextUtils.isEmpty(directionAdjust.getAdjustImage())) {
                                bitmap.bitmap = ImageBase64Util.decodeBitmap(directionAdjust.getAdjustImage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ImageUtils.save(bitmap.bitmap, dstFile, Bitmap.CompressFormat.PNG)) {
                        bitmap.savePath = dstFile.getAbsolutePath();
                    }
                    SearchTopicLog.log(String.format("保存搜题图片：%s", bitmap.savePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return bitmap;
            }

            @Override
            public void onSuccess(ImageInfo imageInfo) {
                // With no saved file, the view gets an empty result at once. No search starts and
                // the new latch is never counted down.
                if (bitmap == null || TextUtils.isEmpty(bitmap.savePath)) {
                    if (isViewAttached()) getView().showValidTopics(null, null);
                } else {
                    // 1. 先上传图片
                    // 2. 再根据场景拿对应的搜题结果
                    uploadImageAndSearch(bitmap);
                }
            }
        });
    }

    @Override
    public void setImageSelected(boolean selected, ImageInfo imageInfo) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ImageInfo>() {
            @Override
            public ImageInfo doInBackground() {
                try {
                    File dstFile = AiImagePaths.getSearchTopicImageFile();
                    FileUtils.delete(dstFile);
                    // Saves the chosen clip as the search image and logs its byte length, which is
                    // 0 if the save failed.
                    if (ImageUtils.save(imageInfo.bitmap, dstFile, Bitmap.CompressFormat.PNG)) {
                        imageInfo.savePath = dstFile.getAbsolutePath();
                    }
                    SearchTopicLog.log(String.format("kdkt保存切图搜题图片：%s, 文件大小=%d", imageInfo.savePath, dstFile.length()));


                    if (imageInfo.getAllClipBitmap() != null) {
                        // The whole-image file name includes the current user's id. Its path is
                        // stored as the all-anchor path even if the save below fails.
                        File allAnchorImageFile = AiImagePaths.getSearchTopicFile("segmentation_all_" + UserManager.getInstance().getUserId() + ".png");
                        FileUtils.delete(allAnchorImageFile);
                        String imagePath = allAnchorImageFile.getAbsolutePath();
                        ImageUtils.save(imageInfo.getAllClipBitmap(), allAnchorImageFile, Bitmap.CompressFormat.PNG);
                        SearchTopicLog.log(String.format("kdkt保存原图图片：%s, 文件大小=%d", imagePath, allAnchorImageFile.length()));
                        imageInfo.setAllAnchorImagePath(imagePath);
                    }
                    // Uploads the all-anchor path together with the selection flag, through the
                    // shared SingleTopicImageManager instance.
                    SingleTopicImageManager.getInstance().uploadImage(imageInfo.getAllAnchorImagePath(), selected);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return imageInfo;
            }

            @Override
            public void onSuccess(ImageInfo imageInfo) {
                // Only the image is shown; no topic ids are passed, because no search runs on this
                // path.
                if (isViewAttached()) getView().showValidTopics(imageInfo, null);
            }
        });
    }

    private void uploadImageAndSearch(ImageInfo bitmap) {
        currentImageInfo = bitmap;
        if (bitmap == null || TextUtils.isEmpty(bitmap.savePath)) {
            startSearch(bitmap);
            return;
        }
        CommonUtils2.uploadJson(bitmap.savePath, uploadResult -> {
            if (uploadResult != null && uploadResult.isSuccess()) {
                // The uploaded URL is stored only on success. startSearch then runs in both cases
                // and returns an empty result when no upload URL is set.
                bitmap.setUploadImageUrl(uploadResult.getAbsoluteUrl());
                SearchTopicLog.log(String.format("上传图片结果 : %s", bitmap.getUploadImageUrl()));
            } else {
                SearchTopicLog.log(String.format("上传图片失败 : errorCode = %s errorMsg = %s",
                        uploadResult != null ? uploadResult.getErrorCode() : "null",
                        uploadResult != null ? uploadResult.getErrorInfo() : "null"
                ));
            }
            startSearch(bitmap);
        });
    }

    private void startSearch(ImageInfo bitmap) {
        if (bitmap == null || TextUtils.isEmpty(bitmap.getUploadImageUrl())) {
            if (isViewAttached()) getView().showValidTopics(null, null);
            return;
        }

        // The driver starts before the search tasks so it is already waiting on the latch when
        // they count it down. The weak reference keeps it from holding the presenter.
        searchThread = new Thread(new DriverRunnable(this));
        searchThread.start();
        String time = "start time" + System.currentTimeMillis();
        // The searches send the bitmap itself as Base64; the uploaded URL is used only later, by
        // the filter request.
        searchSmallTopics(bitmap);
        // The switch is read again here. It has to agree with the value that sized searchLatch in
        // submitImageInfo, or the latch count and the number of launched tasks differ.
        if (PreferenceUtils.getBoolean2("key_topic_ai_question_big_switch", false)) {
            searchBigTopics(bitmap);
        }
    }

    private void searchSmallTopics(ImageInfo bitmap) {
        // Captures the latch of this submission so the callback can tell whether a newer
        // submission has replaced it.
        final CountDownLatch latch = searchLatch;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<TopicInfo>() {

            @Override
            public TopicInfo doInBackground() {
                TopicInfo searchInfo = null;
                try {
                    // A small-bank search using the two type codes and defaultSpan. A thrown
                    // exception leaves searchInfo null, and that null is still handed to
                    // onSuccess.
                    searchInfo = TopicSearchApi.searchTopicAixue(ImageBase64Util.encodeBitmap(bitmap.bitmap),
                            AiImagePaths.typeCodeThird, AiImagePaths.typeCodeFirst, AiImagePaths.defaultSpan);
                    String end = "small end time" + System.currentTimeMillis();
                    if (searchInfo != null
                            && searchInfo.isSuccess()) {
                        if (searchInfo.data != null && !CollectionUtils2.isEmpty(searchInfo.data.sameTopics)) {
                            // Reports the matched topics as JSON, tagged "small", only when the
                            // search succeeded and the list is not empty.
                            EmbeddingPointReporter.reportAiQuestionSearch(GsonUtils.toJson(searchInfo.data.sameTopics), "small");
                        }
                        SearchTopicLog.log(String.format("搜题成功 : size = %s traceId = %s", searchInfo.getSameTopicSize(), searchInfo.traceId));
                    } else {
                        SearchTopicLog.log(String.format("搜题失败 : code = %s traceId = %s", searchInfo != null ? searchInfo.code : "-1", searchInfo != null ? searchInfo.traceId : "-1"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return searchInfo;
            }

            @Override
            public void onSuccess(TopicInfo result) {
                // The result is stored and counted only when the view exists and this task's latch
                // is still current. If the view is gone, the count stays and the driver waits
                // until destroy interrupts it. A null result still counts down.
                if (getView() != null && latch == searchLatch) {
                    smallTopicInfo = result;
                    searchLatch.countDown();
                }
            }
        });

    }

    private void searchBigTopics(ImageInfo bitmap) {
        final CountDownLatch latch = searchLatch;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<TopicInfo>() {

            @Override
            public TopicInfo doInBackground() throws Throwable {
                TopicInfo searchInfo = null;
                try {
                    // Big-bank search through the auth-retry helper, bounded by maxCount instead
                    // of a span. The handling otherwise matches the small search, with the tag
                    // "big".
                    searchInfo = TopicSearchApi.singleSearchWithAuthRetry(ImageBase64Util.encodeBitmap(bitmap.bitmap),
                            AiImagePaths.typeCodeThird, AiImagePaths.typeCodeFirst, AiImagePaths.maxCount);
                    String end = "big end time" + System.currentTimeMillis();
                    if (searchInfo != null
                            && searchInfo.isSuccess()) {
                        if (searchInfo.data != null && !CollectionUtils2.isEmpty(searchInfo.data.sameTopics)) {
                            EmbeddingPointReporter.reportAiQuestionSearch(GsonUtils.toJson(searchInfo.data.sameTopics), "big");
                        }
                        SearchTopicLog.log(String.format("大题库搜题成功 : size = %s traceId = %s", searchInfo.getSameTopicSize(), searchInfo.traceId));
                    } else {
                        SearchTopicLog.log(String.format("大题库搜题失败 : code = %s traceId = %s", searchInfo != null ? searchInfo.code : "-1", searchInfo != null ? searchInfo.traceId : "-1"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return searchInfo;
            }

            @Override
            public void onSuccess(TopicInfo result) {
                // Same current-latch and view check as the small search, so the latch reaches zero
                // only after every launched task has reported.
                if (getView() != null && latch == searchLatch) {
                    bigTopicInfo = result;
                    searchLatch.countDown();
                }
            }
        });
    }

    /**
     * 等待所有搜题任务结束后，在主线程过滤搜题结果
     */
    static class DriverRunnable implements Runnable {

        /**
         * Weak reference, so a waiting driver does not keep a destroyed presenter reachable.
         */
        private WeakReference<TopicImagePresenter> presenterRef;

        DriverRunnable(TopicImagePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            TopicImagePresenter presenter = presenterRef.get();
            try {
                // Blocks this background thread, never the main thread, until the count reaches
                // zero or the thread is interrupted.
                presenter.searchLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block posts even after an interrupt, so the posted runnable checks
                // the count again before filtering.
                presenter.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Zero means every launched search has reported. After an interrupted wait
                        // the count is usually above zero, so no filtering happens.
                        if (0 == presenter.searchLatch.getCount()) {
                            presenter.filterTopics(presenter.smallTopicInfo, presenter.bigTopicInfo, presenter.currentImageInfo);
                        }
                    }
                });
            }
        }
    }


    private void filterTopics(TopicInfo smallTopicInfo, TopicInfo bigTopicInfo, ImageInfo imageInfo) {
        // 任一题库判定图片不清晰时，直接返回无结果
        if ((smallTopicInfo != null && smallTopicInfo.isNoClearness())
                || (bigTopicInfo != null && bigTopicInfo.isNoClearness())) {
            // If either bank flags the image as unclear, the result is an empty one and the filter
            // request is skipped.
            if (isViewAttached()) getView().showValidTopics(null, null);
            return;
        }

        // Each list is sent as JSON, or as null when its result is missing, has no data or is
        // empty. For example, with the big search off, bigSameTopics stays null and its trace id
        // is "".
        String smallSameTopics = null;
        String bigSameTopics = null;
        if (smallTopicInfo != null && smallTopicInfo.data != null && !CollectionUtils2.isEmpty(smallTopicInfo.data.sameTopics)) {
            smallSameTopics = GsonUtils.toJson(smallTopicInfo.data.sameTopics);
        }
        if (bigTopicInfo != null && bigTopicInfo.data != null && !CollectionUtils2.isEmpty(bigTopicInfo.data.sameTopics)) {
            bigSameTopics = GsonUtils.toJson(bigTopicInfo.data.sameTopics);
        }
        // The filter request takes both lists, both trace ids and the uploaded image URL, and
        // returns the ids of the valid topics.
        NetworkApi.postTopicSearch(null,
                smallSameTopics, smallTopicInfo == null ? "" : smallTopicInfo.traceId,
                null, bigTopicInfo == null ? "" : bigTopicInfo.traceId, bigSameTopics,
                imageInfo.getUploadImageUrl(),
                new SimpleHttpCallback<ValidTopicIds>() {
                    @Override
                    public void onSuccess(ValidTopicIds validTopicIds) {
                        // The view gets the image together with the ids the filter approved.
                        if (isViewAttached()) getView().showValidTopics(imageInfo, validTopicIds);
                    }

                    @Override
                    public void onError(@NonNull String errorCode, @Nullable String errorMessage) {
                        // On error the image is still shown, with null ids; the log entry is
                        // written only while the view is attached.
                        if (isViewAttached()) {
                            SearchTopicLog.log(String.format("过滤接口失败 : %s", TextUtils.isEmpty(errorMessage) ? "" : errorMessage));
                            getView().showValidTopics(imageInfo, null);
                        }
                    }
                });
    }
}
