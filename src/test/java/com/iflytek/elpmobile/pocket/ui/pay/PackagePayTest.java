package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.ui.order.list.view.NewOrderListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.BackendStandIn;

/**
 * A course package's pay page (课程套餐), opened by its link, shows the packages asked for, their
 * chapters and total, and the user's phone; its pay button asks for a phone, then places the order, stored unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PackagePayTest {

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
    public void thePackagePayPageShowsItsPackagesAndPlacesAnUnpaidOrder() throws Exception {
        Activity home = ShopUser.signIn("13800005563");
        String link = "{\"module\":\"pocket_package_pay\",\"params\":\"{\\\"packageIds\\\":\\\"p2001,p2002\\\"}\"}";
        Intent payLink = ShopUser.route(home, "kdkt", link);

        PocketPackageClassPayActivity pay = Robolectric.buildActivity(PocketPackageClassPayActivity.class, payLink).setup().get();
        ShopUser.idle(1500);
        List<String> shown = ShopUser.texts(pay.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级数学学期课程套餐"));
        assertTrue(shown.toString(), shown.contains("七年级英语学期课程套餐"));
        TextView phone = pay.findViewById(R.id.edit_tel);
        assertEquals("13800005563", phone.getText().toString().replace(" ", ""));

        assertTrue(shown.toString(), shown.contains("共40章"));
        assertTrue(shown.toString(), shown.contains("498"));
        // The pay bar's 去支付 sits in the middle of its button, apart from the amount before it.
        assertTrue(((TextView) pay.findViewById(R.id.btn_gotopay)).getLayout().getLineLeft(0) > 0);

        // Without a phone the pay button says so; with it, it places the order, which the
        // order list shows unpaid (no pay way pays: the pay way's refusal is shown).
        ShopUser.idle(3100); // the pay button takes one tap in 3 s
        phone.setText("");
        pay.findViewById(R.id.btn_gotopay).performClick();
        ShopUser.idle(500);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ShopUser.idle(3100);
        phone.setText("13800005563");
        ShopUser.tap(pay.findViewById(R.id.btn_gotopay));
        ShopUser.idle(2000);
        // The first pay way (支付宝支付) asks for the order's pay info, which the billing stand-in refuses.
        assertEquals("支付服务不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        Intent orders = ShopUser.route(home, "kdkt", "{\"module\":\"pocket_order_list\"}");
        NewOrderListActivity list = Robolectric.buildActivity(NewOrderListActivity.class, orders).setup().get();
        ShopUser.idle(2000);
        shown = ShopUser.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级数学学期课程套餐、七年级英语学期课程套餐"));
        assertTrue(shown.toString(), shown.contains("待支付"));
    }

    @Test
    public void aPayLinkWithMalformedParamsClosesThePage() {
        // Gson cannot read these params: the page closes instead of failing.
        Intent payLink = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PocketPackageClassPayActivity.class)
                .putExtra("params", "{\"packageIds\":\"p2001");
        PocketPackageClassPayActivity pay = Robolectric.buildActivity(PocketPackageClassPayActivity.class, payLink).create().get();
        assertTrue(pay.isFinishing());
    }
}
