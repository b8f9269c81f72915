package com.iflytek.elpmobile.pocketplayer.activity;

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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCSSV2;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTEventObserver;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvTeacherMicListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.HXIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTHxPkRealTimeInfoView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.LivePKAddTeamView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.AddTeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamMembersInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The class rooms as a page or server link opens them: the app's router (tag "kdkt") hands the link to
 * AiLearningLauncher, which enters the room through KDKTManager; the room logs in to the backend
 * stand-in, which answers with a room for the user and no teacher.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassRoomsTest {

    /**
     * Shared by every test in the class; it is given the target/standin directory when started.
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

    /** What the app starts once the user has accepted the agreements: the plug-ins and their router; storage mounted, as on a device. */
    @Before
    public void agreed() {
        // Runs before each test, after Robolectric has made a fresh application, so the plug-ins
        // and their router are set up again every time.
        startApp();
    }

    static void startApp() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ThisApplicationLike.forceDelaySdks(RuntimeEnvironment.getApplication());
        backend.StartCommand.hostMedia();
    }

    /** The big class room 6001's link. */
    private static final String BIG_CLASS_LINK = "{\"module\":\"ax_hx_big_class_live\",\"params\":"
            + "\"{\\\"roomId\\\":6001,\\\"resourceId\\\":\\\"r1\\\",\\\"lessonId\\\":\\\"l2\\\","
            + "\\\"extendInfo\\\":{\\\"studyRouteId\\\":\\\"sr1\\\",\\\"packageId\\\":\\\"pk1\\\"}}\"}";

    /** The AI class res-7001's link. */
    private static final String AI_CLASS_LINK = "{\"module\":\"ax_guide_learn\",\"params\":\"{"
            + "\\\"resourceId\\\":\\\"res-7001\\\",\\\"lessonId\\\":\\\"ls-7001\\\","
            + "\\\"extendInfo\\\":{\\\"studyRouteId\\\":\\\"sr1\\\",\\\"packageId\\\":\\\"pk1\\\"}}\"}";

    private static String liveRoomLink(int roomId) {
        return "{\"module\":\"ax_zx_live_room\",\"roomInfo\":\"{\\\"assistType\\\":\\\"1\\\",\\\"courseId\\\":\\\"c1001\\\","
                + "\\\"lessonId\\\":\\\"l100103\\\",\\\"roomId\\\":" + roomId + ",\\\"userId\\\":\\\"u1\\\",\\\"zxToken\\\":\\\"t1\\\"}\"}";
    }

    @Test
    public void liveRoomEntersWithNoTeacherAndLeavingQuitsTheRoom() throws Exception {
        // open fails the test if the router starts no activity, or a different one, within three
        // seconds.
        KDKTLiveRoomActivity room = open(KDKTLiveRoomActivity.class, liveRoomLink(5001));

        // The lesson title appearing marks the end of the room's login round trip; waitFor counts
        // wall-clock time, so 8000 is a real-time budget.
        waitFor(() -> showsText(room.getWindow().getDecorView(), "第三讲 一元一次方程"), 8000);
        // The room's login stores the teacher and a user signature in the KDKTManager singleton,
        // which these checks read directly.
        assertEquals("tch-3001", KDKTManager.getInstance().teacherId);
        assertTrue(KDKTManager.getInstance().mUserSig.startsWith("sig-"));
        // checkAndRestore must report true while the room is open.
        assertTrue(KDKTManager.getInstance().checkAndRestore(room));

        // The capture button binds the capture service and asks the system for the screen, which the host never
        // grants. (The host binds a service only to the binder it is handed: the service's own, as the system does.)
        com.iflytek.elpmobile.pocketplayer.util.screencapture.ScreenService service =
                Robolectric.setupService(com.iflytek.elpmobile.pocketplayer.util.screencapture.ScreenService.class);
        // The real service's onBind result is registered for its component, so the room's
        // bindService reaches that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                        com.iflytek.elpmobile.pocketplayer.util.screencapture.ScreenService.class), service.onBind(null));
        room.findViewById(R.id.iv_screen_capture).performClick();
        idle(300);
        // Request code 1 is the capture request the room starts for a result; nothing answers it,
        // so only the request and the single bound connection are checked.
        assertEquals(1, shadowOf(room).getNextStartedActivityForResult().requestCode);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // onBackClick is called directly, and the room must be finishing once the looper has run
        // for half a second.
        room.onBackClick();
        idle(500);
        assertTrue(room.isFinishing());
    }

    @Test
    public void liveRoomTheServerDoesNotKnowClosesWithoutEntering() throws Exception {
        KDKTLiveRoomActivity room = open(KDKTLiveRoomActivity.class, liveRoomLink(5999));

        waitFor(room::isFinishing, 8000);
        // Neither known lesson title may have shown on the way out, which shows the room never
        // entered.
        assertFalse(showsText(room.getWindow().getDecorView(), "第三讲 一元一次方程"));
        assertFalse(showsText(room.getWindow().getDecorView(), "第2讲 二元一次方程组"));
    }

    @Test
    public void playbackLoadsTheRecordingsOfItsRoom() throws Exception {
        // Playback needs a signed-in shop user; this link's fields sit at the top level rather
        // than inside a params string.
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005109");
        KDKTReplayActivity replay = open(KDKTReplayActivity.class, "{\"module\":\"ax_zx_live_playback\",\"roomId\":\"5001\",\"courseId\":\"c1\","
                + "\"lessionId\":\"l1\",\"attachId\":\"att-5001-cam\",\"attachName\":\"第1讲回放\"}");

        // The playback's load fills in both recording URLs, so a non-empty camera URL marks the
        // load as done.
        waitFor(() -> KDKTManager.getInstance().getLiveVideo().url != null
                && !KDKTManager.getInstance().getLiveVideo().url.isEmpty(), 8000);
        assertEquals("https://media.classhub.example/playback/5001/camera.mp4", KDKTManager.getInstance().getLiveVideo().url);
        assertEquals("https://media.classhub.example/playback/5001/board.mp4", KDKTManager.getInstance().getBoardVideo().url);
        assertEquals("tch-3001", KDKTManager.getInstance().teacherId);
        // Both recordings prepare and play through the room's players, and the loading prompt goes.
        waitFor(() -> playing(replay.getWindow().getDecorView()) == 2 && !showsText(replay.getWindow().getDecorView(), "加载中…"), 8000);

        // The head's mark button captures the screen: the system's capture, which the host cannot grant, is handed
        // the screen's picture here. 重点 uploads the snapshot and stores the mark; 标记 then lists it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(
                RuntimeEnvironment.getApplication(), com.iflytek.elpmobile.pocketplayer.util.screencapture.ScreenService.class),
                Robolectric.setupService(com.iflytek.elpmobile.pocketplayer.util.screencapture.ScreenService.class).onBind(null));
        // The mark button must be tapped first: the capture request that grantCapture answers
        // exists only after it.
        tapShown(R.id.iv_knowledge_mark);
        // Hands the pending capture request a result holding the screen's picture, which lets the
        // snapshot go ahead.
        backend.StartCommand.grantCapture(replay);
        idle(500);
        // 重点 is found in whichever window shows it, because the mark choices need not sit in the
        // replay's own decor view.
        tapShown(R.id.ll_mark_important);
        // Once the mark is stored the choices close.
        waitFor(() -> backend.StartCommand.windows().stream().allMatch(r -> com.iflytek.elpmobile.pocket.ShopUser.views(r, R.id.ll_mark_important).isEmpty()), 8000);
        // The tap on the video area brings up the controls, whose tv_questions opens the side
        // panel; the stored mark's 重点 there shows that it was listed.
        com.iflytek.elpmobile.pocket.ShopUser.tap(replay.findViewById(R.id.v_for_click));
        tapShown(R.id.tv_questions);
        waitFor(() -> backend.StartCommand.windows().stream().anyMatch(r -> showsText(r, "重点")), 8000);
        // The side panel (标记 and 题目) lies on the room's landscape screen.
        View panel = backend.StartCommand.windows().stream().filter(r -> showsText(r, "重点")).findFirst().get();
        // The panel must fit within the replay's decor width, which is checked after the
        // orientation open applied.
        assertTrue(panel.getWidth() <= replay.getWindow().getDecorView().getWidth());
        // A tap beside it, on the replay, closes it.
        View video = replay.findViewById(R.id.v_for_click);
        // This point is 10 px from the video's left edge at half its height, a spot the panel does
        // not cover.
        backend.StartCommand.tap(replay, video, 10, video.getHeight() / 2f);
        idle(300);
        // isShown turns false once the panel or any of its parents is hidden or detached.
        assertFalse(panel.isShown());
    }

    /** A finger's tap on the shown view with the id, in whichever window shows it. */
    private static void tapShown(int id) throws Exception {
        // Windows are searched in the order StartCommand.windows gives them, and only the first
        // matching view is tapped.
        for (View root : backend.StartCommand.windows()) {
            for (View v : com.iflytek.elpmobile.pocket.ShopUser.views(root, id)) {
                com.iflytek.elpmobile.pocket.ShopUser.tap(v);
                return;
            }
        }
        // Throws, so a view that never showed fails the test instead of being skipped.
        throw new AssertionError("not shown: " + id);
    }

    @Test
    public void bigClassEntersItsRoomWithTheLessonName() throws Exception {
        // The room's IM sign-in (live/init) goes out as the signed-in user.
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005101");
        // BIG_CLASS_LINK's params carry roomId 6001 as a number and an extendInfo object, all
        // inside one escaped string.
        KDKTHXLiveRoomActivity room = open(KDKTHXLiveRoomActivity.class, BIG_CLASS_LINK);

        waitFor(() -> showsText(room.getWindow().getDecorView(), "大班课 函数的图像"), 8000);
        assertFalse(room.isFinishing());

        // Back asks first: 离开 and 继续学习 read on one line each; 继续学习 keeps the room, 离开 leaves it.
        room.onBackPressed();
        // The leave dialog has its own window, so it is found by its prompt text across all
        // windows rather than in the room's decor view.
        waitFor(() -> backend.StartCommand.windows().stream().anyMatch(r -> showsText(r, "即将中断学习")), 4000);
        View dialog = backend.StartCommand.windows().stream().filter(r -> showsText(r, "即将中断学习")).findFirst().get();
        // A line count of 1 for each label checks that it fits its button without wrapping.
        assertEquals(1, ((TextView) dialog.findViewById(R.id.tv_leave)).getLineCount());
        assertEquals(1, ((TextView) dialog.findViewById(R.id.tv_continue)).getLineCount());
        // 继续学习 closes the dialog and keeps the room, so the room must not be finishing half a
        // second later.
        tapShown(R.id.tv_continue);
        idle(500);
        assertFalse(room.isFinishing());
        // A second back press is needed to bring the dialog back before 离开 can be tapped.
        room.onBackPressed();
        waitFor(() -> backend.StartCommand.windows().stream().anyMatch(r -> showsText(r, "即将中断学习")), 4000);
        tapShown(R.id.tv_leave);
        // Tapping 离开 must finish the room within four seconds.
        waitFor(room::isFinishing, 4000);
    }

    @Test
    public void bigClassPlaybackLoadsItsRecordingsAndAnUnknownRoomOffersARetry() throws Exception {
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005105");
        // hxPlaybackLink differs from BIG_CLASS_LINK only in its module, so the known and unknown
        // cases differ only by room id.
        KDKTHXLivePlaybackActivity playback = open(KDKTHXLivePlaybackActivity.class, hxPlaybackLink(6001));

        // The two recordings of the room, 20 minutes each, make the player's total. The room opens with its head
        // shown: a tap hides it, the next shows the controls with the total.
        waitFor(() -> playing(playback.getWindow().getDecorView()) == 1, 8000);
        // A second passes between the taps, so the head's hiding settles before the second tap
        // shows the controls; 2 × 20 minutes gives the 40:00 total.
        tapCentre(playback);
        idle(1000);
        tapCentre(playback);
        waitFor(() -> showsText(playback.getWindow().getDecorView(), "40:00"), 8000);
        // The room must still be open after the taps.
        assertFalse(playback.isFinishing());
        // The head's back, under no loading-screen button once loaded, asks before leaving.
        tapShown(R.id.iv_back);
        // The dialog is left unanswered, and the test moves on to the unknown room.
        waitFor(() -> backend.StartCommand.windows().stream().anyMatch(r -> showsText(r, "即将中断学习")), 4000);

        KDKTHXLivePlaybackActivity unknown = open(KDKTHXLivePlaybackActivity.class, hxPlaybackLink(6999));
        waitFor(() -> showsText(unknown.getWindow().getDecorView(), "进入课堂失败，请检查网络连接并重试"), 8000);
        // No total may show, so the unknown room loaded no recordings.
        assertFalse(showsText(unknown.getWindow().getDecorView(), "40:00"));
    }

    /**
     * Same escaped params shape as BIG_CLASS_LINK, with the playback module; roomId goes in
     * unquoted as a number.
     */
    private static String hxPlaybackLink(int roomId) {
        return "{\"module\":\"ax_hx_live_playback\",\"params\":\"{\\\"roomId\\\":" + roomId
                + ",\\\"resourceId\\\":\\\"r1\\\",\\\"lessonId\\\":\\\"l2\\\","
                + "\\\"extendInfo\\\":{\\\"studyRouteId\\\":\\\"sr1\\\",\\\"packageId\\\":\\\"pk1\\\"}}\"}";
    }

    @Test
    public void videoLinkOpensThePlayerAndOnlyForNetworkAddresses() throws Exception {
        // The router is called directly here, because open would fail the test when no activity
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(host, "kdkt",
                "{\"module\":\"ax_play_video\",\"videoUrl\":\"file:///sdcard/v.mp4\",\"videoName\":\"本地\"}");
        idle(300);
        // A file: address must start nothing, so no intent is recorded on the host.
        assertNull(shadowOf(host).getNextStartedActivity());

        // The same link with an https address starts the player.
        KDKTVideoPlayActivity player = open(KDKTVideoPlayActivity.class,
                "{\"module\":\"ax_play_video\",\"videoUrl\":\"https://media.classhub.example/video/v1.mp4\",\"videoName\":\"视频一\"}");
        // The link's videoUrl must reach the shared KDKTManager video model.
        assertEquals("https://media.classhub.example/video/v1.mp4", KDKTManager.getInstance().mVideoModel.videoUrl);
        // checkAndRestore must report true for the open player.
        assertTrue(KDKTManager.getInstance().checkAndRestore(player));
        // The user skips the opening animation (跳过); the video then prepares and plays.
        player.findViewById(R.id.tv_animation_cancel).performClick();
        // Exactly one IjkVideoView playing counts as playback started.
        waitFor(() -> playing(player.getWindow().getDecorView()) == 1, 8000);
    }

    @Test
    public void aVideoTheUserPausedStaysPausedWhenTheUserComesBack() throws Exception {
        // Goes through the router without open so the test keeps the ActivityController, which it
        // needs to pause and resume the player.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(host, "kdkt",
                "{\"module\":\"ax_play_video\",\"videoUrl\":\"https://media.classhub.example/video/v1.mp4\",\"videoName\":\"视频一\"}");
        idle(300);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Orientation is set before building, as open does, so the player is created in its
        // declared orientation.
        backend.StartCommand.orient(KDKTVideoPlayActivity.class);
        org.robolectric.android.controller.ActivityController<KDKTVideoPlayActivity> controller =
                Robolectric.buildActivity(KDKTVideoPlayActivity.class, started).setup();
        KDKTVideoPlayActivity player = controller.get();
        player.findViewById(R.id.tv_animation_cancel).performClick();
        waitFor(() -> playing(player.getWindow().getDecorView()) == 1, 8000);
        // The user leaves while it plays and comes back: it plays on.
        controller.pause().resume();
        waitFor(() -> playing(player.getWindow().getDecorView()) == 1, 3000);
        // The user pauses it, leaves and comes back: it stays paused.
        player.findViewById(R.id.iv_video_play).performClick();
        // The play button press must stop playback within three seconds.
        waitFor(() -> playing(player.getWindow().getDecorView()) == 0, 3000);
        controller.pause().resume();
        // A fixed wait is used rather than waitFor, because the check is that playback stays at
        // zero, not that it gets there.
        idle(500);
        assertEquals(0, playing(player.getWindow().getDecorView()));
    }

    @Test
    public void aiClassEntersForTheSignedInUserAndLoadsItsContent() throws Exception {
        // The link names no user: the launcher fills in the signed-in one, whom the room logs in as.
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005102");
        // Read right after sign-in: the link names no user, and the room's record must carry this
        // id.
        String user = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getUserId();
        KDKTAIClassActivity room = open(KDKTAIClassActivity.class, AI_CLASS_LINK);

        waitFor(() -> KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null
                && KDKTManager.getInstance().aiLoginInfo.aiResource != null, 8000);
        // Keeps the equality below from passing with two null or empty ids.
        assertFalse(user == null || user.isEmpty());
        assertEquals(user, KDKTManager.getInstance().aiRecord.userId);
        // AI_CLASS_LINK names only resource res-7001 and no room, so 7001 must come from the
        // login.
        assertEquals(7001, KDKTManager.getInstance().roomId);
        assertTrue(KDKTManager.getInstance().aiLoginInfo.configInfo.userSig.startsWith("sig-"));
        assertEquals("07", KDKTManager.getInstance().aiLoginInfo.initInfo.gradeCode);
        assertEquals(2, KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList.size());

        // The user skips the opening animation (跳过) and goes through the partner story, whose window has the
        // focus: its guide act's next, then 开始学习; back in the class, the first knowledge point's video plays.
        KDKTStoryBoardActivity story = skipToStory(room);
        // 开始学习 must finish the story activity within three seconds.
        com.iflytek.elpmobile.pocket.ShopUser.tap(story.findViewById(R.id.tv_start_learning));
        waitFor(story::isFinishing, 3000);
        // Robolectric does not pass a finished activity's result back to its caller, so the room
        // is given the story's own intent and result code by hand.
        shadowOf(room).receiveResult(story.getIntent(), shadowOf(story).getResultCode(), null);
        waitFor(() -> playing(room.getWindow().getDecorView()) == 1, 8000);
        // A tap on the video reaches the class's controls: no PK board lies over it (this app runs no PK), so no rank
        // list opens.
        tapCentre(room);
        // The rank list would be a fragment tagged kdkt_ai_class_rank; its absence shows that no
        // PK board took the tap.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("kdkt_ai_class_rank"));
        // The next tap shows the controls: the play bar's 标记 opens the class's mark list (the user has set none).
        tapCentre(room);
        // The controls appear only after the second tap, so the test waits for 标记 to be shown
        // before tapping it.
        waitFor(() -> room.findViewById(R.id.tv_show_mark).isShown(), 3000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(room.findViewById(R.id.tv_show_mark));
        // 暂无标记 is the mark list's empty state, looked for in every window.
        waitFor(() -> backend.StartCommand.windows().stream().anyMatch(r -> showsText(r, "暂无标记")), 8000);
    }

    /** Taps 跳过 of the class's opening animation and opens the partner story it starts, whose window has the focus. */
    static KDKTStoryBoardActivity skipToStory(KDKTAIClassActivity room) throws Exception {
        // 跳过 appears only once the class has loaded, hence the 8 s wait before the tap.
        waitFor(() -> room.findViewById(R.id.tv_animation_cancel).isShown(), 8000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(room.findViewById(R.id.tv_animation_cancel));
        idle(300);
        Intent started = shadowOf(room).getNextStartedActivity();
        // Fails right away if 跳过 starts anything other than the story.
        assertEquals(KDKTStoryBoardActivity.class.getName(), started.getComponent().getClassName());
        // setup alone reports no window focus, so focus is given explicitly to the story built
        // from the room's intent.
        KDKTStoryBoardActivity story = Robolectric.buildActivity(KDKTStoryBoardActivity.class, started).setup().windowFocusChanged(true).get();
        // Each step waits for its button to be shown before tapping, because the story shows its
        // next and 开始学习 in turn.
        waitFor(() -> story.findViewById(R.id.iv_next).isShown(), 3000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(story.findViewById(R.id.iv_next));
        waitFor(() -> story.findViewById(R.id.tv_start_learning).isShown(), 3000);
        return story;
    }

    @Test
    public void studyRouteEntersItsChaptersAiClassAndAChapterWithoutOneStaysOut() throws Exception {
        // The AI class's login needs a signed-in user, as in the test above.
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005106");
        // The home menu's 学习路线 link: its chapter's AI class, with the partner story after 跳过 and, after 开始学习,
        // the first knowledge point's title in the head and its video playing.
        String link = null;
        for (com.google.gson.JsonElement e : BackendStandIn.data("home").getAsJsonArray("newMenuList")) {
            if ("学习路线".equals(e.getAsJsonObject().get("title").getAsString())) {
                // toString gives the element's JSON text, which is handed to the router as it
                // stands.
                link = e.getAsJsonObject().get("internalLink").toString();
            }
        }
        KDKTAIClassActivity room = open(KDKTAIClassActivity.class, link);
        waitFor(() -> KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null, 8000);
        // The route's chapter resolves to the same room 7001 that AI_CLASS_LINK reaches.
        assertEquals(7001, KDKTManager.getInstance().roomId);
        KDKTStoryBoardActivity story = skipToStory(room);
        com.iflytek.elpmobile.pocket.ShopUser.tap(story.findViewById(R.id.tv_start_learning));
        waitFor(story::isFinishing, 3000);
        shadowOf(room).receiveResult(story.getIntent(), shadowOf(story).getResultCode(), null);
        waitFor(() -> playing(room.getWindow().getDecorView()) == 1, 8000);
        // The first knowledge point's title must be shown once the video plays.
        assertTrue(showsText(room.getWindow().getDecorView(), "有理数的概念"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ch9 is a chapter with no AI class: within three seconds the router must start nothing on
        // this host.
        PlugManager.getInstance().dispatchByTagSimple(host, "kdkt", "{\"module\":\"ax_external_route_study\",\"chapterId\":\"ch9\"}");
        idle(3000);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aiClassVideoLeftForAnotherWhilePlayingKeepsItsWatchTime() throws Exception {
        // A separate sign-in number from the other AI class tests.
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005108");
        KDKTAIClassActivity room = open(KDKTAIClassActivity.class, AI_CLASS_LINK);
        KDKTStoryBoardActivity story = skipToStory(room);
        com.iflytek.elpmobile.pocket.ShopUser.tap(story.findViewById(R.id.tv_start_learning));
        waitFor(story::isFinishing, 3000);
        shadowOf(room).receiveResult(story.getIntent(), shadowOf(story).getResultCode(), null);
        waitFor(() -> playing(room.getWindow().getDecorView()) == 1, 8000);

        // After two seconds of the first video the user goes to another one: the first one's watch time is kept.
        com.iflytek.elpmobile.pocketplayer.view.aiclass.VideoPlayer player = ReflectionHelpers.getField(room, "mVideoPlayer");
        // The player and its current action are private fields, read by reflection; first is the
        // action of the video now playing.
        com.iflytek.elpmobile.pocketplayer.model.AIAction first = ReflectionHelpers.getField(player, "mAction");
        // 2.5 s of wall-clock idling lets the player count at least two whole seconds of the first
        // video before the switch.
        idle(2500);
        // Takes the first knowledge video in the helper's list other than the current one and
        // starts it at position 0.
        for (com.iflytek.elpmobile.pocketplayer.model.AIAction action
                : ReflectionHelpers.<com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper>getField(room, "mActionHelper").getActions()) {
            if (action.isKnowledgeVideo() && action != first) {
                player.startPlay(action, (com.iflytek.elpmobile.pocketplayer.model.AIResource.Video) action.data, 0);
                break;
            }
        }
        // The first action must keep at least two seconds of watch time after being left; the
        // failure message shows the value it has.
        assertTrue(String.valueOf(first.learningTimestamp), first.learningTimestamp >= 2);
    }

    @Test
    public void grabMicStartedWithoutADurationCanBeGrabbedAfterItsCountdown() throws Exception {
        // The grab view is placed as a host's whole content, so isShown can become true.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.iflytek.elpmobile.pocketplayer.view.graspmic.KDKTGraspMicView grab =
                new com.iflytek.elpmobile.pocketplayer.view.graspmic.KDKTGraspMicView(activity);
        activity.setContentView(grab);
        // "{}" carries no duration, the case the test names.
        grab.onStartGraspMic("{}");
        // 3.5 s of looper time runs past the countdown the view starts; after it the view must be
        // shown and enabled for a grab.
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        assertTrue(grab.isShown());
        assertTrue(grab.isEnabled());
    }

    @Test
    public void aiClassExerciseAnsweredWrongTwiceKeepsOneWrongVideoOnTheTimeline() {
        // A knowledge video (0-100 s), its exercise with a 30 s wrong-answer video, then the next video (100-200 s).
        com.iflytek.elpmobile.pocketplayer.model.AIRecord saved = KDKTManager.getInstance().aiRecord;
        // aiRecord is replaced with an empty record for the helper and restored in finally,
        // because KDKTManager is shared by all tests.
        KDKTManager.getInstance().aiRecord = new com.iflytek.elpmobile.pocketplayer.model.AIRecord();
        try {
            com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper helper =
                    new com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper(null);
            java.util.List<com.iflytek.elpmobile.pocketplayer.model.AIAction> actions = helper.getActions();
            // Actions go straight into the helper's own list, which getActions returns for
            // changing.
            actions.add(video(0, 0, 100));
            com.iflytek.elpmobile.pocketplayer.model.AIResource.Exercise exercise = new com.iflytek.elpmobile.pocketplayer.model.AIResource.Exercise();
            exercise.exerciseId = "e1";
            exercise.exerciseVideoUrl = "https://media.classhub.example/video/e1.mp4";
            exercise.exerciseVideoDuration = 30;
            com.iflytek.elpmobile.pocketplayer.model.AIAction homework = new com.iflytek.elpmobile.pocketplayer.model.AIAction();
            homework.index = 1;
            homework.subjectId = "s1";
            homework.exerciseId = "e1";
            homework.aiActionType = com.iflytek.elpmobile.pocketplayer.model.AIActionType.HOMEWORK;
            // The exercise takes up no time on the timeline: its start and end are both 100.
            homework.startTimestamp = homework.endTimestamp = 100;
            homework.data = exercise;
            actions.add(homework);
            com.iflytek.elpmobile.pocketplayer.model.AIAction next = video(2, 100, 200);
            actions.add(next);

            // The user answers wrong, watches the wrong-answer video, goes back and answers wrong again.
            helper.updatePractiseAction(homework, true, "A", "B", null);
            // The second wrong answer to the same exercise must not insert a second wrong-answer
            // video.
            helper.updatePractiseAction(homework, true, "A", "B", null);

            // Three actions plus one 30 s wrong-answer video make four; the next video moves from
            // index 2 to 3 and from 100–200 to 130–230.
            assertEquals(4, actions.size());
            assertEquals(3, next.index);
            assertEquals(130, next.startTimestamp);
            assertEquals(230, next.endTimestamp);
        } finally {
            KDKTManager.getInstance().aiRecord = saved;
        }
    }

    /**
     * Builds a knowledge video action for subject s1, with an empty video resource; start and end
     * are timeline seconds.
     */
    private static com.iflytek.elpmobile.pocketplayer.model.AIAction video(int index, int start, int end) {
        com.iflytek.elpmobile.pocketplayer.model.AIAction action = new com.iflytek.elpmobile.pocketplayer.model.AIAction();
        action.index = index;
        action.subjectId = "s1";
        action.aiActionType = com.iflytek.elpmobile.pocketplayer.model.AIActionType.VIDEO;
        action.startTimestamp = start;
        action.endTimestamp = end;
        action.data = new com.iflytek.elpmobile.pocketplayer.model.AIResource.Video();
        return action;
    }

    @Test
    public void questionBankClassLoadsItsExercisesAndAnUnknownOneCloses() throws Exception {
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005104");
        open(KDKTRepositoryClassActivity.class, "{\"module\":\"ax_repository\",\"examId\":\"ex-9001\",\"examName\":\"有理数的乘法\","
                + "\"baseId\":\"b1\",\"gradeCode\":\"07\",\"subjectCode\":\"02\"}");

        waitFor(() -> KDKTManager.getInstance().repositoryParams.repositoryInfo != null, 8000);
        assertEquals("km-9001", KDKTManager.getInstance().repositoryParams.sourceExamId);
        assertEquals(2, KDKTManager.getInstance().repositoryParams.repositoryInfo.modelTopicList.size());

        KDKTRepositoryClassActivity unknown = open(KDKTRepositoryClassActivity.class,
                "{\"module\":\"ax_repository\",\"examId\":\"ex-9999\",\"examName\":\"无\"}");
        waitFor(unknown::isFinishing, 8000);
        // Checked after the second open, so the unknown exam must not leave the first exam's info
        // in the shared params.
        assertNull(KDKTManager.getInstance().repositoryParams.repositoryInfo);
    }

    @Test
    public void roomCommandWithTheRoomIdAsANumberReachesTheRoom() throws Exception {
        // Makes 5001 the manager's current room, so that a command naming 5001 is taken as meant
        // for it.
        KDKTManager.getInstance().roomId = 5001;
        // A one-element array lets the anonymous listener count calls, because it may only capture
        // effectively final variables.
        int[] left = {0};
        OnRecvTeacherMicListener room = new OnRecvTeacherMicListener() {
            @Override
            public void onRecvStudentMicStatus(String sid, List<KDKTCommandMicCSSV2.User> onlineInfos,
                    List<KDKTCommandMicCSSV2.User> inQueueInfos, List<KDKTCommandMicCSSV2.User> offlineInfos) {
            }

            @Override
            public void onRecvRoomMicStatus(String sid, boolean isOpen) {
            }

            @Override
            public void onRecvTeacherLeaveRoom() {
                left[0]++;
            }

            @Override
            public void onRecvCloseAll() {
            }

            @Override
            public void onRecvInitView() {
            }
        };
        // Registered on the shared IM manager, which is where handleCmdElement sends its events.
        KDKTIMManager.getInstance().addObserver(room);
        try {
            // The command's roomId is a JSON number, not a string, and the teacher-leave command
            // must still reach the observer exactly once.
            KDKTIMManager.getInstance().handleCmdElement(RuntimeEnvironment.getApplication(), "tch-3001", "g5001",
                    "{\"actionData\":{\"roomId\":5001,\"ext\":\"CMD$V1$TEACHER_LEAVE_ROOM\"}}".getBytes("UTF-8"), false, "1");
            assertEquals(1, left[0]);
        } finally {
            // Removed in finally so the shared manager keeps no listener from this test.
            KDKTIMManager.getInstance().deleteObserver(room);
        }
    }

    @Test
    public void bigClassCommandWithTheRoomIdAsANumberReachesTheRoom() throws Exception {
        // Makes 6001 the current room to match the command below.
        KDKTManager.getInstance().roomId = 6001;
        int[] cleared = {0};
        KDKTEventObserver room = new KDKTEventObserver() {
            @Override
            public void onEvent(String eventKey, Object eventData) {
                cleared[0]++;
            }

            @Override
            public boolean check(String eventKey) {
                // Only the clear-message event is counted; check filters out any other event
                // posted meanwhile.
                return "HX_LIVE_CLEAR_MESSAGE".equals(eventKey);
            }
        };
        KDKTIMManager.getInstance().addObserver(room);
        try {
            // A fresh HXIMManager handles the big-class command, yet the event must reach the
            // observer registered on KDKTIMManager.
            new HXIMManager().handleCmdElement(RuntimeEnvironment.getApplication(), "tch-3101", "tch-3101",
                    "{\"actionData\":{\"roomId\":6001,\"ext\":\"CMD$V1$HX_LIVE_CLEAR_CHAT\"}}".getBytes("UTF-8"), false, "1");
            assertEquals(1, cleared[0]);
        } finally {
            // Removed in finally, as in the test above.
            KDKTIMManager.getInstance().deleteObserver(room);
        }
    }

    @Test
    public void aiClassChatTakesAOneToOneMessageThatIsNotText() throws Exception {
        // The AI class chat hears every one-to-one message of the IM; a custom one (here one the user sent to
        // himself) carries no text and adds no chat line.
        List<String> texts = new java.util.ArrayList<>();
        com.tencent.ticsdk.core.TICManager.TICMessageListener chat =
                new com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.SimpleTICMessageListener() {
            @Override
            public void handleTextMessage(String fromId, long seq, String text) {
                texts.add(text);
            }
        };
        com.tencent.imsdk.v2.V2TIMManager im = com.tencent.imsdk.v2.V2TIMManager.getInstance();
        im.initSDK(RuntimeEnvironment.getApplication(), 1, null);
        // Login callbacks are left empty; the idle that follows gives the login time to finish.
        im.login("u-chat", "sig-u-chat", new com.tencent.imsdk.v2.V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle(200);
        // The sent message is captured from the send callback, so the chat is fed a real
        // V2TIMMessage.
        com.tencent.imsdk.v2.V2TIMMessage[] received = new com.tencent.imsdk.v2.V2TIMMessage[1];
        try {
            // A custom message with an empty JSON body, sent to the user the test logged in as.
            com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendMessage(
                    com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createCustomMessage("{}".getBytes()), "u-chat", null,
                    0, false, null, new com.tencent.imsdk.v2.V2TIMSendCallback<com.tencent.imsdk.v2.V2TIMMessage>() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(com.tencent.imsdk.v2.V2TIMMessage message) {
                            received[0] = message;
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
            idle(200);
            assertNotNull(received[0]);
            // The message is fed straight to the listener, and handleTextMessage must not be
            // called for it.
            chat.onTICRecvMessage(received[0]);
            assertTrue(texts.isEmpty());
        } finally {
            // Logs out in finally so the IM SDK is not left logged in after the test.
            im.logout(null);
        }
    }

    @Test
    public void aStudentTheTeacherTakesOffTheMicStaysOffWhileAnInvitationIsOpen() throws Exception {
        KDKTManager.getInstance().userId = "u1";
        KDKTManager.getInstance().teacherId = "tch-3001";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.iflytek.elpmobile.pocketplayer.view.board.mic.KDKTMicView mic =
                new com.iflytek.elpmobile.pocketplayer.view.board.mic.KDKTMicView(host);
        KDKTCommandMicCSSV2 command = new KDKTCommandMicCSSV2();
        KDKTCommandMicCSSV2.User me = command.new User();
        me.userId = "u1";
        me.connectType = 1;
        KDKTCommandMicCSSV2.User other = command.new User();
        other.userId = "u2";
        try {
            // The first status puts u1 in the online list.
            mic.onRecvStudentMicStatus("c1", java.util.Collections.singletonList(me), null, null);
            // The same invitation again, now with the other student taken off the mic.
            mic.onRecvStudentMicStatus("c1", java.util.Collections.singletonList(me),
                    java.util.Collections.singletonList(other), null);
            // Audio from u2 arriving afterwards must not bring u2's mic view back.
            mic.onTICUserAudioAvailable("u2", true);
            assertFalse("the student taken off the mic is back on it", mic.isContainMicView("u2"));
        } finally {
            // reset in finally clears the view's state after the test.
            mic.reset();
        }
    }

    @Test
    public void bigClassPkScoreListShowsATeamThatHasNoCreditYet() throws Exception {
        // The PK's live score list as the team list arrives: the last team has scored nothing yet and comes without a
        // credit; it is listed and ranked after the others.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KDKTHxPkRealTimeInfoView scores = new KDKTHxPkRealTimeInfoView(host, null);
        List<TeamInfo> teams = new ArrayList<>();
        // Credits "90", "80" and an empty string; the last team has no credit.
        for (String credit : new String[] {"90", "80", ""}) {
            TeamInfo team = new TeamInfo();
            team.setCredit(credit);
            teams.add(team);
        }
        scores.onGetTeamList(teams);
        idle(300);
        // All three teams must be in the score list, the one without credit included.
        assertEquals(3, ((RecyclerView) scores.findViewById(R.id.rv_real_time_score))
                .getAdapter().getItemCount());
        // With three teams, the uncredited one ranked after the others gets level 3.
        assertEquals(3, teams.get(2).getLevel());
    }

    @Test
    public void bigClassPkTeamStartsWhenTheUserConfirmsAfterAPollWithoutMembers() throws Exception {
        // The user has joined a team that has an opponent; a poll of its members answers without a list, then the
        // user confirms: the PK starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LivePKAddTeamView team = new LivePKAddTeamView(host);
        AddTeamInfo joined = new AddTeamInfo();
        joined.setTeamId("t1");
        joined.setGroupId("g1");
        joined.setGroupName("一组");
        joined.setOpponentTeamIds("t2");
        // show gives the view the joined team and its opponent t2; the members reply that follows
        // has no list.
        team.show(joined);
        team.onGetPKTeamMembersSuccess(new TeamMembersInfo());
        int[] started = {0};
        KDKTEventObserver room = new KDKTEventObserver() {
            @Override
            public void onEvent(String eventKey, Object eventData) {
                started[0]++;
            }

            @Override
            public boolean check(String eventKey) {
                return "HX_LIVE_SHOW_PK_START".equals(eventKey);
            }
        };
        KDKTIMManager.getInstance().addObserver(room);
        try {
            // The confirm click must post HX_LIVE_SHOW_PK_START through KDKTIMManager exactly
            // once.
            team.findViewById(R.id.ll_confirm).performClick();
            assertEquals(1, started[0]);
        } finally {
            KDKTIMManager.getInstance().deleteObserver(room);
        }
    }

    @Test
    public void ossInfoQueryWhoseCredentialsRequestThrowsAnswersNullAfterItsAttempts() throws Exception {
        // The room's speech upload asks the credentials through this query; a request that throws each time
        // still ends after its five attempts.
        com.iflytek.elpmobile.aliyun.OSSUtil oss = com.iflytek.elpmobile.aliyun.OSSUtil.getInstance(RuntimeEnvironment.getApplication(), "throws");
        // The handler throws on every call, so each attempt fails.
        oss.setOSSConfigRequestHandler(() -> {
            throw new IllegalStateException("no token");
        });
        boolean[] answered = {false};
        // The callback sets answered only when it receives null, and waitFor fails the test if no
        // answer comes within 8 s.
        com.iflytek.elpmobile.aliyun.helper.OSSInfoServer.asyncQueryOSSInfo(info -> answered[0] = info == null, oss);
        waitFor(() -> answered[0], 8000);
    }

    @Test
    public void aiBoardClassOpensWithItsRecord() throws Exception {
        com.iflytek.elpmobile.pocketplayer.model.AIRecord record = new com.iflytek.elpmobile.pocketplayer.model.AIRecord();
        record.roomId = 7101;
        // The page reads its record from the shared manager, so it is set before building.
        KDKTManager.getInstance().aiRecord = record;
        // A guide in progress, so the page stays open.
        KDKTManager.getInstance().guideId = "g1";
        KDKTManager.getInstance().guideInfo = new com.iflytek.elpmobile.pocketplayer.model.GuideInfo();
        // Orientation is set before building, as for rooms opened by link.
        backend.StartCommand.orient(KDKTAIBoardClassActivity.class);

        // Built with no intent: the page gets its state from the manager fields set above.
        org.robolectric.android.controller.ActivityController<KDKTAIBoardClassActivity> room =
                Robolectric.buildActivity(KDKTAIBoardClassActivity.class).setup();
        assertFalse(room.get().isFinishing());
        // destroy runs the page's teardown while guideInfo is still set; guideInfo is cleared
        // afterwards.
        room.destroy();
        KDKTManager.getInstance().guideInfo = null;
    }

    @Test
    public void replayObjectKeepsItsResultThroughAParcel() {
        com.iflytek.elpmobile.pocketplayer.entity.object.KDKTReplayObject replay = new com.iflytek.elpmobile.pocketplayer.entity.object.KDKTReplayObject();
        // result is an inner class, so it is created through the outer object.
        replay.setResult(replay.new result());
        replay.getResult().setTime(1200L);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("replay", replay);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the bundle to a parcel and rewinding forces real Parcelable writing and reading,
        // which a bundle kept only in memory would skip.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader lets the bundle find the Parcelable's class when it is read
        // back.
        android.os.Bundle read = parcel.readBundle(getClass().getClassLoader());

        com.iflytek.elpmobile.pocketplayer.entity.object.KDKTReplayObject back = read.getParcelable("replay");
        assertEquals(1200L, back.getResult().getTime());
    }

    @Test
    public void randomPickPositionIsTheSameOnASecondCall() {
        com.iflytek.elpmobile.pocketplayer.model.RandomInfo info = new com.google.gson.Gson().fromJson(
                "{\"invite\":{\"userId\":\"u3\",\"userName\":\"王五\"},\"inviteList\":[{\"userId\":\"u1\",\"userName\":\"张三\"},"
                        + "{\"userId\":\"u2\",\"userName\":\"李四\"}]}", com.iflytek.elpmobile.pocketplayer.model.RandomInfo.class);

        // inviteList starts with two users and invite is a third. A list of three after two calls
        // shows invite was added only once, and both calls must give position 2.
        assertEquals(2, info.getMyPosition());
        assertEquals(2, info.getMyPosition());
        assertEquals(3, info.inviteList.size());
    }

    @Test
    public void bigClassBlackboardInviteShowsItsLogo() throws Exception {
        com.iflytek.elpmobile.pocket.ShopUser.signIn("13800005101");
        // Opens the same big class as the room test above and waits for its lesson name.
        KDKTHXLiveRoomActivity room = open(KDKTHXLiveRoomActivity.class, BIG_CLASS_LINK);
        waitFor(() -> showsText(room.getWindow().getDecorView(), "大班课 函数的图像"), 8000);

        // The invite event is posted with no data; the dialog it opens is found by its approve
        // button in any window.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLACKBOARD_INVITE");
        idle(300);
        View dialog = backend.StartCommand.windows().stream()
                .filter(r -> !com.iflytek.elpmobile.pocket.ShopUser.views(r, R.id.btn_mic_approve).isEmpty()).findFirst().get();
        // The logo must have a drawable set.
        assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.iv_logo)).getDrawable());
    }

    @Test
    public void bigClassVoteResultGoesAwayByItself() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.KDKTHxLiveVoteView vote =
                new com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.KDKTHxLiveVoteView(host);
        // The vote view is placed as the host's content, so it is laid out and can be shown.
        host.setContentView(vote);
        com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingInfo info =
                new com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingInfo();
        info.votingId = "v1";
        info.options = new ArrayList<>();
        // One empty option is enough for the vote to start.
        info.options.add(new com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingOption());
        // The start event goes through KDKTIMManager, where the vote view listens for it.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_VOTE_START_MESSAGE", info);
        idle(300);

        vote.showVotingResult(new com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingResultInfo());
        // Seven seconds of looper time pass with no tap, and the result must hide by itself within
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertEquals(View.GONE, vote.getVisibility());
    }

    @Test
    public void replayQuestionListShowsANewList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.iflytek.elpmobile.pocketplayer.view.replayquestion.KDKTReplayQuestionsView questions =
                new com.iflytek.elpmobile.pocketplayer.view.replayquestion.KDKTReplayQuestionsView(host);
        host.setContentView(questions);
        // Two single-item lists are set one after the other, and the second must replace what is
        // shown.
        for (String desc : new String[]{"第1题", "第2题"}) {
            com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo question =
                    new com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo();
            question.setEventDesc(desc);
            questions.setQuestionList(java.util.Collections.singletonList(question));
            idle(300);
        }
        assertTrue(showsText(questions, "第2题"));
    }

    /** Hands the link to the app's router from a plain screen and opens the room screen it starts. */
    static <T extends Activity> T open(Class<T> room, String link) throws Exception {
        // Each call makes its own plain host, so any intent recorded on it came from this
        // dispatch.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(host, "kdkt", link);
        // Polls for up to three wall-clock seconds, idling the looper 100 ms at a time, because
        // the router may start the room only after posted work has run.
        Intent started = null;
        long end = System.currentTimeMillis() + 3000;
        while (started == null && System.currentTimeMillis() < end) {
            idle(100);
            started = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("no room started", started);
        // The router must start exactly the room class the caller asked for.
        assertEquals(room.getName(), started.getComponent().getClassName());
        // The screen turns to the orientation the room's manifest entry declares, as the system does.
        backend.StartCommand.orient(room);
        // setup runs the routed room through create, start, resume and visible.
        return Robolectric.buildActivity(room, started).setup().get();
    }

    /**
     * Advances the paused main looper 100 ms at a time, with a 20 ms sleep between steps so work
     * on other threads can post back. The loop is bounded by wall-clock time, so the looper moves
     * further than ms: in 1000 ms there can be up to 50 steps, or 5 s of looper time.
     */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Checks the condition before each 100 ms idle and once more at the end, so a condition that
     * turns true during the last idle still passes; a failure reads only timed out.
     */
    static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A finger's tap at the middle of the screen. */
    private static void tapCentre(Activity activity) throws Exception {
        com.iflytek.elpmobile.pocket.ShopUser.tap(activity.getWindow().getDecorView());
    }

    /** How many of the screen's video views are playing. */
    static int playing(View v) {
        int n = v instanceof tv.danmaku.ijk.media.example.widget.media.IjkVideoView
                && ((tv.danmaku.ijk.media.example.widget.media.IjkVideoView) v).isPlaying() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += playing(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    /**
     * Compares characters exactly with contentEquals, and a match counts only if the TextView and
     * all its ancestors are visible and attached.
     */
    private static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        // Searches children depth-first and stops at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
