/*
 * Receives whiteboard SDK events and acts on only four of them; every other handler is empty.
 * Initialization and history-sync completion are forwarded to a BoardView that is held weakly, so
 * this callback does not keep the view alive. Sync data produced by the board is sent to the group
 * as a custom message. After history sync and on each board switch, checkBoardStatus reads the
 * current board and file from the shared TICManager board controller. It then reports to
 * KDKTIMManager whether the default view should show and whether the board is empty.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import android.graphics.Point;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.BoardView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class KDKTBoardCallback implements TEduBoardController.TEduBoardCallback {

    /**
     * Weak reference to the view. Each use fetches the view first and skips the call if it has
     * been collected.
     */
    private WeakReference<BoardView> mViewRef;

    public KDKTBoardCallback(BoardView view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * Two flags derived from board IDs: isEmpty when the current board is "#DEFAULT", and isShow
     * when both the board and the file are "#DEFAULT". KDKTCsBoardCallback reuses this type.
     */
    public static class BoardStatus {

        public boolean isEmpty;

        public boolean isShow;
    }

    /**
     * Builds the status from the controller's current board and file IDs. Example: board
     * "#DEFAULT" with file "f1" gives isEmpty true and isShow false; board and file both
     * "#DEFAULT" gives both flags true. It requires getBoardController to return a non-null
     * controller.
     */
    private void checkBoardStatus() {
        TEduBoardController boardController = TICManager.getInstance().getBoardController();
        BoardStatus status = new BoardStatus();
        status.isEmpty = false;
        String currentBoard = boardController.getCurrentBoard();
        String currentFile = boardController.getCurrentFile();
        // equals is called on the literal, so a null board or file ID counts as not default
        // instead of throwing.
        if ("#DEFAULT".equals(currentBoard)) {
            status.isEmpty = true;
        }
        if ("#DEFAULT".equals(currentBoard) && "#DEFAULT".equals(currentFile)) {
            status.isShow = true;
        } else {
            status.isShow = false;
        }
        // isShow goes to the default-view toggle before isEmpty goes to boardChanged. Both calls
        // run on every check, even when nothing changed.
        KDKTIMManager.getInstance().aiShowOrDimissDefaultView(status.isShow);
        KDKTIMManager.getInstance().boardChanged(status.isEmpty);
    }

    @Override
    public void onTEBError(int code, String msg) {
    }

    @Override
    public void onTEBWarning(int code, String msg) {
    }

    /**
     * The board is ready, so the view can finish its own setup if it still exists.
     */
    @Override
    public void onTEBInit() {
        BoardView view = mViewRef.get();
        if (view != null) {
            view.initBoardView();
        }
    }

    /**
     * Sends the payload to the group under the "TXWhiteBoardExt" extension, encoded with the
     * platform default charset. The result of the send is ignored in both branches.
     */
    @Override
    public void onTEBSyncData(final String data) {
        TICManager.getInstance().sendGroupCustomMessage("", data.getBytes(), "TXWhiteBoardExt", new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errId, String errMsg) {
            }
        });
    }

    /**
     * Logs the completion, lets the view react, and only then re-derives the status, so that the
     * status matches the board the replay ended on.
     */
    @Override
    public void onTEBHistroyDataSyncCompleted() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type,"onTEBHistroyDataSyncCompleted,同步白板完成回调");
        BoardView view = mViewRef.get();
        if (view != null) {
            view.onTEBHistroyDataSyncCompleted();
        }
        checkBoardStatus();
    }

    /**
     * Adding and deleting boards does not trigger a status check; only a board switch and
     * history-sync completion do.
     */
    @Override
    public void onTEBAddBoard(List<String> boardList, String dataJson) {
    }

    /**
     * The board and file IDs passed in are ignored here; checkBoardStatus queries the controller
     * again instead.
     */
    @Override
    public void onTEBGotoBoard(String currentBoard, String currentFile, String dataJson) {
        checkBoardStatus();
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

    @Override
    public void onTEBVideoStatusChanged(String fileId, int status, float currentTime, float totalTime) {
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
    }

    @Override
    public void onTEBRedoStatusChanged(boolean status) {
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
    public void onTEBSnapshot(String path, int code, String message) {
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
    public void onTEBClassGroupStatusChanged(boolean statusEnable, String groupId, int operationType, String extraInfo) {

    }

    @Override
    public void onTEBMathGraphEvent(int code, String boardId, String graphId, String message) {

    }

    @Override
    public void onTEBElementPositionChange(List<TEduBoardController.ElementItem> elementItems, int type) {
    }
}
