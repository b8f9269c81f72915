/*
 * A bottom panel that the user can drag up and down by its header and close with a button. It
 * starts hidden, and slideIn runs two translate animations and makes it visible partway through.
 * Touches on the header move the whole view between a top limit and a limit near the parent's
 * bottom. The close click is passed on to a listener that the host sets.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;

public class AIRejectDragView extends LinearLayout implements View.OnTouchListener, View.OnClickListener {

    private float lastTouchY;
    private LinearLayout rootView;
    private FrameLayout headView;
    private ImageView closeButton;
    private boolean dragging;
    /**
     * Smallest top position, in pixels, that a drag may reach (the px200 dimension).
     */
    private int minTop;
    private OnClickListener closeListener;

    public AIRejectDragView(Context context) {
        this(context, null);
    }


    @Override
    public void onScrollChanged(int l,  int t, int oldl, int oldt) {
    }

    public AIRejectDragView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIRejectDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so root_view, head_view and iv_close are found as its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.ax_ai_question_reject_drage_view, this);
        rootView = findViewById(R.id.root_view);
        headView = findViewById(R.id.head_view);
        headView.setOnTouchListener(this);
        minTop = getResources().getDimensionPixelSize(R.dimen.px200);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        // Stays hidden until slideIn runs.
        setVisibility(View.GONE);
    }

    /**
     * Needs a parent that is already laid out, since both animations measure the parent's height.
     * First comes a 100 ms move from the view's height down to the parent height minus px120. 100
     * ms after that, a 1000 ms move runs from that spot back to the view's place, and the view
     * becomes visible 200 ms into this second move.
     */
    public void slideIn(){
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,getHeight(),((ViewGroup)getParent()).getHeight()-getResources().getDimensionPixelSize(R.dimen.px120));
        translateAnimation.setDuration(100);
        startAnimation(translateAnimation);
        rootView.postDelayed(()-> {
            rootView.postDelayed(()-> setVisibility(View.VISIBLE),200);
            TranslateAnimation animation = new TranslateAnimation(0,0,((ViewGroup)getParent()).getHeight()-getResources().getDimensionPixelSize(R.dimen.px120),0);
            animation.setDuration(1000);
            startAnimation(animation);
        },100);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close){
            if (closeListener!=null){
                closeListener.onClick(v);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the view moves under the finger, and a Y relative
                // to the view would shift with each step.
                lastTouchY = motionEvent.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:{
                if (dragging){
                    float tempOffsetY = lastTouchY;
                    // The delta since the last event is added to the current top. For example,
                    // with top 500 and the finger moving from 800 to 760, the delta is -40 and the
                    // new top is 460 before clamping.
                    tempOffsetY=motionEvent.getRawY()- tempOffsetY;
                    int newTopMargin = (int) (getTop()+tempOffsetY);
                    // The top is clamped between minTop and the parent's measured height minus
                    // px240, so the header stays on screen and can be grabbed.
                    if (newTopMargin<minTop){
                        newTopMargin = minTop;
                    }else if (newTopMargin>((ViewGroup)getParent()).getMeasuredHeight()-getResources().getDimensionPixelSize(R.dimen.px240)){
                        newTopMargin = ((ViewGroup)getParent()).getMeasuredHeight()-getResources().getDimensionPixelSize(R.dimen.px240);
                    }
                    // Moves the view by calling layout() directly instead of changing its layout
                    // params, so the position holds only until the parent lays out its children
                    // again.
                    layout(getLeft(),newTopMargin,getRight(),newTopMargin+getHeight());
                    lastTouchY = motionEvent.getRawY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public void setOnCloseClickListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }
}
