package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ApplyRefundActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketRefundDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundReasonInfo;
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

/**
 * G26 and G27: buying a course from its pay page needs a delivery address; with one, the order is
 * placed, no pay way pays it, and the order list shows it unpaid under 全部 and 待支付.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoursePurchaseTest {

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
        Activity home = ShopUser.signIn("13800005553");
        String link = "{\"module\":\"pocket_class_pay\",\"courseIds\":\"c1001\"}";

        // No address yet: the pay button asks for one and places nothing.
        PocketNewClassPayActivity pay = Robolectric.buildActivity(PocketNewClassPayActivity.class,
                ShopUser.route(home, "kdkt", link)).setup().get();
        ShopUser.idle(1500);
        pay.findViewById(R.id.btn_gotopay).performClick();
        ShopUser.idle(500);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.dismiss();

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
        final boolean[] saved = {false};
        PocketApi.saveAddress(pay, address, new BaseRequest.RequestListener2() {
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
        assertTrue(shown.toString(), shown.contains("七年级数学同步提升课"));
        assertTrue(shown.toString(), shown.contains("待支付"));
        assertTrue(shown.toString(), shown.contains("应付：￥149.0"));

        // Applying for a refund of the order's course, as its goods row opens the form: with no reason the
        // server's refusal is shown; with one, it is stored and the refund detail reads it back.
        list.findViewById(R.id.layout_root).performClick();
        String orderId = ShopUser.nextStarted(list, 3000).getStringExtra("orderId");
        ApplyRefundActivity.launch(list, orderId, "c1001", "七年级数学同步提升课", "", false);
        ApplyRefundActivity apply = Robolectric.buildActivity(ApplyRefundActivity.class,
                ShopUser.nextStarted(list, 3000)).setup().get();
        ShopUser.idle(500);
        apply.findViewById(R.id.submit_refund).performClick();
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退课");
        ShopUser.idle(1500);
        assertEquals("请选择退课原因", ShadowToast.getTextOfLatestToast());
        apply.onReasonConfirmed(new RefundReasonInfo(RefundReasonInfo.ReasonType.values()[0]));
        ShopUser.idle(1100);
        apply.findViewById(R.id.submit_refund).performClick();
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退课");
        Intent detail = ShopUser.nextStarted(apply, 3000);
        assertEquals("退课申请提交成功", ShadowToast.getTextOfLatestToast());
        PocketRefundDetailActivity refund = Robolectric.buildActivity(PocketRefundDetailActivity.class, detail).setup().get();
        ShopUser.idle(1500);
        shown = ShopUser.texts(refund.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("退课理由：" + RefundReasonInfo.ReasonType.values()[0].getDescribtion()));
        assertTrue(shown.toString(), shown.contains("退课申请已提交，等待客服确认"));
    }

    private static void confirm(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                confirm(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
