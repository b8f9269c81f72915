package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.h5.UniformWebActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * A page calls the app through the web containers' JS bridge (window._dsbridge, JsApiImpl) and
 * through window.AppInterface, as its script would; the host has no web engine, so the test makes
 * the page's calls and reads what the app sends back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JsBridgeTest {

    /**
     * Used as the loaded address and as the share target; the tests never render it, they only use
     * the bridge objects on its WebView.
     */
    private static final String PAGE = "https://h5.classhub.example/page/index.html";
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void pageCallsJsApiImplThroughTheContainerTheRouterOpens() throws Exception {
        // After the agreement the app registers its modules' routers.
        ThisApplicationLike.forceDelaySdks(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The kdkt tag with module ax_common_web and a url routes to the pocket web container; the
        // test reads the intent this starts instead of letting it launch.
        PlugManager.getInstance().dispatchByTagSimple(home, "kdkt",
                "{\"module\":\"ax_common_web\",\"url\":\"" + PAGE + "\",\"title\":\"\"}");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PocketWebDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The container is built from that very intent, so it carries the url the router put in.
        PocketWebDetailActivity container = Robolectric.buildActivity(PocketWebDetailActivity.class, opened).setup().get();
        WebView page = page(container);

        // An answer goes back to the page's callback.
        String sync = call(page, "getJsSdkVersion", "{}", "cb1");
        // The bridge returns a JSON string at once, whose code 0 marks success; the result for the
        // page's callback is posted separately.
        assertEquals(0, new org.json.JSONObject(sync).getInt("code"));
        // The callback script is evaluated only after the looper runs, so it is read after idle.
        idle();
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("window[\"cb1\"]") && sent.contains("1.0.01") && sent.contains("SUCCESS"));

        // The page titles the container.
        call(page, "setNativeTitle", "{\"title\":\"每日一练\"}", "cb2");
        idle();
        // texts gathers only shown TextViews, so this passes only if the title is visible in the
        // container.
        assertTrue(texts(container.getWindow().getDecorView()).contains("每日一练"));

        // The page hides the container's header bar and shows it again.
        View bar = container.findViewById(com.iflytek.elpmobile.ailearning.R.id.layout_head);
        // Status 0 must hide the bar with GONE, not INVISIBLE; status 1 must bring back VISIBLE.
        call(page, "setToolbarVisibility", "{\"status\":0}", "cb2h");
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        call(page, "setToolbarVisibility", "{\"status\":1}", "cb2s");
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // A screen the page names opens through the app's router.
        call(page, "productEntry", "{\"productTag\":\"kdkt\",\"productParams\":{\"module\":\"kdkt_managerAddress\"}}", "cb3");
        idle();
        // The container is asked, not home, because the router call is made from the container's
        // page.
        Intent next = shadowOf(container).getNextStartedActivity();
        assertNotNull("productEntry opened nothing", next);
        assertEquals(MyDeliveryAddressActivity.class.getName(), next.getComponent().getClassName());

        // A call without its product tag is refused, and the page is told why.
        call(page, "productEntry", "{\"productParams\":{}}", "cb4");
        idle();
        // getLastEvaluatedJavascript holds only the latest script, so each check must come right
        // after its own call and idle.
        sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("cb4") && sent.contains("FAIL") && sent.contains("productTag is empty"));

        // A share to QQ on a device without QQ fails, and the page is told so.
        call(page, "share", "{\"type\":\"QQ\",\"title\":\"每日一练\",\"content\":\"来做题\",\"targetUrl\":\"" + PAGE + "\"}", "cb6");
        idle();
        sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("cb6") && sent.contains("FAIL") && sent.contains("没有安装应用"));

        // A method the app does not have answers code -1 at once.
        assertEquals(-1, new org.json.JSONObject(call(page, "noSuchMethod", "{}", "cb5")).getInt("code"));
    }

    @Test
    public void aPreviewOfNoPicturesIsRefusedToThePage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only records a start intent on home; the container is then built from that
        // intent.
        ContainerWebDetailActivity.launch(home, PAGE, "");
        ContainerWebDetailActivity container = Robolectric.buildActivity(ContainerWebDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = page(container);

        // A page that has no pictures to show is told so, and no empty preview opens.
        call(page, "previewImage", "{\"urls\":[],\"current\":0}", "pv1");
        idle();
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("pv1") && sent.contains("FAIL") && sent.contains("urls can not be empty"));
        // A null next started activity shows the empty url list opened no preview screen.
        assertNull(shadowOf(container).getNextStartedActivity());
    }

    @Test
    public void appInterfaceSetTitleAndToolbarVisibilityReachTheWebDetailContainer() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerWebDetailActivity.launch(home, PAGE, "");
        Intent intent = shadowOf(home).getNextStartedActivity();
        ContainerWebDetailActivity container = Robolectric.buildActivity(ContainerWebDetailActivity.class, intent).setup().get();
        WebView page = page(container);
        // AppInterface is a second interface on the same WebView, whose methods take plain
        // arguments instead of the JSON envelope.
        Object appInterface = shadowOf(page).getJavascriptInterface("AppInterface");

        invoke(appInterface, "setTitle", String.class, "我的皮肤");
        idle();
        assertTrue(texts(container.getWindow().getDecorView()).contains("我的皮肤"));
        View head = container.findViewById(com.iflytek.elpmobile.ailearning.R.id.head_view);
        // invoke looks the method up by exact parameter type, so the int version needs int.class;
        // Integer.class would not match.
        invoke(appInterface, "setToolbarVisibility", int.class, 0);
        idle();
        // isShown is false if the head or any of its parents is not visible, so either way of
        // hiding the header passes.
        assertFalse("the header still shows", head.isShown());
    }

    @Test
    public void aSharedPictureOutsideTheAppsImageFolderIsNotAttached() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerWebDetailActivity.launch(home, PAGE, "");
        ContainerWebDetailActivity container = Robolectric.buildActivity(ContainerWebDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Object appInterface = shadowOf(page(container)).getJavascriptInterface("AppInterface");
        // share takes six strings; the fifth is the picture path, here a file outside the app's
        // image folder.
        appInterface.getClass().getMethod("share", String.class, String.class, String.class, String.class,
                String.class, String.class).invoke(appInterface, "", "每日一练", "来做题", PAGE, "/sdcard/Download/photo.jpg", "");
        idle();
        // ShareChoiceDialog keeps its ShareParams in a private field, read by reflection from the
        // latest dialog; a null image means the path was not attached.
        java.lang.reflect.Field params = com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog.class.getDeclaredField("shareParams");
        params.setAccessible(true);
        assertNull(((com.iflytek.elpmobile.framework.utils.share.ShareParams) params.get(
                org.robolectric.shadows.ShadowDialog.getLatestDialog())).getImage());
    }

    @Test
    public void storedDataReachesThePageAndAReadTheClosedPageLeftIsDropped() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UniformWebActivity.start(home, PAGE, "");
        org.robolectric.android.controller.ActivityController<UniformWebActivity> controller =
                Robolectric.buildActivity(UniformWebActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        WebView page = page(controller.get());
        // UniformWebActivity exposes its stored-data reader on the page as androidObj.
        Object appInterface = shadowOf(page).getJavascriptInterface("androidObj");
        Method read = appInterface.getClass().getMethod("getDataByKey", String.class, String.class);

        // The second argument names the page function; the answer comes back as a javascript: URL
        // that calls app.onData.
        read.invoke(appInterface, "lastGrade", "app.onData");
        idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:app.onData("));

        // The page reads again and the user closes it before the answer is posted.
        read.invoke(appInterface, "lastGrade", "app.onData");
        // The activity goes through pause, stop and destroy before the looper runs, so a read
        // still queued finishes after the page is gone; the test passes as long as nothing throws.
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void theUniformContainerMadeAnewShowsOnePage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UniformWebActivity.start(home, PAGE, "");
        org.robolectric.android.controller.ActivityController<UniformWebActivity> controller =
                Robolectric.buildActivity(UniformWebActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        // recreate destroys and rebuilds the activity from saved state, which restores the
        // fragments its manager held; counting UniformWebFragment instances catches a second page
        // added on top of the restored one.
        controller.recreate();
        idle();
        int pages = 0;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.iflytek.elpmobile.pocket.ui.h5.UniformWebFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    @Test
    public void chosenPicturesReachThePageOfTheWebDetailContainer() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerWebDetailActivity.launch(home, PAGE, "");
        ContainerWebDetailActivity container = Robolectric.buildActivity(ContainerWebDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = page(container);

        // count 1 takes the system picker: the album button must start an ACTION_PICK intent.
        call(page, "chooseImage", "{\"count\":1}", "img1");
        idle();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(
                com.iflytek.elpmobile.ailearning.R.id.btn_ablum).performClick();
        Intent picker = shadowOf(container).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Hands the file URI back as the picker's result, as the system would after a pick.
        shadowOf(container).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File("/sdcard/DCIM/one.png"))));
        idle();
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        // The reply to img1 must report SUCCESS and carry an aixue_img: reference for the picture.
        assertTrue(sent, sent.contains("img1") && sent.contains("SUCCESS") && sent.contains("aixue_img:"));

        // A pick the user cancels tells the page so.
        call(page, "chooseImage", "{\"count\":1}", "img2");
        idle();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(
                com.iflytek.elpmobile.ailearning.R.id.btn_ablum).performClick();
        // A canceled result with no data intent is the case of the user backing out of the picker.
        shadowOf(container).receiveResult(shadowOf(container).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("img2") && sent.contains("cancel choose pictures"));

        // Two pictures or more: the album shows the device's photos; two are picked (a third is
        // one too many) and handed back.
        Photos.rows.clear();
        for (int i = 1; i <= 3; i++) {
            File photo = new File(container.getCacheDir(), "photo" + i + ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each row has seven values, so the album's query must ask for seven columns:
            // MatrixCursor.addRow throws when a row's length differs from the projection, and it
            // matches values by position.
            Photos.rows.add(new Object[]{(long) i, photo.length(), photo.getPath(), 7L, "Camera", photo.getName(), 0});
        }
        // Registers Photos under the MediaStore authority, so the album's media queries reach
        // these rows.
        Robolectric.setupContentProvider(Photos.class, android.provider.MediaStore.AUTHORITY);
        shadowOf(container.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call(page, "chooseImage", "{\"count\":2}", "img3");
        idle();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(
                com.iflytek.elpmobile.ailearning.R.id.btn_ablum).performClick();
        idle();
        Intent albumIntent = shadowOf(container).getNextStartedActivity();
        com.iflytek.elpmobile.framework.ui.album.AlbumActivity album =
                Robolectric.buildActivity(com.iflytek.elpmobile.framework.ui.album.AlbumActivity.class, albumIntent).setup().get();
        android.widget.GridView grid = album.findViewById(com.iflytek.elpmobile.ailearning.R.id.photo_gridview);
        // The adapter may fill later; the loop idles up to 50 times, each idle advancing the
        // looper 500 ms and sleeping 200 ms, until three items show.
        for (int i = 0; i < 50 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 3); i++) {
            idle();
        }
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each getView builds a fresh item view and clicks its selector; the third click goes
            // past the limit of 2, which the toast reports.
            grid.getAdapter().getView(i, null, grid).findViewById(com.iflytek.elpmobile.ailearning.R.id.photo_item_selected).performClick();
        }
        assertEquals("您最多选择2张图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TextView done = album.findViewById(com.iflytek.elpmobile.ailearning.R.id.album_done);
        // The done label counts chosen pictures against the limit: 2 of 2.
        assertEquals("完成(2/2)", done.getText().toString());
        done.performClick();
        // The album's result code and intent are replayed into the container as the answer to
        // albumIntent.
        shadowOf(container).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idle();
        sent = shadowOf(page).getLastEvaluatedJavascript();
        // Splitting on aixue_img: gives one more piece than there are references, so 3 pieces
        // means exactly two pictures came back.
        assertTrue(sent, sent.contains("img3") && sent.contains("SUCCESS") && sent.split("aixue_img:").length == 3);
    }

    /** The device's media store, with the photos a test puts in it. */
    public static class Photos extends android.content.ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees what the test adds; it is
         * shared by all tests in the class.
         */
        static final java.util.List<Object[]> rows = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection; selection, args and order are ignored, so
            // every query returns all rows.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query matters here; this method and the ones below return null or 0 and change
         * nothing.
         */
        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Wraps data and the callback name in a {data, _dscbstub} envelope, as the page script would,
     * and returns the bridge's immediate answer string. data is inserted as it stands, so it must
     * already be valid JSON.
     */
    private static String call(WebView page, String method, String data, String callback) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface(X5DWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
    }

    /**
     * getMethod finds only public methods with this exact parameter type; setAccessible lets a
     * public method declared on a non-public class be invoked.
     */
    private static void invoke(Object target, String name, Class<?> type, Object arg) throws Exception {
        Method m = target.getClass().getMethod(name, type);
        m.setAccessible(true);
        m.invoke(target, arg);
    }

    /**
     * Fails the test, naming the container, if its window holds no WebView.
     */
    private static WebView page(Activity container) {
        WebView page = find(container.getWindow().getDecorView());
        assertNotNull("no page in " + container, page);
        return page;
    }

    /**
     * Searches depth-first and returns the first WebView in child order, or null if there is none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of each shown TextView with a pipe, in depth-first order; hidden views are
     * skipped, so a contains check also means the text is visible.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Advances the paused main looper 50 ms at a time, ten times, 500 ms in all, sleeping 20 ms
     * between steps so work on other threads has real time to post back before the next step.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
