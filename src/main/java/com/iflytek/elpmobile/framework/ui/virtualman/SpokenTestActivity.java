/*
 * Activity that shows the spoken-test layout. Its static helpers start it with two JSON
 * configuration strings passed as the intent extras AILibConfig and AIVirConfig.
 */
package com.iflytek.elpmobile.framework.ui.virtualman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.elpmobile.framework.R;

public class SpokenTestActivity extends AppCompatActivity {
    /**
     * Uses context.startActivity without FLAG_ACTIVITY_NEW_TASK, so the context passed in should
     * be an Activity; Android rejects this call from most non-Activity contexts.
     */
    public static void startWithConfig(Context context, String aILibConfig, String aIVirConfig) {
        Intent intent = new Intent(context, SpokenTestActivity.class);
        intent.putExtra("AILibConfig", aILibConfig);
        intent.putExtra("AIVirConfig", aIVirConfig);
        context.startActivity(intent);
    }

    /**
     * Starts the activity with two fixed JSON configuration strings written inline, passed
     * unchanged to startWithConfig.
     */
    public static void launch(Context context) {
        startWithConfig(
                context,
                "{\"appId\":\"YOUR_APP_ID\",\"appKey\":\"YOUR_APP_KEY\",\"authUrl\":\"http://api-test.example/auth\",\"bigGrpcUrl\":\"llm-test.example:8099\",\"channelNo\":\"test\",\"grade\":\"五年级\",\"grpcUrl\":\"api-test.example:8099\",\"httpUrl\":\"http://api-test.example\",\"subject\":\"Which kind of movie will we prefer\",\"uid\":\"demo-user-123\"}\n",
                "{\"accessToken\":\"\",\"appId\":\"YOUR_APP_ID\",\"appKey\":\"YOUR_APP_KEY\",\"authUrl\":\"https://api-test.example\",\"avatarId\":\"110164008\",\"deviceId\":\"test-12345\",\"df\":\"test\",\"height\":720,\"individuationResourceId\":\"1732325026305331200\",\"interactiveScene\":\"type\\u003dlive;\",\"modelType\":\"TYPE_2D_GPT\",\"protocolType\":\"xrtc\",\"uid\":\"demo-user-123\",\"version\":\"0.1\",\"vmsType\":\"2D\",\"voiceName\":\"x4_EnUs_Lucy_education\",\"width\":1280,\"wsBaseUrl\":\"wss://api-test.example:8098\",\"xrtcAppId\":\"\",\"xrtcUid\":\"\",\"xrtcUidSign\":\"\"}"
        );
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the layout is set; this class does not read the intent extras itself.
        setContentView(R.layout.activity_spoken_test);
    }
}
