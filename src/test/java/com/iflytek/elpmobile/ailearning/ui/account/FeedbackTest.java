package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.complaint.ComplaintActivity;
import com.iflytek.elpmobile.ailearning.ui.complaint.ComplaintReplyListActivity;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackActivity;
import com.iflytek.elpmobile.ailearning.ui.feedback.ReplyListActivity;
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

import backend.BackendStandIn;

/**
 * Feedback and complaints as the router opens them: what the user sends (with and without a
 * contact) comes back in the reply list with the service's replies; a complaint needs its type.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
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
        send(feedback, "题目解析打不开", "13800007777");
        send(feedback, "视频有时卡顿", "");

        feedback.findViewById(R.id.head_right_view).performClick();
        Activity replies = Robolectric.buildActivity(ReplyListActivity.class, AppStartTest.nextStarted(feedback, 2000)).setup().get();
        Accounts.idleUntil(() -> ProfileTest.withText(replies.getWindow().getDecorView(), "题目解析打不开") != null, 5000);
        assertNotNull(ProfileTest.withText(replies.getWindow().getDecorView(), "视频有时卡顿"));
        assertNotNull(ProfileTest.withText(replies.getWindow().getDecorView(), "感谢你的反馈，我们已记录，会尽快处理。"));
    }

    @Test
    public void aComplaintWithoutItsTypeIsNotSentAndOneWithItsTypeIsListed() throws Exception {
        Accounts.signIn("13800007777", "secret12");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((TextView) complaint.findViewById(R.id.et_content)).setText("评论里有广告");
        complaint.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报类型", String.valueOf(ShadowToast.getTextOfLatestToast()));

        complaint.findViewById(R.id.rl_type).performClick();
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "虚假信息") != null, 3000);
        View type = ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "虚假信息");
        type.performClick();
        Accounts.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000);
        Thread.sleep(1100); // the screen drops a second tap within a second
        send(complaint, "评论里有广告", "");

        Activity replies = Robolectric.buildActivity(ComplaintReplyListActivity.class).setup().get();
        Accounts.idleUntil(() -> ProfileTest.withText(replies.getWindow().getDecorView(), "评论里有广告") != null, 5000);
        assertNotNull(ProfileTest.withText(replies.getWindow().getDecorView(), "虚假信息"));
    }

    private static void send(Activity screen, String content, String contact) throws Exception {
        ((TextView) screen.findViewById(R.id.et_content)).setText(content);
        ((TextView) screen.findViewById(R.id.et_user_phone)).setText(contact);
        ShadowToast.reset();
        screen.findViewById(R.id.tv_submit).performClick();
        Accounts.idleUntil(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100); // the screen drops a second tap within a second
    }
}
