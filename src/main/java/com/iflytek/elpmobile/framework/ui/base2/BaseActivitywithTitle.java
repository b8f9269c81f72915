/*
 * Builds an activity from a fixed layout with a HeadView title bar above a content area. In
 * onCreate the subclass's initData runs first, then createContentView; the view it returns fills
 * the content area.
 */
package com.iflytek.elpmobile.framework.ui.base2;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public abstract class BaseActivitywithTitle extends BaseActivity {
  protected HeadView headView;
  private RelativeLayout contentLayout;

  /**
   * 在创建视图之前初始化数据
   */
  protected abstract void initData();

  /**
   * 创建标题下方的内容视图，返回null时不添加
   */
  protected abstract View createContentView();

  private void initViews() {
    setContentView(R.layout.base_with_title_activity);
    headView = (HeadView) findViewById(R.id.base_header);
    contentLayout = (RelativeLayout) findViewById(R.id.base_content);
    View contentView = createContentView();
    if (contentView != null) {
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // MATCH_PARENT params make the subclass view fill the area under the title bar.
      contentLayout.addView(contentView, params);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData runs before initViews, so createContentView can build its view from data that is
    // already loaded.
    initData();
    initViews();
  }

}
