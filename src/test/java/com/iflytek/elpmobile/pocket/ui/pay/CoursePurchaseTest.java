/*
 * Runs the course shop flow end to end under Robolectric against a backend started once from
 * target/standin: pay page, order placing, order list and detail, refund, course change, logistics
 * and cancellation. Each next screen is built by the test from the intent that
 * ShopUser.nextStarted returns, and the paused looper is advanced with ShopUser.idle so requests
 * and timers fire. Picker screens hand their results back through receiveResult. Payment is made
 * by ShopArea.markPaid directly on the backend, and addresses are saved by calling
 * PocketApi.saveAddress rather than through the form.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ApplyChangeCourseActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ApplyRefundActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ChangeCourseReasonActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ChangeCourseRecordActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ChangeCourseSelectListActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketChangeCourseSuccessActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketRefundDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundReasonInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.view.LogisticsDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.list.view.NewOrderListActivity;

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
import java.util.List;

import backend.BackendStandIn;
import backend.ShopArea;

/**
 * Buying two courses from their pay page needs a delivery address; with one, the order is
 * placed, no pay way pays it, and the order list shows it unpaid. Once paid (the test's own call), a
 * course is refunded and another changed from the order detail's goods rows, and the shipment is traced.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoursePurchaseTest {

    /**
     * The main test's user; ShopArea.markPaid needs this same number to find the order.
     */
    private static final String MOBILE = "13800005553";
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
    public void aBoughtCourseIsListedAsAnUnpaidOrder() throws Exception {
        Activity home = ShopUser.signIn(MOBILE);
        String link = "{\"module\":\"pocket_class_pay\",\"courseIds\":\"c1001,c1002\"}";

        // No address yet: the pay button asks for one and places nothing.
        PocketNewClassPayActivity pay = Robolectric.buildActivity(PocketNewClassPayActivity.class,
                ShopUser.route(home, "kdkt", link)).setup().get();
        ShopUser.idle(1500);
        // With no address the pay button shows a reminder dialog and places no order; dismissing
        // it means a later dialog is the latest one.
        pay.findViewById(R.id.btn_gotopay).performClick();
        ShopUser.idle(500);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.dismiss();

        saveAddress(pay);

        // Rebuilt so the page loads the address that has just been saved.
        pay = Robolectric.buildActivity(PocketNewClassPayActivity.class, ShopUser.route(home, "kdkt", link)).setup().get();
        ShopUser.idle(1500);
        assertTrue(ShopUser.texts(pay.getWindow().getDecorView()).contains("王五"));
        ShopUser.idle(3600); // the pay button takes one tap in 3.5 s
        pay.findViewById(R.id.btn_gotopay).performClick();
        ShopUser.idle(2000);

        Intent orders = ShopUser.route(home, "kdkt", "{\"module\":\"pocket_order_list\"}");
        NewOrderListActivity list = Robolectric.buildActivity(NewOrderListActivity.class, orders).setup().get();
        ShopUser.idle(2000);
        List<String> shown = ShopUser.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级数学同步提升课、七年级英语阅读专题课"));
        assertTrue(shown.toString(), shown.contains("待支付"));
        // 228.0 is the sum of the two courses' prices, 149.0 and 79.0, as the mall page lists
        // them.
        assertTrue(shown.toString(), shown.contains("应付：￥228.0"));

        // An unpaid order's courses offer neither refund nor change; once paid (the test's own call, as no pay
        // way pays) the detail's goods rows do, and its materials ship.
        ShopUser.tap(list.findViewById(R.id.layout_root));
        Intent detailLink = ShopUser.nextStarted(list, 3000);
        // The order id is taken from the detail intent, so the detail's texts and markPaid can
        // both use it.
        String orderId = detailLink.getStringExtra("orderId");
        PocketOrderDetailActivity detail = Robolectric.buildActivity(PocketOrderDetailActivity.class, detailLink).setup().get();
        ShopUser.idle(1500);
        // While the order is unpaid, the detail shows no refund buttons at all.
        assertTrue(ShopUser.views(detail.getWindow().getDecorView(), R.id.btn_refund_state).isEmpty());
        shown = ShopUser.texts(detail.getWindow().getDecorView());
        for (String words : new String[]{"王五", "安徽省 合肥市 蜀山区 望江西路五百号七栋", "-￥70.0", "-￥0.0", "￥228.0", orderId, "支付宝支付"}) {
            assertTrue(words + " in " + shown, shown.contains(words));
        }
        // The order is marked paid on the backend directly, and the detail is rebuilt so it
        // reloads the paid order.
        ShopArea.markPaid(standIn, MOBILE, orderId);
        detail = Robolectric.buildActivity(PocketOrderDetailActivity.class, detailLink).setup().get();
        ShopUser.idle(1500);
        shown = ShopUser.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("中通快递"));
        List<View> refunds = ShopUser.views(detail.getWindow().getDecorView(), R.id.btn_refund_state);
        List<View> changes = ShopUser.views(detail.getWindow().getDecorView(), R.id.txt_change_state);
        // One refund button for each of the two courses.
        assertEquals(2, refunds.size());

        // Refund of the second course: with no reason the server's refusal is shown; with one, it is stored
        // and the refund detail reads it back.
        refunds.get(1).performClick();
        ApplyRefundActivity apply = Robolectric.buildActivity(ApplyRefundActivity.class,
                ShopUser.nextStarted(detail, 3000)).setup().get();
        ShopUser.idle(500);
        // Submitting asks for confirmation first; confirm clicks the matching button, and the
        // toast is read only after the request has replied.
        apply.findViewById(R.id.submit_refund).performClick();
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退课");
        ShopUser.idle(1500);
        assertEquals("请选择退课原因", ShadowToast.getTextOfLatestToast());
        // The first reason type is set on the activity directly rather than through a picker
        // screen.
        apply.onReasonConfirmed(new RefundReasonInfo(RefundReasonInfo.ReasonType.values()[0]));
        ShopUser.idle(1100);
        apply.findViewById(R.id.submit_refund).performClick();
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退课");
        Intent refundLink = ShopUser.nextStarted(apply, 3000);
        // The toast is checked after the refund detail has started, by which point the successful
        // reply has arrived.
        assertEquals("退课申请提交成功", ShadowToast.getTextOfLatestToast());
        PocketRefundDetailActivity refund = Robolectric.buildActivity(PocketRefundDetailActivity.class, refundLink).setup().get();
        ShopUser.idle(1500);
        shown = ShopUser.texts(refund.getWindow().getDecorView());
        // The refund detail reads back the stored reason, shown through the enum's own
        // description.
        assertTrue(shown.toString(), shown.contains("退课理由：" + RefundReasonInfo.ReasonType.values()[0].getDescribtion()));
        assertTrue(shown.toString(), shown.contains("退课申请已提交，等待客服确认"));

        // Course change of the first course: the class and the reason are picked on their own screens, and
        // submitting stays off until both are; the change is then listed in the order's change record.
        ShopUser.idle(1100);
        changes.get(0).performClick();
        // The change button asks for confirmation before the change screen is started.
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请调班");
        ApplyChangeCourseActivity change = Robolectric.buildActivity(ApplyChangeCourseActivity.class,
                ShopUser.nextStarted(detail, 3000)).setup().get();
        ShopUser.idle(1500);
        assertTrue(shows(change, "七年级数学同步提升课"));
        // Submit stays disabled until both class and reason are set; it is checked again after the
        // class alone.
        assertFalse(change.findViewById(R.id.submit_change).isEnabled());
        change.findViewById(R.id.rl_change_new).performClick();
        Intent pickLink = ShopUser.nextStarted(change, 3000);
        ChangeCourseSelectListActivity pick = Robolectric.buildActivity(ChangeCourseSelectListActivity.class, pickLink).setup().get();
        ShopUser.idle(1500);
        ShopUser.views(pick.getWindow().getDecorView(), R.id.item_select_course_layout).get(0).performClick();
        pick.findViewById(R.id.submit_change).performClick();
        // The picker's result intent reaches the change screen together with the request intent,
        // as it would when the picker returns.
        shadowOf(change).receiveResult(pickLink, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertTrue(shows(change, "七年级数学同步提升课（周六班）"));
        assertFalse(change.findViewById(R.id.submit_change).isEnabled());
        ShopUser.idle(1100);
        change.findViewById(R.id.rl_reason).performClick();
        Intent reasonLink = ShopUser.nextStarted(change, 3000);
        ChangeCourseReasonActivity reason = Robolectric.buildActivity(ChangeCourseReasonActivity.class, reasonLink).setup().get();
        ShopUser.idle(500);
        ShopUser.views(reason.getWindow().getDecorView(), R.id.reason_item_layout).get(0).performClick();
        reason.findViewById(R.id.submit_change).performClick();
        shadowOf(change).receiveResult(reasonLink, Activity.RESULT_OK, shadowOf(reason).getResultIntent());
        assertTrue(change.findViewById(R.id.submit_change).isEnabled());
        ShopUser.idle(1100);
        change.findViewById(R.id.submit_change).performClick();
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认申请");
        PocketChangeCourseSuccessActivity changed = Robolectric.buildActivity(PocketChangeCourseSuccessActivity.class,
                ShopUser.nextStarted(change, 3000)).setup().get();
        ShopUser.idle(1500);
        assertTrue(shows(changed, "七年级数学同步提升课（周六班）"));
        // Rebuilt so the detail reloads and offers its change record.
        detail = Robolectric.buildActivity(PocketOrderDetailActivity.class, detailLink).setup().get();
        ShopUser.idle(1500);
        detail.findViewById(R.id.tv_change_record).performClick();
        ChangeCourseRecordActivity record = Robolectric.buildActivity(ChangeCourseRecordActivity.class,
                ShopUser.nextStarted(detail, 3000)).setup().get();
        ShopUser.idle(1500);
        assertTrue(shows(record, "七年级数学同步提升课（周六班）"));

        // Logistics: the paid order's row in the list opens its shipment's traces.
        list = Robolectric.buildActivity(NewOrderListActivity.class, orders).setup().get();
        ShopUser.idle(2000);
        ShopUser.tap(list.findViewById(R.id.btn_logistics));
        LogisticsDetailActivity logistics = Robolectric.buildActivity(LogisticsDetailActivity.class,
                ShopUser.nextStarted(list, 3000)).setup().get();
        ShopUser.idle(1500);
        shown = ShopUser.texts(logistics.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("货运单号：ZT7300000001"));
        assertTrue(shown.toString(), shown.contains("【合肥市】快件已由蜀山区望江西路营业部签收"));
    }

    /** An unpaid order is cancelled from its detail with the reason the user picks; it then reads 已取消 and
     * offers neither pay nor cancel, and the order list's tab 已取消, tapped as a finger does, lists it. */
    @Test
    public void anUnpaidOrderIsCancelledWithThePickedReason() throws Exception {
        Activity home = ShopUser.signIn("13800005554");
        saveAddress(home);
        PocketNewClassPayActivity pay = Robolectric.buildActivity(PocketNewClassPayActivity.class,
                ShopUser.route(home, "kdkt", "{\"module\":\"pocket_class_pay\",\"courseIds\":\"c1002\"}")).setup().get();
        // The long idle covers the page's load and the pay button's 3.5 s tap guard noted in the
        // first test.
        ShopUser.idle(5000);
        pay.findViewById(R.id.btn_gotopay).performClick();
        PocketOrderDetailActivity detail = Robolectric.buildActivity(PocketOrderDetailActivity.class,
                ShopUser.nextStarted(pay, 5000)).setup().get();
        ShopUser.idle(1500);
        // Exactly one pay button shows, as the new order is unpaid.
        assertEquals(1, ShopUser.views(detail.getWindow().getDecorView(), R.id.btn_goto_pay).size());

        detail.findViewById(R.id.btn_cancel_pay).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ShopUser.idle(300);
        // The third reason row is picked; its text is checked first, so a change in the order of
        // reasons fails here.
        View row = ShopUser.views(reasons.getWindow().getDecorView(), R.id.reason_item_layout).get(2);
        assertEquals("上课时间不合适", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());
        row.performClick();
        reasons.findViewById(R.id.tv_commit_reason).performClick();
        ShopUser.idle(1500);
        assertTrue(ShopUser.texts(detail.getWindow().getDecorView()).contains("已取消"));
        assertTrue(ShopUser.views(detail.getWindow().getDecorView(), R.id.btn_goto_pay).isEmpty());
        assertTrue(ShopUser.views(detail.getWindow().getDecorView(), R.id.btn_cancel_pay).isEmpty());

        // The order list by status: a finger taps the tab 已取消, once the strip is scrolled to bring it in from past
        // the screen's edge; it lists the cancelled order.
        NewOrderListActivity list = Robolectric.buildActivity(NewOrderListActivity.class,
                ShopUser.route(home, "kdkt", "{\"module\":\"pocket_order_list\"}")).setup().get();
        ShopUser.idle(2000);
        View tab = titled(list.getWindow().getDecorView(), "已取消");
        // StartCommand.tap sends a touch at the tab's centre, given in the tab's own coordinates.
        backend.StartCommand.tap(list, tab, tab.getWidth() / 2f, tab.getHeight() / 2f);
        ShopUser.idle(1000);
        androidx.viewpager.widget.ViewPager pages = list.findViewById(R.id.order_state_content);
        // 已取消 is the fourth tab, index 3 of the pager.
        assertEquals(3, pages.getCurrentItem());
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The pager's children are not kept in page order; the page at index 3 is the one
            // whose left edge sits three pager widths in.
            if (pages.getChildAt(i).getLeft() == 3 * pages.getWidth()) {
                assertTrue(ShopUser.texts(pages.getChildAt(i)).toString(), ShopUser.texts(pages.getChildAt(i)).contains("已取消"));
            }
        }
    }

    /** An unpaid order whose pay was refused for the unticked service contract is still cancelled by the
     * server when its time to pay runs out on the open detail; opened again, it reads 已取消. */
    @Test
    public void anUnpaidOrderIsCancelledWhenItsTimeRunsOutAfterAPayWithoutTheContract() throws Exception {
        Activity home = ShopUser.signIn("13800005556");
        saveAddress(home);
        PocketNewClassPayActivity pay = Robolectric.buildActivity(PocketNewClassPayActivity.class,
                ShopUser.route(home, "kdkt", "{\"module\":\"pocket_class_pay\",\"courseIds\":\"c1002\"}")).setup().get();
        ShopUser.idle(5000);
        pay.findViewById(R.id.btn_gotopay).performClick();
        Intent detailLink = ShopUser.nextStarted(pay, 5000);
        PocketOrderDetailActivity detail = Robolectric.buildActivity(PocketOrderDetailActivity.class, detailLink).setup().get();
        ShopUser.idle(1500);

        // This click unticks the service contract, so the pay tap that follows is refused with the
        // contract toast.
        detail.findViewById(R.id.check_pay_contract).performClick();
        detail.findViewById(R.id.btn_goto_pay).performClick();
        ShopUser.idle(300);
        assertEquals("请先阅读并勾选购课服务协议", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 1801 s, just past 1800 s, so the pay time of the order on
        // the open detail runs out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1801));
        ShopUser.idle(1500);

        // Rebuilt so the status is loaded afresh from the server.
        detail = Robolectric.buildActivity(PocketOrderDetailActivity.class, detailLink).setup().get();
        ShopUser.idle(1500);
        List<String> shown = ShopUser.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("已取消"));
        assertFalse(shown.toString(), shown.contains("待支付"));
    }

    /** The first view of the tree that shows the text. */
    private static View titled(View v, String text) {
        // A depth-first search that returns null when nothing matches, where confirm instead
        // clicks every match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = titled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Saves a delivery address for the signed-in user, as the address form does. */
    private static void saveAddress(Activity from) throws Exception {
        // The detail later checks these same texts: 王五 and 安徽省 合肥市 蜀山区 望江西路五百号七栋.
        DeliveryInfo address = new DeliveryInfo();
        address.setReceiver("王五");
        address.setMobile("13900003333");
        address.setProvinceId("340000");
        address.setProvinceName("安徽省");
        address.setCityId("340100");
        address.setCityName("合肥市");
        address.setDistrictId("340104");
        address.setDistrictName("蜀山区");
        address.setAddress("望江西路五百号七栋");
        // A one-element array, so the anonymous listener can set it; the request must succeed
        // within the 1000 ms idle or the assertion fails.
        final boolean[] saved = {false};
        PocketApi.saveAddress(from, address, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                saved[0] = true;
            }

            @Override
            public void onRequestFailure(BaseRequest request, int code, String message) {
            }
        });
        ShopUser.idle(1000);
        assertTrue(saved[0]);
    }

    /** Whether a shown text of the screen holds the words (course names carry a subject tag before them). */
    private static boolean shows(Activity screen, String words) {
        // Returns true on the first match and otherwise throws with every shown text, so it never
        // returns false.
        for (String text : ShopUser.texts(screen.getWindow().getDecorView())) {
            if (text.contains(words)) {
                return true;
            }
        }
        throw new AssertionError(words + " not in " + ShopUser.texts(screen.getWindow().getDecorView()));
    }

    private static void confirm(View v, String text) {
        // Only text views with a click listener count, which skips titles that share the button's
        // text; the walk does not stop at a match, so every listening view with that text is
        // clicked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                confirm(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
