/*
 * A lazily created singleton that caches the user's credit count, a weekly red-point flag and a
 * MenuInfo. requestCredits fetches credit info through the app's network manager, reads "credit"
 * and "weekRedPointShowFlag" from the JSON reply, and then broadcasts message 10043 to the
 * activity stack whether or not parsing worked. clearWeekRedPoint clears the flag locally,
 * broadcasts 10045 and asks the server to clear it. Parsing exceptions are handed to the AspectJ
 * exception and logging aspects through join points prepared when the class loads.
 */
package com.iflytek.elpmobile.framework.manager;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class CreditsManager {
    /**
     * 0 until a reply succeeds, and again after reset.
     */
    private int credit;
    private static CreditsManager instance;
    private boolean weekRedPointShow;

    private MenuInfo menuInfo;

    static {
        // Runs at class load, so both join-point parts exist before any catch block builds a join
        // point from them.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart exceptionJoinPoint;

    // join point of the exception handler inside the requestCredits callback
    private static JoinPoint.StaticPart requestExceptionJoinPoint;

    /**
     * Builds one static part for the catch clause in getEnergyTitle and one for the catch clause
     * in the anonymous request callback (CreditsManager$1).
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CreditsManager.java", CreditsManager.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.manager.CreditsManager", "java.lang.Exception", "<missing>"), 117);
        Factory callbackFactory = new Factory("CreditsManager.java", CreditsManager.class);
        requestExceptionJoinPoint = callbackFactory.makeSJP("exception-handler", callbackFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.manager.CreditsManager$1", "java.lang.Exception", "<missing>"), 46);
    }

    public CreditsManager() {
    }

    public static CreditsManager getInstance() {
        if (instance == null) {
            instance = new CreditsManager();
        }
        return instance;
    }

    /**
     * Clears the menu and credit but leaves weekRedPointShow as it is.
     */
    public void reset() {
        menuInfo = null;
        credit = 0;
    }

    /**
     * Parses the menu's internal link as JSON and takes its "title". Falls back to "领能量" when
     * there is no menu, parsing fails, or the title is missing or empty. Example: {"title":"X"}
     * gives X, and {} gives the fallback.
     */
    public String getEnergyTitle() {
        String title = null;

        try {
            if (menuInfo != null) {
                JSONObject object = new JSONObject(menuInfo.getInternalLink());
                if (object.has("title")) {
                    title = object.getString("title");
                }
            }
        } catch (Exception ex) {
            // After the aspects handle the exception, title is still null, so the fallback below
            // applies.
            JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        if (TextUtils.isEmpty(title)) {
            title = "领能量";
        }
        return title;
    }

    public void requestCredits() {
        AppCore.getInstance().getNetworkManager().requestCreditInfo(new NetworkCallbacks.TypedCallback() {

            @Override
            public void onErrorWithData(int statusCode, String message, Object extra) {
                CallbackUtils.notifyCallback(this, statusCode, message, extra);
            }

            @Override
            public void onSuccess(Object data) {

                try {
                    if (data != null) {
                        // Data that is not a String throws ClassCastException, which the catch
                        // below handles like a JSON error.
                        JSONObject object = new JSONObject((String) data);
                        // optInt and optBoolean return 0 and false for missing keys, so a reply
                        // without them overwrites the cached values.
                        credit = object.optInt("credit");
                        weekRedPointShow = object.optBoolean("weekRedPointShowFlag");
                    }
                } catch (Exception ex) {
                    // Here this is the anonymous callback, which matches the CreditsManager$1
                    // signature used for requestExceptionJoinPoint.
                    JoinPoint joinPoint = Factory.makeJP(requestExceptionJoinPoint, this, null, ex);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                } finally {

                    // Sent from finally, so listeners are notified after null data or a parse
                    // failure too; onFailed sends nothing.
                    Message message = new Message();
                    message.what = 10043;
                    AppCore.getInstance().getActivityStack().broadcastMessage(message);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });

    }

    public int getCredit() {
        return this.credit;
    }

    public MenuInfo getMenuInfo() {
        return menuInfo;
    }

    public boolean hasMenuInfo() {
        return menuInfo != null;
    }

    public boolean isWeekRedPointShow() {
        return weekRedPointShow;
    }

    public void setMenuInfo(MenuInfo info) {
        this.menuInfo = info;
    }

    public void setWeekRedPointShow(boolean weekRedPointShow) {
        this.weekRedPointShow = weekRedPointShow;
    }

    public void clearWeekRedPoint() {
        // Runs only while the flag is set, so repeated calls neither rebroadcast nor re-request.
        // The local flag stays false whatever the server replies.
        if (weekRedPointShow) {
            weekRedPointShow = false;
            Message message = new Message();
            message.what = 10045;
            AppCore.getInstance().getActivityStack().broadcastMessage(message);
            AppCore.getInstance().getNetworkManager().requestClearWeekRedPoint(new NetworkCallbacks.TypedCallback() {
                @Override
                public void onErrorWithData(int statusCode, String message, Object extra) {
                    CallbackUtils.notifyCallback(this, statusCode, message, extra);
                }

                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(int errCode, String errMsg) {

                }
            });
        }
    }

}
