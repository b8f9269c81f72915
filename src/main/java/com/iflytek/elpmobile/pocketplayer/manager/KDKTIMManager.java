/*
 * Parses the JSON command messages the app receives as raw bytes and hands each one to the
 * listeners it concerns, and also gives other app code a set of broadcast methods that reach the
 * same listeners. A byte message goes first through handleCmdElement(Context, ..., byte[], ...).
 * That method filters it by role, room and the shape of actionData.ext. It then calls the String
 * overload, which switches on the exact ext value and sends the message to a private handler. Each
 * handler parses the JSON again, with Gson or org.json, and calls every registered listener of the
 * matching interface. All dispatch reads the single listObservers list, whose entries are added
 * with addObserver. Room-level outcomes such as class over and kick-off go instead to the one
 * KDKTIMManagerInterface set with setManagerInterface. The last question received is kept in
 * mTopicInfo and is read later when PK flags are updated.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandAIObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandLightMSC;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCSSV2;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicObjectV2;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandPk;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandShutUpMe;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandShutUpRoom;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandVote;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCmdObserver;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTEventObserver;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnCutDownListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnInitPopSizeListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIPractiseListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIRecordListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAnswerViewListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvBoardChangeListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvChartViewListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvCmdListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvFeedBackListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvIntegralDialogShowListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvLightMSCListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvLiveTestListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvPkListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvPractiseDoneListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvResetListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvScanListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvSignListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvTakePhotoListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvTeacherMicListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnUpdateScoreListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnVoteCommandListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.CourseType;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.AIStudyInitInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.KDKTCommonDialog;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxRedPacketDialog;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import ikidou.reflect.TypeBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM管理
 * 解析业务逻辑消息（actionData.ext 形如 CMD$V1$XXX），并分发给各监听者
 */
public class KDKTIMManager {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile KDKTIMManager instance;

    /**
     * Single receiver for room-level callbacks (class over, leave room, kick-off, settings pop).
     * Several senders do nothing while it is null, and release() sets it back to null.
     */
    KDKTIMManagerInterface managerInterface;

    /**
     * The red packet dialog most recently shown. It is kept so the next red packet command can
     * dismiss it before opening a new one.
     */
    private HxRedPacketDialog redPacketDialog;

    /**
     * Every registered listener, whatever its sub-interface. Each dispatch loop iterates over a
     * copy of this list, so a listener may add or remove observers from inside a callback without
     * breaking the loop. Each loop picks its targets with instanceof, so one object that
     * implements several listener interfaces receives every matching callback.
     */
    private LinkedList<OnRecvCmdListener> listObservers = new LinkedList<>();

    /**
     * 获取单例对象
     */
    public static KDKTIMManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (KDKTIMManager.class) {
                if (instance == null) {
                    instance = new KDKTIMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the message into KDKTCommandObject<KDKTCommandPk> and reports the PK id to each
     * OnRecvPkListener. Only the exact ext CMD$V1$SMALLCLASSPKSTART starts a PK. Any other ext,
     * including CMD$V1$SMALLCLASSPKEND, is delivered as an end.
     */
    private void handleSmallPk(String senderId, String recordContent){
        KDKTCommandObject<KDKTCommandPk> object = TIMCustomElemData2Object(recordContent,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandPk.class).build());
        // A null result means nothing was parsed. A toast is shown and no listener is called.
        if (object == null) {
            KDKTCommonToast.showShort("接收到小班PK，但额外信息格式异常");
            return;
        }        
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvPkListener) {
                // The ext checked here comes from the parsed actionData, not from the switch in
                // handleCmdElement. A payload whose ext is missing therefore counts as an end.
                if("CMD$V1$SMALLCLASSPKSTART".equals(object.getActionData().getExt())){
                    ((OnRecvPkListener) listener).onRecvStartPk(senderId, object.getActionData().getPkId());                    
                }else{
                    ((OnRecvPkListener) listener).onRecvEndPk(senderId, object.getActionData().getPkId());
                }
            }
        }
    }

    /**
     * isGroup decides both the payload class and the flag read: the room-wide groupBan flag for
     * group messages, the personal C2CBan flag for one-to-one messages. The result goes out
     * through sendShutupStatus, so chat view listeners get the flag together with the isGroup
     * value.
     */
    private void handleShutupStatus(String recordContent, boolean isGroup) {
        boolean isShutUp;
        if (isGroup) {
            KDKTCommandObject<KDKTCommandShutUpRoom> object = TIMCustomElemData2Object(recordContent,
                    TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandShutUpRoom.class).build());

            isShutUp = object.getActionData().isGroupBan();
        } else {
            KDKTCommandObject<KDKTCommandShutUpMe> object = TIMCustomElemData2Object(recordContent,
                    TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandShutUpMe.class).build());
            isShutUp = object.getActionData().isC2CBan();
        }

        sendShutupStatus(isShutUp, isGroup);
    }

    /**
     * Forwards the room's allow flag for connecting microphones to every OnRecvTeacherMicListener,
     * tagged with the sender id.
     */
    private void handleRoomMicStatusV2(String senderId, String recordContent){
        KDKTCommandObject<KDKTCommandMicObjectV2> object = TIMCustomElemData2Object(recordContent,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicObjectV2.class).build());
        if (object == null) {
            KDKTCommonToast.showShort("接收到连麦申请，但额外信息格式异常");
            return;
        }
        boolean isAllow = object.getActionData().isAllow();
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvTeacherMicListener) {
                ((OnRecvTeacherMicListener) listener).onRecvRoomMicStatus(senderId, isAllow);
            }
        }
    }

    /**
     * The payload is not read. Every OnRecvTeacherMicListener is simply told to close all
     * connections.
     */
    private void handleCloseMicV2(String senderId, String recordContent){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvTeacherMicListener) {
                ((OnRecvTeacherMicListener) listener).onRecvCloseAll();
            }
        }
    }

    /**
     * Forwards the three connection fields of the teacher's broadcast (invite, disconnect,
     * allowConnecting) to every OnRecvTeacherMicListener.
     */
    private void handleInviteMicV2(String senderId, String recordContent){        
        KDKTCommandObject<KDKTCommandMicCSSV2> object = TIMCustomElemData2Object(recordContent,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicCSSV2.class).build());
        if (object == null) {
            KDKTCommonToast.showShort("接收到连麦申请，但额外信息格式异常");
            return;
        }

        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvTeacherMicListener) {
                ((OnRecvTeacherMicListener) listener).onRecvStudentMicStatus(senderId,
                        object.getActionData().getInvite(), object.getActionData().getDisconnect(),
                        object.getActionData().getAllowConnecting());
            }
        }
    }
    
    /**
     * A null parse result is dropped without a toast, unlike the PK and microphone handlers. The
     * exact ext CMD$V1$LIGHT_MSC_START calls the start callback, and any other ext calls the end
     * callback. Both callbacks get the serial number from actionData.MSCInfo.
     */
    private void handleLightMSC(String senderId, String recordContent){
        KDKTCommandObject<KDKTCommandLightMSC> object = TIMCustomElemData2Object(recordContent,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandLightMSC.class).build());
        if (object == null) {
            return;
        }

        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvLightMSCListener) {
                if("CMD$V1$LIGHT_MSC_START".equals(object.getActionData().getExt())){
                    ((OnRecvLightMSCListener) listener).onRecvStartLightMSC(senderId, object.getActionData().MSCInfo.serialNumber);
                }else{
                    ((OnRecvLightMSCListener) listener).onRecvEndLightMSC(senderId, object.getActionData().MSCInfo.serialNumber);
                }
            }
        }
    }

    /**
     * Shared Gson entry point. The Type argument carries the generic parameter built with
     * TypeBuilder, for example KDKTCommandObject<KDKTCommandPk>, so Gson fills actionData with the
     * right class. JSON syntax errors are not caught here and reach the caller.
     */
    private  <T> T TIMCustomElemData2Object(String recordContent, Type type){
        return new Gson().fromJson(recordContent, type);
    }

    /**
     * Same parse as TIMCustomElemData2Object, but any exception is logged and turned into null.
     * Callers therefore only need a null check.
     */
    private  <T> KDKTCommandObject<T> covertKDKTCommandObject(String recordContent, Class<T> clazz){
        KDKTCommandObject<T> object;
        try{
            object = TIMCustomElemData2Object(recordContent,
                    TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(clazz).build());
            return object;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops the room callback and every listener. The singleton itself, mTopicInfo and
        // redPacketDialog are left as they are, so later messages still parse but reach no one.
        if (managerInterface != null) {
            managerInterface = null;
        }
        listObservers.clear();
    }

    /**
     * 设置监听者
     *
     * @param observer
     */
    public void addObserver(OnRecvCmdListener observer) {
        // The contains check, which uses equals, keeps a listener from being registered twice. As
        // a result each dispatch calls it at most once.
        if (!listObservers.contains(observer))
            listObservers.add(observer);
    }

    /**
     * 删除监听者
     *
     * @param observer
     */
    public void deleteObserver(OnRecvCmdListener observer) {
        // Null is ignored. Because addObserver prevents duplicates, removing the first match
        // removes the listener entirely.
        if (observer != null) {
            listObservers.remove(observer);
        }
    }

    private KDKTIMManager() {

    }

    /**
     * Broadcast to every OnUpdateScoreListener. handleAddIntegral calls this with the integral
     * just added, not with a running total.
     */
    public void updateScore(int score) {        
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnUpdateScoreListener) {
                ((OnUpdateScoreListener) listener).onUpdateScore(score);
            }
        }
    }

    /**
     * Broadcasts a starting score to every OnUpdateScoreListener, separately from the incremental
     * updateScore path.
     */
    public void initScore(int score) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnUpdateScoreListener) {
                ((OnUpdateScoreListener) listener).onInitScore(score);
            }
        }
    }

    /**
     * 是否显示用户积分弹窗
     */
    public boolean showOrDismissIntegralDialog(boolean show){
        // Only the first OnRecvIntegralDialogShowListener in registration order is called. The
        // return value tells the caller whether any such listener was registered.
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvIntegralDialogShowListener) {
                ((OnRecvIntegralDialogShowListener) listener).onIntegralDialogShow(show);
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the room callback to leave the room. This does nothing when no interface is set.
     */
    public void sendCloseRoomEvent(){
        if(managerInterface != null){
            managerInterface.onRecvLeaveRoom();
        }
    }

    /**
     * Tells every microphone listener to initialise its view. No payload is read.
     */
    public void sendMicInitEvent() {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvTeacherMicListener) {
                ((OnRecvTeacherMicListener) listener).onRecvInitView();
            }
        }
    }

    public void sendInitChartViewEvent(){

        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvInitListner();
            }
        }
    }

    /**
     * Passes the given width and height unchanged to every OnInitPopSizeListener.
     */
    public void sendInitPopSizeEvent(int w, int h) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnInitPopSizeListener) {
                ((OnInitPopSizeListener) listener).onInitPopSize(w, h);
            }
        }
    }

    /**
     * A null info returns before any listener is called.
     */
    public void sendMscEventStart(LightMSCInfo info){

        if(info == null){
            return;
        }
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvLightMSCListener) {
                ((OnRecvLightMSCListener) listener).onRecvStartLightMSC(info);
            }
        }
    }

    public void sendMscEventEnd(boolean success){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvLightMSCListener) {
                ((OnRecvLightMSCListener) listener).onRecvEndLightMSC(success);
            }
        }
    }

    /**
     * A listener that implements both OnRecvResetListener and OnRecvChartViewListener receives
     * both reset callbacks, the general one first.
     */
    public void sendResetEvent() {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvResetListener) {
                ((OnRecvResetListener) listener).onRecvResetView();
            }
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvResetView();
            }
        }
    }

    public void sendShowSettingsPopEvent(boolean open){
        if(managerInterface != null){
            managerInterface.onRecvShowSettingsPop(open);
        }
    }

    public void setManagerInterface(KDKTIMManagerInterface managerInterface) {
        this.managerInterface = managerInterface;
    }

    public void sendStartCutdown(long time) {
        // Iterates over an ArrayList copy rather than a LinkedList copy. The effect is the same:
        // listeners may change the list while being called.
        for (OnRecvCmdListener listener : new ArrayList<>(listObservers)) {
            if (listener instanceof OnCutDownListener) {
                ((OnCutDownListener) listener).startCutDown(time);
            }
        }
    }

    /**
     * Passes the replay delay straight to every chart view listener.
     */
    public void sendUpdateChartViewEvent(long delay) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvUpdateReplayData(delay);
            }
        }
    }

    public void sendInitReplayChartsEvent(List<String> charts) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvInitReplayCharts(charts);
            }
        }
    }

    /**
     * Passes the raw command content to the chart view, which parses it itself. sendShutupStatus
     * below sends already-decoded flags instead.
     */
    public void sendShutupEvent(String cmdContent){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvShutUpStatusV1(cmdContent);
            }
        }
    }

    public void sendShutupStatus(boolean isShutUp, boolean isGroup) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvShutupStatus(isShutUp, isGroup);
            }
        }
    }

    /**
     * Always reports CourseType.NORMAL. handleClassOver, by contrast, works the type out from the
     * message.
     */
    public void sendClassOverEvent() {
        if(managerInterface != null) {
            managerInterface.onRecvClassOver(CourseType.NORMAL);
        }
    }

    public void sendVoteEvent(KDKTVoteInfo voteInfo) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            // A null voteInfo fails this test for every listener, so no vote starts.
            if (listener instanceof OnVoteCommandListener && voteInfo != null) {
                ((OnVoteCommandListener) listener).onStartVote(voteInfo);
            }
        }
    }

    public void sendPractiseDoneEvent(RecordClassBaseActionInfo actionInfo){
        // Defaults isExpaned to true.
        sendPractiseDoneEvent(actionInfo, true);
    }

    public void sendPractiseDoneEvent(RecordClassBaseActionInfo actionInfo, boolean isExpaned){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvPractiseDoneListener) {
                ((OnRecvPractiseDoneListener) listener).onRecvPractiseDone(actionInfo, isExpaned);
            }
        }
    }

    /**
     * Reads actionData.signInId and passes it to every OnRecvSignListener. isSign is true for
     * CMD$V1$SIGNIN and false for CMD$V1$SIGNINTIMEOUT.
     */
    private void handleSign(String senderId, String recordContent, boolean isSign) {
        // Stays "" when the JSON is invalid or has no actionData. Listeners are still notified,
        // just with an empty id.
        String signId = "";
        try {
            JSONObject recordObject = new JSONObject(recordContent);

            JSONObject actionData = recordObject.optJSONObject("actionData");
            if(actionData != null){
                signId = actionData.optString("signInId");
            }
        } catch (JSONException e){
            e.printStackTrace();
        }

        for (OnRecvCmdListener listener : new ArrayList<>(listObservers)) {
            if (listener instanceof OnRecvSignListener) {
                ((OnRecvSignListener) listener).onRecvSignDialogStatus(senderId, signId, isSign);
            }
        }
    }

    /**
     * Broadcasts the room info to every OnRecvBoardChangeListener, alongside the board and layout
     * changes below.
     */
    public void roomInfoInit(KDKTRoomInfo roomInfo) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvBoardChangeListener) {
                ((OnRecvBoardChangeListener) listener).onRoomInit(roomInfo);
            }
        }
    }

    public void boardChanged(boolean isOpen){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvBoardChangeListener) {
                ((OnRecvBoardChangeListener) listener).onBoardChanged(isOpen);
            }
        }
    }

    public void layoutChanged(boolean layoutH){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvBoardChangeListener) {
                ((OnRecvBoardChangeListener) listener).onLayoutChanged(layoutH);
            }
        }
    }

    public void aiPratiseShow(){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).show();
            }
        }
    }

    public void aiPratiseResume(){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).onResume();
            }
        }
    }

    public void aiPratiseStop(){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).onStop();
            }
        }
    }

    public void aiPratiseStartTrain(){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).startTrain();
            }
        }
    }

    /**
     * Four outcomes per OnRecvAnswerViewListener. Start with multiSheet requests the sheet and
     * shows the multi sheet by id. Start with a single sheet shows the given sheet, or requests it
     * and shows it by id when sheet is null. End calls overMultiSheet(id) or overSingleSheet().
     * For example, isStart true, multiSheet false, sheet null and id 55 gives
     * requestAnswerSheet("", "55") and then showAnswerSheet(55).
     */
    public void answerSheetSetUp(boolean isStart, long id, AnswerSheet sheet, boolean multiSheet){        
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAnswerViewListener) {
                if(isStart) {
                    if(multiSheet) {
                        // The multi-sheet id goes in the first argument, the single-sheet id in
                        // the second. In each case the other argument is "".
                        OperateRecordUtils.requestAnswerSheet(id+"", "");
                        ((OnRecvAnswerViewListener) listener).showMultiAnswerSheet(id);
                    }else {   
                        // When a sheet object is supplied, nothing is requested and it is shown
                        // directly.
                        if(sheet != null) {
                            ((OnRecvAnswerViewListener) listener).showAnswerSheet(sheet);
                        }else {
                            OperateRecordUtils.requestAnswerSheet("", id + "");
                            ((OnRecvAnswerViewListener) listener).showAnswerSheet(id);
                        }
                    }
                }else{
                    if(multiSheet) {
                        ((OnRecvAnswerViewListener) listener).overMultiSheet(id);
                    }else {
                        ((OnRecvAnswerViewListener) listener).overSingleSheet();
                    }
                }
            }
        }
    }

    /**
     * Broadcasts the show or dismiss flag for the default view to every AI practise listener.
     */
    public void aiShowOrDimissDefaultView(boolean show){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).showOrDismissDefaultView(show);
            }
        }
    }

    /**
     * Only the first OnRecvScanListener is notified. The result says whether one existed.
     */
    public boolean saveFileDone(){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvScanListener) {
                ((OnRecvScanListener) listener).onSaveFileDone();
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first OnRecvAIPractiseListener plays the video. The result is false when none is
     * registered.
     */
    public boolean playVideo(VideoInfo videoInfo){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).playVideo(videoInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first OnRecvFeedBackListener gets the feedback status. The return value reports
     * whether one was found.
     */
    public  boolean showOrDismissFeedBack(VideoInfo videoInfo, boolean show){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvFeedBackListener) {
                ((OnRecvFeedBackListener) listener).onRecvFeedBackStatus(videoInfo, show);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike playVideo, every AI practise listener gets the speed.
     */
    public void setPlaySpeed(float speed){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).setPlaySpeed(speed);
            }
        }
    }

    /**
     * Tells every take-photo listener to tear down.
     */
    public void dismissTakePhoto() {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvTakePhotoListener) {
                ((OnRecvTakePhotoListener) listener).ondestory();
            }
        }
    }

    /**
     * Passes the isCCBZ flag unchanged to every take-photo listener's reset callback.
     */
    public void resetTakePhoto(boolean isCCBZ) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvTakePhotoListener) {
                ((OnRecvTakePhotoListener) listener).onReSet(isCCBZ);
            }
        }
    }

    /**
     * Common path for adding a line to the live chat. The award, system message and level handlers
     * all build a Chart and send it through here.
     */
    public void updateLiveMessage(Chart chart){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvChartViewListener) {
                ((OnRecvChartViewListener) listener).onRecvUpdateMessage(chart);
            }
        }
    }

    /**
     * Only the first AI practise listener is told. The result reports whether one existed.
     */
    public boolean notifyJsVideo(boolean notify){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).notifyJsVideo(notify);
                return true;
            }
        }
        return false;
    }

    /**
     * Broadcasts the AI study setup data to every AI practise listener.
     */
    public void  postAIStudyInitInfo(AIStudyInitInfo aiStudyInitInfo){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).onAIStudyInit(aiStudyInitInfo);
            }
        }
    }

    /**
     * Two-stage delivery. First the first OnRecvAIRecordListener gets every argument through
     * aitakePhotoDone, whose result is ignored. Then the first OnRecvAIPractiseListener gets only
     * the url. The return value reflects only the second stage. For example, with a record
     * listener but no practise listener, the record listener is told and false is returned.
     */
    public boolean takePhotoDone(String url,String thirdSessionId,boolean needPre,String photoId){
        aitakePhotoDone(url,thirdSessionId,needPre,photoId);
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).takePhotoDone(url);
                return true;
            }
        }
        return false;
    }

    /**
     * Same two-stage pattern as takePhotoDone. Here both stages receive the OCR response and the
     * photo id.
     */
    public boolean takePhotoDoneV2(MathOcrResponse mathOcrResponse,String photoId){
        aitakePhotoDoneV2(mathOcrResponse,photoId);
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).takePhotoDoneV2(mathOcrResponse,photoId);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the countdown on the first AI record listener, then on the first AI practise
     * listener. The return value reflects only the practise listener.
     */
    public boolean startAICountdown(){
        aistartAICountdown();
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIPractiseListener) {
                ((OnRecvAIPractiseListener) listener).startCountdown();
                return true;
            }
        }
        return false;
    }


    /**
     * Only the first OnRecvAIRecordListener is notified. The result says whether one was
     * registered.
     */
    public boolean aitakePhotoDone(String url,String thirdSessionId,boolean needPre,String photoId){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIRecordListener) {
                ((OnRecvAIRecordListener) listener).takePhotoDone(url,thirdSessionId,needPre,photoId);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first AI record listener gets the OCR response. The return value reports whether
     * one existed.
     */
    public boolean aitakePhotoDoneV2(MathOcrResponse mathOcrResponse,String photoId){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIRecordListener) {
                ((OnRecvAIRecordListener) listener).takePhotoDoneV2(mathOcrResponse,photoId);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first AI record listener starts its countdown. The result says whether one was
     * found.
     */
    public boolean aistartAICountdown(){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if (listener instanceof OnRecvAIRecordListener) {
                ((OnRecvAIRecordListener) listener).startCountdown();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the actionData object of a command. It returns null when the text is not a JSON
     * object (the JSONException is logged) or when actionData is missing or not an object.
     */
    public static JSONObject covertActionDataJSONObject(String recordContent){
        JSONObject recordObject = null;
        try {
            recordObject = new JSONObject(recordContent);

            JSONObject actionData = recordObject.optJSONObject("actionData");
            return actionData;

        } catch (JSONException e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the typed actionData of a command, or null when parsing throws or the parsed wrapper
     * is null. A parsed wrapper whose actionData is absent gives null as well.
     */
    public <T> T covertActionData(String recordContent, Class<T> clazz){

        T object;
        KDKTCommandObject<T> TIMCustomElemKDKTCommandObject= covertKDKTCommandObject(recordContent, clazz);
        if(TIMCustomElemKDKTCommandObject == null){
            return null;
        }
        object = TIMCustomElemKDKTCommandObject.getActionData();

        return object;
    }

    /**
     * Generic route for commands that have no dedicated handler. Every KDKTCmdObserver whose
     * check(action) accepts the command receives onCmd, so several observers may handle the same
     * command. The switch below passes the ext string as action and the group id as the last
     * argument.
     */
    public void handleCmd(String action, String senderId, String recordContent, String ext){
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if(!(listener instanceof KDKTCmdObserver)){
                continue;
            }
            KDKTCmdObserver cmdObserver = (KDKTCmdObserver)listener;
            if(!cmdObserver.check(action)){
                continue;
            }
            ((KDKTCmdObserver) listener).onCmd(action, senderId, recordContent, ext);
        }
    }
    
    public void postEvent(String action) {
        // Sends a new plain Object as the payload, so observers reached through this overload
        // never get null.
        postEvent(action, new Object());
    }

    /**
     * Only KDKTEventObserver listeners whose check accepts the action receive onEvent. Returning
     * this lets callers chain several posts.
     */
    public KDKTIMManager postEvent(String action, Object t) {
        for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
            if(!(listener instanceof KDKTEventObserver)){
                continue;
            }
            KDKTEventObserver eventObserver = (KDKTEventObserver)listener;
            if(!eventObserver.check(action)){
                continue;
            }
            ((KDKTEventObserver) listener).onEvent(action, t);
        }
        return this;
    }

    /**
     * 处理业务逻辑相关信息
     * @param context
     * @param senderId 发送者id
     * @param completeMessage 业务逻辑消息内容
     * @param groupId  群组id
     */
    public void handleCmdElement(Context context, String senderId, String groupId, byte[] completeMessage, boolean showDialog, String msgSeq){
        // Decodes the bytes as UTF-8 and parses them as a JSON object. Any failure at this stage
        // is caught below and the message is dropped.
        try {
            String allContent = new String(completeMessage, "UTF-8");
            JSONObject retMsgJSON = new JSONObject(allContent); 
            JSONArray roleArray = retMsgJSON.optJSONArray("role");
            final boolean iTeacher ;
            // The role filter applies only when showDialog is true. With no role array the message
            // is kept and iTeacher becomes true. With a role array the message is kept only if
            // some element is the integer 2, and iTeacher becomes false. For example, role [1,2]
            // passes and [1] is dropped. When showDialog is false, role is ignored and iTeacher is
            // false. iTeacher later only suppresses the errorMessage dialog.
            if(showDialog){
                if(roleArray == null){
                    iTeacher = true;
                } else {
                    boolean teacherFlag = false;
                    for(int j = 0; j < roleArray.length(); j++){
                        // optInt with default -1 makes entries that are not numbers fail the
                        // comparison instead of throwing.
                        if(roleArray.optInt(j, -1) == 2){
                            teacherFlag = true;
                            break;
                        }
                    }

                    if(!teacherFlag){
                        //role 中没有 2，不做处理
                        return ;
                    }
                    iTeacher = false;
                }
            } else {
                iTeacher = false;
            }

            // errorMessage is optString and so "" when absent. That keeps the error dialog in the
            // default branch from opening.
            JSONObject actionData = retMsgJSON.optJSONObject("actionData");
            String errorMessage = retMsgJSON.optString("errorMessage");
            if(actionData == null){
                //检查actionData是否存在
                return ;
            }
            // The room check runs only when showDialog is false and actionData has a roomId. The
            // values are compared as strings, so a roomId of 1001 matches both the number 1001 and
            // the text "1001", because optString turns numbers into their text form.
            if(!showDialog && actionData.has("roomId")){
                if(!(KDKTManager.getInstance().roomId + "").equals(actionData.optString("roomId"))){
                    //如果数据中包含房间Id，但是房间Id不同，不做处理
                    return ;
                }
            }

            String ext = actionData.optString("ext");
            // split takes a regular expression, so $ has to be escaped. split also drops trailing
            // empty strings, so "CMD$V1$SIGNIN" gives three parts and passes, while "CMD$V1$"
            // gives two and is rejected.
            String[] extArrays = ext.split("\\$");
            if(TextUtils.isEmpty(ext) || extArrays.length != 3 || !"CMD".equals(extArrays[0])){
                //检查Ext标识,不是CMD，或者格式不符合要求
                return ;
            }

            // The full original text is passed on, not just actionData, because handlers parse the
            // whole envelope again.
            handleCmdElement(context, iTeacher, senderId, ext, allContent, errorMessage, groupId, msgSeq);
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }

    }

    /**
     * Dispatches one validated command on its exact ext string. This overload can also be called
     * directly, which skips the role, room and format filters of the byte overload. An ext not
     * listed here falls to default and is otherwise ignored.
     */
    public void handleCmdElement(Context context, boolean iTeacher, String senderId, String ext, String allContent, String errorMessage,
                                 String groupId, String msgSeq){

        // Logs receipt with the message sequence and the current time. String concatenation turns
        // a null msgSeq into "null" instead of failing.
        OperateRecordUtils.recvCmdAction(msgSeq+"", System.currentTimeMillis()+"", ext);
        // One snapshot of the listeners is shared by the cases handled inline below.
        List<OnRecvCmdListener> tmpListeners = new LinkedList<>(listObservers);

        switch (ext) {
            case "CMD$V1$SIGNIN":
                handleSign(senderId, allContent, true);
                break;
            case "CMD$V1$SIGNINTIMEOUT":
                // A timeout both closes the sign-in dialog and updates the PK flag. A plain
                // sign-in only opens the dialog.
                handleSign(senderId, allContent, false);
                updatePkInfo(false, ext);
                break;
            case "CMD$V1$CLASSEXIT":
                // Works out the next course type and may switch rooms. See handleClassOver.
                handleClassOver(allContent);
                break;
                case "CMD$V1$TEACHER_LEAVE_ROOM":

                    for (OnRecvCmdListener listener : tmpListeners) {
                        if (listener instanceof OnRecvTeacherMicListener) {
                            ((OnRecvTeacherMicListener) listener).onRecvTeacherLeaveRoom();
                        }
                    }
                    break;
                case "CMD$V1$BAN_SPEECH_C2C":
                    // A one-to-one ban reads the C2C flag, and a group ban reads the room flag.
                    handleShutupStatus(allContent, false);
                    break;
                case "CMD$V1$BAN_SPEECH_GROUP":
                    handleShutupStatus(allContent, true);
                    break;
                // Answer sheet commands use the single-sheet path, keyed by questionId.
                case "CMD$V1$ANSWERSHEET_SURVEY_START":
                    handleTeacherShowOrCloseAnsersheet(allContent, true, false);
                    break;
                case "CMD$V1$ANSWERSHEET_SURVEY_END":
                    updatePkInfo(false, ext);
                    handleTeacherShowOrCloseAnsersheet(allContent, false, false);
                    break;
                // Test paper commands use the multi-sheet path, keyed by serialNumber.
                case "CMD$V1$TEST_PAPER_START":
                    handleTeacherShowOrCloseAnsersheet(allContent, true, true);
                    break;
                case "CMD$V1$TEST_PAPER_END":
                    // CMD$V1$TEST_PAPER_END is not among the ext values updatePkInfo acts on, so
                    // this call leaves PK flags unchanged.
                    updatePkInfo(false, ext);
                    handleTeacherShowOrCloseAnsersheet(allContent, false, true);
                    break;
                case "CMD$V1$AI_STUDY_START": {
                    // Shares the question handler, which checks ext again to take its AI study
                    // branch.
                    handleTeacherSendQuestion(allContent, ext);
                }
                break;

                // The PK update runs before the question-over broadcast, inside one try block. An
                // exception in the first step therefore also skips the second.
                // CMD$V1$AI_EXERCISES_END and CMD$V1$STUDENT_SHOW_RANK are not in updatePkInfo's
                // list, so for them only handleQuestionOver has an effect.
                case "CMD$V1$AI_EXERCISES_END":
                case "CMD$V1$TEACHER_OVER_QUESTION":
                case "CMD$V1$STANDARD_COURSEWARE_EXAM_END":
                case "CMD$V1$MULTI_EXAM_END":
                case "CMD$V1$STUDENT_SHOW_RANK":
                    try {
                    updatePkInfo(false, ext);
                    handleQuestionOver(allContent);

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
                case "CMD$V1$TEACHER_SEND_QUESTION":
                case "CMD$V1$AI_EXERCISES_START":
                case "CMD$V1$STANDARD_COURSEWARE_EXAM_START":
                case "CMD$V1$MULTI_EXAM_START":
                    // Every question start stores its payload in mTopicInfo. A later
                    // CMD$V1$TEACHER_OVER_QUESTION reads it there.
                    handleTeacherSendQuestion(allContent, ext);
                    break;                
                case "CMD$V1$SWITCH_REQUEST_MULTI_CONNECT_ALLOWANCE":
                    //房间音视频连麦开启，关闭，禁麦状态，V2
                    handleRoomMicStatusV2(senderId, allContent);
                    break;
                case "CMD$V1$KICKOFF":
                    handleAdminKnick(senderId, allContent);
                    break;
                case "CMD$V1$UPLOADLOG":
                    // Acts only when the sender id is exactly "administrator". The body must still
                    // parse as JSON, or the forced log upload is skipped.
                    if(isAdmin(senderId)) {
                        try {
                            JSONObject json = new JSONObject(allContent);
                            String days = json.optString("days");

                            KdktSdkPluginManager.getInstance().forceUploadLoadFiles();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;                
                case "CMD$V1$MESSAGECLEAR":
                    // A plain clear passes false and an empty message to every chat view listener.
                    for (OnRecvCmdListener listener : tmpListeners) {
                        if (listener instanceof OnRecvChartViewListener) {
                            ((OnRecvChartViewListener) listener).onRecvClearScreen(false, "");
                        }
                    }
                    break;

                case "CMD$V1$CLEANMSG":
                    try {
                    // Unlike CMD$V1$MESSAGECLEAR, this clear passes true and the text in
                    // actionData.msg, which is "" when actionData or msg is missing.
                    JSONObject retMsgJSON = new JSONObject(allContent);
                    JSONObject actionData = retMsgJSON.optJSONObject("actionData");
                    String msg = "";
                    if(actionData != null){
                        msg = actionData.optString("msg");
                    }
                    for (OnRecvCmdListener listener : tmpListeners) {
                        if (listener instanceof OnRecvChartViewListener) {
                            ((OnRecvChartViewListener) listener).onRecvClearScreen(true, msg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

                case "CMD$V1$WITHDRAW":
                    // Collects the message sequence numbers to take back and hands them to the
                    // chat view.
                    handleWithdrawMessage(senderId, allContent);
                    break;   
                case "CMD$V1$MULTI_CONNECT_BROADCAST":
                    //老师发送连麦状态，V2
                    handleInviteMicV2(senderId, allContent);
                    break;
                case "CMD$V1$CLOSE_ALL_CONNECT":
                    //老师关闭全部连麦，V2
                    handleCloseMicV2(senderId, allContent);
                    break;                    
                // Start and end share one handler, which looks at ext again to choose the
                // callback.
                case "CMD$V1$SMALLCLASSPKSTART":
                case "CMD$V1$SMALLCLASSPKEND":
                    handleSmallPk(senderId, allContent);
                    break;
                case "CMD$V1$LIGHT_MSC_START":
                case "CMD$V1$LIGHT_MSC_END":
                    handleLightMSC(senderId, allContent);
                    break;                    
                case "CMD$V1$VOTE_START":
                    // covertActionData returns null on any parse failure. The vote only starts
                    // when both the command and its voteInfo are present.
                    KDKTCommandVote voteActionInfo = KDKTIMManager.getInstance().covertActionData(allContent, KDKTCommandVote.class);
                    if (voteActionInfo != null && voteActionInfo.voteInfo != null) {
                        sendVoteEvent(voteActionInfo.voteInfo);
                    }
                    break;
                case "CMD$V1$VOTE_END":
                    // Takes a fresh copy of the listeners instead of the shared snapshot. The
                    // effect is the same.
                    for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
                        if (listener instanceof OnVoteCommandListener) {
                            ((OnVoteCommandListener) listener).onEndVote();
                        }
                    }
                    break;
                case "CMD$V1$AWARD_ZXCOIN":                    
                    handleAwardCoin(senderId, allContent);                    
                    break;
                // These commands go to KDKTCmdObserver listeners through handleCmd. Each
                // observer's check decides which ext values it handles, and the group id is passed
                // as the last argument.
                case "CMD$V1$TEACHER_ENTERCLASSROOM_TOUR":
                case "CMD$V1$SEND_REDPACKET":
                case "CMD$V1$SEND_SMALLCLASSMVPINFO":
                case "CMD$V1$GLOBAL_EMOTICON":
                case "CMD$V1$START_COUNTDOWNVIEW":
                case "CMD$V1$END_COUNTDOWNVIEW":
                case "CMD$V1$START_RANDOM_INVITE_MIC":
                case "CMD$V1$INVITE_USERTODRAW":
                case "CMD$V1$STOP_USERTODRAW":
                case "CMD$V1$STOP_ALLUSERTODRAW":
                case "CMD$V1$START_SCRAMBLEFORCONNECT":
                case "CMD$V1$END_SCRAMBLEFORCONNECT":
                case "CMD$V1$TEACHERCHANGECLASSSTATUS":
                    handleCmd(ext, senderId, allContent, groupId);
                    break;                    
                case "CMD$V1$ADMIN_ADD_INTEGRAL":
                    handleAddIntegral(senderId, allContent);
                    break;
                case "CMD$V1$ADMIN_GROUP_NOTIFY":
                    handleSystemMsg(senderId, allContent);
                    break;
                case "CMD$V1$RED_ENVELOPE":
                    // Any red packet already showing is dismissed before the new one opens.
                    showRedPacket(context, allContent);
                    break;
            default:
                // An errorMessage is shown only for ext values that have no case above. For
                // example, an unlisted ext with an errorMessage opens the dialog when it came in
                // with showDialog false, or with a role containing 2. It stays hidden when
                // showDialog was true and role was absent, since that sets iTeacher.
                if(!iTeacher && !TextUtils.isEmpty(errorMessage)) {
                    new KDKTCommonDialog(context).show(errorMessage);
                }
                break;
        }


    }
    
    /*处理老师奖励金币*/
    private void handleAwardCoin(String senderId, String content){
        try {
            JSONObject retMsgJSON = new JSONObject(content);
            JSONObject actionData = retMsgJSON.optJSONObject("actionData");
            JSONObject awardZXCoinInfoJSON = actionData.optJSONObject("awardZXCoinInfo");

            String teacherName = awardZXCoinInfoJSON.optString("awardTips");
            String userId = awardZXCoinInfoJSON.optString("userId");
            int integral = awardZXCoinInfoJSON.optInt("integral");
            int maxCoin = awardZXCoinInfoJSON.optInt("teacherSendCnt");

            //调用展示金币接口
            String chatMsg = teacherName;
            updateLiveMessage(new Chart(77, chatMsg));

            ArrayList<OnRecvCmdListener> tmpListeners = new ArrayList<>(listObservers);
            for (OnRecvCmdListener listener : tmpListeners) {
                if (listener instanceof OnUpdateScoreListener) {
                    ((OnUpdateScoreListener) listener).onRecvAward(senderId, teacherName, integral, userId);
                }
            }

            if(integral < maxCoin){
                String maxCoinMsg = StringUtils.getString(R.string.kdkt_zb_max_coin_prompt);
                updateLiveMessage(new Chart(77, maxCoinMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void showRedPacket(Context context, String content){
        try {
            // The content is parsed before the old dialog is closed, so text that is not JSON
            // leaves any current red packet on screen.
            JSONObject retMsgJSON = new JSONObject(content);

            // Closed before the fields are read. A message that parses but has no actionData still
            // removes the old dialog, then fails at getJSONObject and shows nothing new.
            closeRedPacket();

            String courseId = retMsgJSON.getJSONObject("actionData").optString("courseId");
            String lessonId = retMsgJSON.getJSONObject("actionData").optString("lessonId");
            String roomId = retMsgJSON.getJSONObject("actionData").optString("roomId");
            String redPacketId = retMsgJSON.getJSONObject("actionData").optString("redPacketId");
            
            // The returned dialog is kept so the next red packet or closeRedPacket can dismiss it.
            redPacketDialog  = HxRedPacketDialog.showDialog(context, courseId, lessonId,
                    roomId, redPacketId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }       
    }
    
    private void closeRedPacket(){
        // Only a dialog that is still showing is dismissed. The reference itself is kept.
        if(redPacketDialog != null && redPacketDialog.isShowing()){
            redPacketDialog.dismiss();
        }
    }

    /**
     * The integral defaults to 0 when absent. The same value goes to IntegralInterceptor and to
     * the score listeners as an increment.
     */
    private void handleAddIntegral(String senderId, String content){
        JSONObject actionData = covertActionDataJSONObject(content);
        if(actionData != null){
            int integral = actionData.optInt("integral", 0);
            IntegralInterceptor.addIntegralToAiXue(integral);
            updateScore(integral);
        }
    }

    /**
     * 是否是管理员
     * @param nickName 名称
     */
    private boolean isAdmin(String nickName){ 
        // TextUtils.equals is null-safe, and the comparison is exact and case-sensitive against
        // the literal "administrator".
        return TextUtils.equals("administrator", nickName);
    }
    
    /**
     * Only messages from the administrator sender are shown. With no smallClassCodes, or an empty
     * array, the message goes to everyone. Otherwise it is posted only if one code equals the
     * current small class code. For example, codes ["A","B"] with current code "B" post it once,
     * because the loop breaks after the first match.
     */
    private void handleSystemMsg(String senderId, String content){
        JSONObject actionData = covertActionDataJSONObject(content);
        if(actionData == null){
            return;
        }

        if(!isAdmin(senderId)){
            return;
        }

        String msg = actionData.optString("msg", "");
        JSONArray smallClassCodes = actionData.optJSONArray("smallClassCodes");
        if(smallClassCodes == null || smallClassCodes.length() == 0){
            postSystemMessage(msg);
            return;
        }

        for(int i = 0; i < smallClassCodes.length(); i++){
            String smallClassCode = smallClassCodes.optString(i, "");
            if(TextUtils.equals(smallClassCode, KDKTManager.getInstance().getSmallClassCode())){
                postSystemMessage(msg);
                break;
            }
        }
    }    

    public void postSystemMessage(String msg){
        // Empty or null text is skipped, so no empty line reaches the chat.
        if(!TextUtils.isEmpty(msg)) {
            getInstance().updateLiveMessage(new Chart(77,
                    msg));
        }
    }
    
    /**
     * The course type starts from actionData.assistType (default 0). A nextRoomType of 1 or 2
     * overrides it with AI or AITEST and copies the next room's ids into the main course section.
     * The type is then stored, the room changes for AITEST, AI and BEFORCLASS, and the room
     * callback is told last. For example, nextRoomType 2 with nextRoomInfo.roomId "305" sets
     * mainRoomId 305, stores AITEST, calls changeRoom and then onRecvClassOver(AITEST).
     */
    private void handleClassOver(String content) {
        try {        
        JSONObject retMsgJSON = new JSONObject(content);
        JSONObject actionData = retMsgJSON.optJSONObject("actionData");

        int assistType = actionData.optInt("assistType", 0);

        CourseType realCourseType = CourseType.getTypeByValue(assistType);

        int nextRoomType = actionData.optInt("nextRoomType", 0);
        if (nextRoomType == 1 || nextRoomType == 2) {
            JSONObject nextInfo = actionData.optJSONObject("nextRoomInfo");
            if (nextInfo != null) {
                // Integer.parseInt throws on a roomId that is missing or not numeric. The catch
                // then ends the handler before the course type is stored and before any callback.
                KDKTManager.getInstance().mCourseSection.mainRoomId = Integer.parseInt(nextInfo.optString("roomId"));
                KDKTManager.getInstance().mCourseSection.mainLessonId = nextInfo.optString("lessonId");
                KDKTManager.getInstance().mCourseSection.mainCourseId = nextInfo.optString("courseId");
            }
            if(nextRoomType == 1){
                realCourseType = CourseType.AI;

            }else{
                realCourseType = CourseType.AITEST;
            }
        }

        KDKTManager.getInstance().mCourseSection.courseType = realCourseType;

        if ((realCourseType == CourseType.AITEST || realCourseType == CourseType.AI
                || realCourseType == CourseType.BEFORCLASS) && KDKTManager.getInstance().mCourseSection != null) {
            KDKTManager.getInstance().changeRoom();
        }

        if(managerInterface != null){
            managerInterface.onRecvClassOver(realCourseType);
        }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * CMD$V1$AI_STUDY_START only starts training when its actionData parsed. Every other ext is
     * read as a question: it replaces mTopicInfo and is broadcast to every OnRecvLiveTestListener.
     */
    private void handleTeacherSendQuestion(String recordContent, String ext) {
        if(TextUtils.equals("CMD$V1$AI_STUDY_START", ext)){
            KDKTCommandObject<KDKTCommandAIObject> xuekouObject = TIMCustomElemData2Object(recordContent,
                    TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandAIObject.class).build());
            KDKTCommandAIObject information = xuekouObject.getActionData();
            if(information != null){
                aiPratiseStartTrain();
            }
        }else {
            KDKTCommandObject<KDKTCommandQuestionObject> questionObject = TIMCustomElemData2Object(recordContent,
                    TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandQuestionObject.class).build());
            // Overwritten even when actionData is null. That clears the previous question, which
            // updatePkInfo would otherwise read.
            mTopicInfo = questionObject.getActionData();
            if (mTopicInfo != null) {

                if("CMD$V1$MULTI_EXAM_START".equals(ext)){
                    // Multi-exam starts are marked by forcing topicType to 8 before listeners see
                    // the object.
                    mTopicInfo.topicType = 8;
                }

                List<OnRecvCmdListener> tmpListeners = new LinkedList<>(listObservers);
                for (OnRecvCmdListener listener : tmpListeners) {
                    if (listener instanceof OnRecvLiveTestListener) {
                        ((OnRecvLiveTestListener) listener).onRecvTeacherSendQuestion(mTopicInfo);
                    }
                }
            }
        }
    }

    /**
     * Reads actionData.questionsInfo. The multi-sheet path uses serialNumber as the id and the
     * single-sheet path uses questionId. Both default to -1 when absent.
     */
    private void handleTeacherShowOrCloseAnsersheet(String recordContent, boolean isStart, boolean multiSheet) {
        try {
            JSONObject questionsInfo = new JSONObject(recordContent).getJSONObject("actionData")
                    .optJSONObject("questionsInfo");
            if (questionsInfo != null) {
                int roomId = questionsInfo.optInt("roomId", -1);
                //多题答题卡按 serialNumber，单题按 questionId
                long id = multiSheet ? questionsInfo.optLong("serialNumber", -1L)
                        : questionsInfo.optLong("questionId", -1L);
                // Acts only when a room callback is set, an id was found and the message's roomId
                // equals the current room. A missing roomId (-1) never matches a real room.
                // Passing a null sheet makes answerSheetSetUp request the sheet by id.
                if (managerInterface != null && id != -1L && roomId == KDKTManager.getInstance().roomId) {
                    answerSheetSetUp(isStart, id, null, multiSheet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleQuestionOver(String recordContent) {
        try {
            JSONObject object = new JSONObject(recordContent);
            JSONObject actionObject = object.getJSONObject("actionData");
            // The ext comes from actionData, not from the switch. Only
            // CMD$V1$TEACHER_OVER_QUESTION fills the delay and the first question's paperId and
            // topicId. Every other ext reaches listeners with 0, "" and "".
            final String ext = actionObject.optString("ext");
            long delayTime = 0;
            String paperId = "";
            String topicId = "";
            if ("CMD$V1$TEACHER_OVER_QUESTION".equals(ext)) {
                delayTime = actionObject.optLong("time");
                JSONArray array = actionObject.optJSONArray("questions");
                // Only element 0 of questions is used. An empty or missing array leaves both ids
                // as "".
                if (array != null && array.length() > 0) {
                    paperId = array.optJSONObject(0).optString("paperId");
                    topicId = array.optJSONObject(0).optString("topicId");
                }
            }

            List<OnRecvCmdListener> tmpListeners = new LinkedList<>(listObservers);
            for (OnRecvCmdListener listener : tmpListeners) {
                if (listener instanceof OnRecvLiveTestListener) {
                    ((OnRecvLiveTestListener) listener).onRecvQuestionOver(ext, paperId, topicId, delayTime);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新pk标识
     * @param isAnswer       是否回答问题
     * @param ext            回答问题类型
     */
    public void updatePkInfo(boolean isAnswer, String ext) {
        if (isAnswer) {
            List<OnRecvCmdListener> tmpListeners = new LinkedList<>(listObservers);
            for (OnRecvCmdListener listener : tmpListeners) {
                if (listener instanceof OnRecvPkListener) {
                    ((OnRecvPkListener) listener).onRecvUpdatePk(isAnswer);
                }
            }
        } else {
            //签到结束、答题卡结束、题目结束、标准课件结束、多题结束时更新PK标识；题目结束时仅当首题 oralType != 1
            if (!TextUtils.isEmpty(ext) && (TextUtils.equals(ext, "CMD$V1$SIGNINTIMEOUT") ||
                    TextUtils.equals(ext, "CMD$V1$ANSWERSHEET_SURVEY_END") || TextUtils.equals(ext, "CMD$V1$TEACHER_OVER_QUESTION") ||
                    TextUtils.equals(ext, "CMD$V1$STANDARD_COURSEWARE_EXAM_END") || TextUtils.equals(ext, "CMD$V1$MULTI_EXAM_END"))) {
                if(TextUtils.equals(ext, "CMD$V1$TEACHER_OVER_QUESTION")){
                    // Without a stored question, or with an empty question list, a question-over
                    // never updates PK.
                    if(mTopicInfo != null && mTopicInfo.questions!= null && mTopicInfo.questions.size() > 0){
                        if(mTopicInfo.questions.get(0).oralType != 1){
                            for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
                                if (listener instanceof OnRecvPkListener) {
                                    ((OnRecvPkListener) listener).onRecvUpdatePk(false);
                                }
                            }
                        }
                    }
                } else {
                    for (OnRecvCmdListener listener : new LinkedList<>(listObservers)) {
                        if (listener instanceof OnRecvPkListener) {
                            ((OnRecvPkListener) listener).onRecvUpdatePk(false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Collects the non-empty entries of actionData.msgSeq into a set, so duplicates collapse:
     * ["12","12",""] becomes {"12"}. A present array is forwarded even if the set ends up empty. A
     * missing array notifies no one.
     */
    private void handleWithdrawMessage(String senderId, String recordContent){
        JSONObject actionData = covertActionDataJSONObject(recordContent);
        if(actionData != null){
            JSONArray array = actionData.optJSONArray("msgSeq");
            if(array != null){
                HashSet<String> seqs = new HashSet<>();
                for (int i = 0; i < array.length(); ++i) {
                    String seq = array.optString(i);
                    if(!TextUtils.isEmpty(seq)){
                        seqs.add(seq);
                    }
                }
                for (OnRecvCmdListener listener : new ArrayList<>(listObservers)) {
                    if (listener instanceof OnRecvChartViewListener) {
                        ((OnRecvChartViewListener) listener).onRecvWithdrawMessage(seqs);
                    }
                }
            }
        }
    }

    /**
     * Reads reason and type from actionData and passes them to the room callback. This happens
     * only when the sender is the administrator and a callback is set. A missing actionData throws
     * inside the try and is logged.
     */
    private void handleAdminKnick(String senderId, String recordContent) {
        try {
            JSONObject retMsgJSON = new JSONObject(recordContent);

            JSONObject actionData = retMsgJSON.optJSONObject("actionData");

            String teacherName = actionData.optString("reason");
            String status = actionData.optString("type");
            if(isAdmin(senderId) && managerInterface != null) {
                managerInterface.onRecvAdminKinckOff(teacherName, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the new level with the stored mCurrentLevel. A drop from a current level at or
     * above MIN_LEVEL posts the level-down line, fires show_answer_prompt and records the loss. A
     * different level at or above MIN_LEVEL posts a level-up line: one template for exactly
     * MAX_LEVEL, another above it, and a default that formats the level twice. The new level is
     * stored on every call, even when no message is posted.
     */
    public void updateLevel(int level) {
        int mCurrentLevel = KDKTManager.getInstance().mCurrentLevel;
        if(mCurrentLevel >= ChartUtils.MIN_LEVEL && level < mCurrentLevel){
            String levelDownMessage = StringUtils.getString(R.string.kdkt_zb_level_down_message);
            updateLiveMessage(new Chart(77, levelDownMessage));
            postEvent("show_answer_prompt");
            OperateRecordUtils.lostLevel();
        }
        if(level >= ChartUtils.MIN_LEVEL && level != mCurrentLevel){
            String levelUpMessage;
            if(level == ChartUtils.MAX_LEVEL){
                levelUpMessage = String.format(StringUtils.getString(R.string.kdkt_zb_level_up_system_message_one),
                        KDKTManager.getInstance().userName, level);
            }else if(level>ChartUtils.MAX_LEVEL){
                levelUpMessage = String.format(StringUtils.getString(R.string.kdkt_zb_level_up_system_message_two),
                        KDKTManager.getInstance().userName, level);
            } else{
                levelUpMessage = String.format(StringUtils.getString(R.string.kdkt_zb_level_up_system_message),
                        KDKTManager.getInstance().userName, level, level);
            }
            updateLiveMessage(new Chart(77, levelUpMessage));
            OperateRecordUtils.updateLevel(level);
        }
        KDKTManager.getInstance().mCurrentLevel = level;
    }

    public void updateLevelPrompt(int level){
        // The int is boxed as the event payload for observers that accept this action.
        postEvent("prompt_update_answer_level", level);
    }

    /**
     * The last question payload received by handleTeacherSendQuestion, or set from outside.
     * updatePkInfo reads its first question's oralType.
     */
    public KDKTCommandQuestionObject mTopicInfo = null;

    public void setTopicInfo(KDKTCommandQuestionObject mTopicInfo) {
        this.mTopicInfo = mTopicInfo;
    }

    /**
     * Room-level callbacks for the single receiver set through setManagerInterface. These are
     * outcomes that concern the whole screen rather than one view.
     */
    public interface KDKTIMManagerInterface{
        /**
         * 教室下课
         */
        void onRecvClassOver(CourseType courseType);
        /**
         * Called from sendCloseRoomEvent.
         */
        void onRecvLeaveRoom();

        /**
         * Receives the kick-off reason and type, only for commands sent by the administrator.
         */
        void onRecvAdminKinckOff(String reason, String type);
        /**
         * Receives the open flag given to sendShowSettingsPopEvent.
         */
        void onRecvShowSettingsPop(boolean show);
    }

}
