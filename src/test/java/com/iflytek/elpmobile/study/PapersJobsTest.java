package com.iflytek.elpmobile.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.LearningRecordActivity;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.MiddleExamReviewNewActivity;
import com.iflytek.elpmobile.ailearning.ui.routestudy.AdjustRouteStudyGradePressActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExportReportActivity;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;
import com.iflytek.elpmobile.pocket.manager.PdfLibManager;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocket.ui.selflearning.SelfLearningActivity;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningSearchActivity;
import com.iflytek.elpmobile.study.activity.CardDetailsActivity;
import com.iflytek.elpmobile.study.activity.CardListActivity;
import com.iflytek.elpmobile.study.activity.ResourceDownloadActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookH5Activity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The error book, exam reports, paper library, knowledge cards, study route, self-learning and the
 * download engines, each run as a signed-in user reaches it: through the app's router
 * where the app opens it from a link, else by its screen's own launch, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PapersJobsTest {

    private static final String PHONE = "13800002121";
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
        LoginTest.register(PHONE, "secret12");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /** The app's engines and the signed-in user live for the JVM: the start and the sign-in run once. */
    private static boolean signedIn;

    @Before
    public void signIn() throws Exception {
        // A device has its storage mounted, and the user allows storage when asked.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (signedIn) {
            return;
        }
        signedIn = true;
        // The app's start: both agreements accepted (this starts the app's engines), then the sign-in.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(com.iflytek.elpmobile.ailearning.R.id.img_agreement).performClick();
        splash.findViewById(com.iflytek.elpmobile.ailearning.R.id.img_child_agreement).performClick();
        splash.findViewById(com.iflytek.elpmobile.ailearning.R.id.btn_agree).performClick();
        splash.findViewById(com.iflytek.elpmobile.ailearning.R.id.btn_parent_agree).performClick();
        AppStartTest.nextStarted(splash, 6000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.iflytek.elpmobile.ailearning.R.id.edit_login_phone)).setText(PHONE);
        ((TextView) login.findViewById(com.iflytek.elpmobile.ailearning.R.id.login_pwd)).setText("secret12");
        login.findViewById(com.iflytek.elpmobile.ailearning.R.id.img_agreement).performClick();
        login.findViewById(com.iflytek.elpmobile.ailearning.R.id.login_btn).performClick();
        AppStartTest.nextStarted(login, 5000);
    }

    // The error book opens from its link, lists the first error type's topics of the term;
    // a month keeps only that month's topics; its download list opens.
    @Test
    public void errorBookListsTopicsByTypeAndTermAndOpensTheDownloadList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "rq", "{\"module\":\"rq_errorbook\"}");
        Intent intent = AppStartTest.nextStarted(from, 3000);
        assertEquals(ErrorBookListActivity.class.getName(), intent.getComponent().getClassName());

        ErrorBookListActivity book = Robolectric.buildActivity(ErrorBookListActivity.class, intent).setup().get();
        waitFor(() -> listTexts(book).size() == 3, 5000);
        assertEquals(List.of("有理数的加法：(-3)+5=?", "数轴上表示-2的点在原点的哪一侧？", "Choose: She ___ to school every day."),
                listTexts(book));

        // 10月 of the first term: only the topic of that month.
        ErrorBookTermFilterInfo term = ReflectionHelpers.getField(book, "selectedTermFilter");
        ErrorBookMonthFilterInfo october = term.getMonthInfos().get(2);
        assertEquals("10月", october.getMonthName());
        book.onTermMonthSelected(term, october);
        waitFor(() -> listTexts(book).size() == 1, 5000);
        assertEquals(List.of("数轴上表示-2的点在原点的哪一侧？"), listTexts(book));

        book.findViewById(com.iflytek.elpmobile.R.id.rl_download_list).performClick();
        assertEquals(ErrorBookDownloadListActivity.class.getName(), AppStartTest.nextStarted(book, 2000).getComponent().getClassName());
    }

    // The error-book list asked for 数学 and, before that answer came, for 英语: only the 英语
    // list arrives, and the next page it asks for is page 2.
    @Test
    public void anErrorBookListAskedAgainWhileLoadingKeepsOnlyTheNewAnswer() throws Exception {
        List<Object> lists = new ArrayList<>();
        com.iflytek.elpmobile.study.errorbook.ErrorBookListDataModel.ErrorBookListModelCallback callback =
                new com.iflytek.elpmobile.study.errorbook.ErrorBookListDataModel.ErrorBookListModelCallback() {
                    public void onAddDownloadFailed(int code, String message) {
                    }

                    public void onAddDownloadSuccess(long id, String tips, long time) {
                    }

                    public void onRequestDataFailed(int code, String message, boolean isHeadRefresh) {
                    }

                    public void onRequestDataSuccess(Object data, boolean isHeadRefresh) {
                        lists.add(data);
                    }

                    public void onRequestNextDataFailed(int code, String message) {
                    }

                    public void onRequestNextDataSuccess(Object data) {
                    }
                };
        com.iflytek.elpmobile.study.errorbook.ErrorBookListDataModel model =
                new com.iflytek.elpmobile.study.errorbook.ErrorBookListDataModel(callback);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        model.requestMonthPagerData(from, "02", null, null, null, true);
        model.requestMonthPagerData(from, "03", null, null, null, true);
        waitFor(() -> !lists.isEmpty(), 5000);
        idle(1500);
        assertEquals(1, lists.size());
        assertTrue(String.valueOf(lists.get(0)), String.valueOf(lists.get(0)).contains("Choose"));
        assertEquals(2, model.getPageIndex());
        java.lang.ref.Reference.reachabilityFence(callback);
    }

    // The H5 error book's print path: the page asks for printers, the printer stand-in finds
    // none, and the page hears the search start and end.
    @Test
    public void h5ErrorBookPrintSearchFindsNoPrinter() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb",
                "{\"module\":\"zxb_errorbook_web\",\"url\":\"https://h5.studyport.example/appexercise/#/ErrorBookIndex\"}");
        ErrorBookH5Activity book = Robolectric.buildActivity(ErrorBookH5Activity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                com.iflytek.app.zxcorelib.utils.permission.PermissionConstants.PermissionGroups.LOCATION_PERMISSIONS);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                com.iflytek.app.zxcorelib.utils.permission.PermissionConstants.PermissionGroups.BLUETOOTH_PERMISSIONS);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        // The X5 view hands everything to the platform WebView inside it when no X5 core is loaded.
        com.tencent.smtt.sdk.WebView x5 = ReflectionHelpers.getField(book, "mWebView");
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        Object page = shadowOf(web).getJavascriptInterface("AppZxbInterface");
        ReflectionHelpers.callInstanceMethod(page, "startDiscovery");
        waitFor(() -> "javascript:JsZxbInterface.discoveryEnd()".equals(shadowOf(web).getLastLoadedUrl()), 5000);
    }

    // A printer or download result reaches the H5 error book's page just as the user leaves
    // it; the page's call, run after the screen is gone, does not crash the app.
    @Test
    public void h5ErrorBookLeftWhileItsPageIsCalledDoesNotCrash() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb",
                "{\"module\":\"zxb_errorbook_web\",\"url\":\"https://h5.studyport.example/appexercise/#/ErrorBookIndex\"}");
        org.robolectric.android.controller.ActivityController<ErrorBookH5Activity> book =
                Robolectric.buildActivity(ErrorBookH5Activity.class, AppStartTest.nextStarted(from, 2000)).setup();
        ReflectionHelpers.callInstanceMethod(book.get(), "callJs",
                ReflectionHelpers.ClassParameter.from(String.class, "javascript:JsZxbInterface.printFail()"));
        book.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The learning statistics link keeps the page's own parameters and adds the book and subject after them.
    @Test
    public void learningStatisticsAddsBookAndSubjectAfterThePagesParameters() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_learning_statistics\","
                + "\"url\":\"https://h5.studyport.example/study/#/statistics?grade=07&term=1\",\"bookCode\":\"b7a\",\"subjectCode\":\"02\"}");
        Intent page = AppStartTest.nextStarted(from, 2000);
        assertEquals(com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("key_url");
        assertTrue(url, url.contains("statistics?grade=07&term=1&bookCode=b7a&subjectCode=02"));
    }

    // An exam's report link opens the H5 report; the original paper shows its two tabs, the
    // exam's subjects and the chosen subject's paper page; the paper parse loads the analysis into its asset page.
    @Test
    public void examReportOriginalPaperAndPaperParseOpenForAnExam() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb",
                "{\"module\":\"zxb_entry_report_detail\",\"examId\":\"ex3001\"}");
        Intent report = AppStartTest.nextStarted(from, 5000);
        assertEquals(ExamH5ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("ex3001", report.getStringExtra("examId"));

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                new Intent().putExtra("key_subject_code", "02").putExtra("key_exam_id", "ex3001")
                        .putExtra("key_paper_id", "tp3001-02")).setup().get();
        waitForText(paper, "答题卡", 5000);
        // The original paper's tab shows the exam's subjects, and the chosen subject's paper page.
        waitForText(paper, "英语", 3000);
        assertTrue(texts(paper.getWindow().getDecorView()).contains("数学"));
        androidx.fragment.app.Fragment tab = paper.getSupportFragmentManager().findFragmentByTag("zxb_paper_all");
        androidx.viewpager.widget.ViewPager pager = ReflectionHelpers.getField(tab, "mViewPager");
        List<?> pages = ReflectionHelpers.getField(tab, "mFragments");
        com.tencent.smtt.sdk.WebView x5 = ReflectionHelpers.getField(pages.get(pager.getCurrentItem()), "mWebView");
        assertEquals("https://h5.classhub.example/paper/original.html?token=" + UserManager.getInstance().getToken()
                + "&examId=ex3001&topicSetId=tp3001-02", shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());
        assertFalse(texts(paper.getWindow().getDecorView()).contains(paper.getString(com.iflytek.elpmobile.R.string.tip_exam_paper_no_data)));
        assertTrue(texts(paper.getWindow().getDecorView()).contains("原卷"));

        TopicParseActivity.launch(from, "02", "ex3001", "tp3001-02");
        TopicParseActivity parse = Robolectric.buildActivity(TopicParseActivity.class, AppStartTest.nextStarted(from, 1000)).setup().get();
        android.webkit.WebView web = ReflectionHelpers.getField(parse, "mWebView");
        waitFor(() -> "file:///android_asset/zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html"
                .equals(shadowOf(web).getLastLoadedUrl()), 5000);
        parse.getAssets().open("zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html").close();
    }

    // An exam the server does not know: the original paper's detail request fails, and the screen
    // shows the reload prompt and a back that closes it.
    @Test
    public void anUnknownExamsOriginalPaperShowsTheReloadPrompt() throws Exception {
        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                new Intent().putExtra("key_subject_code", "02").putExtra("key_exam_id", "ex9999")
                        .putExtra("key_paper_id", "tp9999-02")).setup().get();
        waitForText(paper, "重新加载", 5000);
        tap(paper.findViewById(com.iflytek.elpmobile.R.id.head_left_view));
        assertTrue(paper.isFinishing());
    }

    // The paper library of the signed-in user (whose area the account answer holds) lists the
    // subject's papers, and a year only that year's; a paper's detail loads and its practice shows
    // the paper's topics, an unknown one shows the error state; a downloaded paper opens in the PDF reader.
    @Test
    public void paperLibraryListsPapersOpensADetailAndReadsADownloadedPdf() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_secret_paper\",\"subjectCode\":\"02\"}");
        NewSecretPaperActivity library = Robolectric.buildActivity(NewSecretPaperActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitFor(() -> String.join("|", texts(library.getWindow().getDecorView())).contains("2026年七年级数学上册期中试卷"), 6000);
        assertTrue(String.join("|", texts(library.getWindow().getDecorView())).contains("2026年七年级数学上册期末模拟卷"));

        // A paper's file is for members: the list gives none to a user who is not one.
        clickText(library.getWindow().getDecorView(), "下载");
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals("没有下载资源", ShadowToast.getTextOfLatestToast());
        backend.AiArea.setVip(standIn, PHONE, true);

        library.findViewById(com.iflytek.elpmobile.R.id.tv_filter_grade).performClick();
        idle(300);
        clickText(library.getWindow().getDecorView(), "2025");
        library.findViewById(com.iflytek.elpmobile.R.id.tv_confim).performClick();
        waitFor(() -> !String.join("|", texts(library.getWindow().getDecorView())).contains("期中试卷"), 5000);
        assertTrue(String.join("|", texts(library.getWindow().getDecorView())).contains("2026年七年级数学上册期末模拟卷"));
        // Its download, once confirmed, fetches the paper; the button then opens it in the PDF reader.
        clickText(library.getWindow().getDecorView(), "下载");
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitForText(library, "查看试卷", 8000);
        clickText(library.getWindow().getDecorView(), "查看试卷");
        assertEquals(DailyQuestionDetailActivity.class.getName(), AppStartTest.nextStarted(library, 2000).getComponent().getClassName());
        backend.AiArea.setVip(standIn, PHONE, false);

        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_paper_detail\",\"id\":\"sp1001\",\"title\":\"期中试卷\"}");
        VolumeDetailActivity detail = Robolectric.buildActivity(VolumeDetailActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(detail, "paperInfo") != null, 5000);
        waitForText(detail, "开通VIP下载", 5000);
        // 在线练习 and 开通VIP下载 are two buttons side by side; the download stays for members.
        int[] practiceAt = new int[2];
        int[] downloadAt = new int[2];
        detail.findViewById(com.iflytek.elpmobile.R.id.answer_btn).getLocationOnScreen(practiceAt);
        detail.findViewById(com.iflytek.elpmobile.R.id.download_btn).getLocationOnScreen(downloadAt);
        assertTrue(practiceAt[1] == downloadAt[1] && practiceAt[0] < downloadAt[0]);
        // Under them the member float: its tip and 开通会员 in one row, and its close hides it.
        waitForText(detail, "开通会员后即可下载试卷", 5000);
        int[] tipAt = new int[2];
        int[] renewAt = new int[2];
        detail.findViewById(com.iflytek.elpmobile.R.id.tv_tip).getLocationOnScreen(tipAt);
        detail.findViewById(com.iflytek.elpmobile.R.id.tv_renew).getLocationOnScreen(renewAt);
        assertTrue(tipAt[1] > downloadAt[1] && tipAt[0] < renewAt[0]);
        tap(detail.findViewById(com.iflytek.elpmobile.R.id.iv_close));
        assertEquals(View.GONE, detail.findViewById(com.iflytek.elpmobile.R.id.view_float).getVisibility());
        tap(detail.findViewById(com.iflytek.elpmobile.R.id.download_btn));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.iflytek.elpmobile.paper.widget.PaperVipNewDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000);
        android.app.Dialog sale = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(sale.findViewById(com.iflytek.elpmobile.R.id.iv_close));
        tap(detail.findViewById(com.iflytek.elpmobile.R.id.answer_btn));
        Intent practice = AppStartTest.nextStarted(detail, 2000);
        assertEquals(VolumeStudyActivity.class.getName(), practice.getComponent().getClassName());
        VolumeStudyActivity study = Robolectric.buildActivity(VolumeStudyActivity.class, practice).setup().get();
        waitForText(study, "下一题", 5000);
        // The practice screen shows the paper's title, the topic's number and the topic's page on screen.
        for (int id : new int[]{com.iflytek.elpmobile.R.id.txt_title, com.iflytek.elpmobile.R.id.txt_question_index,
                com.iflytek.elpmobile.R.id.question_view_pager}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(study.findViewById(id).getGlobalVisibleRect(shown) && shown.height() > 0);
        }
        assertTrue(texts(study.getWindow().getDecorView()).contains("第1题"));
        // Submitted answers (A to both: the first is right, the second wrong) give the report 1 of 2.
        List<com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo> answers = new ArrayList<>();
        for (String id : new String[]{"sp1001-t1", "sp1001-t2"}) {
            com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo answer = new com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo();
            com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo.TopicBean topic = new com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo.TopicBean();
            topic.setId(id);
            answer.setTopic(topic);
            answer.setSubTopicSort(1);
            answer.setAnswer("{\"text\":\"A\"}");
            answers.add(answer);
        }
        ReflectionHelpers.callInstanceMethod(study, "saveAnswers", ReflectionHelpers.ClassParameter.from(List.class, answers));
        Activity report = Robolectric.buildActivity(com.iflytek.elpmobile.paper.ui.learningresource.VolumeReportActivity.class,
                AppStartTest.nextStarted(study, 5000)).setup().get();
        assertEquals("1", ((TextView) report.findViewById(com.iflytek.elpmobile.R.id.txt_topic_num)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(com.iflytek.elpmobile.R.id.txt_topic_num_total)).getText().toString());

        ResourceDownloadActivity.launch(from, "https://downloads.example/files/paper-1.pdf", "t9", "paper-1.pdf");
        ResourceDownloadActivity download = Robolectric.buildActivity(ResourceDownloadActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        Intent reader = AppStartTest.nextStarted(download, 8000);
        assertEquals(DailyQuestionDetailActivity.class.getName(), reader.getComponent().getClassName());
    }

    // A paper the library does not hold: the server refuses it and the detail shows the reload prompt.
    @Test
    public void unknownPaperShowsTheReloadPrompt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_paper_detail\",\"id\":\"sp9999\",\"title\":\"t\"}");
        VolumeDetailActivity detail = Robolectric.buildActivity(VolumeDetailActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(detail, "重新加载", 5000);
        assertEquals(null, ReflectionHelpers.getField(detail, "paperInfo"));
    }

    // A practice topic answered in parts whose text holds a quote: its joined answer is sent as
    // valid JSON, so the server takes the answers and the report opens.
    @Test
    public void aPartAnswerWithAQuoteIsSentAndTheReportOpens() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_paper_detail\",\"id\":\"sp1001\",\"title\":\"期中试卷\"}");
        VolumeDetailActivity detail = Robolectric.buildActivity(VolumeDetailActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(detail, "paperInfo") != null, 5000);
        tap(detail.findViewById(com.iflytek.elpmobile.R.id.answer_btn));
        VolumeStudyActivity study = Robolectric.buildActivity(VolumeStudyActivity.class, AppStartTest.nextStarted(detail, 2000)).setup().get();
        waitForText(study, "下一题", 5000);
        List<com.iflytek.elpmobile.study.common.study.model.CommonTopic> topics = ReflectionHelpers.getField(study, "topicList");
        topics.get(0).setIsMulityTopicInOne(true);
        ((com.iflytek.elpmobile.study.common.study.model.CommonSubTopic) topics.get(0).getSubTopics().get(0)).setTextUserAnswer("\"A\"");
        ReflectionHelpers.callInstanceMethod(study, "setTextColor", ReflectionHelpers.ClassParameter.from(int.class, 0));
        assertEquals(com.iflytek.elpmobile.paper.ui.learningresource.VolumeReportActivity.class.getName(),
                AppStartTest.nextStarted(study, 5000).getComponent().getClassName());
    }

    // The paper library made anew (a configuration change) holds the one restored volume page, not
    // a second one over it.
    @Test
    public void aPaperLibraryMadeAnewHoldsOneVolumePage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_secret_paper\",\"subjectCode\":\"02\"}");
        org.robolectric.android.controller.ActivityController<NewSecretPaperActivity> library =
                Robolectric.buildActivity(NewSecretPaperActivity.class, AppStartTest.nextStarted(from, 2000)).setup();
        waitFor(() -> String.join("|", texts(library.get().getWindow().getDecorView())).contains("2026年七年级数学上册期中试卷"), 6000);
        library.recreate();
        idle(300);
        assertEquals(1, library.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeFragment).count());
        // Closed, so the app's messages to the library reach the next test's screen.
        library.pause().stop().destroy();
    }

    // The paper download list made anew (a configuration change) holds the one restored list, not a
    // second one over it.
    @Test
    public void paperDownloadListMadeAnewHoldsOneList() throws Exception {
        storeDownloadedPaper("sp-list-2");
        org.robolectric.android.controller.ActivityController<com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity> list =
                Robolectric.buildActivity(com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity.class).setup();
        idle(300);
        list.recreate();
        idle(300);
        assertEquals(1, list.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeDownloadFragment).count());
        list.pause().stop().destroy();
    }

    // A paper download that started and is then cancelled is no longer recorded as downloading, so the
    // paper list stops showing it as under way.
    @Test
    public void cancelledPaperDownloadIsNoLongerRecordedAsDownloading() throws Exception {
        storeDownloadedPaper("sp-cancel-1");
        com.iflytek.elpmobile.download.DownloadFacade facade = new com.iflytek.elpmobile.download.DownloadFacade(
                ApplicationProvider.getApplicationContext(), com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO.class);
        String taskId = facade.findTask("sp-cancel-1").getTaskId();
        java.lang.reflect.Constructor<?> make = Class.forName("com.iflytek.elpmobile.download.DownloadFacade$DownloadListener2")
                .getDeclaredConstructor(com.iflytek.elpmobile.download.DownloadFacade.class, com.iflytek.elpmobile.filedownload.state.DownloadListener2.class);
        make.setAccessible(true);
        com.iflytek.elpmobile.filedownload.state.FileStateListener listener =
                (com.iflytek.elpmobile.filedownload.state.FileStateListener) make.newInstance(facade, null);
        listener.onStart(taskId);
        listener.onCancel(taskId);
        assertEquals("下载", new com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper(
                ApplicationProvider.getApplicationContext()).getStatusTextById("sp-cancel-1"));
    }

    /** A paper of the signed-in user in the download records, as a finished download leaves it. */
    private static void storeDownloadedPaper(String id) throws Exception {
        com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO paper = new com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO();
        paper.setId(id);
        paper.setPaperId(id);
        paper.setUserId(com.iflytek.elpmobile.utils.CommonUserInfo.getInstance().getUserId());
        paper.setTag("enhance");
        paper.setCodeInfo("02");
        paper.setNameInfo("数学");
        paper.setName("期中试卷--2026-01-10.pdf");
        paper.setForSortTime(String.valueOf(System.currentTimeMillis()));
        assertTrue(new com.iflytek.elpmobile.download.DownloadFacade(ApplicationProvider.getApplicationContext(),
                com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO.class).hasRecord((Object) paper));
    }

    // The library's search: a pull for more results with no network toasts and closes the footer's
    // loading, so the list can be pulled again.
    @Test
    public void paperSearchLoadMoreOfflineEndsTheFootersLoading() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_secret_paper\",\"subjectCode\":\"02\"}");
        org.robolectric.android.controller.ActivityController<NewSecretPaperActivity> libraryScreen =
                Robolectric.buildActivity(NewSecretPaperActivity.class, AppStartTest.nextStarted(from, 2000)).setup();
        NewSecretPaperActivity library = libraryScreen.get();
        waitForText(library, "下载", 6000);
        tap(library.findViewById(com.iflytek.elpmobile.R.id.head_right_view));
        org.robolectric.android.controller.ActivityController<com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity> searchScreen =
                Robolectric.buildActivity(com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity.class,
                        AppStartTest.nextStarted(library, 2000)).setup();
        Activity search = searchScreen.get();
        TextView box = search.findViewById(com.iflytek.elpmobile.R.id.search_text);
        box.setText("期中");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "安徽·期中2026年七年级数学上册期中试卷", 5000);
        idle(500);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) search.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView list = search.findViewById(com.iflytek.elpmobile.R.id.list);
        ReflectionHelpers.callInstanceMethod(list, "startFooterRefresh");
        idle(500);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(list.getIsRefreshing());
        shadowOf(network).setActiveNetworkInfo(online);
        // Both screens close, so the library's download messages go to the next test's screens.
        searchScreen.pause().stop().destroy();
        libraryScreen.pause().stop().destroy();
    }

    // The knowledge cards of a book show their titles.
    @Test
    public void knowledgeCardsShowTheBooksCards() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_consolidation_study\",\"isHasCard\":true,"
                + "\"subjectId\":\"02\",\"bookOrKonwLedgeId\":\"k1\",\"topicSetName\":\"有理数\"}");
        Intent intent = AppStartTest.nextStarted(from, 2000);
        assertEquals(CardListActivity.class.getName(), intent.getComponent().getClassName());
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        waitForText(cards, "正数和负数", 5000);
        assertTrue(texts(cards.getWindow().getDecorView()).contains("有理数的分类"));

        // A card's detail (it reads the user's class) shows its likes; a like adds one.
        clickText(cards.getWindow().getDecorView(), "正数和负数");
        Intent card = AppStartTest.nextStarted(cards, 2000);
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, card).setup().get();
        waitForText(details, "12", 3000);
        tap(details.findViewById(com.iflytek.elpmobile.R.id.btn_like));
        waitForText(details, "13", 3000);
        // The like is kept: the book's cards, loaded again, carry it.
        CardListActivity again = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        waitForText(again, "正数和负数", 5000);
        clickText(again.getWindow().getDecorView(), "正数和负数");
        waitForText(Robolectric.buildActivity(CardDetailsActivity.class, AppStartTest.nextStarted(again, 2000)).setup().get(), "13", 3000);
    }

    // 题目反馈 under a practice topic: 提交 with nothing picked is refused; the picked tags and words are sent.
    @Test
    public void aPracticeTopicsFeedbackIsRefusedEmptyAndSentWithItsTags() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_consolidation_study\",\"isHasCard\":false,"
                + "\"subjectId\":\"02\",\"bookOrKonwLedgeId\":\"b1\",\"topicSetName\":\"同步练习\"}");
        Activity study = Robolectric.buildActivity(BookConsolidationStudyActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(study, "题目反馈", 5000);
        clickText(study.getWindow().getDecorView(), "题目反馈");
        android.app.Dialog feedback = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View dialog = feedback.getWindow().getDecorView();
        clickText(dialog, "提交");
        assertEquals("请选择评价类型", ShadowToast.getTextOfLatestToast());
        clickText(dialog, "题目有误");
        assertTrue(((View) find(dialog, "题目有误").getParent()).isSelected());
        ((TextView) dialog.findViewById(com.iflytek.elpmobile.R.id.content)).setText("第2步算错了");
        clickText(dialog, "提交");
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(feedback.isShowing());
    }

    // 更多's rows read 大字号 / 中字号 / 小字号; a tap on one sets the topic's font size.
    @Test
    public void aPracticesMoreMenuChangesTheTopicsFontSize() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_consolidation_study\",\"isHasCard\":false,"
                + "\"subjectId\":\"02\",\"bookOrKonwLedgeId\":\"b1\",\"topicSetName\":\"同步练习\"}");
        Activity study = Robolectric.buildActivity(BookConsolidationStudyActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(study, "题目反馈", 5000);
        float small = ((TextView) study.findViewById(com.iflytek.elpmobile.R.id.txt_option_desc)).getTextSize();
        tap(study.findViewById(com.iflytek.elpmobile.R.id.btn_more));
        clickText(shadowOf(study.getApplication()).getLatestPopupWindow().getContentView(), "大字号");
        idle(500);
        assertTrue(((TextView) study.findViewById(com.iflytek.elpmobile.R.id.txt_option_desc)).getTextSize() > small);
    }

    // The exam report's page opens the consolidation practice of a lost topic (a topic set
    // without similar topics is refused), and asks for the menu whose export entry opens the export
    // page; the page's export downloads the report and opens it in the PDF reader.
    @Test
    public void reportPageConsolidatesALostTopicAndExportsTheReport() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "zxb", "{\"module\":\"zxb_entry_report_detail\",\"examId\":\"ex3001\"}");
        ExamH5ReportActivity report = Robolectric.buildActivity(ExamH5ReportActivity.class, AppStartTest.nextStarted(from, 5000)).setup().get();
        com.tencent.smtt.sdk.WebView x5 = ReflectionHelpers.getField(report, "mWebView");
        Object page = shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("AppZxbInterface");

        ReflectionHelpers.callInstanceMethod(page, "jump2ErrorPractice", ReflectionHelpers.ClassParameter.from(String.class, "02"),
                ReflectionHelpers.ClassParameter.from(String.class, "tp3001-02"), ReflectionHelpers.ClassParameter.from(String.class, "2"));
        Intent practice = AppStartTest.nextStarted(report, 2000);
        assertEquals(ErrorTopicConsolidationStudyActivity.class.getName(), practice.getComponent().getClassName());
        ErrorTopicConsolidationStudyActivity study = Robolectric.buildActivity(ErrorTopicConsolidationStudyActivity.class, practice).setup().get();
        waitForText(study, "下一题", 5000);
        ReflectionHelpers.callInstanceMethod(page, "jump2ErrorPractice", ReflectionHelpers.ClassParameter.from(String.class, "02"),
                ReflectionHelpers.ClassParameter.from(String.class, "tp9999"), ReflectionHelpers.ClassParameter.from(String.class, "2"));
        Robolectric.buildActivity(ErrorTopicConsolidationStudyActivity.class, AppStartTest.nextStarted(report, 2000)).setup();
        waitFor(() -> "暂无相似题目".equals(ShadowToast.getTextOfLatestToast()), 5000);

        ReflectionHelpers.callInstanceMethod(page, "setTopBarInfo", ReflectionHelpers.ClassParameter.from(String.class, "期中考试报告"),
                ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(String.class, "ex3001"));
        idle(300);
        // The first time, a guide over the report tells of the menu; a tap closes it.
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickText(guide.getWindow().getDecorView(), "我知道了");
        assertFalse(guide.isShowing());
        tap(report.findViewById(com.iflytek.elpmobile.R.id.head_right_menu));
        idle(300);
        android.widget.PopupWindow menu = ReflectionHelpers.getField(report, "mExamMenuPopWindow");
        clickText(menu.getContentView(), "下载原卷解析");
        Intent export = AppStartTest.nextStarted(report, 2000);
        assertEquals(ExportReportActivity.class.getName(), export.getComponent().getClassName());
        ExportReportActivity exporting = Robolectric.buildActivity(ExportReportActivity.class, export).setup().get();
        exporting.dispatch("jump2ExportPDF&&https://downloads.example/files/report-ex3001.pdf&&期中考试报告");
        // The platform runs the download service the engine starts.
        Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(com.iflytek.elpmobile.framework.download.services.DownloadService.class, service)
                    .create().startCommand(0, 1);
        }
        assertEquals(DailyQuestionDetailActivity.class.getName(), AppStartTest.nextStarted(exporting, 8000).getComponent().getClassName());
    }

    // The plan tab's 本周推荐 page lists the week's routes; the learning record lists the day's
    // routes; adjusting the press without an area is refused.
    @Test
    public void learningRecordListsRoutesAndPressNeedsAnArea() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "计划", 5000);
        clickText(main.getWindow().getDecorView(), "计划");
        // The tabs are drawn again once the free-experience tab (shown first) is in.
        waitForText(main, "免费体验", 5000);
        idle(1500);
        clickText(main.getWindow().getDecorView(), "本周推荐");
        waitForText(main, "数轴", 5000);
        // A subject's tab shows its tags and the first tag's routes.
        clickText(main.getWindow().getDecorView(), "数学");
        waitForText(main, "有理数的加法", 5000);
        assertTrue(texts(main.getWindow().getDecorView()).contains("• 同步学"));
        // A route's card opens on a tap; its 去学习 starts the route's class.
        clickText(main.getWindow().getDecorView(), "正数和负数");
        waitForText(main, "去学习", 3000);
        clickText(main.getWindow().getDecorView(), "去学习");
        assertEquals(KDKTAIClassActivity.class.getName(), AppStartTest.nextStarted(main, 5000).getComponent().getClassName());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "kdkt", "{\"module\":\"kdkt_studyHistory\"}");
        LearningRecordActivity record = Robolectric.buildActivity(LearningRecordActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(record, "正数和负数", 5000);
        androidx.recyclerview.widget.RecyclerView routes = record.findViewById(com.iflytek.elpmobile.ailearning.R.id.recyclerView);
        assertEquals(2, routes.getAdapter().getItemCount());

        PlugManager.getInstance().dispatchByTagSimple(from, "kdkt", "{\"module\":\"ax_adjust_route_press\"}");
        AdjustRouteStudyGradePressActivity press = Robolectric.buildActivity(AdjustRouteStudyGradePressActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        idle(500);
        tap(press.findViewById(com.iflytek.elpmobile.ailearning.R.id.tv_submit));
        idle(300);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // An area, 八年级 and a press saved: the tag (the home head) has the grade, and the screen, opened again, shows it.
        tap(press.findViewById(com.iflytek.elpmobile.ailearning.R.id.ll_select_area));
        for (String name : new String[]{"安徽省", "合肥市", "合肥第一中学"}) {
            View area = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            frames(area, 1500);
            clickText(area, name);
        }
        waitForText(press, "英语", 5000);
        tap(press.findViewById(com.iflytek.elpmobile.ailearning.R.id.ll_select_grade));
        idle(800);
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "八年级");
        idle(1500);
        clickText(press.getWindow().getDecorView(), "数学");
        idle(500);
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "北师大版");
        tap(press.findViewById(com.iflytek.elpmobile.ailearning.R.id.tv_submit));
        idle(2000);
        assertEquals("八年级", UserManager.getInstance().getTagInfo().getGradeName());
        PlugManager.getInstance().dispatchByTagSimple(from, "kdkt", "{\"module\":\"ax_adjust_route_press\"}");
        AdjustRouteStudyGradePressActivity again = Robolectric.buildActivity(AdjustRouteStudyGradePressActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(again, "八年级", 5000);
        assertTrue(texts(again.getWindow().getDecorView()).contains("北师大版"));
        // The user's grade back to 七年级, which the other jobs' content is for.
        tap(again.findViewById(com.iflytek.elpmobile.ailearning.R.id.ll_select_grade));
        idle(800);
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "七年级");
        idle(1500);
        tap(again.findViewById(com.iflytek.elpmobile.ailearning.R.id.tv_submit));
        idle(2000);
        assertEquals("七年级", UserManager.getInstance().getTagInfo().getGradeName());
    }

    // The catalogue shows its chapters; the search finds the resources whose name holds the
    // words and asks for words when there are none; the exam review shows a tab per subject.
    @Test
    public void selfLearningCatalogueSearchAndExamReview() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "kdkt", "{\"module\":\"AX_SELF_LEARN\"}");
        SelfLearningActivity catalogue = Robolectric.buildActivity(SelfLearningActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(catalogue, "第一章 有理数", 6000);
        // The first guide's words lie inside the screen under its line; a touch closes it, and the
        // search guide's touch closes that one.
        String guide = "这里快速切换推荐和章节~ \n你可以自主挑选右侧的知识点学习";
        waitForText(catalogue, guide, 3000);
        View decor = catalogue.getWindow().getDecorView();
        View words = find(decor, guide);
        android.graphics.Rect shown = new android.graphics.Rect();
        android.graphics.Rect line = new android.graphics.Rect();
        assertTrue(words.getGlobalVisibleRect(shown) && shown.left >= 0 && shown.right <= decor.getWidth());
        catalogue.findViewById(com.iflytek.elpmobile.R.id.self_learn_common_guide_line).getGlobalVisibleRect(line);
        assertTrue(shown.top >= line.bottom);
        com.iflytek.elpmobile.pocket.ShopUser.tap(words);
        waitForText(catalogue, "点这里搜索", 3000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(find(decor, "点这里搜索"));
        idle(500);
        assertFalse(texts(decor).contains("点这里搜索"));

        com.iflytek.elpmobile.pocket.ShopUser.tap(catalogue.findViewById(com.iflytek.elpmobile.R.id.iv_search));
        Intent searchIntent = AppStartTest.nextStarted(catalogue, 2000);
        assertEquals(SelfLearningSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SelfLearningSearchActivity search = Robolectric.buildActivity(SelfLearningSearchActivity.class, searchIntent).setup().get();
        tap(search.findViewById(com.iflytek.elpmobile.R.id.search_btn));
        idle(300);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(com.iflytek.elpmobile.R.id.search_text)).setText("有理数");
        tap(search.findViewById(com.iflytek.elpmobile.R.id.search_btn));
        waitForText(search, "有理数的分类", 3000);
        assertTrue(texts(search.getWindow().getDecorView()).contains("数轴与有理数"));
        // A second search; 清除 shows the history, a head and both words; its delete, confirmed, clears it.
        ((TextView) search.findViewById(com.iflytek.elpmobile.R.id.search_text)).setText("三角函数");
        tap(search.findViewById(com.iflytek.elpmobile.R.id.search_btn));
        waitForText(search, "该区域暂无匹配的资源", 3000);
        tap(search.findViewById(com.iflytek.elpmobile.R.id.search_delete));
        waitForText(search, "搜索历史", 3000);
        assertTrue(texts(search.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("三角函数", "有理数")));
        tap(search.findViewById(com.iflytek.elpmobile.R.id.search_history_delete));
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        idle(300);
        assertFalse(texts(search.getWindow().getDecorView()).contains("搜索历史"));

        PlugManager.getInstance().dispatchByTagSimple(from, "kdkt", "{\"module\":\"ax_middle_exam_review\"}");
        MiddleExamReviewNewActivity review = Robolectric.buildActivity(MiddleExamReviewNewActivity.class, AppStartTest.nextStarted(from, 2000)).setup().get();
        waitForText(review, "物理", 5000);
    }

    // The 自学 tab's side panel (查看更多): its 资源库 card opens the question-bank class of the exam it names.
    @Test
    public void selfLearningSidePanelRepositoryCardOpensItsClass() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "自学", 5000);
        clickText(main.getWindow().getDecorView(), "自学");
        waitFor(() -> main.findViewById(com.iflytek.elpmobile.R.id.look_more) != null
                && main.findViewById(com.iflytek.elpmobile.R.id.look_more).isShown(), 5000);
        tap(main.findViewById(com.iflytek.elpmobile.R.id.look_more));
        idle(1000);
        List<View> cards = new ArrayList<>();
        collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "进入", cards);
        assertEquals(4, cards.size());
        clickText(cards.get(3), "进入");
        Intent started = AppStartTest.nextStarted(main, 5000);
        assertEquals(com.iflytek.elpmobile.pocketplayer.activity.KDKTRepositoryClassActivity.class.getName(), started.getComponent().getClassName());
        Activity room = Robolectric.buildActivity(com.iflytek.elpmobile.pocketplayer.activity.KDKTRepositoryClassActivity.class, started).setup().get();
        waitForText(room, "有理数的乘法", 5000);
        assertFalse(room.isFinishing());
    }

    private static void collect(View v, String text, List<View> out) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    // The PDF library package is downloaded, unpacked and loaded, and the listener hears it;
    // then the PDF reader shows a downloaded file's page.
    @Test
    public void pdfLibraryIsDownloadedUnpackedAndLoaded() throws Exception {
        boolean[] done = new boolean[2];
        PdfLibManager.getInstance().registerObserver(new PdfLibManager.Listener() {
            @Override
            public void onInitError() {
                done[1] = true;
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onInitStart() {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        PdfLibManager.getInstance().init();
        // The platform runs the download service the engine starts.
        Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(com.iflytek.elpmobile.framework.download.services.DownloadService.class, service)
                .create().startCommand(0, 1);
        waitFor(() -> done[0] || done[1], 8000);
        assertTrue("the library loaded", done[0]);
        assertTrue(PdfLibManager.getInstance().isLibsReady());

        // A PDF preview link: the reader downloads the file and shows its page, the page's dark
        // text on white.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(from, "kdkt",
                "{\"module\":\"pdf_preview\",\"pdfUrl\":\"https://h5.app.example/files/daily1.pdf\",\"subjectId\":\"02\",\"id\":\"d1\"}");
        Intent reading = AppStartTest.nextStarted(from, 2000);
        assertEquals(DailyQuestionDetailActivity.class.getName(), reading.getComponent().getClassName());
        DailyQuestionDetailActivity reader = Robolectric.buildActivity(DailyQuestionDetailActivity.class, reading).setup().get();
        assertTrue(texts(reader.getWindow().getDecorView()).contains("文件预览"));
        View pdf = reader.findViewById(com.iflytek.elpmobile.R.id.v_pdf);
        waitFor(() -> {
            // The platform runs the download service the reader's download starts.
            Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(com.iflytek.elpmobile.framework.download.services.DownloadService.class, started)
                        .create().startCommand(0, 1);
            }
            return pagePicture(pdf) != null;
        }, 20000);
        android.graphics.Bitmap page = pagePicture(pdf);
        boolean dark = false;
        for (int x = 0; x < page.getWidth() && !dark; x++) {
            for (int y = 0; y < page.getHeight() && !dark; y++) {
                dark = (page.getPixel(x, y) & 0xff) < 0x40;
            }
        }
        assertTrue("the page's text is drawn", dark);
    }

    /** The first page picture a PDF view shows, or null while none is drawn. */
    private static android.graphics.Bitmap pagePicture(View v) {
        if (v instanceof android.widget.ImageView
                && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.graphics.Bitmap found = pagePicture(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> listTexts(ErrorBookListActivity book) {
        List<String> out = new ArrayList<>();
        View root = book.getWindow().getDecorView();
        ListView list = root.findViewById(com.iflytek.elpmobile.R.id.errorbook_list_view);
        if (list != null && list.getAdapter() != null && list.isShown()) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(String.valueOf(list.getAdapter().getItem(i)));
            }
        }
        return out;
    }

    // The home screen's study-route card: its 去学习 starts the shown route's class.
    @Test
    public void homeStudyRouteCardStartsTheRoute() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager cards = main.findViewById(com.iflytek.elpmobile.R.id.content_viewpager);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 1, 6000);
        idle(2000);
        View shown = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            shown = cards.getChildAt(i).getLeft() == cards.getScrollX() ? cards.getChildAt(i) : shown;
        }
        tap(shown.findViewById(com.iflytek.elpmobile.R.id.start_experience_btn));
        assertEquals(KDKTAIClassActivity.class.getName(), AppStartTest.nextStarted(main, 5000).getComponent().getClassName());
    }

    /**
     * A tap on the text: the clickable view around it is clicked, or the list row it is in; the
     * view must be on the screen with a size a finger can hit.
     */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * A tap on the view, once its list has brought it onto the screen; it must show there with a
     * size a finger can hit.
     */
    private static void tap(View v) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        v.getDrawingRect(drawn); // its own scroll included, as the start command's tap
        v.requestRectangleOnScreen(drawn, true);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("not on the screen: " + v, v.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window's frames drawn while the looper runs, as a screen draws them (a pager scrolls on draw). */
    private static void frames(View root, long ms) throws Exception {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        long end = System.currentTimeMillis() + ms;
        do {
            root.draw(new android.graphics.Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static void waitForText(Activity activity, String text, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!texts(activity.getWindow().getDecorView()).contains(text)) {
            assertTrue("no \"" + text + "\" in " + texts(activity.getWindow().getDecorView()), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void waitFor(BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    // A merged single-choice topic whose student left the first part empty (answer ";B")
    // still parses, and its second part keeps the student's B.
    @Test
    public void aMergedChoiceTopicWithAnEmptyFirstAnswerStillParses() {
        String json = "{\"topicPackages\":[{\"id\":\"pk1\",\"type\":\"practice\",\"appUnifyTopicDetailDTOs\":[{\"appUnifyTopicDetail\":"
                + "{\"topicId\":\"t1\",\"score\":6,\"section\":{\"categoryCode\":\"01\"},\"subTopics\":["
                + "{\"options\":[{\"id\":\"A\",\"desc\":\"1\"},{\"id\":\"B\",\"desc\":\"2\"}]},"
                + "{\"options\":[{\"id\":\"A\",\"desc\":\"1\"},{\"id\":\"B\",\"desc\":\"2\"}]}],"
                + "\"optionAnswer\":[{\"answer\":\"A\"},{\"answer\":\"B\"}]}}]}],"
                + "\"answerRecordDetail\":{\"answerRecordDetails\":[{\"topic\":{\"id\":\"t1\"},\"result\":\"WRONG\","
                + "\"answer\":\"{\\\"text\\\":\\\";B\\\"}\"}]}}";
        com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackageQuestion question =
                com.iflytek.elpmobile.framework.ui.study.common.TopicJsonParser.parseQuestion(json, new java.util.HashMap<>());
        assertNotNull(question);
        assertEquals(1, question.getTopicList().size());
        assertEquals(1, question.getTopicList().get(0).getSubTopics().get(1).getUserAnswerIndex());
    }

    // On a device whose locale writes a decimal comma, a question's scores still read.
    @Test
    public void aQuestionsScoresReadUnderADecimalCommaLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic subTopic =
                    new com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic();
            subTopic.setScore(2.5);
            subTopic.setMarkScore(1.5);
            assertEquals(2.5, subTopic.getScore(), 0);
            assertEquals(1.5, subTopic.getMarkScore(), 0);
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    // A practice's answer sheet checks every topic, not only the cells it has drawn: with an
    // unanswered topic beyond the drawn cells, 交卷 asks first, and the topics are numbered in order.
    @Test
    public void anAnswerSheetCountsTopicsItHasNotDrawn() {
        ArrayList<com.iflytek.elpmobile.study.common.study.model.CommonTopic> topics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            com.iflytek.elpmobile.study.common.study.model.CommonTopic topic = new com.iflytek.elpmobile.study.common.study.model.CommonTopic();
            com.iflytek.elpmobile.study.common.study.model.CommonTopic.SectionBean section =
                    new com.iflytek.elpmobile.study.common.study.model.CommonTopic.SectionBean();
            section.setCategoryCode("00");
            topic.setSection(section);
            com.iflytek.elpmobile.study.common.study.model.CommonSubTopic subTopic = new com.iflytek.elpmobile.study.common.study.model.CommonSubTopic();
            subTopic.setUserAnswerIndex(i < 2 ? 0 : -1);
            topic.setSubTopics(new ArrayList<>(java.util.Collections.singletonList(subTopic)));
            topics.add(topic);
        }
        com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView sheet =
                new com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView(ApplicationProvider.getApplicationContext());
        sheet.setAnswerData(topics, com.iflytek.elpmobile.study.common.study.utils.StudyUtils.ActivityType.STUDY, new java.util.HashMap<>());
        assertFalse(sheet.isSubmitEnabled());
        assertEquals(3, topics.get(2).getTopicSort());
    }

    // A sub-topic row recycled for the next sub-topic saves a tap on its option to that sub-topic.
    @Test
    public void aRecycledSubTopicRowAnswersItsOwnSubTopic() {
        com.iflytek.elpmobile.study.common.study.model.CommonTopic topic = new com.iflytek.elpmobile.study.common.study.model.CommonTopic();
        com.iflytek.elpmobile.study.common.study.model.CommonTopic.SectionBean section =
                new com.iflytek.elpmobile.study.common.study.model.CommonTopic.SectionBean();
        section.setCategoryCode("00");
        topic.setSection(section);
        ArrayList<com.iflytek.elpmobile.study.common.study.model.CommonSubTopic> subTopics = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            com.iflytek.elpmobile.study.common.study.model.CommonSubTopic subTopic = new com.iflytek.elpmobile.study.common.study.model.CommonSubTopic();
            ArrayList<com.iflytek.elpmobile.framework.model.OptionInfo> options = new ArrayList<>();
            for (int j = 0; j < 2; j++) {
                com.iflytek.elpmobile.framework.model.OptionInfo option = new com.iflytek.elpmobile.framework.model.OptionInfo();
                option.setId(j == 0 ? "A" : "B");
                option.setDesc("o" + j);
                option.setIndex(j);
                options.add(option);
            }
            subTopic.setOptions(options);
            subTopics.add(subTopic);
        }
        topic.setSubTopics(subTopics);
        com.iflytek.elpmobile.study.common.study.adapter.SubTopicAdapter adapter = new com.iflytek.elpmobile.study.common.study.adapter.SubTopicAdapter(
                ApplicationProvider.getApplicationContext(), com.iflytek.elpmobile.study.common.study.utils.StudyUtils.ActivityType.STUDY,
                new java.util.HashMap<>(), topic, true);
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        ((ViewGroup) row.findViewById(com.iflytek.elpmobile.framework.R.id.layout_options)).getChildAt(1).performClick();
        assertEquals(-1, subTopics.get(0).getUserAnswerIndex());
        assertEquals(1, subTopics.get(1).getUserAnswerIndex());
    }

    // A page's bridge request is answered with the server's data, an apostrophe in it included,
    // as the one string the page's handler takes.
    @Test
    public void aBridgeRequestAnswersThePageWithTheData() throws Exception {
        String call = "iflytek_jsbridge_scheme://namespace_bridge/c1/httpGet?"
                + com.iflytek.elpmobile.ailearning.network.ApiUrls.aqMaterialDetailUrl + "?materialId=m-5";
        android.webkit.WebView web = new android.webkit.WebView(ApplicationProvider.getApplicationContext());
        com.tencent.smtt.sdk.WebView x5 = new com.tencent.smtt.sdk.WebView(ApplicationProvider.getApplicationContext());
        com.iflytek.elpmobile.modules.bridge.WebBridge.getInstance().handleScheme(call, web);
        com.iflytek.elpmobile.modules.bridge.WebBridge.getInstance().handleSchemeX5(call, x5);
        android.webkit.WebView x5View = (android.webkit.WebView) x5.getView();
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(x5View).getLastLoadedUrl() != null, 5000);
        for (String js : new String[]{shadowOf(web).getLastLoadedUrl(), shadowOf(x5View).getLastLoadedUrl()}) {
            org.json.JSONTokener arg = new org.json.JSONTokener(js.substring(js.indexOf('(') + 1, js.length() - 1));
            String answer = (String) arg.nextValue();
            assertFalse(js, arg.more());
            assertTrue(answer, answer.contains("What's more"));
            assertEquals("c1", new org.json.JSONObject(answer).getString("responseId"));
        }
    }

    // An exam served with its subjects' scores has their sum as its score.
    @Test
    public void anExamsScoreIsItsSubjectsScoresSum() {
        com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo exam = com.iflytek.elpmobile.paper.utils.ExamJsonUtils.parseWholeExamInfo(
                "{\"examId\":\"ex3001\",\"isFinal\":false,\"subjectScores\":[{\"subjectCode\":\"02\",\"score\":96},{\"subjectCode\":\"03\",\"score\":88}]}");
        assertEquals(184f, exam.getScore(), 0f);
    }

    // The appeal's topic picker opened before it has topics shows the popup.
    @Test
    public void aTopicPickerOpenedBeforeItsTopicsShowsThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new com.iflytek.elpmobile.paper.widget.ApplySelTopicPopWindow(activity, activity.findViewById(android.R.id.content)).showAt(0);
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    // The error book's filter popup bound while no term is known: its 确认 tells the screen that no
    // term and no month are chosen.
    @Test
    public void anErrorBookFilterWithNoTermsConfirmsNoTerm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> chosen = new ArrayList<>();
        com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookSliderPopupWindow.SelectionCallback callback =
                new com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookSliderPopupWindow.SelectionCallback() {
                    public void onTermMonthSelected(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth) {
                        chosen.add(selectedTerm);
                        chosen.add(selectedMonth);
                    }

                    public void onTermPaperSelected(ErrorBookTermFilterInfo selectedTerm,
                            com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo selectedPaper) {
                    }
                };
        com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookSliderPopupWindow popup =
                new com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookSliderPopupWindow(activity);
        popup.setSelectionCallback(callback);
        popup.bindData(0, "02", null, new ArrayList<>(), null, null, null);
        popup.getContentView().findViewById(com.iflytek.elpmobile.R.id.btn_confirm).performClick();
        assertEquals(java.util.Arrays.asList(null, null), chosen);
    }
}
