/*
 * A shop user is signed in, and the wallet is opened from the intent the router returns for the
 * wallet module. Three redemptions follow: an unknown code, a listed code, and the listed code
 * again, each checked by its toast. The pay page for the voucher's course is then routed to, and
 * the voucher is picked through two stacked dialogs. Each tap is followed by ShopUser.idle so the
 * paused looper runs the reaction before the next assertion.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;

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

/** The wallet, opened by the router's wallet entry, redeems a listed code into a voucher and refuses others; the
 * voucher then lowers the price on its course's pay page, whose course row shows it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {

    /**
     * Shared by the class; it is started before the test and stopped after it.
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
    public void redeemsAListedCodeIntoAVoucherAndRefusesAnUnknownOne() throws Exception {
        Activity home = ShopUser.signIn("13800005552");
        // The route's target class is asserted before the activity is built from it, so a wrong
        // mapping fails here.
        Intent open = ShopUser.route(home, "kdkt", "{\"module\":\"kdkt_my_wallet\"}");
        assertEquals(WalletActivity.class.getName(), open.getComponent().getClassName());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, open).setup().get();
        ShopUser.idle(1000);

        redeem(wallet, "NOSUCHCODE");
        assertEquals("兑换码不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // The first redemption of a listed code adds one voucher to the grid.
        redeem(wallet, "SHOP2026A");
        assertEquals("兑换成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        GridView vouchers = wallet.findViewById(R.id.voucher_gridview);
        assertEquals(1, vouchers.getAdapter().getCount());
        assertEquals("数学同步课代金券", ((VoucherInfo) vouchers.getAdapter().getItem(0)).getName());

        // The same code a second time is refused as already used.
        redeem(wallet, "SHOP2026A");
        assertEquals("兑换码已使用", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // The voucher reaches the pay page of its course; picked there, its amount comes off the price to pay.
        PocketNewClassPayActivity pay = Robolectric.buildActivity(PocketNewClassPayActivity.class,
                ShopUser.route(home, "kdkt", "{\"module\":\"pocket_class_pay\",\"courseIds\":\"c1001\"}")).setup().get();
        ShopUser.idle(2000);
        // The price before any voucher is picked.
        assertEquals("149", ((TextView) pay.findViewById(R.id.pay_ammount)).getText().toString());
        ShopUser.tap(pay.findViewById(R.id.tv_coupon_status));
        // The course dialog is kept in a local, so it can be closed after the voucher dialog
        // opened from it.
        Dialog courses = ShadowDialog.getLatestDialog();
        ShopUser.idle(300);
        // Tapping the first voucher row in the course dialog opens a second dialog that lists the
        // voucher names.
        ShopUser.tap(ShopUser.views(courses.getWindow().getDecorView(), R.id.layout_voucher).get(0));
        ShopUser.idle(300);
        TextView name = (TextView) ShopUser.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_voucher_name).get(0);
        assertEquals("七年级数学同步提升课优惠券", name.getText().toString());
        // Tapping the name picks the voucher; closing the course dialog then applies the pick to
        // the page.
        ShopUser.tap(name);
        ShopUser.idle(300);
        ShopUser.tap(courses.findViewById(R.id.iv_close));
        ShopUser.idle(1500);
        // 149 less the 50 shown on the course row gives 99.
        assertEquals("99", ((TextView) pay.findViewById(R.id.pay_ammount)).getText().toString());
        // The course's row shows the voucher picked for it.
        assertEquals("50元优惠券", ((TextView) pay.findViewById(R.id.txt_coupon)).getText().toString());
    }

    /**
     * Types the code, taps the exchange button and idles 1500 ms so the reply and its toast
     * arrive.
     */
    private static void redeem(WalletActivity wallet, String code) throws Exception {
        ((TextView) wallet.findViewById(R.id.edit_exchange_voucher)).setText(code);
        ShopUser.tap(wallet.findViewById(R.id.btn_exchange_voucher));
        ShopUser.idle(1500);
    }
}
