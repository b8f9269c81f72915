/*
 * A clickable label that shows the underlined text "活动规则" and fetches the contest rules when
 * tapped. A click asks PKRulePresenter for the rules. The result comes back through onShowRule,
 * which passes it to the listener set with setOnRuleListener. The presenter is attached only while
 * the view is in a window, so a response that arrives after detaching is dropped.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAIClassPKRuleView extends FrameLayout implements View.OnClickListener, PKRulePresenter.IPKRuleView {

    public KDKTAIClassPKRuleView(Context context) {
        this(context, null);
    }

    public KDKTAIClassPKRuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPKRuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_pk_rule_show_view, this, true);
        tvRule = (TextView) findViewById(R.id.tv_pk_rule);
        SpannableString spannableString = new SpannableString("活动规则");
        // The underline covers the whole string, from index 0 to its length of 4.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRule.setText(spannableString);
        // The click listener is on the whole frame, so a tap anywhere in it, not just on the text,
        // starts a fetch.
        setOnClickListener(this);
        mRulePresenter = new PKRulePresenter();
    }

    public TextView tvRule;
    private PKRulePresenter mRulePresenter;
    private PKRulePresenter.IPKRuleView mListener;

    /**
     * Only starts the request; the result arrives later through onShowRule.
     */
    public void getPkRuleInfo(){
        if(mRulePresenter != null){
            mRulePresenter.getPkRuleInfo();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mRulePresenter != null){
            // Attaching here and detaching in onDetachedFromWindow keeps the presenter from
            // calling back into a view that is no longer shown.
            mRulePresenter.attachView(this);
        }
    }

    @Override
    public void onClick(View view) {
        getPkRuleInfo();
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mRulePresenter != null){
            // The presenter is detached before the base teardown, so no callback reaches the view
            // during it.
            mRulePresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onShowRule(AIClassPKRuleInfo ruleInfo) {
        if(mListener != null){
            mListener.onShowRule(ruleInfo);
        }
    }

    public void setOnRuleListener(PKRulePresenter.IPKRuleView listener){
        mListener = listener;
    }
}
