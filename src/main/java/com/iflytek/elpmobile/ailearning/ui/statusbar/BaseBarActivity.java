/*
 * Base activity that applies the shared status bar styling each time a layout id is set, after the
 * superclass has inflated it.
 */
package com.iflytek.elpmobile.ailearning.ui.statusbar;

import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;

public class BaseBarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        setStatusBar();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
