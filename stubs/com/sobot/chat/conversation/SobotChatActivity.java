// Stand-in for the Sobot SDK's chat screen (com.sobot.chat.conversation); the app only names the
// class. The customer-service chat is not rebuilt.
package com.sobot.chat.conversation;

import android.app.Activity;

public class SobotChatActivity extends Activity {
}
