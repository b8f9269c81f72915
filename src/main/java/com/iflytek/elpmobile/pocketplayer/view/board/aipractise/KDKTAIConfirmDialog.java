/*
 * A two-button confirm dialog set up through chained setters, each of which returns this. Either
 * button first dismisses the dialog and reports that dismiss to DialogAspectJ through a static
 * join point. Only then does it call the matching KDKTConfirmOnclick method. The dialog passes
 * itself to the callback, so one listener can serve several dialogs and tell them apart with
 * getId(). Touches outside the dialog do not close it.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class KDKTAIConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView mDesc;
    private final TextView mTitle;
    private final TextView mCancel;
    private final TextView mConfirm;
    private KDKTConfirmOnclick mKDKTConfirmOnclick;
    private String dialogId;
    /**
     * Built once in the static initializer and reused on every click, one per button.
     */
    private static JoinPoint.StaticPart dismissJoinPointCancel;
    private static JoinPoint.StaticPart dismissJoinPointConfirm;

    static {
        initJoinPoints();
    }

    public KDKTAIConfirmDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        // setContentView must come before the findViewById calls below, or the lookups would find
        // no views.
        setContentView(R.layout.kdkt_zb_ai_dialog_confirm);
        this.mDesc = findViewById(R.id.tx_desc);
        this.mTitle = findViewById(R.id.tx_title);
        this.mCancel = findViewById(R.id.btn_reject);
        this.mConfirm = findViewById(R.id.btn_approve);
        this.mCancel.setOnClickListener(this);
        this.mConfirm.setOnClickListener(this);
    }

    // Join points through which dismiss() calls are reported to DialogAspectJ
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTAIConfirmDialog.java", KDKTAIConfirmDialog.class);
        dismissJoinPointCancel = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIConfirmDialog", "", "", "", "void"), 82);
        dismissJoinPointConfirm = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIConfirmDialog", "", "", "", "void"), 88);
    }

    public String getId() {
        return this.dialogId;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reject) {
            // The finally block reports the dismiss to DialogAspectJ even when dismiss() throws.
            // The listener is called only after that report.
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPointCancel, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
            // The field is copied to a local so the null check and the call use the same
            // reference.
            KDKTConfirmOnclick kDKTConfirmOnclick = this.mKDKTConfirmOnclick;
            if (kDKTConfirmOnclick != null) {
                kDKTConfirmOnclick.onCancel(this);
            }
        } else if (id == R.id.btn_approve) {
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPointConfirm, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
            KDKTConfirmOnclick kDKTConfirmOnclick2 = this.mKDKTConfirmOnclick;
            if (kDKTConfirmOnclick2 != null) {
                kDKTConfirmOnclick2.onConfirm(this);
            }
        }
    }

    /**
     * Null or empty text is ignored and the layout's default label stays. setConfirm and setTitle
     * follow the same rule.
     */
    public KDKTAIConfirmDialog setCancel(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.mCancel.setText(str);
        }
        return this;
    }

    public KDKTAIConfirmDialog setConfirm(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.mConfirm.setText(str);
        }
        return this;
    }

    public KDKTAIConfirmDialog setConfirmOnclick(KDKTConfirmOnclick kDKTConfirmOnclick) {
        this.mKDKTConfirmOnclick = kDKTConfirmOnclick;
        return this;
    }

    /**
     * The description view is made visible only when text is given. A later empty call neither
     * hides it nor clears it.
     */
    public KDKTAIConfirmDialog setDesc(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.mDesc.setVisibility(View.VISIBLE);
            this.mDesc.setText(str);
        }
        return this;
    }

    /**
     * Stored only for callers to read back through getId(); nothing in this class uses it.
     */
    public KDKTAIConfirmDialog setId(String str) {
        this.dialogId = str;
        return this;
    }

    public KDKTAIConfirmDialog setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.mTitle.setText(str);
        }
        return this;
    }

    /**
     * Both callbacks receive the dialog after dismiss() has been called on it.
     */
    public interface KDKTConfirmOnclick {
        void onCancel(KDKTAIConfirmDialog kDKTAIConfirmDialog);

        void onConfirm(KDKTAIConfirmDialog kDKTAIConfirmDialog);
    }
}
