// Stand-in for Tencent's interactive whiteboard controller (com.tencent.teduboard.TEduBoardController),
// which no registry serves. Plain stand-in: the whiteboard renderer and its sync service are not
// rebuilt. The render view is a blank white web view (the SDK draws its board in one); init reports onTEBInit and then that history sync
// is complete; drawing switches, brush and tool settings are kept; class groups are kept in memory;
// snapshot writes the render view as a PNG to the path asked for and reports it.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings and class groups live only in fields of this object. Every event is posted to the main
 * looper, so a callback added before that post runs still receives it. Callbacks run in the order
 * they were added, each once, since duplicates and nulls are refused.
 */
public class TEduBoardController {

    /**
     * A fixed string, whereas the SDK's getVersion gives its own release version.
     */
    private static final String VERSION = "stand-in";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final View renderView;
    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    private boolean drawEnable = true;
    private boolean dataSyncEnable = true;
    private int toolType = 1;
    private int brushThin = 100;
    private TEduBoardColor brushColor = new TEduBoardColor(Color.RED);
    private String backgroundH5;
    private final List<String> syncData = new ArrayList<>();
    private boolean initialised;

    public TEduBoardController(Context context) {
        renderView = new WebView(context);
        renderView.setBackgroundColor(Color.WHITE);
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * authParam and roomId are ignored here, whereas the SDK uses them to sign in and load the
     * room's board. Only the two switches of initParam are read, and a null initParam keeps the
     * current ones.
     */
    public void init(TEduBoardAuthParam authParam, int roomId, TEduBoardInitParam initParam) {
        if (initParam != null) {
            drawEnable = initParam.drawEnable;
            dataSyncEnable = initParam.dataSyncEnable;
        }
        initialised = true;
        main.post(() -> {
            for (TEduBoardCallback cb : callbacks) {
                cb.onTEBInit();
            }
            for (TEduBoardCallback cb : callbacks) {
                cb.onTEBHistroyDataSyncCompleted();
            }
        });
    }

    public void uninit() {
        initialised = false;
        groups.clear();
        syncData.clear();
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    public View getBoardRenderView() {
        return renderView;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public boolean isDrawEnable() {
        return drawEnable;
    }

    public void setDataSyncEnable(boolean enable) {
        dataSyncEnable = enable;
    }

    public boolean isDataSyncEnable() {
        return dataSyncEnable;
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public void setBrushColor(TEduBoardColor color) {
        brushColor = color;
    }

    public TEduBoardColor getBrushColor() {
        return brushColor;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    /**
     * This method and the three setters after it do nothing here, while the SDK applies these
     * settings to the board.
     */
    public void setCursorIcon(int toolType, TEduBoardCursorIcon icon) {
    }

    public void setHandwritingEnable(boolean enable) {
    }

    public void setPiecewiseErasureEnable(boolean enable) {
    }

    public void setAccessibleUsers(List<String> users, List<Integer> roles, List<String> elementIds) {
    }

    /** Whether the whiteboard shows its own controls on videos it plays. */
    public void showVideoControl(boolean show) {
    }

    /** Whether video playback state is synchronised to the room (none here). */
    public void setSyncVideoStatusEnable(boolean enable, boolean syncAll) {
    }

    public void setBackgroundH5(String url) {
        backgroundH5 = url;
    }

    /** Sync data from the other whiteboards of the room. */
    public void addSyncData(String data) {
        // The data is only collected here and is never drawn or passed on, while the SDK applies
        // it to the board to mirror the room's other whiteboards.
        syncData.add(data);
    }

    public void refresh() {
        renderView.invalidate();
        main.post(() -> {
            for (TEduBoardCallback cb : callbacks) {
                cb.onTEBRefresh();
            }
        });
    }

    /**
     * undo and redo do nothing here and report no undo or redo status change, unlike the SDK,
     * which reverts or reapplies the last board operation.
     */
    public void undo() {
    }

    public void redo() {
    }

    /**
     * Always returns the same id because nothing here switches boards or files, while the SDK
     * reports the board and file currently shown.
     */
    public String getCurrentBoard() {
        return "#DEFAULT";
    }

    public String getCurrentFile() {
        return "#DEFAULT";
    }

    public void snapshot(final TEduBoardSnapshotInfo info) {
        main.post(() -> {
            String path = info != null ? info.path : null;
            if (path == null) {
                return;
            }
            int w = Math.max(1, renderView.getWidth());
            int h = Math.max(1, renderView.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            renderView.draw(new Canvas(bitmap));
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                for (TEduBoardCallback cb : callbacks) {
                    cb.onTEBError(-1, "snapshot failed: " + e.getMessage());
                }
                return;
            } finally {
                bitmap.recycle();
            }
            for (TEduBoardCallback cb : callbacks) {
                cb.onTEBSnapshot(getCurrentFile(), 0, path);
            }
        });
    }

    // ---- class groups ----

    public synchronized void addUserToClassGroup(String groupId, String userId) {
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            group = new GroupInfo();
            group.classGroupId = groupId;
            group.currentBoardId = getCurrentBoard();
            groups.put(groupId, group);
        }
        if (!group.users.contains(userId)) {
            group.users.add(userId);
        }
    }

    public synchronized void removeUserInClassGroup(String groupId, String userId) {
        GroupInfo group = groups.get(groupId);
        if (group != null) {
            group.users.remove(userId);
        }
    }

    public synchronized List<String> getClassGroupIdByUserId(String userId) {
        List<String> ids = new ArrayList<>();
        for (GroupInfo group : groups.values()) {
            if (group.users.contains(userId)) {
                ids.add(group.classGroupId);
            }
        }
        return ids;
    }

    public synchronized GroupInfo getClassGroupInfoByGroupId(String groupId) {
        return groups.get(groupId);
    }

    public synchronized List<String> getAllClassGroupIds() {
        return new ArrayList<>(groups.keySet());
    }

    // ---- types ----

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        public String ratio = "16:9";
        public float smoothLevel;
        public boolean timSync = true;
        public boolean drawEnable = true;
        public boolean dataSyncEnable = true;
    }

    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int color) {
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            alpha = Color.alpha(color);
        }

        @Override
        public String toString() {
            return "rgba(" + red + "," + green + "," + blue + "," + alpha / 255f + ")";
        }
    }

    public static class TEduBoardCursorIcon {
        public String cursor;
        public String url;
        public int offsetX;
        public int offsetY;
    }

    public static class TEduBoardSnapshotInfo {
        public String path;
        public boolean full;
    }

    public static class TEduBoardTranscodeFileResult {
        public String title;
        public String url;
        public String resolution;
        public int pages;
    }

    public static class ElementItem {
        public String identity;
        public String boardId;
        public int type;
    }

    public static class GroupInfo {
        public String classGroupId;
        public String currentBoardId;
        public List<String> users = new ArrayList<>();
    }

    /** Whiteboard events; every method is empty unless overridden. */
    public interface TEduBoardCallback {
        default void onTEBAddBoard(List<String> boardList, String fileId) {
        }

        default void onTEBAddElement(String type, int code, String msg) {
        }

        default void onTEBAddImageElement(String imageUrl) {
        }

        default void onTEBAddImagesFile(String fileId) {
        }

        default void onTEBAddTranscodeFile(String fileList) {
        }

        default void onTEBAudioStatusChanged(String audioUrl, int status, float duration, float currentTime) {
        }

        default void onTEBBackgroundH5StatusChanged(String url, String action, int status) {
        }

        default void onTEBBoardElementLockedChanged(List<String> uniqueIdsList, boolean lock) {
        }

        default void onTEBClassGroupStatusChanged(boolean success, String message, int errorCode, String errorMsg) {
        }

        default void onTEBCursorPositionChanged(Point point) {
        }

        default void onTEBDeleteBoard(List<String> boardIdList, String fileId) {
        }

        default void onTEBDeleteElement(List<String> elementIdList) {
        }

        default void onTEBDeleteFile(String fileId) {
        }

        default void onTEBDrawStatusChanged(int drawable) {
        }

        default void onTEBElementPositionChange(List<ElementItem> selectedItems, int opearate) {
        }

        default void onTEBError(int code, String msg) {
        }

        default void onTEBFileTranscodeProgress(String fileId, String fileUrl, String errorMsg, TEduBoardTranscodeFileResult transResult) {
        }

        default void onTEBFileUploadProgress(String fileName, int currentBytes, int totalBytes, int currentSecond, float v1) {
        }

        default void onTEBFileUploadStatus(String fileName, int errorCode, int status, String msg) {
        }

        default void onTEBGotoBoard(String boardId, String fileId, String currentSubBoardId) {
        }

        default void onTEBGotoStep(int total, int current) {
        }

        default void onTEBH5FileStatusChanged(String s, int i) {
        }

        default void onTEBH5PPTMediaStatusChanged(String s, String s1, int i, double v) {
        }

        default void onTEBH5PPTStatusChanged(int percent, String message, String describeMsg) {
        }

        default void onTEBH5pptDownGrade(String h5pptDowngradeUrl, int error) {
        }

        default void onTEBHistroyDataSyncCompleted() {
        }

        default void onTEBImageElementStatusChanged(int code, String fileList, String resultId, String resultPath) {
        }

        default void onTEBImageStatusChanged(String fileId, String url, int status) {
        }

        default void onTEBImportInLocalModeCompleted(int boardCount) {
        }

        default void onTEBInit() {
        }

        default void onTEBMathGraphEvent(int eventInfo, String eventType, String eventValue, String eventText) {
        }

        default void onTEBOfflineWarning(int code) {
        }

        default void onTEBPermissionChanged(List<String> addPermissionWhiteBoardIdList, Map<String, List<String>> delPermission) {
        }

        default void onTEBPermissionDenied(String message) {
        }

        default void onTEBRectSelected() {
        }

        default void onTEBRedoStatusChanged(boolean redoable) {
        }

        default void onTEBRefresh() {
        }

        default void onTEBScaleChanged(String currentBoardId, double ratioX, double ratioY, double ratioWidth) {
        }

        default void onTEBScrollChanged(String fileId, int currentPageNum, double dx, double dy, double ratio) {
        }

        default void onTEBSelectElement(List<ElementItem> list) {
        }

        default void onTEBSetBackgroundImage(String url) {
        }

        default void onTEBSnapshot(String fileId, int currentPage, String snapPicture) {
        }

        default void onTEBSwitchFile(String fileId) {
        }

        default void onTEBSyncData(String s) {
        }

        default void onTEBTextElementStatusChange(String commandType, String elementId, String text, int x, int y) {
        }

        default void onTEBTextElementWarning(String s, String s1) {
        }

        default void onTEBUndoStatusChanged(boolean undoable) {
        }

        default void onTEBVideoStatusChanged(String videoUrl, int videoStatus, float currentTime, float duration) {
        }

        default void onTEBWarning(int code, String msg) {
        }

        default void onTEBZoomDragStatus(String zoomOffNtf, int fileType, int option, int fileId) {
        }

    }
}
