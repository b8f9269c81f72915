/*
 * Simple message dialog with a single OK button that cannot be closed by Back or an outside tap.
 * Pressing OK first runs the optional confirm listener and then dismisses the dialog. The dismiss
 * call is wrapped so that two dialog aspects are told about it through a prebuilt join point.
 * setMessage and setOnConfirmListener return the dialog, so calls can be chained before show.
 */
package com.iflytek.elpmobile.framework.ui.virtualman;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.R;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AlertDialog extends Dialog {
    /**
     * Static description of the dismiss call made from the OK button, built once in the static
     * initialiser and shared by all instances.
     */
    private static JoinPoint.StaticPart dismissJoinPoint;

    private View layoutView;

    private Context context;

    private OnConfirmListener onConfirmListener;

    private TextView okView;

    private TextView contentView;

    public interface OnConfirmListener {
        void onConfirm();
    }

    static {
        initJoinPoints();
    }

    public AlertDialog(@NonNull Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        // The no-title window feature must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel and outside-touch both disabled, the OK button is the only way the user can
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated with no parent, then installed as the whole dialog content.
        this.layoutView = LayoutInflater.from(context).inflate(com.iflytek.elpmobile.framework.R.layout.dialog_alert, null);
        setContentView(this.layoutView);
        this.context = context;
        initViews();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AlertDialog.java", AlertDialog.class);
        dismissJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.framework.ui.virtualman.AlertDialog", "", "", "", "void"), 59);
    }

    private void initViews() {
        this.okView = (TextView) findViewById(com.iflytek.elpmobile.framework.R.id.tv_ok);
        this.contentView = (TextView) findViewById(com.iflytek.elpmobile.framework.R.id.tv_content);
        // The confirm listener runs before dismiss, so it executes while the dialog is still
        // showing.
        this.okView.setOnClickListener(view -> {
            OnConfirmListener onConfirmListener = this.onConfirmListener;
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            // woven dismiss call: inner aspect first, outer aspect always last
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, this);
            try {
                try {
                    // The finally blocks make both aspects hear about the dismiss even when
                    // dismiss throws.
                    dismiss();
                } finally {
                    DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
                }
            } finally {
                DialogAspectJ2.getInstance().onDialogDismiss(joinPoint);
            }
        });
    }

    /**
     * Can be set any time before OK is pressed; the click handler reads the field at click time.
     */
    public AlertDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Works right after construction, because the content view is looked up in the constructor
     * before any show.
     */
    public AlertDialog setMessage(String str) {
        this.contentView.setText(str);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
