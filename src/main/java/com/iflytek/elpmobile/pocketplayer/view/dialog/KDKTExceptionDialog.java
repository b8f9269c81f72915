/*
 * Shows a non-cancelable error dialog with a bold title and the given message. Tapping either the
 * close icon or the close text finishes the top activity and dismisses the dialog. Every show and
 * dismiss is reported to DialogAspectJ. Exceptions caught along the way go to ExceptionAspectJ
 * with a prepared join point and are then printed. The four static parts are built once in
 * preClinit when the class loads.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KDKTExceptionDialog extends Dialog implements View.OnClickListener {

  private static JoinPoint.StaticPart joinPoint0;
  private static JoinPoint.StaticPart joinPoint1;
  private static JoinPoint.StaticPart joinPoint2;
  private static JoinPoint.StaticPart joinPoint3;

  private TextView tvTitle;
  private TextView tvMsg;
  private TextView tvClose;
  private ImageView ivClose;
  private String mMsg;

  /**
   * The layout is set before initViews because findViewById finds views only after setContentView.
   */
  public KDKTExceptionDialog(@NonNull Context context, String msg) {
    super(context, R.style.KDKTZBTransparentDialog);
    setContentView(R.layout.kdkt_zb_exception_dialog);
    setCancelable(false);
    mMsg = msg;
    initViews();
  }

  private void initViews() {
    tvTitle = findViewById(R.id.tv_title);
    TextPaint paint = tvTitle.getPaint();
    paint.setFakeBoldText(true);
    tvMsg = findViewById(R.id.tv_msg);
    // A null msg leaves the message view showing empty text.
    tvMsg.setText(mMsg);
    tvClose = findViewById(R.id.tv_close);
    TextPaint paint2 = tvClose.getPaint();
    paint2.setFakeBoldText(true);
    ivClose = findViewById(R.id.iv_close);
    ivClose.setOnClickListener(this);
    tvClose.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Both close controls behave the same way.
    if (v.getId() == R.id.iv_close || v.getId() == R.id.tv_close) {
      try {
        // The top activity is finished before dismiss runs. If finishing throws, dismiss is
        // skipped and the exception goes to the handler below instead.
        ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
        // The dismiss is wrapped so DialogAspectJ.onDismissDialog gets this call's join point; the
        // finally block reports it even if dismiss throws.
        JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this);
        try {
          dismiss();
        } finally {
          DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
        }
      } catch (Exception e) {
        ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(joinPoint1, this, null, e));
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null instead of throwing when construction or show fails, so callers must check the
   * result before using it.
   */
  public static KDKTExceptionDialog showDialog(Context context, String msg) {
    try {
      KDKTExceptionDialog dialog = new KDKTExceptionDialog(context, msg);
      JoinPoint joinPoint = Factory.makeJP(joinPoint2, null, dialog);

      try {
        dialog.show();
      } finally {
        DialogAspectJ.aspectOf().onShowDialog(joinPoint);
      }

      return dialog;
    } catch (Exception e) {
      // Built with no target or this, since the method is static.
      ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(joinPoint3, null, null, e));
      e.printStackTrace();
      return null;
    }
  }
  static {
    preClinit();
  }

  // Static join point parts for the AspectJ-woven dialog calls and handlers
  private static void preClinit() {
    Factory factory = new Factory("KDKTExceptionDialog.java", KDKTExceptionDialog.class);
    joinPoint0 = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTExceptionDialog", "", "", "", "void"), 48);

    
    joinPoint1 = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTExceptionDialog", "java.lang.Exception", "e"), 49);
    
    joinPoint2 = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTExceptionDialog", "", "", "", "void"), 58);
    
    joinPoint3 = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTExceptionDialog", "java.lang.Exception", "e"), 60);
  }
}
