package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.model.menu.BannerMenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.main.view.UserEvaluateDialog;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.StuAdBannerView;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import backend.BackendStandIn;

/**
 * The main shell after a new user's SMS sign-in: home content, the tab bar and the menus the
 * stand-in serves, each tab opening, and a menu tap reaching its screen through the app's router.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainShellTest {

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
    public void afterSignInTheHomeShowsTheServedMenusEveryTabOpensAndAMenuTapOpensItsScreen() throws Exception {
        backend.StartCommand.hostMedia();
        // The agreements are accepted on the splash screen (the SDKs and plugin rules start then).
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.img_agreement).performClick();
        splash.findViewById(R.id.img_child_agreement).performClick();
        splash.findViewById(R.id.btn_agree).performClick();
        splash.findViewById(R.id.btn_parent_agree).performClick();
        AppStartTest.nextStarted(splash, 6000);

        SmsLoginActivity login = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800007777");
        ((TextView) login.findViewById(R.id.edit_sms_code)).setText(BackendStandIn.SMS_CODE);
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        Intent main = AppStartTest.nextStarted(login, 5000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<MainActivity> shell =
                Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = shell.get();
        ViewGroup tabBar = activity.findViewById(R.id.layout_btns);
        View content = activity.findViewById(R.id.tab_content_layout);
        // The stand-in's tab menu replaces the two built-in tabs; the home menus arrive.
        View tapped = waitFor(activity, () -> tabBar.getChildCount() == 6 ? withText(content, "真题试卷") : null);
        assertTrue("the home content fills the screen above the tab bar",
                content.getHeight() > tabBar.getHeight() * 5 && content.getBottom() <= tabBar.getTop());
        assertNotNull(withText(content, "拍照搜题"));
        // The home sections show what the stand-in serves (study route, week picks), not 网络异常.
        waitFor(activity, () -> withText(content, "有理数的减法"));
        waitFor(activity, () -> withText(content, "一元一次方程"));
        assertNull(withText(content, "网络异常"));

        // The new user's 完善地区信息 popup lies on the screen, and a finger's tap on its 关闭 closes it.
        View close = waitFor(activity, () -> {
            android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() ? withText(p.getContentView(), "关闭") : null;
        });
        android.widget.PopupWindow remind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(remind.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
        com.iflytek.elpmobile.pocket.ShopUser.tap(close);
        assertTrue(!remind.isShowing());
        // The first-run guide plays its video (an asset) on its surface, which the system creates (the host
        // does not), and shows its still picture when the video ends.
        android.view.SurfaceView video = (android.view.SurfaceView) waitFor(activity, () -> {
            View v = activity.getWindow().getDecorView().findViewById(R.id.surfaceView);
            return v != null && v.isShown() ? v : null;
        });
        for (android.view.SurfaceHolder.Callback c : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(video.getHolder());
        }
        waitFor(activity, () -> {
            View still = activity.getWindow().getDecorView().findViewById(R.id.img_big_atlas);
            return still != null && still.isShown() ? still : null;
        });

        // Each tab shows its own fragment, and the home tab comes back.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).performClick();
            idle(300);
            Fragment shown = activity.getVisibleFragment();
            assertNotNull("tab " + i + " shows a fragment", shown);
        }
        // 我的's icon row shows each entry's title and prompt, which its item view reads from the entry's link.
        waitFor(activity, () -> withText(content, "扫码看讲解"));
        assertNotNull(withText(content, "扫一扫"));
        assertNotNull(withText(content, "账号与提醒"));
        tabBar.getChildAt(0).performClick();
        idle(300);
        assertEquals("tab_tag_for_home", activity.getVisibleFragment().getTag());

        // 真题试卷 carries {"module":"zxb_secret_paper"} for the paper rules.
        while (!tapped.isClickable()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        assertEquals(NewSecretPaperActivity.class.getName(),
                AppStartTest.nextStarted(activity, 3000).getComponent().getClassName());

        // The main screen closes (exit, sign-out) and tells the paper rules about their video
        // download receiver, which they know: no toast asks to update the app.
        int toasts = ShadowToast.shownToastCount();
        shell.pause().stop().destroy();
        idle(300);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void onceTheAvatarGuideWasSeenMeAsksForARatingThatBackLeavesAndItsCloseCloses() throws Exception {
        AiJobsTest.register("13800007799");
        AiJobsTest.signIn("13800007799");
        // 我的's avatar guide, once dismissed, stores this; the next 我的 with the served popWindow asks for a rating.
        com.iflytek.elpmobile.framework.utils.PreferenceUtils.putBoolean2("key_ucenter_avatar_guide", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabBar = activity.findViewById(R.id.layout_btns);
        waitFor(activity, () -> tabBar.getChildCount() == 6 ? withText(activity.findViewById(R.id.tab_content_layout), "真题试卷") : null);
        tabBar.getChildAt(5).performClick();
        View close = waitFor(activity, () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d instanceof UserEvaluateDialog && d.isShowing() ? d.findViewById(R.id.iv_close) : null;
        });
        android.app.Dialog rating = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        idle(300);
        assertNotNull(withText(rating.getWindow().getDecorView(), "去评分"));
        rating.onBackPressed();
        assertTrue(rating.isShowing());
        assertTrue(close.getHeight() >= 30 * activity.getResources().getDisplayMetrics().density);
        com.iflytek.elpmobile.pocket.ShopUser.tap(close);
        assertTrue(!rating.isShowing());

        // Answered (the close keeps its score), the rating is not asked for again at the next start.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = again.findViewById(R.id.layout_btns);
        waitFor(again, () -> bar.getChildCount() == 6 ? withText(again.findViewById(R.id.tab_content_layout), "真题试卷") : null);
        bar.getChildAt(5).performClick();
        waitFor(again, () -> withText(again.findViewById(R.id.tab_content_layout), "扫码看讲解"));
        idle(1000);
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRouterOpensAnExternalLinkAsAPageAndReportsAModuleNoRuleHandles() {
        // The pocket (kdkt) and paper (zxb) rules register once the agreements are accepted.
        android.app.Application app = RuntimeEnvironment.getApplication();
        ThisApplicationLike.forceDelaySdks(app);
        // kdkt has no page of its own for a link: the request goes on to the app's web page.
        assertEquals("success", PlugManager.getInstance().dispatchWithFrom(app, "kdkt", "rq",
                "", "https://h5.app.example/mobile/appcontainer/#/activeCenter", "icon"));
        assertEquals(ContainerWebDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Declared in ModuleRouter but handled by no branch: the menus show "not supported".
        assertEquals("failed", PlugManager.getInstance().dispatchWithFrom(app, "kdkt", "rq",
                "{\"module\":\"kdkt_go_to_my_course\"}", "", "icon"));
        // A link that names no module, at its top or in productParams, is one no rule handles too.
        assertEquals("failed", PlugManager.getInstance().dispatchByTagSimple(app, "rq", "{\"title\":\"活动\"}"));
    }

    @Test
    public void aFixedGradePopupWhoseCountdownEndsTellsTheChainOnceThatItClosed() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.iflytek.elpmobile.ailearning.ui.main.modle.UpdateGradeInfo grade = new com.iflytek.elpmobile.ailearning.ui.main.modle.UpdateGradeInfo();
        grade.setType(1);
        grade.setGradeCode("10");
        grade.setGradeName("高一");
        int[] closes = {0};
        android.app.Dialog dialog = com.iflytek.elpmobile.ailearning.ui.main.view.UpdateGradeDialog.showDialog(host, grade,
                new com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener() {
                    @Override
                    public void onResult(String data) {
                    }

                    @Override
                    public void onClose() {
                        closes[0]++;
                    }
                });
        idle(6000);
        assertTrue(!dialog.isShowing());
        // Each close moves the popup chain on one step; a second would show the next popup twice.
        assertEquals(1, closes[0]);
    }

    @Test
    public void theNewUserTaskListKeepsAnOpenPlanAsTheTaskToDoWhenTheVideoIsDone() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The plan is open (its route not yet taken), the video done, the topic open.
        com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo tasks = new com.google.gson.Gson().fromJson(
                "{\"list\":[{\"taskCode\":1,\"taskStatus\":0,\"specificInfo\":{\"id\":\"plan-route\",\"weekCleanFlag\":\"0\"}},"
                        + "{\"taskCode\":2,\"taskStatus\":1},{\"taskCode\":3,\"taskStatus\":0}]}",
                com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo.class);
        String[] chosen = {null};
        android.app.Dialog dialog = com.iflytek.elpmobile.ailearning.ui.main.view.NewHandTaskListDialog.show(host, tasks,
                new com.iflytek.elpmobile.ailearning.ui.main.StudyRouteListener() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onRouteSelected(com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo taskInfo,
                                                com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo studyRoute) {
                        chosen[0] = studyRoute.getId();
                    }

                    @Override
                    public void onClose() {
                    }
                });
        assertTrue(dialog.findViewById(R.id.first_task).isSelected());
        assertTrue(!dialog.findViewById(R.id.third_task).isSelected());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("plan-route", chosen[0]);
    }

    @Test
    public void aRankUpdateReachesThePkInfoTheLoadedPopupsCarried() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo info = new com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo();
        info.setPkRemindDTO(new com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo.PKPopInfo());
        new com.iflytek.elpmobile.ailearning.ui.main.MainDialogDisposeManager(host, null).onMainDialogLoaded(info);
        com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo.RankPopInfo rank = new com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo.RankPopInfo();
        com.iflytek.elpmobile.ailearning.ui.main.MainDialogDisposeManager.updatePkRank(rank);
        org.junit.Assert.assertSame(rank, info.getPkRemindDTO().getCreditUserPK());
    }

    @Test
    public void aBannerStaysOnItsPictureWhileStoppedAndTurnsOnceResumed() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AdBannerView ad = new AdBannerView(host);
        ad.setData(Arrays.asList(new AdInfo(), new AdInfo()));
        StuAdBannerView stu = new StuAdBannerView(host);
        stu.setData(Arrays.asList(new BannerMenuInfo(), new BannerMenuInfo()));
        ad.stopLoop();
        stu.stopLoop();
        idle(4000);
        assertEquals(1, ((ViewPager) ad.findViewById(com.iflytek.elpmobile.framework.R.id.viewPager)).getCurrentItem());
        assertEquals(1, ((ViewPager) stu.findViewById(com.iflytek.elpmobile.framework.R.id.viewPager)).getCurrentItem());
        ad.resumeLoop();
        stu.resumeLoop();
        idle(4000);
        assertEquals(2, ((ViewPager) ad.findViewById(com.iflytek.elpmobile.framework.R.id.viewPager)).getCurrentItem());
        assertEquals(2, ((ViewPager) stu.findViewById(com.iflytek.elpmobile.framework.R.id.viewPager)).getCurrentItem());
    }

    private static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    private static View find(View v, Predicate<View> matches) {
        if (matches.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitFor(MainActivity activity, java.util.function.Supplier<View> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        View found;
        while ((found = condition.get()) == null && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull("the home menus did not arrive", found);
        return found;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
