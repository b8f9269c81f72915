package com.iflytek.elpmobile.ailearning.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bottom tab of the main page shows its name and, once marked, a new-mark that its holder can hide. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabItemViewTest {

    @Test
    public void tabShowsNameAndNewMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomTabItemView tab = new BottomTabItemView(activity);
        tab.setText("学习");
        tab.showNewMark();

        assertEquals("学习", tab.getText());
        assertTrue(tab.isNewMarkShown());
        assertEquals("", tab.getImgNewText().getText().toString());
        assertTrue(tab.getImgNewVisibility());

        tab.setImgNewVisibility(View.GONE);
        assertEquals(false, tab.getImgNewVisibility());
    }
}
