/*
 * Full-screen dialog that shows a card's package image. DrawCardsActivity creates it, calls
 * showCard to display it, and dismisses it when the video reports info or the screen pauses.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;

public class DrawingCardWaitDialog extends Dialog {
  private final FrameLayout rootLayout;
  private ImageView cardImage;
  private Context context;
  
  public DrawingCardWaitDialog(@NonNull Context context) {
    // The content view is set in the constructor, so the views can be looked up before the dialog
    // is shown.
    super(context, R.style.CenterDialogStyle);
    setContentView(R.layout.ax_dialog_drawing_card_wait);
    this.context = context;
    rootLayout = findViewById(R.id.fl_root);
    cardImage = findViewById(R.id.iv_drawing_card);
    // A tap outside the content closes the dialog early.
    setCanceledOnTouchOutside(true);
  }
  
  public void showCard(CardInfo cardInfo) {
    // Without a package picture the dialog is never shown, and later dismiss calls do nothing
    // visible.
    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getPackagePic())) {
      return;
    }
    // Glide loads the picture asynchronously into the image view while the dialog is already
    // showing.
    Glide.with(context).load(Uri.parse(cardInfo.getPackagePic())).into(
        cardImage);
    show();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Window window = getWindow();
    FullScreenUtils2.setImmersiveMode(window);
    WindowManager.LayoutParams lp = window.getAttributes();
    // Window is stretched to match the screen in both directions, on top of immersive mode, so the
    // dialog covers the whole screen.
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    window.setGravity(Gravity.CENTER);
  }
}
