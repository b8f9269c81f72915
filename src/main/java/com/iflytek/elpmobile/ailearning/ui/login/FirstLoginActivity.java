/*
 * Shows a first-login entry screen with two login buttons and sends the user on to the next login
 * screen. onCreate inflates the layout, then initViews looks up both buttons and makes this
 * activity their click listener. onClick dispatches on the view id, and only the one-key button
 * starts a further screen, OneKeyLoginActivity.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;

public class FirstLoginActivity extends BaseActivity implements View.OnClickListener {
    public final static String LOGIN_SINGLE_KEY = "loginSingle";

    private TextView axLoginButton;

    private TextView zxLoginButton;

    private void initViews() {
        zxLoginButton = (TextView) findViewById(R.id.zx_login_btn);
        zxLoginButton.setOnClickListener(this);
        axLoginButton = (TextView) findViewById(R.id.ax_login_btn);
        axLoginButton.setOnClickListener(this);
    }

    /**
     * Starts this screen with the login-single extra set. CLEAR_TOP together with SINGLE_TOP
     * reuses an existing instance in the task and closes the activities above it, rather than
     * stacking a second copy.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FirstLoginActivity.class);
        intent.putExtra(LOGIN_SINGLE_KEY, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ax_login_btn:
                OneKeyLoginActivity.launch(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        initViews();
    }
}
