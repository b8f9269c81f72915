/*
 * Shows or hides the mark button in a live class when the teacher changes the class status. The
 * base view's constructors call initView, which this class overrides to build an observer with a
 * handler for the class-status command. The observer is added to the IM manager when the view is
 * attached to a window and removed on detach, so the handler only runs while the view is on
 * screen.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

import org.json.JSONObject;

public class KDKTLiveMarkView extends KDKTMarkView {

    public KDKTLiveMarkView(Context context) {
        super(context);
    }

    public KDKTLiveMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTLiveMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has no initializer, so the value assigned in initView during the superclass constructor is
     * not overwritten once this class's own initialization runs.
     */
    private KDKTBaseObserver mObserver;

    @Override
    public void initView() {
        super.initView();

        mObserver = new KDKTBaseObserver();

        // classStatus 1 or 3 shows the mark button, anything else hides it
        mObserver.addCmdHandler("CMD$V1$TEACHERCHANGECLASSSTATUS", (cmd, body) -> {
            try {
                // A body that is not valid JSON throws and is caught below; a body without
                // actionData leaves classStatus at -1, which hides the button.
                JSONObject actionData = new JSONObject(body).optJSONObject("actionData");
                int classStatus = -1;
                if (actionData != null) {
                    classStatus = actionData.optInt("classStatus", -1);
                }
                // showMarkView ignores this call when marking is not allowed, so the button then
                // stays as it was.
                showMarkView(classStatus == 1 || classStatus == 3);

            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(mObserver);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detach so no status message reaches a view that is leaving
        // the window.
        KDKTIMManager.getInstance().deleteObserver(mObserver);
        super.onDetachedFromWindow();
    }

}
