/*
 * Builds a bare activity and opens a HeadDropDownPopWindow anchored to its content view, with a
 * label but no items. It then drains the main looper and checks that the newest popup window is
 * showing and that its list_view holds zero rows.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The head's drop-down opens before it has items. */
@RunWith(RobolectricTestRunner.class)
public class HeadDropDownPopWindowTest {

    @Test
    public void aDropDownOpenedBeforeAnyItemsShowsAnEmptyList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new HeadDropDownPopWindow<>(activity, activity.findViewById(android.R.id.content)).showDropDown("一年级");
        // Runs what the show posted to the main looper before the popup is looked up, so the
        // latest popup is the drop-down.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(0, list.getCount());
    }
}
