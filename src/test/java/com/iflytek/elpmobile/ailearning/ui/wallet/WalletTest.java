package com.iflytek.elpmobile.ailearning.ui.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.pocket.ShopUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendStandIn;

/** G29: the wallet, opened by the router's wallet entry, redeems a listed code into a voucher and refuses others. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {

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
        Intent open = ShopUser.route(home, "kdkt", "{\"module\":\"kdkt_my_wallet\"}");
        assertEquals(WalletActivity.class.getName(), open.getComponent().getClassName());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, open).setup().get();
        ShopUser.idle(1000);

        redeem(wallet, "NOSUCHCODE");
        assertEquals("兑换码不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));

        redeem(wallet, "SHOP2026A");
        assertEquals("兑换成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        GridView vouchers = wallet.findViewById(R.id.voucher_gridview);
        assertEquals(1, vouchers.getAdapter().getCount());
        assertEquals("数学同步课代金券", ((VoucherInfo) vouchers.getAdapter().getItem(0)).getName());

        redeem(wallet, "SHOP2026A");
        assertEquals("兑换码已使用", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private static void redeem(WalletActivity wallet, String code) throws Exception {
        ((TextView) wallet.findViewById(R.id.edit_exchange_voucher)).setText(code);
        wallet.findViewById(R.id.btn_exchange_voucher).performClick();
        ShopUser.idle(1500);
    }
}
