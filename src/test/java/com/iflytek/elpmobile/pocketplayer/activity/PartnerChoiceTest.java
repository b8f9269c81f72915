package com.iflytek.elpmobile.pocketplayer.activity;

import static com.iflytek.elpmobile.pocketplayer.activity.ClassRoomsTest.open;
import static com.iflytek.elpmobile.pocketplayer.activity.ClassRoomsTest.playing;
import static com.iflytek.elpmobile.pocketplayer.activity.ClassRoomsTest.skipToStory;
import static com.iflytek.elpmobile.pocketplayer.activity.ClassRoomsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocketplayer.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import backend.BackendStandIn;

/**
 * 换伙伴 of an AI class's partner story: the partners on offer, each with its skin package, which the app downloads
 * from the backend stand-in, unpacks and shows. A class of its own: the partner managers keep the download folder of
 * the process's first screen, which on the test host is the first test's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartnerChoiceTest {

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
    public void theChosenPartnersSkinIsDownloadedAndShown() throws Exception {
        ClassRoomsTest.startApp();
        ShopUser.signIn("13800005107");
        KDKTAIClassActivity room = open(KDKTAIClassActivity.class, "{\"module\":\"ax_guide_learn\",\"params\":\"{"
                + "\\\"resourceId\\\":\\\"res-7002\\\",\\\"lessonId\\\":\\\"ls-7002\\\","
                + "\\\"extendInfo\\\":{\\\"studyRouteId\\\":\\\"sr2\\\",\\\"packageId\\\":\\\"pk2\\\"}}\"}");
        KDKTStoryBoardActivity story = skipToStory(room);

        // The first partner (the bear) is chosen: the preview shows its package's pictures (its name tag); a tap on
        // the second shows the cat's. 直接学 goes on into the class, whose first video plays.
        ShopUser.tap(story.findViewById(R.id.fl_change_partner));
        View partners = story.findViewById(R.id.fl_partner_select);
        waitFor(() -> pictureColour(partners.findViewById(R.id.iv_actor_tag)) == 0xFFD6CFCE, 8000);
        ShopUser.tap(((ViewGroup) story.findViewById(R.id.rv_content_option)).getChildAt(1));
        waitFor(() -> pictureColour(partners.findViewById(R.id.iv_actor_tag)) == 0xFFFFE3B5, 8000);
        ShopUser.tap(story.findViewById(R.id.iv_direct_learning));
        waitFor(story::isFinishing, 3000);
        shadowOf(room).receiveResult(story.getIntent(), shadowOf(story).getResultCode(), null);
        waitFor(() -> playing(room.getWindow().getDecorView()) == 1, 8000);
    }

    /** The colour of the picture a shown image view holds (0 when it is hidden or holds no picture). */
    private static int pictureColour(View v) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) v).getDrawable();
        return v.isShown() && d instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }
}
