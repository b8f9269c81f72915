/*
 * Lets registered listeners see every touch event before this layout passes it to its children in
 * the usual way. Listeners run in the order they were added. On a press, the first one that
 * reports handling it ends the loop, and that result turns single-tap on or off for the descendant
 * with id ai_gesture, which is looked up on attach. Normal dispatch always follows, so listeners
 * cannot consume an event, and the listener list is emptied on detach.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DispatchEventFrameLayout extends FrameLayout {

    private KDKTAIClassBasePlayControllerView kdktaiClassBasePlayControllerView;

    public DispatchEventFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DispatchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final List<OnMotionEventListener> motionEventListenerList = new ArrayList<>();

    public DispatchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null is ignored, and the same listener added twice is called twice per event.
     */
    public void addOnMotionEventListener(OnMotionEventListener listener) {
        if (listener != null) {
            motionEventListenerList.add(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean ret = false;

        final int action = ev.getAction();
        // Masking strips the pointer-index bits, so the press comparisons below use only the kind
        // of action.
        final int masked = action & MotionEvent.ACTION_MASK;

        try {
            if (!CollectionUtils.isEmpty(motionEventListenerList)) {
                MotionEvent event = MotionEvent.obtain(ev);
                for (OnMotionEventListener listener : motionEventListenerList) {
                    // On moves, ups and any other non-press action, every listener sees the event
                    // whatever it returns; only a handled press ends the loop early.
                    if (listener.dispatchTouchEvent(this, ev) && masked == MotionEvent.ACTION_DOWN) {
                        ret = true;
                        break;
                    }
                }
                event.recycle();
            }
        } catch (Exception e) {
        }

        // 按下时若有监听器处理了事件，则关闭单击
        if (masked == MotionEvent.ACTION_DOWN && kdktaiClassBasePlayControllerView != null) {
            // Example: a listener returns true on a press, so ret is true and single-tap is
            // disabled. The next press that no listener handles enables it again.
            kdktaiClassBasePlayControllerView.setSingleTagEnable(!ret);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Searches this layout's descendants and stays null if no view has that id, in which case
        // the single-tap toggle is skipped.
        kdktaiClassBasePlayControllerView = findViewById(R.id.ai_gesture);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners must be added again after a later re-attach.
        motionEventListenerList.clear();
    }

    public interface OnMotionEventListener {
        /**
         * @return 是否处理了此事件
         */
        boolean dispatchTouchEvent(DispatchEventFrameLayout frameLayout, MotionEvent ev);
    }

}
