// Stand-in for the Sobot SDK's NewHyperlinkListener (com.sobot.chat.listener): links tapped in a chat; true = handled.
package com.sobot.chat.listener;

import android.content.Context;

public interface NewHyperlinkListener {

    boolean onUrlClick(Context context, String url);

    boolean onEmailClick(Context context, String email);

    boolean onPhoneClick(Context context, String phone);
}
