/*
 * A backend is started once for the class, and one test drives the avatar upload helper twice,
 * first signed out and then signed in, before uploading two feedback images through ImageUploader.
 * Each returned URL is fetched over HTTP, and its body is compared with the bytes that were
 * written. The looper is paused, so callbacks posted to the main thread run only while await()
 * advances it. Each result lands in an AtomicReference that await() polls until it is set or a
 * timeout passes. A second test checks the object key built from a config with no folder.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.ailearning.user.utils.UserImagePaths;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;
import com.iflytek.elpmobile.upload.model.UploadResult;
import com.iflytek.elpmobile.upload.task.UploadUtils;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;

/**
 * An avatar and feedback images go through the app's upload helpers (the upload-token call, then
 * the OSS client) to the stand-in's object store, which keeps them; without a signed-in user the
 * token call is refused and the upload reports the failure.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadTest {

    /**
     * Shared by both tests; it is started before the first test and stopped after the last.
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
    public void avatarAndFeedbackImagesUploadForASignedInUserAndAreRefusedWithout() throws Exception {
        // The avatar is written at the app's own head-portrait path, with known bytes, so the
        // stored object can be compared byte for byte.
        File avatar = new File(UserImagePaths.getHeadPortraitPath());
        Files.write(avatar.toPath(), "avatar-jpeg".getBytes(StandardCharsets.UTF_8));

        // Not signed in: the token call is refused, nothing is stored.
        AtomicReference<UploadResult> refused = new AtomicReference<>();
        // The callback stores the result; await() then runs the looper until it arrives.
        CommonUtils2.uploadJsonFlagged(avatar.getPath(), refused::set);
        await(refused);
        assertFalse(refused.get().isSuccess());

        signIn("13800002222", "secret12");

        AtomicReference<UploadResult> uploaded = new AtomicReference<>();
        CommonUtils2.uploadJsonFlagged(avatar.getPath(), uploaded::set);
        await(uploaded);
        // The error info is the assertion message, so a failed upload shows why it failed.
        assertTrue(uploaded.get().getErrorInfo(), uploaded.get().isSuccess());
        assertArrayEquals("avatar-jpeg".getBytes(StandardCharsets.UTF_8), fetch(uploaded.get().getAbsoluteUrl()));

        List<String> images = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Each image is named by its file name and holds that name as its content, so the body
            // at each URL identifies the file whatever order the URLs come back in.
            File f = new File(avatar.getParentFile(), name);
            Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
            images.add(f.getPath());
        }
        AtomicReference<List<String>> urls = new AtomicReference<>();
        new ImageUploader(images, new ImageUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(List<String> u) {
                urls.set(u);
            }

            @Override
            public void onFailed(String message) {
                // A failure is turned into a one-element list, so await() still stops and the size
                // check below prints the message.
                urls.set(Arrays.asList("failed: " + message));
            }
        }).upload();
        await(urls);
        assertEquals(urls.get().toString(), 2, urls.get().size());
        List<String> stored = new ArrayList<>();
        for (String url : urls.get()) {
            stored.add(new String(fetch(url), StandardCharsets.UTF_8));
        }
        // containsAll makes no assumption about the order of the returned URLs.
        assertTrue(stored.toString(), stored.containsAll(Arrays.asList("a.jpg", "b.jpg")));
    }

    @Test
    public void aConfigWithoutAFolderKeysTheObjectByTheFileName() {
        // A default UploadConfigInfo has no folder, so the key is the bare file name.
        assertEquals("a.jpg", UploadUtils.buildFilePath("a.jpg", new UploadConfigInfo()));
    }

    /** Registers a user with the stand-in and signs in on the login screen, as LoginTest does. */
    private static void signIn(String mobile, String password) throws Exception {
        // The user must exist on the backend before the login screen can sign in.
        LoginTest.register(mobile, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        // The agreement view is clicked before the login button, in the same order the login test
        // uses.
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // Waits up to 6000 ms for the login screen to start its next activity, which marks the
        // sign-in as done.
        AppStartTest.nextStarted(login, 6000);
    }

    private static byte[] fetch(String url) throws Exception {
        // A 200 status is asserted before the body is read, so a missing object fails with its
        // status instead of an exception.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static void await(AtomicReference<?> result) throws Exception {
        // Each round advances the paused main looper by 100 ms and sleeps 20 ms of real time so
        // upload threads can progress; it stops at the result or after 15 s.
        for (long end = System.currentTimeMillis() + 15000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("no answer", result.get());
    }
}
