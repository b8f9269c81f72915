/*
 * Handles whiteboard SDK events for a weakly held CsBoardView and turns most of the events it
 * handles into named events posted through KDKTIMManager. Board status follows the same "#DEFAULT"
 * rule as KDKTBoardCallback. After history sync the status is read from the controller; on a board
 * switch it comes from the event's arguments. The status goes to the view, and an isEmpty event is
 * posted alongside it. Class-group changes, undo and redo availability, and snapshot results are
 * relayed as events, and a successful snapshot is added to the media store. On devices accepted by
 * RomUtils.isIStudyAXT10, the board is refreshed when video status first enters 4. Sync data is
 * not forwarded, unlike in KDKTBoardCallback.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.RomUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BoardGroupChangeInfo;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.CsBoardView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class KDKTCsBoardCallback implements TEduBoardController.TEduBoardCallback {

    private final WeakReference<CsBoardView> mViewRef;

    /**
     * The last video status seen, starting at -1 before any event. It is only updated when the
     * device check passes.
     */
    private int currentVideoStatus = -1;

    /**
     * Read once at construction and reused for the device check on every video event.
     */
    private final String model = DeviceUtils.getModel();

    public KDKTCsBoardCallback(CsBoardView view) {
        mViewRef = new WeakReference<>(view);
    }


    /**
     * Controller-based check. Both the view update and the HX_LIVE_PRE_VIEW_CHANGE_MESSAGE event
     * carrying isEmpty are skipped once the view has been collected. It requires a non-null board
     * controller.
     */
    public void checkBoardStatus() {
        TEduBoardController boardController = TICManager.getInstance().getBoardController();
        KDKTBoardCallback.BoardStatus status = new KDKTBoardCallback.BoardStatus();
        status.isEmpty = false;
        String currentBoard = boardController.getCurrentBoard();
        String currentFile = boardController.getCurrentFile();
        if ("#DEFAULT".equals(currentBoard)) {
            status.isEmpty = true;
        }
        if ("#DEFAULT".equals(currentBoard) && "#DEFAULT".equals(currentFile)) {
            status.isShow = true;
        } else {
            status.isShow = false;
        }

        CsBoardView view = mViewRef.get();
        if (view != null) {
            view.onTEBBoardStatus(status);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_PRE_VIEW_CHANGE_MESSAGE", status.isEmpty);
        }
    }

    /**
     * Applies the same rule as the no-argument version but uses the IDs passed in instead of
     * querying the controller. The parameters come file first, then board, and callers must keep
     * that order.
     */
    public void checkBoardStatus(String currentFile, String currentBoard) {
        KDKTBoardCallback.BoardStatus status = new KDKTBoardCallback.BoardStatus();
        status.isEmpty = false;
        // Example: file "#DEFAULT" with board "b2" gives isEmpty false and isShow false; file "f1"
        // with board "#DEFAULT" gives isEmpty true and isShow false.
        if ("#DEFAULT".equals(currentBoard)) {
            status.isEmpty = true;
        }
        if ("#DEFAULT".equals(currentBoard) && "#DEFAULT".equals(currentFile)) {
            status.isShow = true;
        } else {
            status.isShow = false;
        }

        CsBoardView view = mViewRef.get();
        if (view != null) {
            view.onTEBBoardStatus(status);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_PRE_VIEW_CHANGE_MESSAGE", status.isEmpty);
        }
    }

    /**
     * Only the group ID and operation type are posted; statusEnable and extraInfo are dropped.
     */
    @Override
    public void onTEBClassGroupStatusChanged(boolean statusEnable, String groupId, int operationType, String extraInfo) {
        BoardGroupChangeInfo boardGroupChangeInfo = new BoardGroupChangeInfo();
        boardGroupChangeInfo.groupId = groupId;
        boardGroupChangeInfo.operationType = operationType;
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLACKBOARD_GROUP_CHANGE", boardGroupChangeInfo);
    }

    @Override
    public void onTEBError(int code, String msg) {
    }

    @Override
    public void onTEBWarning(int code, String msg) {
    }

    @Override
    public void onTEBInit() {
        CsBoardView view = mViewRef.get();
        if (view != null) {
            view.initBoardView();
        }
    }

    @Override
    public void onTEBSyncData(String data) {
    }

    /**
     * Follows the same order as KDKTBoardCallback: log, notify the view, then run the
     * controller-based status check.
     */
    @Override
    public void onTEBHistroyDataSyncCompleted() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type,"onTEBHistroyDataSyncCompleted,同步白板完成回调");
        CsBoardView view = mViewRef.get();
        if (view != null) {
            view.onTEBHistroyDataSyncCompleted();
        }
        checkBoardStatus();
    }

    @Override
    public void onTEBAddBoard(List<String> boardList, String dataJson) {
    }

    /**
     * Swaps the event's board and file into the helper's file-then-board order, then posts the new
     * board ID as HX_LIVE_GO_TO_BOARD.
     */
    @Override
    public void onTEBGotoBoard(String currentBoard, String currentFile, String dataJson) {
        checkBoardStatus(currentFile, currentBoard);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_GO_TO_BOARD", currentBoard);
    }

    @Override
    public void onTEBDeleteBoard(List<String> boardList, String dataJson) {
    }

    @Override
    public void onTEBRefresh() {
    }

    @Override
    public void onTEBImportInLocalModeCompleted(int maxPageCount) {
    }

    @Override
    public void onTEBAddImagesFile(String fileId) {
    }

    @Override
    public void onTEBAddTranscodeFile(String fileId) {
    }

    @Override
    public void onTEBDeleteFile(String fileId) {
    }

    @Override
    public void onTEBSwitchFile(String fileId) {
    }

    @Override
    public void onTEBFileUploadProgress(String fileName, int total, int uploadStep, int uploadSpeed, float percent) {
    }

    @Override
    public void onTEBFileUploadStatus(String result, int totalStep, int curStep, String extraInfo) {
    }

    @Override
    public void onTEBFileTranscodeProgress(String fileName, String resultURL, String page, TEduBoardController.TEduBoardTranscodeFileResult status) {
    }

    @Override
    public void onTEBDrawStatusChanged(int status) {
    }

    @Override
    public void onTEBAudioStatusChanged(String fileId, int status, float currentTime, float totalTime) {
    }

    /**
     * A refresh fires only on a transition into status 4 from a status other than 3 or 4. Example:
     * 1 then 4 refreshes; 3 then 4, or 4 then 4, does not. On other devices the status is neither
     * tracked nor acted on.
     */
    @Override
    public void onTEBVideoStatusChanged(String fileId, int status, float currentTime, float totalTime) {
        if (RomUtils.isIStudyAXT10(model)) {
            if (currentVideoStatus != 4 && currentVideoStatus != 3 && status == 4) {
                TEduBoardController boardController = TICManager.getInstance().getBoardController();
                // With no controller the refresh is skipped, but the status below is still
                // recorded.
                if (boardController != null) {
                    boardController.refresh();
                }
            }
            // Recording the status after the check is what keeps a repeated status 4 from
            // refreshing again.
            currentVideoStatus = status;
        }
    }

    @Override
    public void onTEBAddElement(String fileId, int id, String extraInfo) {
    }

    @Override
    public void onTEBAddImageElement(String fileId) {
    }

    @Override
    public void onTEBDeleteElement(List<String> currentAdd) {
    }

    @Override
    public void onTEBSelectElement(List<TEduBoardController.ElementItem> list) {
    }

    @Override
    public void onTEBRectSelected() {
    }

    @Override
    public void onTEBCursorPositionChanged(Point point) {
    }

    @Override
    public void onTEBGotoStep(int currentStep, int totalStep) {
    }

    @Override
    public void onTEBH5FileStatusChanged(String fileId, int status) {
    }

    @Override
    public void onTEBUndoStatusChanged(boolean status) {
        // Posts the undo availability flag unchanged as the event payload; redo below does the
        // same.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_UNDO_STATUS_CHANGED", status);
    }

    @Override
    public void onTEBRedoStatusChanged(boolean status) {
        KDKTIMManager.getInstance().postEvent("HX_LIVE_REDO_STATUS_CHANGED", status);
    }

    @Override
    public void onTEBSnapshot(String path, int code, String message) {
        // Only a zero code counts as success. Any other code skips the media store and reports
        // failure.
        boolean errorCode = code != 0;
        if (code == 0) {
            try {
                // Adds the image to the media store under its file name, then broadcasts a media
                // scan for the same path. An exception from either step turns the result into a
                // failure.
                MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(), path, FileUtils.getFileName(path), null);
                Utils.getApp().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
            } catch (Exception e) {
                errorCode = true;
                e.printStackTrace();
            }
        }

        // Listeners receive the path on success and null on any failure, so a null payload is the
        // only failure signal.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLACKBOARD_SNAPSHOT_COMPLETE", errorCode ? null :  path);
    }

    @Override
    public void onTEBSetBackgroundImage(String type) {
    }

    @Override
    public void onTEBScaleChanged(String currentBoard, double newScale, double boardOriginX, double boardOriginY) {
    }

    @Override
    public void onTEBZoomDragStatus(String currentBoard, int status, int viewContentOffsetX, int viewContentOffsetY) {
    }

    @Override
    public void onTEBScrollChanged(String currentBoard, int status, double viewRatioX, double viewRatioY, double viewContentOffsetY) {
    }

    @Override
    public void onTEBPermissionDenied(String permission) {
    }

    @Override
    public void onTEBPermissionChanged(List<String> accounts, Map<String, List<String>> permisiions) {
    }

    @Override
    public void onTEBTextElementStatusChange(String elementId, String props, String status, int defaultWidth, int defaultHeight) {
    }

    @Override
    public void onTEBImageStatusChanged(String boardId, String url, int status) {
    }

    @Override
    public void onTEBBoardElementLockedChanged(List<String> elementIds, boolean locked) {
    }

    @Override
    public void onTEBTextElementWarning(String elementId, String message) {
    }

    @Override
    public void onTEBImageElementStatusChanged(int code, String boardId, String elementId, String msg) {
    }

    @Override
    public void onTEBOfflineWarning(int count) {
    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String boardId, String url, int status) {
    }

    @Override
    public void onTEBH5PPTStatusChanged(int statusCode, String fileId, String message) {
    }

    @Override
    public void onTEBH5PPTMediaStatusChanged(String fileId, String mediaId, int status, double currentTime) {
    }

    @Override
    public void onTEBH5pptDownGrade(String fileId, int code) {
    }

    @Override
    public void onTEBMathGraphEvent(int code, String boardId, String graphId, String message) {

    }

    @Override
    public void onTEBElementPositionChange(List<TEduBoardController.ElementItem> elementItems, int type) {
    }
}
