/*
 * Bottom action bar that shows either one wide button or a pair of buttons and turns taps into
 * typed calls on a BottomButtonListener. Each show method stores a ButtonType as the button's tag,
 * and onButtonClick reads that tag back to choose the listener method, so a button must be shown
 * through these methods before it is tapped. setButtonState sets the colour, clickability and
 * enabled flag and, for the handup type, also replaces the label.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp;

public class BottomButtonLayout extends LinearLayout
{
    public interface BottomButtonListener
    {
        void onConfirm();

        void onNext();

        void onSelfEvaluate();

        void onCommit();

        void onHandUp();

        void onOvercome();

        void onShowReport();

        void onGetNew();
    }

    /**
     * Kept only to read colours in setButtonState.
     */
    private Context context;

    private TextView bottomButton;

    private LinearLayout buttonContainer;

    private TextView leftButton;

    private TextView rightButton;

    private BottomButtonListener listener;

    public BottomButtonLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors come here. Each of the three buttons forwards its click to
     * onButtonClick.
     */
    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.assignment_layout_bottom_button, this);

        bottomButton = (TextView) findViewById(R.id.btn_bottom);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);

        buttonContainer = (LinearLayout) findViewById(R.id.layout_bottom_button);
        bottomButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onButtonClick(v);
            }
        });

        leftButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onButtonClick(v);
            }
        });

        rightButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onButtonClick(v);
            }
        });
    }

    /**
     * Taps are ignored while no listener is set. The listener method is chosen from the ButtonType
     * tag that the show methods put on the tapped button.
     */
    public void onButtonClick(View v)
    {
        if (listener != null)
        {
            BottomButtonHelp.ButtonType buttonType = (BottomButtonHelp.ButtonType) v.getTag();
            switch (buttonType)
            {
                case confirm:
                    listener.onConfirm();
                    break;
                case handup:
                    listener.onHandUp();
                    break;
                case next:
                    listener.onNext();
                    break;
                case commit:
                    listener.onCommit();
                    break;
                case selfevaluate:
                    listener.onSelfEvaluate();
                    break;
                case overcome:
                    listener.onOvercome();
                    break;
                case showreport:
                    listener.onShowReport();
                    break;
                case getnew:
                    listener.onGetNew();
                default:
                    break;
            }
        }
    }

    /**
     * Hides the pair and shows the single button, always enabled.
     */
    public void showSingleButton(String buttonText, BottomButtonHelp.ButtonType buttonType)
    {
        buttonContainer.setVisibility(View.GONE);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setText(buttonText);
        bottomButton.setTag(buttonType);
        setButtonState(bottomButton, true, buttonType);
    }

    /**
     * Shows both buttons enabled. Use showTwoButtonsWithState to disable either one.
     */
    public void showTwoButtons(String leftButtonText, String rightButtonText, BottomButtonHelp.ButtonType leftType, BottomButtonHelp.ButtonType rightType)
    {
        buttonContainer.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.GONE);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setTag(leftType);
        rightButton.setTag(rightType);

        setButtonState(leftButton, true, leftType);
        setButtonState(rightButton, true, rightType);
    }

    public void showTwoButtonsWithState(String leftButtonText, String rightButtonText,
                                        BottomButtonHelp.ButtonType leftType, BottomButtonHelp.ButtonType rightType,
                                        boolean leftEnable, boolean rightEnable)
    {
        buttonContainer.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.GONE);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setTag(leftType);
        rightButton.setTag(rightType);
        setButtonState(leftButton, leftEnable, leftType);
        setButtonState(rightButton, rightEnable, rightType);
    }

    public void setOnBottomButtonClickListener(BottomButtonListener listener)
    {
        this.listener = listener;
    }

    /**
     * For the handup type, the label set here replaces any text given to a show method, since
     * those methods set the text first. Enabled shows the ask-a-question label and disabled shows
     * the already-asked label.
     */
    public void setButtonState(TextView button, boolean enable, BottomButtonHelp.ButtonType buttonType)
    {
        if (enable)
        {
            button.setBackgroundColor(context.getResources().getColor(R.color.color_05c1ae));
            button.setClickable(true);
            button.setEnabled(true);

            if (buttonType == BottomButtonHelp.ButtonType.handup)
            {
                button.setText("举手提问");
            }

        } else
        {
            button.setBackgroundColor(context.getResources().getColor(R.color.color_dee1e5));
            button.setClickable(false);
            button.setEnabled(false);

            if (buttonType == BottomButtonHelp.ButtonType.handup)
            {
                button.setText("已提问");
            }
        }
    }
}
