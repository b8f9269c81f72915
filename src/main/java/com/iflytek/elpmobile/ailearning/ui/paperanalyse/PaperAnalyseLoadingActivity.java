/*
 * Plays a bundled loading video on a SurfaceView with IjkMediaPlayer, then opens a
 * question-and-answer chat through QaCardHelper once the video ends or the player reports an
 * error. start packs the chat parameters into intent extras, and initData reads them back in
 * onCreate. Playback runs as a chain: initPlayer builds a player with this activity as listener,
 * surfaceCreated attaches the surface and calls prepareAsync, onPrepared starts playback, and
 * onCompletion or onError calls submitRequest. The activity finishes itself only when the chat
 * callback reports success.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.CustomParams;
import com.iflytek.elpmobile.framework.qa.QaCardHelper;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.IntentUtils2;
import com.iflytek.elpmobile.pocket.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PaperAnalyseLoadingActivity extends BaseActivity implements SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener{
    private SurfaceView surfaceView;
    private IMediaPlayer mediaPlayer=null;
    private int ccType;
    private String gradeCode;
    private String subjectCode;
    private String groupId;
    private String partnerId;
    private String ccTypeName;
    private int firstQuestion;
    private String level;
    private String url;
    private String describe;
    private boolean isAutoSend;
    private boolean needSendCard;
    private CustomParams customParams;

    /**
     * needSendCard picks which chat opens. startQaSummaryChat receives the full parameter set,
     * including firstQuestion, level, url, describe, customParams and isAutoSend, while
     * startQaChat gets only the type, type name, group and partner. Both close this screen on a
     * successful card result and route link taps through IntentUtils2.dispatchRoute.
     */
    private void submitRequest() {
        if (needSendCard) {
            QaCardHelper.startQaSummaryChat(this, CCType.getTypeByValue(ccType), ccTypeName,
                    firstQuestion, level, customParams, groupId, partnerId, url, "", "", describe, "",
                    isAutoSend, new QaCardHelper.QaCardCallback() {
                        @Override
                        public void onCardResult(boolean success) {
                            if (success) {
                                finish();
                            }
                        }

                        @Override
                        public void onLinkClick(Context context, String link) {
                            IntentUtils2.dispatchRoute(context, link);
                        }
                    }, null);
        } else {
            QaCardHelper.startQaChat(PaperAnalyseLoadingActivity.this, CCType.getTypeByValue(ccType),
                    ccTypeName, groupId, partnerId, "", "",
                    new QaCardHelper.QaCardCallback() {
                        @Override
                        public void onCardResult(boolean success) {
                            if (success) {
                                finish();
                            }
                        }

                        @Override
                        public void onLinkClick(Context context, String link) {
                            IntentUtils2.dispatchRoute(context, link);
                        }
                    }, null);
        }
    }

    private void initSurfaceView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Places the surface above the window's own content, so the video is not hidden behind it.
        surfaceView.setZOrderOnTop(true);
        // Surface lifecycle events come back to this activity, which is how a player gets its
        // display and is prepared.
        surfaceView.getHolder().addCallback(this);
    }

    @Deprecated
    public static void startLegacy(Context context, int ccType, String gradeCode, String subjectCode,
                                   String groupId, String partnerId, String ccTypeName, String clientContent, String questionIds) {
        // Maps the old entry point onto start. questionIds is passed as describe, clientContent is
        // not forwarded, firstQuestion is 0, level and url are empty, and no custom params, auto
        // send or summary card are used.
        start(context, ccType, gradeCode, subjectCode, groupId, partnerId, ccTypeName, 0,
                "", "", questionIds, null, false, false);
    }

    public static void start(Context context, int ccType, String gradeCode, String subjectCode,
                             String groupId, String partnerId, String ccTypeName, int firstQuestion,
                             String level, String url, String describe, CustomParams customParams,
                             boolean isAutoSend, boolean needSendCard) {
        Intent intent = new Intent(context, PaperAnalyseLoadingActivity.class);
        intent.putExtra("ccType", ccType);
        intent.putExtra("gradeCode", gradeCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("groupId", groupId);
        intent.putExtra("partnerId", partnerId);
        intent.putExtra("ccTypeName", ccTypeName);
        intent.putExtra("firstQuestion", firstQuestion);
        intent.putExtra("level", level);
        intent.putExtra("url", url);
        intent.putExtra("describe", describe);
        // customParams is added only when present. initData treats an absent extra, or one that is
        // not a CustomParams, as null.
        if (customParams != null) {
            intent.putExtra("customParams", customParams);
        }
        intent.putExtra("isAutoSend", isAutoSend);
        intent.putExtra("needSendCard", needSendCard);
        context.startActivity(intent);
    }

    private void initPlayer() {
        // Any previous player is stopped, detached from the surface and released before a new one
        // is built, so at most one player exists at a time. The player made in onCreate is
        // replaced this way on each resume.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        mediaPlayer = new IjkMediaPlayer();

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);

        try {
            // The raw resource is addressed as an android.resource Uri so the ContentResolver can
            // open it. A failure while setting the source is only printed, leaving the player
            // without data.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.analyse_loading);
            AssetMediaDataSource assetMediaDataSource = AssetMediaDataSource.open(this, uri);
            mediaPlayer.setDataSource(assetMediaDataSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(){
        // Missing extras fall back to ccType 3, firstQuestion 0 and false for both flags; missing
        // string extras become null.
        ccType=getIntent().getIntExtra("ccType", 3);
        gradeCode=getIntent().getStringExtra("gradeCode");
        subjectCode=getIntent().getStringExtra("subjectCode");
        groupId=getIntent().getStringExtra("groupId");
        partnerId=getIntent().getStringExtra("partnerId");
        ccTypeName=getIntent().getStringExtra("ccTypeName");
        firstQuestion=getIntent().getIntExtra("firstQuestion", 0);
        level=getIntent().getStringExtra("level");
        url=getIntent().getStringExtra("url");
        describe=getIntent().getStringExtra("describe");
        isAutoSend=getIntent().getBooleanExtra("isAutoSend",false);
        needSendCard=getIntent().getBooleanExtra("needSendCard",false);
        if (getIntent() == null || !(getIntent().getSerializableExtra("customParams") instanceof CustomParams)) {
            customParams=null;
        } else
            customParams=(CustomParams) getIntent().getSerializableExtra("customParams");
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before release, and the field is then cleared so the other
            // helpers skip it.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void startPlayback() {
        if (mediaPlayer != null) {
            // Guards against calling start on a player that is already playing.
            if (!this.isPlaying())
                mediaPlayer.start();
        }
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The end of the loading video is what triggers opening the chat.
        submitRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_loading);
        initData();
        initSurfaceView();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // Errors while releasing are swallowed so that super.onDestroy always runs.
        try {
            releasePlayer();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // An error also moves on to the chat, so the user is not left on this screen. Returning
        // true reports the error as handled.
        submitRequest();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and stopping in onStop keep the video from running while the screen is not
        // in front.
        pausePlayer();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        startPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh player is built on every resume. surfaceCreated prepares it (called here when the
        // surface still exists), and onPrepared starts it.
        initPlayer();
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onStop() {
        stopPlayer();
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null){
            // The display is set again on every surface change, so the player keeps drawing into
            // the current holder.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
