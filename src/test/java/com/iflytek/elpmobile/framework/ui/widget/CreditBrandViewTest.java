package com.iflytek.elpmobile.framework.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import com.iflytek.elpmobile.pocket.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import backend.BackendStandIn;

/** The home head's credit board: its container holds the credits and 领能量 and opens the sign-in page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreditBrandViewTest {

    @Test
    public void theBoardOpensTheSignInPage() throws Exception {
        BackendStandIn standIn = BackendStandIn.start(new File("target/standin"));
        try {
            ShopUser.signIn("13800005557");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The 3000 passed to ShopUser.idle lets the home screen settle under the paused looper
            // before the board is looked up and measured.
            ShopUser.idle(3000);
            // Takes the first view with id rl_container in the decor tree; if none is found,
            // get(0) throws before any assertion.
            View board = ShopUser.views(main.getWindow().getDecorView(), R.id.rl_container).get(0);
            assertTrue(board.getWidth() > 0 && board.getHeight() > 0);
            board.performClick();
            // The started intent is read from main, the activity the board sits in, and its
            // component must name the web detail container.
            Intent page = ShopUser.nextStarted(main, 3000);
            assertEquals(ContainerWebDetailActivity.class.getName(), page.getComponent().getClassName());
        } finally {
            standIn.stop();
        }
    }
}
