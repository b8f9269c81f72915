/*
 * Drives the app's AI-area screens under Robolectric with a paused main looper. Each test signs a
 * registered user in through LoginActivity, then opens a screen from a home icon, a plug-in
 * dispatch or directly, and polls until the backend's answers show. One BackendStandIn, started
 * for the whole class, serves the HTTP calls; both users are registered before any test, and only
 * VIP_USER is made VIP. idleUntil and nextStarted step the looper in 100 ms slices with short real
 * sleeps, and nextStarted takes the application's started activities one at a time in order.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.correction.CorrectionHomeActivity;
import com.iflytek.elpmobile.ailearning.correction.composition.CompositionDetailActivity;
import com.iflytek.elpmobile.ailearning.correction.correct.IntelligentCorrectActivity;
import com.iflytek.elpmobile.ailearning.correction.correct.IntelligentCorrectRecordActivity;
import com.iflytek.elpmobile.ailearning.correction.material.EnglishCompositionMaterialActivity;
import com.iflytek.elpmobile.ailearning.correction.template.EnglishCompositionTemplateActivity;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.SearchTopicInfoEditActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.PaperAnalyseListActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.QuestionActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaRecordDetailsActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaRecordListActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder.HtmlTextHelper;
import com.iflytek.elpmobile.framework.imageclip.TopicClipView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;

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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.AiArea;
import backend.BackendStandIn;

/**
 * The AI area's jobs as a signed-in user runs them (Q&A, correction, paper analysis), under
 * ThisApplicationLike with the backend stand-in answering. The user is not VIP unless a test makes it so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AiJobsTest {

    /**
     * Both users have the password secret12, which register posts and signIn types.
     */
    private static final String USER = "13800005555";
    private static final String VIP_USER = "13800006666";
    /**
     * Started once in startStandIn and stopped once in stopStandIn, so every test in the class
     * uses the same instance.
     */
    private static BackendStandIn standIn;

    /**
     * Both users are registered before AiArea.setVip runs, and only VIP_USER is made VIP, so USER
     * meets the sale and reminder dialogs.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
        register(USER);
        register(VIP_USER);
        AiArea.setVip(standIn, VIP_USER, true);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * An empty choice is refused with a toast; a chosen grade and subject take a non-VIP user to
     * the sale dialog; then the head menu's share sheet and the back button are used.
     */
    @Test
    public void homeDailyQaIconOpensTheQuestionPageWhichChecksTheChoiceAndOffersTheSaleToANonVipUser() throws Exception {
        signIn(USER);
        // The home icon's link names the QA type, so it goes to the question page.
        tapHomeIcon("每日答疑");
        Intent opened = nextStarted(5000);
        assertEquals(QuestionActivity.class.getName(), opened.getComponent().getClassName());
        QuestionActivity page = Robolectric.buildActivity(QuestionActivity.class, opened).setup().get();
        RecyclerView grades = page.findViewById(R.id.rv_grade);
        RecyclerView subjects = page.findViewById(R.id.rv_subject);
        // The adapter is null until the grades arrive, hence the null check; once grades has 3
        // rows, the subject count is read without a wait of its own.
        idleUntil(() -> grades.getAdapter() != null && grades.getAdapter().getItemCount() == 3, 8000);
        assertEquals(3, subjects.getAdapter().getItemCount());

        fingerTap(page.findViewById(R.id.btn_question));
        assertEquals("请选择年级/学科后进行提问", ShadowToast.getTextOfLatestToast());

        // A grade and a subject are tapped; the chosen grade is marked in its own colour.
        idleUntil(() -> grades.getChildCount() == 3, 3000);
        // The wait on child count above is needed because getChildAt only reaches laid-out rows;
        // index 1 is the second grade and index 2 the third subject.
        fingerTap(grades.getChildAt(1).findViewById(R.id.tv_tab));
        fingerTap(subjects.getChildAt(2).findViewById(R.id.tv_tab));
        TextView chosen = grades.getChildAt(1).findViewById(R.id.tv_tab);
        TextView other = grades.getChildAt(0).findViewById(R.id.tv_tab);
        assertTrue(chosen.isSelected());
        assertTrue(chosen.getCurrentTextColor() != other.getCurrentTextColor());
        // The page drops a second tap on the same button within a second.
        Thread.sleep(1100);
        fingerTap(page.findViewById(R.id.btn_question));
        // Only PaperVipNewDialog ends the wait; any other latest dialog keeps polling for up to 5
        // s.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PaperVipNewDialog, 5000);
        Dialog sale = ShadowDialog.getLatestDialog();
        assertTrue(sale.isShowing());
        assertTrue(hasText(sale.getWindow().getDecorView(), "开通会员提醒"));
        // The served privileges read whole, each name on one line of its grid cell.
        idleUntil(() -> hasText(sale.getWindow().getDecorView(), "名师视频讲解"), 5000);
        for (String name : new String[]{"真题试卷下载", "名师视频讲解"}) {
            // A line count of 1 means the name did not wrap in its grid cell; the name is the
            // failure message, so a failure shows which one wrapped.
            assertEquals(name, 1, ((TextView) withText(sale.getWindow().getDecorView(), name)).getLineCount());
        }
        // The sale's close, then the head's back, leave the page.
        fingerTap(sale.findViewById(R.id.iv_close));
        assertTrue(!sale.isShowing());
        // The head's more opens its menu; 分享 opens the share sheet, whose 微信 cell keeps it open
        // (no WeChat on the device) and whose 取消 closes it.
        fingerTap(page.findViewById(R.id.head_more_img));
        // The menu is a popup window, not a dialog, so it is reached through getLatestPopupWindow
        // and searched for the visible 分享 text.
        fingerTap(withText(shadowOf(page.getApplication()).getLatestPopupWindow().getContentView(), "分享"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && hasText(share.getWindow().getDecorView(), "QQ空间"));
        // The share sheet is the latest dialog after 分享; tapping its WeChat cell gives the 未安装微信
        // toast, and the sheet stays open for the cancel tap below.
        fingerTap(share.findViewById(R.id.btn_wx));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        fingerTap(share.findViewById(R.id.text_cancle));
        assertTrue(!share.isShowing());
        fingerTap(page.findViewById(R.id.head_back_img));
        assertTrue(page.isFinishing());
    }

    /**
     * The list must show at least two records from the backend; a failed footer load must not hide
     * them; a detail opened by chat id must show a known message.
     */
    @Test
    public void qaHistoryListsTheUsersChatsAndADetailShowsItsMessages() throws Exception {
        signIn(USER);
        QaRecordListActivity list = Robolectric.buildActivity(QaRecordListActivity.class).setup().get();
        RecyclerView records = findRecycler(list.getWindow().getDecorView());
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() >= 2, 5000);
        // A next page that fails keeps the records shown.
        list.onRecordsFailed(-1, "网络异常", DropdownFreshView.DropMode.FOOTER);
        assertEquals(View.VISIBLE, list.findViewById(R.id.smart_layout).getVisibility());

        // key_cid names the chat that the detail loads; the wait below passes only if chat-1001
        // comes back with the awaited message text.
        Intent detail = new Intent(list, QaRecordDetailsActivity.class).putExtra("key_cid", "chat-1001");
        QaRecordDetailsActivity details = Robolectric.buildActivity(QaRecordDetailsActivity.class,
                detail).setup().get();
        idleUntil(() -> hasText(details.getWindow().getDecorView(), "先移项，再用求根公式。"), 5000);
    }

    /** An answer's text with two pictures loads both of them. */
    @Test
    public void htmlTextLoadsEachOfItsPictures() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(screen);
        screen.setContentView(text);
        StringBuilder html = new StringBuilder();
        // Each picture is a 40x20 PNG in the cache dir, referenced by its file URI, giving a
        // string with two img tags.
        for (String name : new String[]{"a.png", "b.png"}) {
            File picture = new File(screen.getCacheDir(), name);
            try (OutputStream out = new java.io.FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            html.append("<img src=\"").append(Uri.fromFile(picture)).append("\">");
        }
        HtmlTextHelper.setHtmlText(text, html.toString());
        // The spans are read once, right after setHtmlText, and the wait then polls these same two
        // spans, so each loaded picture must reach the drawable of a span already in the text. The
        // wait ends only when both bounds are non-empty.
        ImageSpan[] pictures = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        idleUntil(() -> !pictures[0].getDrawable().getBounds().isEmpty()
                && !pictures[1].getDrawable().getBounds().isEmpty(), 5000);
    }

    /**
     * The gallery route of 拍照搜题: the first-use guide is closed, a red photo is picked, the clip
     * editor shows it, and the search ends with a toast and the result screen closing itself.
     */
    @Test
    public void photoSearchWithAPickedImageGoesThroughTheEditorAndEndsWithTheNotAvailableAnswer() throws Exception {
        signIn(USER);
        Application app = ApplicationProvider.getApplicationContext();
        // The camera permission is granted before SearchTopicHomeActivity is set up, so the grant
        // is already in place when that screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapHomeIcon("拍照搜题");
        Intent opened = nextStarted(5000);
        assertEquals(SearchTopicHomeActivity.class.getName(), opened.getComponent().getClassName());
        SearchTopicHomeActivity home = Robolectric.buildActivity(SearchTopicHomeActivity.class, opened).setup().get();

        // The first-use guide is closed by its close picture; then a photo is picked in the gallery.
        com.iflytek.elpmobile.pocket.ShopUser.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        pickRedPhoto(home);

        // Up to 10 s is allowed for the picked photo to reach the image editor.
        Intent edit = nextStarted(10000);
        assertEquals(SingleTopicImageEditActivity.class.getName(), edit.getComponent().getClassName());
        SingleTopicImageEditActivity editor = Robolectric.buildActivity(SingleTopicImageEditActivity.class, edit).setup().get();
        TopicClipView clip = editor.findViewById(R.id.topic_clip);
        // The editor shows the picked photo (saved as JPEG, so nearly its colour).
        idleUntil(() -> {
            Bitmap shown = clip.getImageBitmap();
            // A null bitmap yields pixel 0, whose red part is 0, so polling continues until the
            // photo is shown. The thresholds, red above 200 and green below 60, accept pure red
            // after JPEG loss.
            int centre = shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Color.red(centre) > 200 && Color.green(centre) < 60;
        }, 8000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(editor.findViewById(R.id.iv_search));

        Intent search = nextStarted(10000);
        assertEquals(SearchTopicInfoEditActivity.class.getName(), search.getComponent().getClassName());
        SearchTopicInfoEditActivity result = Robolectric.buildActivity(SearchTopicInfoEditActivity.class, search).setup().get();
        // The platform answers "service not available": no topic, so the screen says so and closes.
        idleUntil(result::isFinishing, 15000);
        assertEquals("图片清晰度过低或非文字图片，请重新拍照", ShadowToast.getTextOfLatestToast());
    }

    /** AI答疑 hides the preview's grid: its take-photo screen still fills the screen, so the picked photo reaches
     * the editor at its size (it was decoded to the preview's size, 1x1). */
    @Test
    public void aiQuestionsPickedPhotoReachesItsEditorWhole() throws Exception {
        signIn(USER);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        tapHomeIcon("AI答疑");
        SearchTopicHomeActivity home = Robolectric.buildActivity(SearchTopicHomeActivity.class, nextStarted(5000)).setup().get();
        pickRedPhoto(home);
        SingleTopicImageEditActivity editor = Robolectric.buildActivity(SingleTopicImageEditActivity.class, nextStarted(10000)).setup().get();
        com.iflytek.elpmobile.framework.imageclip.AQTopicClipView clip = editor.findViewById(R.id.ai_topic_clip);
        idleUntil(() -> clip.getImageBitmap() != null, 8000);
        // The picked photo is 320x480, so a width above 100 shows it was not decoded at the 1x1
        // preview size; the actual width is the failure message.
        assertTrue(clip.getImageBitmap().getWidth() + "px", clip.getImageBitmap().getWidth() > 100);
    }

    /** AI答疑's editor: a photo turned in 原图 stays turned as 去除笔迹 is tapped twice (the service fails each time). */
    @Test
    public void aiQuestionsTurnedPhotoStaysTurnedInTheOriginal() throws Exception {
        signIn(USER);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        tapHomeIcon("AI答疑");
        pickRedPhoto(Robolectric.buildActivity(SearchTopicHomeActivity.class, nextStarted(5000)).setup().get());
        SingleTopicImageEditActivity editor = Robolectric.buildActivity(SingleTopicImageEditActivity.class, nextStarted(10000)).setup().get();
        com.iflytek.elpmobile.framework.imageclip.AQTopicClipView clip = editor.findViewById(R.id.ai_topic_clip);
        idleUntil(() -> clip.getImageBitmap() != null, 8000);
        // One rotate tap turns the 320x480 portrait photo, so if the turn is kept, the shown
        // bitmap is wider than high.
        com.iflytek.elpmobile.pocket.ShopUser.tap(editor.findViewById(R.id.iv_rotate));
        com.iflytek.elpmobile.pocket.ShopUser.tap(editor.findViewById(R.id.nvb_photo_type));
        // Between the two 去除笔迹 taps, the wait lets the first request's dialog close, or lets none
        // appear, so the second tap comes when no dialog is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(editor.findViewById(R.id.nvb_photo_type));
        Bitmap shown = clip.getImageBitmap();
        // Width greater than height holds only if the turn survived both taps; unturned, the
        // portrait photo would be higher than wide. The size is the failure message.
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() > shown.getHeight());
    }

    /** AI答疑's 指引: the take step shows over the preview with its tip in view, its shutter leads to the clip step,
     * whose 搜题 starts the H5 guide, and that guide's close hides them. */
    @Test
    public void aiQuestionsGuideShowsItsStepsOneAtATime() throws Exception {
        signIn(USER);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        tapHomeIcon("AI答疑");
        SearchTopicHomeActivity home = Robolectric.buildActivity(SearchTopicHomeActivity.class, nextStarted(5000)).setup().get();
        // The guide has three steps in this order: take, clip and H5. Only one step is expected
        // visible at a time, and guide_option_view holds them all.
        fingerTap(home.findViewById(R.id.tv_guide));
        View take = home.findViewById(R.id.take_view);
        View h5 = home.findViewById(R.id.h5_view);
        assertEquals(View.GONE, h5.getVisibility());
        TextView tip = take.findViewById(R.id.tv_tip);
        // getGlobalVisibleRect returns false when no part of the tip is on screen, so the tip's
        // text must be exact and the tip must actually be in view, not merely set.
        assertTrue(tip.getText() + " not in view", "点击拍照 进行选题".equals(tip.getText().toString()) && tip.getGlobalVisibleRect(new android.graphics.Rect()));
        fingerTap(take.findViewById(R.id.iv_take_photo));
        assertEquals(View.GONE, take.getVisibility());
        fingerTap(home.findViewById(R.id.clip_view).findViewById(R.id.iv_search));
        assertEquals(View.VISIBLE, h5.getVisibility());
        fingerTap(h5.findViewById(R.id.iv_close));
        // Closing the H5 step hides the whole guide container, not just the H5 view.
        assertEquals(View.GONE, home.findViewById(R.id.guide_option_view).getVisibility());
    }

    /** The album button asks the system's gallery, as a finger taps it; the user picks a red photo in it. */
    private static void pickRedPhoto(SearchTopicHomeActivity home) throws Exception {
        // The gallery request must be the next started activity, so the caller has to take every
        // earlier start from the queue before calling this.
        com.iflytek.elpmobile.pocket.ShopUser.tap(home.findViewById(R.id.iv_select_photo));
        Intent pick = nextStarted(3000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(home.getCacheDir(), "picked.png");
        // A solid red 320x480 portrait photo, written as PNG; callers check its colour, its width
        // being above 100 and its height being greater than its width.
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers the file URI to the activity as the gallery's answer to the pick
        // intent.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void correctionKeepsItsVipGateAndAVipsTextIsAnsweredNotAvailable() throws Exception {
        Activity main = signIn(USER);
        // Tag "rq" with the module JSON opens the correction home as a plug-in link would; main is
        // the activity signIn returned.
        PlugManager.getInstance().dispatchByTagSimple(main, "rq", "{\"module\":\"ai_learning_correction\"}");
        Intent opened = AppStartTest.nextStarted(main, 5000);
        CorrectionHomeActivity home = Robolectric.buildActivity(CorrectionHomeActivity.class, opened).setup().get();
        RecyclerView compositions = home.findViewById(R.id.rv_composition);
        // At least four compositions must be listed, so the home has loaded before the correct
        // button is tapped.
        idleUntil(() -> compositions.getAdapter() != null && compositions.getAdapter().getItemCount() >= 4, 5000);
        // USER is not VIP, so the correct button must bring up a dialog; any dialog that shows
        // passes the wait.
        home.findViewById(R.id.ll_correct).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);

        signIn(VIP_USER);
        // After VIP_USER signs in, IntelligentCorrectActivity is opened with an explicit intent
        // rather than through the home's gate.
        Intent typed = new Intent(home, IntelligentCorrectActivity.class);
        IntelligentCorrectActivity correct = Robolectric.buildActivity(IntelligentCorrectActivity.class, typed).setup().get();
        ((TextView) correct.findViewById(R.id.et_content)).setText("My favourite season is autumn.");
        correct.findViewById(R.id.tv_commit).performClick();
        // The typed sentence is submitted, and the test passes once the toast 批改失败 appears within
        // 8 s.
        idleUntil(() -> "批改失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void correctionRecordsMaterialsAndTemplatesListAndOpenTheirDetails() throws Exception {
        signIn(USER);
        IntelligentCorrectRecordActivity records = Robolectric.buildActivity(IntelligentCorrectRecordActivity.class).setup().get();
        RecyclerView recordList = records.findViewById(R.id.rv_record);
        idleUntil(() -> recordList.getAdapter() != null && recordList.getAdapter().getItemCount() >= 2, 5000);

        EnglishCompositionMaterialActivity materials = Robolectric.buildActivity(EnglishCompositionMaterialActivity.class).setup().get();
        RecyclerView materialList = materials.findViewById(R.id.rv_material);
        // The child-count condition makes sure getChildAt(0) below finds a laid-out row, not only
        // an adapter item.
        idleUntil(() -> materialList.getAdapter() != null && materialList.getAdapter().getItemCount() >= 2
                && materialList.getChildCount() >= 2, 5000);
        materialList.getChildAt(0).performClick();
        Intent material = nextStarted(3000);
        CompositionDetailActivity materialDetail = Robolectric.buildActivity(CompositionDetailActivity.class, material).setup().get();
        idleUntil(() -> hasText(materialDetail.getWindow().getDecorView(), "As is known to all, reading is good for us."), 5000);

        EnglishCompositionTemplateActivity templates = Robolectric.buildActivity(EnglishCompositionTemplateActivity.class).setup().get();
        // rv_template is looked up again on every poll, because the view may not exist yet when
        // the activity is set up; the AtomicReference carries the found list out of the lambda.
        AtomicReference<RecyclerView> templateList = new AtomicReference<>();
        idleUntil(() -> {
            templateList.set(templates.findViewById(R.id.rv_template));
            return templateList.get() != null && templateList.get().getAdapter() != null
                    && templateList.get().getAdapter().getItemCount() >= 2 && templateList.get().getChildCount() >= 2;
        }, 5000);
        templateList.get().getChildAt(0).performClick();
        Intent template = nextStarted(3000);
        CompositionDetailActivity templateDetail = Robolectric.buildActivity(CompositionDetailActivity.class, template).setup().get();
        idleUntil(() -> hasText(templateDetail.getWindow().getDecorView(), "A letter to a friend"), 5000);
        TextView content = templateDetail.findViewById(R.id.tv_content);
        // The content text is the failure message, so a failure shows what the detail actually
        // displayed.
        assertTrue(content.getText().toString(), content.getText().toString().contains("I am glad to hear from you"));
    }

    @Test
    public void aTemplatePageTheSystemRecreatesListsItsOwnCategory() throws Exception {
        signIn(USER);
        org.robolectric.android.controller.ActivityController<EnglishCompositionTemplateActivity> screen =
                Robolectric.buildActivity(EnglishCompositionTemplateActivity.class).setup();
        // Exactly two templates before recreating sets the count that the recreated page must
        // match.
        idleUntil(() -> templateCount(screen.get()) == 2, 5000);
        // A turn of the screen: the pager's saved state brings its pages back without newInstance.
        screen.recreate();
        // Waiting for more than 0 first means the exact check below runs only after a load has
        // answered; a list holding every category's templates would exceed 2.
        idleUntil(() -> templateCount(screen.get()) > 0, 5000);
        // Its one load has answered: the first page shows the two letters (书信), not every category's templates.
        assertEquals(2, templateCount(screen.get()));
    }

    /**
     * Returns 0 while the list is not inflated or has no adapter, so polls can call it from the
     * first moment, including during recreation.
     */
    private static int templateCount(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_template);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void paperAnalysisListsReportsAndLookingAtOneRemindsANonVipUser() throws Exception {
        Activity main = signIn(USER);
        // Tag "kdkt" with the Paper_Analysis module opens the report list; the intent is taken
        // from the application's started-activity queue.
        PlugManager.getInstance().dispatchByTagSimple(main, "kdkt", "{\"module\":\"Paper_Analysis\"}");
        Intent opened = nextStarted(5000);
        PaperAnalyseListActivity list = Robolectric.buildActivity(PaperAnalyseListActivity.class, opened).setup().get();
        // The layout is null until the page builds it, so the lookup is repeated in the condition;
        // isShown needs the view and every ancestor to be visible.
        idleUntil(() -> list.findViewById(R.id.look_analyse_layout) != null
                && list.findViewById(R.id.look_analyse_layout).isShown(), 5000);
        fingerTap(list.findViewById(R.id.look_analyse_layout));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PaperVipDialog, 5000);
        // The reminder is drawn: its title, its content and a confirm button with a word, which closes it.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(hasText(reminder.getWindow().getDecorView(), "开通会员提醒"));
        assertTrue(hasText(reminder.getWindow().getDecorView(), "开通会员后即可学习试卷"));
        assertEquals("我知道了", ((TextView) reminder.findViewById(R.id.confirm)).getText().toString());
        fingerTap(reminder.findViewById(R.id.confirm));
        assertTrue(!reminder.isShowing());

        // A finished report opens its PDF in the app's PDF detail.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permissions are granted before the report is opened. From the tab's label,
        // the loop below climbs to its nearest clickable ancestor, which is the view tapped.
        View tab = withText(list.getWindow().getDecorView(), "诊断分析完成");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        fingerTap(tab);
        idleUntil(() -> hasText(list.getWindow().getDecorView(), "期中考试 数学试卷分析"), 5000);
        View row = withText(list.getWindow().getDecorView(), "期中考试 数学试卷分析");
        // The loop climbs from the report's title to the enclosing view with id layout_root, the
        // row the tap is sent to.
        while (row.getId() != R.id.layout_root) {
            row = (View) row.getParent();
        }
        // The pager scrolls to the tab's page as the screen draws it.
        View report = row;
        View decor = list.getWindow().getDecorView();
        // Each poll draws the whole window into an off-screen bitmap of the decor's size. The
        // report counts as in view only when its visible width equals its full width, so a page
        // still partly scrolled keeps the loop going for up to 3 s.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        idleUntil(() -> {
            decor.draw(new android.graphics.Canvas(frame));
            android.graphics.Rect shown = new android.graphics.Rect();
            return report.getGlobalVisibleRect(shown) && shown.width() == report.getWidth();
        }, 3000);
        fingerTap(report);
        Intent pdf = nextStarted(5000);
        assertEquals(DailyQuestionDetailActivity.class.getName(), pdf.getComponent().getClassName());
        // The report's PDF address travels as the url of the DailyQuestion extra.
        assertEquals("https://downloads.example/files/analysis-r-3001.pdf",
                ((DailyQuestion) pdf.getSerializableExtra(DailyQuestionDetailActivity.EXTRA_QUESTION)).getUrl());
    }

    // 答疑指南: the home icon opens the guide; its head (back icon, 返回, title) is at the top, above the video, and 返回 closes it.
    @Test
    public void qaGuideShowsItsHeadAtTheTopAndItsBackCloses() throws Exception {
        signIn(USER);
        tapHomeIcon("答疑指南");
        Intent opened = nextStarted(5000);
        assertEquals(QaGuideActivity.class.getName(), opened.getComponent().getClassName());
        QaGuideActivity guide = Robolectric.buildActivity(QaGuideActivity.class, opened).setup().get();
        idleUntil(() -> ((TextView) guide.findViewById(R.id.tv_tips)).getText().toString().startsWith("拍下不会的题目"), 5000);
        int[] back = new int[2];
        int[] video = new int[2];
        guide.findViewById(R.id.tv_back).getLocationOnScreen(back);
        guide.findViewById(R.id.video_view).getLocationOnScreen(video);
        // Index 1 of getLocationOnScreen is the y coordinate, and a smaller y is higher on screen,
        // so the back control must start above the video.
        assertTrue("返回 under the video", back[1] < video[1]);
        fingerTap(guide.findViewById(R.id.tv_back));
        assertTrue(guide.isFinishing());
    }

    /** A finger's tap: the view shows on the screen with a size a finger can hit. */
    private static void fingerTap(View v) {
        // A view that is detached, hidden or zero-sized fails the assertion instead of being
        // clicked; after the click, the main looper runs every task already due.
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("not on the screen: " + v, v.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user in on the login screen as the app's users do; answers the main screen it opens. */
    static Activity signIn(String mobile) throws Exception {
        // What accepting the agreements starts (the plug-ins and the course SDK's hosts).
        ThisApplicationLike.forceDelaySdks(ApplicationProvider.getApplicationContext());
        // The login screen is filled with the mobile and the shared password secret12, and the
        // agreement is ticked before login_btn is tapped.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret12");
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // Waits up to 5 s for the login screen's next started activity, which must be
        // MainActivity.
        Intent main = AppStartTest.nextStarted(login, 5000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Returns the login activity itself; callers use it as the context for plug-in dispatch
        // and for AppStartTest.nextStarted.
        return login;
    }

    /** Opens the main screen and taps the home screen's icon with that title. */
    private static void tapHomeIcon(String title) throws Exception {
        // A new MainActivity is built on every call. The poll waits up to 8 s for a shown view
        // with exactly this title.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<View> icon = new AtomicReference<>();
        idleUntil(() -> {
            icon.set(withText(main.getWindow().getDecorView(), title));
            return icon.get() != null;
        }, 8000);
        View tapped = icon.get();
        // Climbs from the label to the first clickable ancestor; the instanceof check stops at the
        // window root, whose parent is not a View, and that last view is clicked even if it is not
        // clickable.
        while (!tapped.isClickable() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
    }

    /** The next activity any screen of the app starts, while the main looper runs. */
    static Intent nextStarted(long ms) throws Exception {
        // Each poll removes at most one intent from the application's started-activity queue. On
        // timeout, idleUntil's assertion fails, so this never returns null.
        AtomicReference<Intent> next = new AtomicReference<>();
        idleUntil(() -> {
            next.set(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
            return next.get() != null;
        }, ms);
        return next.get();
    }

    /** Runs the main looper (letting the stand-in's answers arrive) until the condition holds. */
    static void idleUntil(BooleanSupplier condition, long ms) throws Exception {
        // Each round moves the paused main looper's clock on by 100 ms, runs what is due, then
        // tests the condition; the 20 ms real sleep gives background threads, such as HTTP
        // replies, time to post their results. Because the deadline is checked after the
        // condition, a condition that is already true passes even with ms 0; with ms 5000, the
        // rounds continue until 5 s of real time have passed.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in " + ms + " ms", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView, or null when the
     * tree holds none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        return withText(v, text) != null;
    }

    private static View withText(View v, String text) {
        // The text must match exactly through contentEquals, so styled text still matches, and the
        // view must be shown; a hidden match is skipped and the search goes on through later
        // children.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers a user in the stand-in, as the app's SMS registration does. */
    static void register(String mobile) throws Exception {
        // Posts a form with the fixed password secret12 and BackendStandIn.SMS_CODE to
        // ApiUrls.axRegisterUrl. Any status other than 200 fails the assertion, and the reply
        // stream is closed without being read.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.axRegisterUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=secret12&smsCode=" + BackendStandIn.SMS_CODE)
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
