/*
 * Full-screen transparent dialog that shows a mask overlay built from a top image, a middle image
 * and a close image. The caller sets the three images with setImg and must register a
 * CancelButtonListener before the close image can be tapped. Tapping close only calls that
 * listener, so the caller decides whether to dismiss.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.R;

/**
 * 说明:挖空浮窗
 *
 */

public class MaskDialogView extends Dialog implements View.OnClickListener {

    Context context;
    /**
     * Found once in initView; setImg and initListener need them to be non-null.
     */
    private ImageView mTopImg, mMiddleImg, cancel;

    public MaskDialogView(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this.context, R.layout.layout_dialog_mask, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        initView();
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener(this);
    }

    private void initView() {
        mTopImg = (ImageView) findViewById(R.id.dia_mask_top_img);
        mMiddleImg = (ImageView) findViewById(R.id.dia_mask_middle_img);
        cancel = (ImageView) findViewById(R.id.ib_close);
    }

    /**
     * When isMulity is true, the top image gets a right padding of the px125 dimension, which
     * shifts its content sideways; it is never reset when false.
     */
    public void setImg(int topImgId, int middleImgId, int cancelImgId,boolean isMulity) {
        mTopImg.setImageResource(topImgId);
        mMiddleImg.setImageResource(middleImgId);
        cancel.setImageResource(cancelImgId);
        if (isMulity) {
            //设置padding 使mask在画面上屏移
            mTopImg.setPadding(0,0,getContext().getResources().getDimensionPixelOffset(R.dimen.px125),0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                // Called with no null check, so setCancelListener must have run before the close
                // image is tapped.
                mCancelButtonListener.clickCancel();
                break;
            default:
                break;
        }
    }
    private CancelButtonListener mCancelButtonListener;

    public void setCancelListener(CancelButtonListener mCancelButtonListener){
        this.mCancelButtonListener = mCancelButtonListener;
    }

    public interface CancelButtonListener {
        void clickCancel();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
