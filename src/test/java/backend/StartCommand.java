package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the backend stand-in and the app in Robolectric, opens an activity and
 * applies the steps given on the command line as a user would; after each step it prints the
 * current activity and the texts it shows and writes a PNG of the screen to target/start/.
 * Not part of the normal test run (surefire's default includes do not match this name); run it
 * with the "start" profile, which passes the stand-in's hosts file and trust store to the JVM:
 * <pre>
 *   mvn -B test -Dstart='[ACTIVITY [key=value ...]] [| STEP]...'
 * </pre>
 * ACTIVITY is a class name (default: the app's SplashActivity); key=value pairs become string
 * extras. Each STEP is one of: {@code type:ID=TEXT}, {@code click:ID}, {@code clicktext:TEXT} (or
 * {@code clicktext:TEXT#N}, the N-th view showing the text),
 * {@code tap:TEXT} (a touch down and up on the text, for views that listen to touches),
 * {@code swipe:TEXT} (the pager that shows the text turns to its next page),
 * {@code back} (the back key, to the window in front: a shown dialog or focusable popup, else the screen), {@code wait:MS}, {@code restart} (every screen closes and the launcher opens the app
 * again in the same process), {@code route:TAG JSON} (the link goes to the app's own router, as a
 * tapped page or server link does), {@code view:URI} (a link tapped in another app opens the
 * activity that handles it), {@code send:MIME NAME} (another app shares its file NAME, made in
 * the device's Download folder, with the app: the system opens the activity that takes that
 * type), {@code js:METHOD JSON} (the shown page calls the app through the
 * JS bridge, window._dsbridge.call, with the payload JSON and a callback), {@code js:OBJECT.METHOD
 * [ARG]} (the page calls a method of the object the app added as window.OBJECT; a JSON array
 * [A,B,...] gives a method of several parameters its arguments); what the app then
 * sends to the page is printed; {@code pick:FILE} (the system picker the app started, e.g. the
 * gallery, hands back that file as the user's choice). ID is a view id name (R.id.NAME).
 * {@code click}, {@code clicktext} and {@code tap} are a finger's tap: touches at the view's centre
 * (for {@code tap}, on the words when they are part of a longer text) go to the topmost window
 * there, so a view that is disabled, covered by a dialog, popup or guide, or off the screen gets no
 * click ({@code click} says so); a window above that watches outside touches hears of the touch. A step that
 * names a view ({@code type}, {@code click}, {@code clicktext}, {@code tap}) first waits, a few seconds at most,
 * until the view shows and a touch on it reaches its window. Views are looked up in the
 * shown dialogs and popups first (the topmost window first), then in the activity, one on the screen before one on
 * a pager's page beside it; every activity
 * a step starts is followed, and the current one is the newest that is not finishing; every service
 * the app starts is created and started, as the system does, and destroyed when it stops itself (one
 * the app has bound is that same instance); each shown SurfaceView gets its surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowPlayingVideoView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartCommand {

    private static final String DEFAULT_ACTIVITY = "com.iflytek.elpmobile.ailearning.ui.SplashActivity";

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private Activity current;
    private int shot;
    private String pageGot;
    private Intent picker;
    private final java.util.Set<Activity> ended = new java.util.HashSet<>();
    private final java.util.Set<Activity> paused = new java.util.HashSet<>();
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private int startId;
    private final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    @Test
    public void run() throws Exception {
        String spec = System.getProperty("start", "");
        if (spec.equals("true")) {
            spec = "";
        }
        String[] parts = spec.split("\\|");
        // All that the run prints (the stand-in's "unanswered" lines among it) goes to target/start/log.txt too.
        new File("target/start").mkdirs();
        OutputStream log = new FileOutputStream("target/start/log.txt");
        java.io.PrintStream console = System.out;
        System.setOut(new java.io.PrintStream(new OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                console.write(b);
                log.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws java.io.IOException {
                console.write(b, off, len);
                log.write(b, off, len);
            }
        }, true, "UTF-8"));
        BackendStandIn standIn = BackendStandIn.start(new File("target/standin"));
        // A device has its external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // -Dchannel=NO: the app as the build of that channel (its UMENG_CHANNEL meta-data), e.g. 41030003,
        // the HX channel, whose login screens are the pad screens.
        String channel = System.getProperty("channel");
        if (channel != null) {
            android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putInt("UMENG_CHANNEL", Integer.parseInt(channel));
            com.iflytek.elpmobile.framework.core.AppInfo.CHANNEL_NO = channel;
            com.iflytek.app.zxcorelib.model.RequestHeadInfo.CHANNEL_NO = channel;
        }
        // A device whose operator reports a number for one-key sign-in (-Donelogin.number=...) has a SIM card.
        if (System.getProperty("onelogin.number") != null) {
            shadowOf((android.telephony.TelephonyManager) androidx.test.core.app.ApplicationProvider.<android.app.Application>getApplicationContext()
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        }
        // A service the app binds is created and hands its own binder to the connection, as the system does
        // (Robolectric's real bound services; by default it hands a null binder).
        System.setProperty("robolectric.bindRealServices", "true");
        hostMedia();
        hostGraphics();
        // The user allows storage, the camera and the microphone when the app asks (the host shows no permission dialog to tap).
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        try {
            open(parts[0].trim());
            report("open");
            for (int i = 1; i < parts.length; i++) {
                String step = parts[i].trim();
                try {
                    apply(step);
                } catch (RuntimeException | Error e) {
                    // What the app throws is reported, as a crash dialog would show it; the steps go on.
                    System.out.println("[start]   the app threw: " + e);
                    e.printStackTrace(System.out);
                }
                report(step);
            }
        } finally {
            for (ActivityController<? extends Activity> c : opened) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // an activity that already finished itself
                }
            }
            standIn.stop();
        }
    }

    /**
     * The host's media framework: Robolectric's media player plays an address the stand-in serves as a recording
     * for the length in its answer (X-Content-Duration, seconds) and shows a first frame as it starts, and a WAV
     * file the stand-in serves for the length its header gives, as a device's player reads it; it
     * refuses any other web address, as before (an address of the app's video-cache proxy is read at the origin it
     * names). A local source (an asset, a file, the app's own data source)
     * plays too, for the host player's default length (its content is not read), and shows a first frame. The first
     * frame comes 1 ms in: the host player sends no event scheduled at the position it starts from.
     */
    public static void hostMedia() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (!ReflectionHelpers.<String>getField(source, "dataSource").matches("(?i)https?:.*")) {
                org.robolectric.shadows.ShadowMediaPlayer.MediaInfo local = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo();
                local.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                return local;
            }
            try {
                java.net.HttpURLConnection file = (java.net.HttpURLConnection) new java.net.URL(
                        origin(ReflectionHelpers.<String>getField(source, "dataSource"))).openConnection();
                String seconds = file.getResponseCode() == 200 ? file.getHeaderField("X-Content-Duration") : null;
                boolean video = seconds != null;
                if (!video && file.getResponseCode() == 200) {
                    // A sound file's header (a WAV file's), read by the JDK's sound API: its frames over its frame rate.
                    try (javax.sound.sampled.AudioInputStream sound = javax.sound.sampled.AudioSystem.getAudioInputStream(
                            new java.io.BufferedInputStream(file.getInputStream()))) {
                        seconds = String.valueOf(sound.getFrameLength() / sound.getFormat().getFrameRate());
                    }
                }
                file.disconnect();
                org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info = seconds == null ? null
                        : new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(seconds) * 1000), 200);
                if (info != null && video) {
                    info.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
                return info;
            } catch (java.io.IOException | javax.sound.sampled.UnsupportedAudioFileException | RuntimeException notServed) {
                return null;
            }
        });
    }

    /**
     * The host's native graphics set up their references to the java.nio buffer classes at the first native call
     * that reads a buffer; when a screen's picture loads make that first call on several threads at once, the set-up
     * fails and aborts the run, where a device has them set before any app thread runs. One such call on the main
     * thread, before the app starts, sets them up.
     */
    public static void hostGraphics() {
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(java.nio.ByteBuffer.allocate(16));
    }

    /**
     * For an address of the app's video-cache proxy (http://localhost:PORT/video/ID), the origin it names for the ID
     * (its CacheManager.getOnlineUrl), whose answer gives the length, as the proxy passes the origin's bytes on;
     * any other address as it is.
     */
    private static String origin(String address) {
        int at = address.indexOf("/video/");
        if (!address.startsWith("http://localhost:") || at < 0) {
            return address;
        }
        for (View root : windows()) {
            View player = find(root, v -> v instanceof com.iflytek.elpmobile.pocketplayer.view.repositoryclass.VideoPlayerView);
            Object server = player == null ? null : ReflectionHelpers.getField(player, "mVideoCacheServer");
            String online = server == null ? null : ReflectionHelpers.<com.iflytek.aixue.video.server.cache.CacheManager>getField(
                    server, "mCacheManager").getOnlineUrl(address.substring(at + 7));
            if (online != null) {
                return online;
            }
        }
        return address;
    }

    @SuppressWarnings("unchecked")
    private void open(String first) throws Exception {
        String[] words = first.isEmpty() ? new String[0] : first.split("\\s+");
        String name = words.length > 0 && !words[0].contains("=") ? words[0] : DEFAULT_ACTIVITY;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), cls);
        if (name.equals(DEFAULT_ACTIVITY)) {
            // As the launcher opens the app.
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String word : words) {
            int eq = word.indexOf('=');
            if (eq > 0) {
                intent.putExtra(word.substring(0, eq), word.substring(eq + 1));
            }
        }
        orient(cls);
        show(Robolectric.buildActivity(cls, intent));
        settle(300);
    }

    /**
     * The screen turns as the activity's manifest entry declares, as the system does: landscape for one that
     * declares it, else the portrait the device is held in (the display's width and height swap); true if it turned.
     */
    public static boolean orient(Class<? extends Activity> cls) throws Exception {
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        boolean land = app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, cls), 0).screenOrientation
                == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        int want = land ? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT;
        if (android.content.res.Resources.getSystem().getConfiguration().orientation != want) {
            org.robolectric.RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            return true;
        }
        return false;
    }

    private void show(ActivityController<? extends Activity> controller) {
        // The screen the new one covers is paused, as the system does; it resumes when it is in front again.
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == current && !current.isFinishing() && !current.isDestroyed() && paused.add(current)) {
                c.pause().windowFocusChanged(false);
            }
        }
        opened.add(controller);
        // The screen in front has the window focus, as on a device.
        current = controller.setup().windowFocusChanged(true).get();
    }

    private void apply(String step) throws Exception {
        if (step.equals("back")) {
            // The back key goes to the window in front that takes keys (a dialog, a focusable popup), as
            // on a device: a dialog cancels if it is cancelable, or handles the key itself; else the screen.
            View front = null;
            for (View window : roots()) {
                front = front != null || (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags
                        & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0 ? front : window;
            }
            if (front == null || front == current.getWindow().getDecorView()) {
                current.onBackPressed();
            } else {
                System.out.println("[start]   back goes to the window in front: " + front.getClass().getSimpleName());
                for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                    front.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
                }
            }
        } else if (step.equals("restart")) {
            for (ActivityController<? extends Activity> c : opened) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // an activity that already finished itself
                }
            }
            opened.clear();
            open("");
            return;
        } else if (step.equals("capture")) {
            grantCapture(current);
        } else if (step.startsWith("route:")) {
            String[] words = step.substring(6).trim().split("\\s+", 2);
            String result = com.iflytek.app.zxcorelib.plugactivator.PlugManager.getInstance()
                    .dispatchByTagSimple(current, words[0], words.length > 1 ? words[1] : "");
            System.out.println("[start]   router: " + result);
        } else if (step.startsWith("view:")) {
            // A link tapped in another app: the system opens the activity that handles it.
            startFromOtherApp(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(step.substring(5).trim())));
        } else if (step.startsWith("send:")) {
            // Another app shares a file of its own: the system opens the activity that takes the type.
            String[] words = step.substring(5).trim().split("\\s+", 2);
            File shared = new File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS), words[1]);
            shared.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(shared)) {
                out.write(("%PDF-1.4\n% " + words[1] + "\n%%EOF\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            startFromOtherApp(new Intent(Intent.ACTION_SEND).setType(words[0])
                    .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(shared)));
        } else if (step.startsWith("js:")) {
            callFromPage(step.substring(3).trim());
        } else if (step.startsWith("pick:")) {
            // The system's picker that the app started (no activity of the app handles it) hands
            // back the file the user chose in it, as a gallery does.
            if (picker == null) {
                throw new IllegalArgumentException("no picker of the system was started");
            }
            Intent chosen = new Intent().setData(android.net.Uri.fromFile(new File(step.substring(5).trim()).getAbsoluteFile()));
            shadowOf(current).receiveResult(picker, Activity.RESULT_OK, chosen);
            picker = null;
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            return;
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            int eq = rest.indexOf('=');
            View v = ready(() -> view(rest.substring(0, eq)));
            ((TextView) v).setText(rest.substring(eq + 1));
        } else if (step.startsWith("click:")) {
            View v = ready(() -> view(step.substring(6)));
            // Whether the tap reached the view: its click is announced through its accessibility delegate.
            View.AccessibilityDelegate own = v.getAccessibilityDelegate();
            boolean[] clicked = {false};
            v.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int type) {
                    clicked[0] |= type == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED;
                    if (own != null) {
                        own.sendAccessibilityEvent(host, type);
                    } else {
                        super.sendAccessibilityEvent(host, type);
                    }
                }
            });
            boolean onScreen;
            try {
                onScreen = touch(v);
                settle(300);
            } finally {
                v.setAccessibilityDelegate(own);
            }
            if (!clicked[0]) {
                System.out.println("[start]   the tap did not click R.id." + step.substring(6)
                        + (!onScreen ? " (its centre is off the screen)" : !v.isEnabled() ? " (it is disabled)"
                        : !v.isClickable() ? " (it takes no taps)" : " (something over it took the tap)"));
            }
            return;
        } else if (step.startsWith("clicktext:")) {
            String text = step.substring(10);
            // TEXT#N: the N-th view that shows the text (several rows may say the same).
            java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)#(\\d+)").matcher(text);
            View v = ready(() -> {
                if (!nth.matches()) {
                    return shownWithText(text);
                }
                List<View> all = new ArrayList<>();
                for (View root : roots()) {
                    find(root, x -> {
                        if (x instanceof TextView && nth.group(1).contentEquals(((TextView) x).getText()) && x.isShown()) {
                            all.add(x);
                        }
                        return false;
                    });
                }
                int n = Integer.parseInt(nth.group(2));
                return n <= all.size() ? all.get(n - 1) : null;
            });
            if (v == null) {
                throw new IllegalArgumentException("no view shows \"" + step.substring(10) + "\"");
            }
            // A tap on a text lands on the clickable view around it (a tab, a menu row), or on the list that owns the row.
            touch(v);
        } else if (step.startsWith("swipe:")) {
            // A finger swipes the pager that shows the text on to its next page.
            View text = shownWithText(step.substring(6)), v = text;
            while (v != null && !(v instanceof androidx.viewpager.widget.ViewPager)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v == null) {
                throw new IllegalArgumentException("no pager shows \"" + step.substring(6) + "\"");
            }
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) v;
            // Only a pager that a finger's drag on the text moves turns (one that ignores drags turns by its own buttons).
            int[] at = new int[2], own = new int[2];
            text.getLocationInWindow(at);
            pager.getLocationInWindow(own);
            int scrolled = pager.getScrollX();
            boolean dragged = false;
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                    android.view.MotionEvent.ACTION_CANCEL}) {
                android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, at[0] - own[0] + text.getWidth() / 2f
                        - (action == android.view.MotionEvent.ACTION_DOWN ? 0 : pager.getWidth() / 4f), at[1] - own[1] + text.getHeight() / 2f, 0);
                pager.dispatchTouchEvent(e);
                e.recycle();
                dragged |= pager.getScrollX() != scrolled;
            }
            if (!dragged) {
                throw new IllegalArgumentException("the pager that shows \"" + step.substring(6) + "\" takes no finger's drag: a swipe turns nothing");
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            // The page moves as a device draws its frames (the host draws none) and the step ends once it stands, as a user waits.
            for (long end = android.os.SystemClock.uptimeMillis() + 2000; android.os.SystemClock.uptimeMillis() < end
                    && !ReflectionHelpers.getField(pager, "mScrollState").equals(androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE); ) {
                shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
                pager.computeScroll();
            }
        } else if (step.startsWith("tap:")) {
            // A finger on the text, so a view that listens to touches (a guide's mask, a popup's
            // outside) gets them; words inside a longer text (a link in a paragraph) are tapped
            // where they stand.
            String text = step.substring(4);
            View v = ready(() -> {
                View shown = shownWithText(text);
                for (View root : roots()) {
                    shown = shown != null ? shown : onScreen(root, x -> x instanceof TextView
                            && ((TextView) x).getText().toString().contains(text) && x.isShown());
                }
                return shown;
            });
            TextView part = v == null || text.contentEquals(((TextView) v).getText()) ? null : (TextView) v;
            v = part != null ? null : v;
            if (v == null && part == null) {
                throw new IllegalArgumentException("no view shows \"" + text + "\"");
            }
            if (v != null) {
                touch(v);
            } else {
                android.text.Layout layout = part.getLayout();
                int start = part.getText().toString().indexOf(text);
                int line = layout.getLineForOffset(start);
                touch(part, part.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start)
                                + layout.getPrimaryHorizontal(start + 1)) / 2f,
                        part.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
            }
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(300);
    }

    private boolean touch(View v) throws Exception {
        return touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /**
     * A finger's tap at (x, y) of the view, as the system delivers it: once the view is scrolled
     * into the screen, a touch down and up goes to the topmost window that takes a touch there
     * (a dialog takes every touch, a popup those on it) and through it to the view under the
     * finger. So a view that is disabled, covered by a guide or a popup, or outside the screen
     * gets no click, as on a device. A point past the screen's edges is no tap at all: false.
     */
    private boolean touch(View v, float x, float y) throws Exception {
        // The view's rectangle in its own content coordinates, its scroll included (a centred one-line text scrolls far).
        android.graphics.Rect drawn = new android.graphics.Rect();
        v.getDrawingRect(drawn);
        v.requestRectangleOnScreen(drawn, true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int[] own = windowAt(v.getRootView());
        x += at[0] + own[0];
        y += at[1] + own[1];
        View screen = current.getWindow().getDecorView();
        if (x < 0 || y < 0 || x >= screen.getWidth() || y >= screen.getHeight()) {
            System.out.println("[start]   the tap at " + (int) x + "," + (int) y + " is off the " + screen.getWidth() + "x"
                    + screen.getHeight() + " screen: no finger reaches it");
            return false;
        }
        View window = window(x, y);
        if (window != null) {
            int[] w = windowAt(window);
            long now = android.os.SystemClock.uptimeMillis();
            // A window above it that watches outside touches (a popup that closes on them) hears of the touch, as on a device.
            List<View> stack = roots();
            for (View above : stack.subList(0, stack.indexOf(window))) {
                if ((((android.view.WindowManager.LayoutParams) above.getLayoutParams()).flags
                        & android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                    int[] a = windowAt(above);
                    android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_OUTSIDE, x - a[0], y - a[1], 0);
                    above.dispatchTouchEvent(e);
                    e.recycle();
                }
            }
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x - w[0], y - w[1], 0);
                window.dispatchTouchEvent(e);
                e.recycle();
            }
        }
        return true;
    }

    /** A finger's tap at (x, y) of the view on the activity's screen, as a step taps (for tests). */
    public static void tap(Activity screen, View v, float x, float y) throws Exception {
        StartCommand finger = new StartCommand();
        finger.current = screen;
        finger.touch(v, x, y);
    }

    /** The topmost window that takes a touch at (x, y) of the screen: a dialog takes every touch, a popup those on it. */
    private View window(float x, float y) {
        for (View window : roots()) {
            int flags = window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags : 0;
            int[] w = windowAt(window);
            boolean on = x >= w[0] && y >= w[1] && x < w[0] + window.getWidth() && y < w[1] + window.getHeight();
            boolean modal = (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (on || modal)) {
                return window;
            }
        }
        return null;
    }

    /**
     * What a step names, once it shows and a touch on it reaches its own window (no dialog, cover or popup
     * over it takes the touch), as a user waits for what they tap: the app runs meanwhile, for up to five
     * seconds of its time and of real time; then it is looked up as it is (a lookup that finds nothing says so).
     */
    private View ready(java.util.function.Supplier<View> named) throws Exception {
        long app = android.os.SystemClock.uptimeMillis();
        long real = System.currentTimeMillis();
        while (android.os.SystemClock.uptimeMillis() - app < 5000 || System.currentTimeMillis() - real < 5000) {
            try {
                View v = named.get();
                int[] at = new int[2];
                if (v != null) {
                    v.getLocationInWindow(at);
                    int[] own = windowAt(v.getRootView());
                    View screen = current.getWindow().getDecorView();
                    // Its centre, brought inside the screen, as a list or scroller brings the view there first.
                    if (window(Math.max(0, Math.min(at[0] + own[0] + v.getWidth() / 2f, screen.getWidth() - 1)),
                            Math.max(0, Math.min(at[1] + own[1] + v.getHeight() / 2f, screen.getHeight() - 1))) == v.getRootView()) {
                        return v;
                    }
                }
            } catch (IllegalArgumentException notShown) {
                // not (yet) on any window
            }
            settle(50);
        }
        return named.get();
    }

    /** The shown page (the platform web view inside the app's web view), or null. */
    private android.webkit.WebView page() {
        View v = null;
        for (View root : roots()) {
            v = v != null ? v : find(root, x -> x instanceof android.webkit.WebView && x.isShown());
        }
        return (android.webkit.WebView) v;
    }

    /** Calls the app as the shown page's script would: through the JS bridge or a named object. */
    private void callFromPage(String call) throws Exception {
        android.webkit.WebView page = page();
        if (page == null) {
            throw new IllegalArgumentException("no page is shown in " + current.getClass().getName());
        }
        String[] words = call.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        int dot = words[0].indexOf('.');
        Object object = dot < 0 ? null : shadowOf(page).getJavascriptInterface(words[0].substring(0, dot));
        Object result;
        if (object != null) {
            String name = words[0].substring(dot + 1);
            org.json.JSONArray several = arg.startsWith("[") ? new org.json.JSONArray(arg) : null;
            int count = arg.isEmpty() ? 0 : several != null ? several.length() : 1;
            java.lang.reflect.Method method = null;
            for (java.lang.reflect.Method m : object.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == count) {
                    method = m;
                }
            }
            if (method == null) {
                throw new IllegalArgumentException("window." + words[0] + " is no method of the page's object");
            }
            method.setAccessible(true);
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                String value = several != null ? several.getString(i) : arg;
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == int.class ? Integer.valueOf(value) : type == boolean.class ? Boolean.valueOf(value) : value;
            }
            result = method.invoke(object, values);
        } else {
            Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
            if (bridge == null) {
                throw new IllegalArgumentException("the page has no JS bridge");
            }
            String args = "{\"data\":" + (arg.isEmpty() ? "{}" : arg) + ",\"_dscbstub\":\"startCallback" + shot + "\"}";
            java.lang.reflect.Method m = bridge.getClass().getMethod("call", String.class, String.class);
            m.setAccessible(true);
            result = m.invoke(bridge, words[0], args);
        }
        System.out.println("[start]   the page's call returned: " + result);
    }

    private View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = null;
        for (View root : roots()) {
            v = v != null || id == 0 ? v : shownWithId(root, id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view R.id." + idName + " in " + current.getClass().getName());
        }
        return v;
    }

    /** Another app's intent: the system opens the activity of the app that handles it. */
    private void startFromOtherApp(Intent intent) {
        android.content.pm.ResolveInfo handler = current.getPackageManager().resolveActivity(intent, 0);
        if (handler == null) {
            throw new IllegalArgumentException("no activity of the app handles " + intent);
        }
        intent.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        current.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The view showing the text, in the topmost dialog or popup first, then in the activity. */
    private View shownWithText(String text) {
        View v = null;
        for (View root : roots()) {
            v = v != null ? v : viewWithText(root, text);
        }
        return v;
    }

    /** The root views of the app's windows (screens, dialogs, popups), in the order they were added. */
    public static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /**
     * The root views of the shown windows of the current activity, topmost first: its dialogs and
     * popups, then its own window. As on a device, windows stack in the order they were added,
     * but a panel (a popup) lies just above its parent window and the panels already on it.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> views = windows();
        View own = current.getWindow().getDecorView();
        roots.add(own);
        for (View v : views) {
            if (v != own && v.isShown() && activityOf(v.getContext()) == current) {
                int at = roots.size();
                if (isPanel(v)) {
                    for (int i = 0; i < roots.size(); i++) {
                        if (roots.get(i).getWindowToken() == ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token) {
                            for (at = i + 1; at < roots.size() && isPanel(roots.get(at)); at++) { }
                        }
                    }
                }
                roots.add(at, v);
            }
        }
        Collections.reverse(roots);
        return roots;
    }

    /**
     * Where the window stands on the screen: as on a device, by its gravity and offsets, and a window
     * that may not lie past the screen's edges (no FLAG_LAYOUT_NO_LIMITS) is moved inside them.
     */
    private int[] windowAt(View window) {
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        View screen = current.getWindow().getDecorView();
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        if (window != screen) {
            // The window's gravity places it on the screen, its x and y offsets from that side (the host
            // places every window from the top left).
            android.graphics.Rect frame = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                    new android.graphics.Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, frame, View.LAYOUT_DIRECTION_LTR);
            at[0] = frame.left;
            at[1] = frame.top;
        }
        if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
            at[0] = Math.max(0, Math.min(at[0], screen.getWidth() - window.getWidth()));
            at[1] = Math.max(0, Math.min(at[1], screen.getHeight() - window.getHeight()));
        }
        return at;
    }

    private static boolean isPanel(View window) {
        int type = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The first view with the id that the user can see (several screens reuse ids). */
    private static View shownWithId(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    private static View viewWithText(View root, String text) {
        return onScreen(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /**
     * The first view of the tree that matches and is on the screen, else the first on the pages its pagers show
     * (below the fold, say; a user scrolls to it), not on a pager's page beside it, else the first that matches.
     */
    private static View onScreen(View root, java.util.function.Predicate<View> matches) {
        View[] first = {null, null}; // the first match, the first on the pages shown
        View shown = find(root, v -> {
            if (!matches.test(v)) {
                return false;
            }
            first[0] = first[0] != null ? first[0] : v;
            first[1] = first[1] != null || !onShownPages(v) ? first[1] : v;
            return v.getGlobalVisibleRect(new android.graphics.Rect());
        });
        return shown != null ? shown : first[1] != null ? first[1] : first[0];
    }

    /** Whether each pager around the view shows the page the view is on (the page at its scroll). */
    private static boolean onShownPages(View v) {
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            View pager = (View) v.getParent();
            int at = pager.getScrollX() + pager.getPaddingLeft();
            if (pager instanceof androidx.viewpager.widget.ViewPager && (v.getLeft() > at || v.getRight() <= at)) {
                return false;
            }
        }
        return true;
    }

    /** The first view of the tree, depth first, that matches. */
    private static View find(View v, java.util.function.Predicate<View> matches) {
        if (matches.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the main looper run for ms of app time while real time passes too, so answers from the
     * stand-in (on OkHttp's threads) arrive; an activity the current one started becomes current.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // A screen started here gets ms of app time too, however slow the passes are, as a device gives
        // it before the user's next key (the work it posts when created runs in that time).
        long shownEnd = 0;
        org.robolectric.shadows.ShadowApplication app = shadowOf(androidx.test.core.app.ApplicationProvider.<android.app.Application>getApplicationContext());
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("[start] started " + next + ", which no activity of the app handles");
                    picker = next;
                    continue;
                }
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    orient(cls);
                    show(Robolectric.buildActivity(cls, next));
                    shownEnd = android.os.SystemClock.uptimeMillis() + ms;
                } catch (ClassNotFoundException e) {
                    System.out.println("[start] started " + next.getComponent().getClassName() + ", which is not in the build");
                }
            }
            startServices();
            createSurfaces();
            // A finished screen gives way to the newest one below it, as the back stack does.
            for (int i = opened.size() - 1; i >= 0 && current.isFinishing(); i--) {
                Activity below = opened.get(i).get();
                if (!below.isFinishing() && !below.isDestroyed()) {
                    Activity done = current;
                    current = below;
                    boolean turned = orient(below.getClass());
                    // A screen started for a result hands it back to the one that started it, before that one
                    // resumes, as a device delivers a pending result.
                    try {
                        shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // started with startActivity
                    }
                    if (paused.remove(below)) {
                        opened.get(i).resume().windowFocusChanged(true);
                    }
                    // The screen below gets the display's turn as a configuration change, as on a device: one
                    // that does not handle it itself (no configChanges in its manifest entry) is made anew.
                    if (turned && opened.get(i).configurationChange().get() != below) {
                        current = opened.get(i).visible().windowFocusChanged(true).get();
                    }
                }
            }
            // A finished screen is destroyed, as the system does (the work it posted stops with it);
            // the last one too, when the app's every screen is closed.
            for (ActivityController<? extends Activity> c : opened) {
                if ((c.get() != current || current.isFinishing()) && c.get().isFinishing() && !c.get().isDestroyed() && ended.add(c.get())) {
                    try {
                        c.pause().stop().destroy();
                    } catch (RuntimeException e) {
                        System.out.println("[start]   the app threw: " + e);
                        e.printStackTrace(System.out);
                    }
                }
            }
            Thread.sleep(20);
            // A screen started in the pass's last part (a closed screen's onDestroy may start one) is shown
            // in this step, as a device shows it before the user's next key.
        } while (System.currentTimeMillis() < end || android.os.SystemClock.uptimeMillis() < shownEnd
                || app.peekNextStartedActivity() != null);
    }

    /** The system creates the surface of each shown SurfaceView and tells its holder's callbacks (the host creates none). */
    private void createSurfaces() {
        for (View root : roots()) {
            find(root, v -> {
                if (v instanceof android.view.SurfaceView && v.isShown() && surfaces.add(v)) {
                    org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder();
                    for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                        try {
                            c.surfaceCreated(holder);
                            c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                        } catch (RuntimeException e) {
                            System.out.println("[start]   the app threw: " + e);
                            e.printStackTrace(System.out);
                        }
                    }
                }
                return false;
            });
        }
    }

    /** Runs the services the app started (the system would); one that stopped itself is destroyed. */
    @SuppressWarnings("unchecked")
    private void startServices() {
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            android.content.ComponentName name = intent.getComponent();
            android.content.pm.ResolveInfo resolved = name != null ? null : app.getPackageManager().resolveService(intent, 0);
            if (resolved != null) {
                name = new android.content.ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
            }
            if (name == null) {
                System.out.println("[start] started service " + intent + ", which no service of the app handles");
                continue;
            }
            // A service the app has bound is the one that starts, as on a device (the host's binding made its own).
            android.app.Service bound = bound(name);
            if (bound != null && !services.containsKey(name.getClassName())) {
                System.out.println("[start]   service started: " + name.getClassName() + " (the one the app bound)");
                bound.onStartCommand(intent, 0, ++startId);
                continue;
            }
            try {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name.getClassName());
                if (c == null) {
                    c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name.getClassName()), intent).create();
                    services.put(name.getClassName(), c);
                }
                System.out.println("[start]   service started: " + name.getClassName());
                c.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] started service " + name.getClassName() + ", which is not in the build");
            }
        }
        for (java.util.Iterator<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> i =
                services.values().iterator(); i.hasNext(); ) {
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = i.next();
            if (shadowOf(c.get()).isStoppedBySelf()) {
                i.remove();
                c.destroy();
                System.out.println("[start]   service stopped: " + c.get().getClass().getName());
            }
        }
    }

    /**
     * The system's screen capture granted (the host grants none): the room's capture that waits for it gets the
     * screen's picture, as the system would hand it.
     */
    public static void grantCapture(android.app.Activity room) {
        View root = room.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        Object capture = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(room, "getScreenCapture"), "mScreenCapture");
        ((com.iflytek.elpmobile.pocketplayer.util.screencapture.BaseScreenCapture) capture).mCallback.onScreenCaptureSuccess(screen);
    }

    /** The instance of the service that the host made for the app's binding, or null. */
    public static android.app.Service bound(android.content.ComponentName name) {
        Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
        java.util.Map<android.content.ComponentName, Object> records = ReflectionHelpers.getField(
                ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
        Object record = records.get(name);
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    private void report(String step) throws Exception {
        shot++;
        StringBuilder texts = new StringBuilder();
        List<View> roots = roots();
        for (int i = 0; i < roots.size() - 1; i++) {
            StringBuilder shown = new StringBuilder();
            collectTexts(roots.get(i), shown);
            System.out.println("[start]   window " + roots.get(i).getClass().getSimpleName() + ": " + shown);
        }
        collectTexts(current.getWindow().getDecorView(), texts);
        System.out.println("[start] step " + shot + " (" + step + "): " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        System.out.println("[start]   texts: " + texts);
        android.webkit.WebView page = page();
        String got = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        if (got != null && !got.equals(pageGot)) {
            System.out.println("[start]   the app sent the page: " + got);
        }
        pageGot = got;
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) current
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("[start]   notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " " + (n.contentView == null ? "" : "(custom view)"));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (toast == null && latest != null && latest.getView() != null) {
            // A toast with a view of its own: the texts it shows.
            StringBuilder shown = new StringBuilder();
            toastTexts(latest.getView(), shown);
            toast = shown;
        }
        if (toast != null) {
            System.out.println("[start]   toast: " + toast);
        }
        View root = current.getWindow().getDecorView().getRootView();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas);
        // The shown dialogs and popups over it, where their windows stand.
        for (int i = roots.size() - 2; i >= 0; i--) {
            View window = roots.get(i);
            int[] at = windowAt(window);
            canvas.save();
            canvas.translate(at[0], at[1]);
            draw(window, canvas);
            canvas.restore();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("step-%02d.png", shot));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]   screen: " + png.getPath());
    }

    /**
     * Draws the window as the screen shows it: at the app's time, as a device's window sets its frame's time before it
     * draws (the host's windows draw nothing themselves, so the time stayed 0 and a view's fade-in was drawn as at its start).
     * A closed window's views have no attach info and no frame time to set.
     */
    public static void draw(View window, Canvas canvas) {
        Object info = ReflectionHelpers.getField(window, "mAttachInfo");
        if (info != null) {
            ReflectionHelpers.setField(info, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        }
        window.draw(canvas);
    }

    private static void toastTexts(View v, StringBuilder out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            toastTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) {
                t = v instanceof EditText ? ((EditText) v).getHint() : null;
            }
            if (t != null && t.length() > 0) {
                if (out.length() > 0) {
                    out.append(" | ");
                }
                out.append(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }
}
