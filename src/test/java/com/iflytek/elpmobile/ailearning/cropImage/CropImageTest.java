package com.iflytek.elpmobile.ailearning.cropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.user.utils.UserImagePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picture picked for the avatar opens the crop screen through CropImageHelper; its save button
 * (which says so) writes the cropped picture where the avatar upload reads it, its discard button
 * cancels, and a picture that cannot be read is refused; the profile's photo leads there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Test
    public void pickedPictureIsCroppedAndSavedOrDiscarded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(host.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        boolean[] cropped = {false};
        CropImageHelper helper = new CropImageHelper(host, () -> cropped[0] = true);

        helper.handleResult(2000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)), 200);
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        CCropImageActivity screen = Robolectric.buildActivity(CCropImageActivity.class, crop).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen is drawn once, as the display does (the crop frame is placed when drawn).
        android.view.View root = screen.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("保存", ((TextView) screen.findViewById(R.id.save)).getText().toString());
        assertEquals("取消", ((TextView) screen.findViewById(R.id.discard)).getText().toString());
        File saved = new File(UserImagePaths.getHeadPortraitPath());
        saved.delete();
        screen.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(saved.length() > 0);
        helper.handleResult(2002, Activity.RESULT_OK, null, 200);
        assertTrue(cropped[0]);

        CCropImageActivity again = Robolectric.buildActivity(CCropImageActivity.class, crop).setup().get();
        again.findViewById(R.id.discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());

        Intent missing = new Intent(crop).setData(Uri.fromFile(new File(host.getCacheDir(), "gone.png")));
        CCropImageActivity refused = Robolectric.buildActivity(CCropImageActivity.class, missing).setup().get();
        assertEquals("图片读取失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    /** The photo in the profile's avatar row opens the picture source; the picked picture goes to the crop screen. */
    @Test
    public void theProfilePhotoLeadsToTheCropScreen() throws Exception {
        com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity profile =
                Robolectric.buildActivity(com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity.class).setup().get();
        profile.findViewById(R.id.user_info_top_bar_avatar_layout).performClick();
        android.app.Dialog source = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(source), source instanceof com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog);
        // Its three words lie in a box at the bottom, not in a white sheet filling the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View box = (android.view.View) source.findViewById(R.id.btn_ablum).getParent();
        assertTrue(box.getHeight() + "px", box.getHeight() > 0 && box.getHeight() < box.getResources().getDisplayMetrics().heightPixels / 2);
        source.findViewById(R.id.btn_ablum).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/me.png"))));
        assertEquals(CCropImageActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
