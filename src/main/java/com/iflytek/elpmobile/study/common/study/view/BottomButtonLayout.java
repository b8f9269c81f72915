/*
 * Bottom action bar that shows either one wide button or a left/right pair, in a full or wrap
 * layout chosen by style. Each button's tag holds its ButtonType. The show methods set titles,
 * tags and states, and a click reads the tag and calls the matching BottomButtonListener method.
 * setBtnStyle re-inflates the bar, so the show methods must be called again after a style change.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.common.BottomButtonHelp.ButtonType;

/**
 * 底部按钮
 */
public class BottomButtonLayout extends LinearLayout{

    /**
     * FULL_BUTTON colors button backgrounds in setButtonState; the wrap style is toggled through
     * setWrapButtonsEnabled instead.
     */
    public enum Style{
        FULL_BUTTON,WRAP_BUTTON
    }
    public interface BottomButtonListener{
        void confirm();
        void handUp();
        void next();
        void commit();
        void selfEvaluate();
        void overcome();
        void showReport();
        void getNew();
        void showParse();
        void closeParse();
    }

    private Context appContext;
    private TextView btnBottom,btnLeft,btnRight;
    private LinearLayout bottomButtonsLayout;
    private BottomButtonListener listener;
    /**
     * initButtons picks its layout from this value, which is FULL_BUTTON at construction.
     */
    private Style style=Style.FULL_BUTTON;

    public BottomButtonLayout(Context context) {
        // Each chained constructor calls initButtons again; because initButtons clears this view
        // first, only the last inflated bar remains.
        this(context,null);
        initButtons();
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initButtons();
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before initButtons, which inflates layouts and reads colors through this context.
        appContext = context.getApplicationContext();
        initButtons();
    }

    private void initButtons(){
        View layout=null;
        if(Style.FULL_BUTTON==style){
            // Inflated without attaching, then added after removeAllViews, so a rebuild replaces
            // the old bar instead of stacking on it.
            layout = LayoutInflater.from(appContext).inflate(R.layout.zxb_practice_bottom_full_button, this, false);
        } else {
            layout = LayoutInflater.from(appContext).inflate(R.layout.zxb_practice_bottom_wrap_button, this, false);
        }

        btnBottom = (TextView) layout.findViewById(R.id.btn_bottom);
        btnLeft = (TextView) layout.findViewById(R.id.btn_left);
        btnRight = (TextView) layout.findViewById(R.id.btn_right);
        bottomButtonsLayout = (LinearLayout) layout.findViewById(R.id.layout_bottom_button);

        // All three buttons share onButtonClick, which dispatches by tag rather than by view id.
        btnBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        this.removeAllViews();
        this.addView(layout);
    }

    public void replaceButton(ButtonType oldButtonType, ButtonType buttonType, String title){
        // findViewWithTag matches the tag by equals. When no TextView carries the old type nothing
        // changes, and the enabled state is left as it was.
        View buttoView=this.findViewWithTag(oldButtonType);
        if(buttoView instanceof TextView){
            buttoView.setTag(buttonType);
            ((TextView)buttoView).setText(title);
        }
    }

    /**
     * 底部按钮点击事件
     */
    public void onButtonClick(View v) {
        // Clicks are ignored until a listener is set. The view must carry a ButtonType tag, set by
        // the show or replace methods; a view with no tag fails at the switch.
        if (null != listener) {
            ButtonType tag = (ButtonType)v.getTag();
            switch (tag) {
                case confirm :
                    listener.confirm();
                    break;
                case handup :
                    listener.handUp();
                    break;
                case next:
                    listener.next();
                    break;
                case commit :
                    listener.commit();
                    break;
                case selfevaluate:
                    listener.selfEvaluate();
                    break;
                case overcome:
                    listener.overcome();
                    break;
                case showreport:
                    listener.showReport();
                    break;
                case getnew:
                    listener.getNew();
                    break;
                case showparse:
                    listener.showParse();
                    break;
                case closeparse:
                    listener.closeParse();
                    break;
            }
        }
    }

    /**
     * Hides the pair and shows the wide button, always active.
     */
    public void showSingleButton(String title,ButtonType buttonType){
        bottomButtonsLayout.setVisibility(View.GONE);
        btnBottom.setVisibility(View.VISIBLE);
        btnBottom.setText(title);
        btnBottom.setTag(buttonType);
        // For a handup button, setButtonState overwrites the title just set.
        setButtonState(btnBottom, true, buttonType);
    }

    public void showTwoButtons(String leftTitle,String rightTitle,ButtonType leftButtonType,ButtonType rightButtonType){
        bottomButtonsLayout.setVisibility(View.VISIBLE);
        btnBottom.setVisibility(View.GONE);
        btnLeft.setText(leftTitle);
        btnRight.setText(rightTitle);
        btnLeft.setTag(leftButtonType);
        btnRight.setTag(rightButtonType);
        setButtonState(btnLeft, true, leftButtonType);
        setButtonState(btnRight, true, rightButtonType);
    }

    /**
     * Same as showTwoButtons, except that the caller gives each side's active state.
     */
    public void showTwoButtonsWithState(String leftTitle,String rightTitle,ButtonType leftButtonType,ButtonType rightButtonType,boolean leftActive,boolean rightActive){
        bottomButtonsLayout.setVisibility(View.VISIBLE);
        btnBottom.setVisibility(View.GONE);
        btnLeft.setText(leftTitle);
        btnRight.setText(rightTitle);
        btnLeft.setTag(leftButtonType);
        btnRight.setTag(rightButtonType);
        setButtonState(btnLeft,leftActive,leftButtonType);
        setButtonState(btnRight,rightActive,rightButtonType);
    }

    /**
     * 设置按钮可用状态
     */
    public void setButtonState(TextView btnTitle, boolean active, ButtonType buttonType) {
        // Enabled buttons are clickable and, in FULL_BUTTON style, get the active background
        // color. Disabled ones get the other background color and stop responding. A handup
        // button's text is replaced by the raise-hand label when active and the already-asked
        // label when not, whatever title was passed.
        if (active) {
            if(style==Style.FULL_BUTTON){
                btnTitle.setBackgroundColor(appContext.getResources().getColor(R.color.color_05c1ae));
            }
            btnTitle.setClickable(true);
            btnTitle.setEnabled(true);
            if(buttonType == ButtonType.handup){
                btnTitle.setText("举手提问");
            }
        } else {
            if(style==Style.FULL_BUTTON){
                btnTitle.setBackgroundColor(appContext.getResources().getColor(R.color.color_dee1e5));
            }
            btnTitle.setClickable(false);
            btnTitle.setEnabled(false);
            if(buttonType == ButtonType.handup){
                btnTitle.setText("已提问");
            }
        }
    }

    /**
     * Acts only in the wrap style, on the left or right button chosen by isBtnLeft. It switches
     * that button's enabled state, clickability and text color; the background resource is the
     * same either way.
     */
    public void setWrapButtonsEnabled(boolean enabled,boolean isBtnLeft){
        if(Style.FULL_BUTTON!=style) {
            if(isBtnLeft) {
                btnLeft.setEnabled(enabled);
                btnLeft.setClickable(enabled);
                btnLeft.setTextColor(enabled ? Color.parseColor("#111111") : Color.parseColor("#FF9B9595"));
                btnLeft.setBackgroundResource(R.drawable.paper_jx_btn_bg);
            }else{
                btnRight.setEnabled(enabled);
                btnRight.setClickable(enabled);
                btnRight.setTextColor(enabled?Color.parseColor("#111111"):Color.parseColor("#FF9B9595"));
                btnRight.setBackgroundResource(R.drawable.paper_jx_btn_bg);
            }
        }
    }

    /**
     * Only a changed style rebuilds the bar. The new views lose earlier titles, tags and
     * visibility, while the listener field is kept.
     */
    public void setBtnStyle(Style style){
        if(this.style!=style){
            this.style=style;
            initButtons();
        }
    }
    public void setOnBottomButtonClickListener(BottomButtonListener listener){
        this.listener=listener;
    }
}
