/*
 * Registers one user for the class against a BackendStandIn rooted at target/standin, then drives
 * FeedBackActivity and ComplaintActivity by clicks and touch events, and reaches the VIP gate
 * through the router. Robolectric does not start the next screen, so each test builds it by hand
 * from the intent that AppStartTest.nextStarted returns. Accounts.idleUntil advances the paused
 * main looper until a view, dialog or toast appears. The send helper resets toasts, submits, waits
 * for the success toast and then sleeps past the one-second tap guard, so two sends in a row both
 * go out.
 */
package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.complaint.ComplaintActivity;
import com.iflytek.elpmobile.ailearning.ui.complaint.ComplaintReplyListActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackActivity;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackDetailActivity;
import com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview.PublishPicsDragView;
import com.iflytek.elpmobile.ailearning.ui.feedback.ReplyListActivity;
import com.iflytek.elpmobile.ailearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendStandIn;

/**
 * Feedback and complaints as the router opens them: what the user sends (with and without a
 * contact, with two pictures) comes back in the reply list with the service's replies; a complaint
 * needs its type; 题目求助 keeps its VIP gate.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest {

    /**
     * Started once before the class and stopped after it, so feedback and complaints sent by one
     * test remain on the server for the tests that follow.
     */
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
        // Registered once for the class, and every test signs in again itself, so no test depends
        // on the order in which the tests run.
        LoginTest.register("13800007777", "secret12");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void twoFeedbacksComeBackWithTheirReplies() throws Exception {
        Accounts.signIn("13800007777", "secret12");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        pickTwoPictures(feedback);
        send(feedback, "题目解析打不开", "13800007777");
        send(feedback, "视频有时卡顿", "");

        ((View) ProfileTest.withText(feedback.getWindow().getDecorView(), "我的反馈").getParent()).performClick();
        // The "我的反馈" label's parent row takes the click, and the intent it starts is replayed into
        // a new ReplyListActivity.
        Activity replies = Robolectric.buildActivity(ReplyListActivity.class, AppStartTest.nextStarted(feedback, 2000)).setup().get();
        // Waits up to 5 s for the first feedback to be listed; the second feedback and the
        // service's reply text are then asserted with no further wait.
        Accounts.idleUntil(() -> ProfileTest.withText(replies.getWindow().getDecorView(), "题目解析打不开") != null, 5000);
        assertNotNull(ProfileTest.withText(replies.getWindow().getDecorView(), "视频有时卡顿"));
        assertNotNull(ProfileTest.withText(replies.getWindow().getDecorView(), "感谢你的反馈，我们已记录，会尽快处理。"));

        // The feedback with pictures opens with both uploaded pictures.
        ((View) ProfileTest.withText(replies.getWindow().getDecorView(), "题目解析打不开").getParent()).performClick();
        Activity detail = Robolectric.buildActivity(FeedBackDetailActivity.class, AppStartTest.nextStarted(replies, 2000)).setup().get();
        // The detail's feedback_images list must hold 2 items, one for each picture picked before
        // the first send.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.feedback_images)).getAdapter().getItemCount());
    }

    @Test
    public void questionHelpIsRefusedToAUserWithoutVip() throws Exception {
        Accounts.signIn("13800007777", "secret12");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The "rq" tag with module "ai_sobot_question" routes the way the app's router does; this
        // user has no VIP, so the route ends in a toast instead of a new screen.
        PlugManager.getInstance().dispatchByTagSimple(settings, "rq",
                "{\"module\":\"ai_sobot_question\",\"gradeCode\":\"07\",\"subjectCode\":\"02\",\"topicId\":\"t1\",\"source\":1}");
        // Waits for any toast to appear, then checks its exact text, so a timeout fails showing
        // whatever was last toasted.
        Accounts.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("开通答疑会员后即可提问", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The add tile, 从相册选择, and the album hands back two pictures. */
    private static void pickTwoPictures(FeedBackActivity feedback) throws Exception {
        // Granting the storage and media permissions in advance keeps the picker from stopping to
        // ask for them.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        View pics = feedback.findViewById(R.id.gv_content_add_image);
        // A touch before layout would hit a zero-size view, so the test waits until the picture
        // grid has a width.
        Accounts.idleUntil(() -> pics.getWidth() > 0, 2000);
        // A DOWN and then an UP at (5,5) make a tap on the first tile, which is the add tile while
        // no picture has been picked.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            pics.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ablum).performClick();
        // The album intent is kept so that receiveResult can answer that exact request.
        Intent album = AppStartTest.nextStarted(feedback, 2000);
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(feedback.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Two 64×64 PNGs written into the cache dir give real files at the paths that are
                // handed back.
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file.getAbsolutePath());
        }
        // The result carries the absolute paths under "uriList", and the view's data must equal
        // that list in the same order.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("uriList", files));
        assertEquals(files, ((PublishPicsDragView) pics).getData());
    }

    @Test
    public void aComplaintWithoutItsTypeIsNotSentAndOneWithItsTypeIsListed() throws Exception {
        Accounts.signIn("13800007777", "secret12");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((TextView) complaint.findViewById(R.id.et_content)).setText("评论里有广告");
        complaint.findViewById(R.id.tv_submit).performClick();
        // A submit without a type is refused at once with a toast, before any wait.
        assertEquals("请选择举报类型", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ((View) ProfileTest.withText(complaint.getWindow().getDecorView(), "举报类型").getParent()).performClick();
        // The dialog can show before its options are filled, so the test waits until it exists and
        // shows "虚假信息".
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "虚假信息") != null, 3000);
        View type = ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "虚假信息");
        type.performClick();
        // Waits for the type dialog to close, so that the later submit does not land while it is
        // still showing.
        Accounts.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000);
        Thread.sleep(1100); // the screen drops a second tap within a second
        send(complaint, "评论里有广告", "");

        ((View) ProfileTest.withText(complaint.getWindow().getDecorView(), "我的投诉").getParent()).performClick();
        Activity replies = Robolectric.buildActivity(ComplaintReplyListActivity.class, AppStartTest.nextStarted(complaint, 2000)).setup().get();
        Accounts.idleUntil(() -> ProfileTest.withText(replies.getWindow().getDecorView(), "评论里有广告") != null, 5000);
        // The listed complaint must show the type that was chosen, not only its text.
        assertNotNull(ProfileTest.withText(replies.getWindow().getDecorView(), "虚假信息"));
    }

    /**
     * Fills content and contact; an empty contact covers the case of sending with no contact.
     */
    private static void send(Activity screen, String content, String contact) throws Exception {
        ((TextView) screen.findViewById(R.id.et_content)).setText(content);
        ((TextView) screen.findViewById(R.id.et_user_phone)).setText(contact);
        // The reset keeps a "提交成功" toast left over from an earlier send from meeting this send's
        // wait.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_submit).performClick();
        Accounts.idleUntil(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        // Asserts after the wait, so a timeout fails with the actual toast text instead of passing
        // in silence.
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100); // the screen drops a second tap within a second
    }
}
