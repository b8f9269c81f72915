/*
 * Adapter over TICManager.TICMessageListener for subclasses to extend. Custom, group text and
 * group custom callbacks are forwarded to overridable handle methods that do nothing by default,
 * and plain text callbacks are ignored. Each V2 message is split into its text elements. A
 * subclass overrides only the handlers it needs.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.ticsdk.core.TICManager;

public class SimpleTICMessageListener implements TICManager.TICMessageListener {

  @Override
  public void onTICRecvTextMessage(String fromType, String fromId, String message) {

  }

  @Override
  public void onTICRecvCustomMessage(String fromType, String fromId, byte[] data, String desc) {
    handleCustomMessage(fromType, fromId, data, desc);
  }

  @Override
  public void onTICRecvGroupTextMessage(String fromId, String userId, String message) {
    handleGroupTextMessage(fromId, userId, message);
  }

  @Override
  public void onTICRecvGroupCustomMessage(String fromId, String userId, byte[] customMessage, String senderType) {
    handleGroupCustomMessage(fromId, userId, customMessage, senderType);
  }

  @Override
  public void onTICRecvMessage(V2TIMMessage v2TIMMessage) {
    if (v2TIMMessage == null) return;
    // Only messages carrying a non-empty user ID are handled; any others are dropped here.
    if (!TextUtils.isEmpty(v2TIMMessage.getUserID())) {
      V2TIMTextElem textElem = v2TIMMessage.getTextElem();
      // A message whose first element is not text is skipped entirely, even if later elements are
      // text.
      if (textElem == null) return;
      handleTextMessage(v2TIMMessage.getSender(), v2TIMMessage.getSeq(), textElem.getText());
      // Each following text element becomes a separate call with the same sender and seq, stopping
      // at the first non-text element. For example, text, text, image, text produces two calls.
      while (textElem.getNextElem() instanceof V2TIMTextElem) {
        textElem = (V2TIMTextElem) textElem.getNextElem();
        handleTextMessage(v2TIMMessage.getSender(), v2TIMMessage.getSeq(), textElem.getText());
      }
    }
  }

  public void handleCustomMessage(String fromType, String fromId, byte[] data, String desc) {
  }

  public void handleTextMessage(String fromId, long seq, String text) {
  }

  public void handleGroupTextMessage(String fromId, String userId, String message) {

  }

  public void handleGroupCustomMessage(String fromId, String userId, byte[] customMessage, String senderType) {

  }
}
