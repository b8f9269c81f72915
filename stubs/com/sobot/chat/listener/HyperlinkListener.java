// Stand-in for the Sobot SDK's HyperlinkListener (com.sobot.chat.listener): links tapped in a chat.
package com.sobot.chat.listener;

public interface HyperlinkListener {

    void onUrlClick(String url);

    void onEmailClick(String email);

    void onPhoneClick(String phone);
}
