/*
 * Twenty replies are built from JSON with Gson and handed to the adapter, together with a reply
 * count equal to the list size. The first and last rows are then created and bound by hand, and
 * their views are checked. A click on the last row must reach the listener with that row's own
 * reply object.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The complaint reply list shows each reply, marks the end of a full list and opens a tapped reply. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintReplyListAdapterTest {

    @Test
    public void lastReplyOfFullListShowsEndMarkAndOpensItsReply() {
        // setup() takes the activity to resumed, so its context can inflate the adapter's rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FeedBackInfo> replies = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Only reply 0 gets a complaint value, so the first row's tag text can be checked
            // against it; every reply text is "r" plus its index.
            replies.add(new Gson().fromJson("{\"content\":\"c" + i + "\",\"reply\":\"r" + i + "\",\"complainValue\":\"" + (i == 0 ? "服务" : "") + "\"}", FeedBackInfo.class));
        }
        // A one-element array lets the lambda record the opened reply, because a lambda may
        // capture only effectively final locals.
        final FeedBackInfo[] opened = new FeedBackInfo[1];
        ComplaintReplyListAdapter adapter = new ComplaintReplyListAdapter(activity, feedBack -> opened[0] = feedBack);
        adapter.setData(replies);
        // A count of 20 for a 20-item list makes the list full, which is the case where the last
        // row shows the end mark.
        adapter.setReplyCount(20);
        FrameLayout parent = new FrameLayout(activity);

        ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals(View.GONE, first.getView(R.id.finish_layout).getVisibility());
        assertEquals(View.VISIBLE, first.getView(R.id.bottom_line).getVisibility());
        assertEquals("服务", ((TextView) first.getView(R.id.txt_type_tag)).getText().toString());

        ViewHolder last = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(last, 19);
        assertEquals("r19", ((TextView) last.getView(R.id.manager_reply_content)).getText().toString());
        assertEquals(View.VISIBLE, last.getView(R.id.finish_layout).getVisibility());
        assertEquals(View.GONE, last.getView(R.id.bottom_line).getVisibility());
        assertEquals(View.GONE, last.getView(R.id.txt_type_tag).getVisibility());

        // assertSame checks identity, so the listener must get the very object at index 19, not an
        // equal copy.
        last.getView(R.id.feedback_layout).performClick();
        assertSame(replies.get(19), opened[0]);
    }
}
