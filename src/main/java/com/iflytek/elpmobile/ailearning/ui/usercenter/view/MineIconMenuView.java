/*
 * Shows up to two icon menu entries in one card. setData hides the card for a null or empty list.
 * With more than one entry it hands the first two to two MineIconMenuItemView children; with
 * exactly one it fills a single-entry layout directly. Both paths report clicks through the same
 * OnItemClickListener2: the children get it in bind, while clicks on the single layout come
 * through onClick here, which reads the list kept by setData.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

import org.json.JSONObject;

public class MineIconMenuView extends LinearLayout implements View.OnClickListener {

    private OnItemClickListener2 listener;

    private RelativeLayout bgLayout; // 背景（没有数据时隐藏）

    private LinearLayout multiIconLayout; // 多图标布局（有两个或两个以上时显示）
    private MineIconMenuItemView firstItemView;
    private MineIconMenuItemView secondItemView;

    private ShadowLayout onlyOneLayout; // 一个时显示的布局
    private TextView onlyOneTitle; // 只有一个时主标题
    private TextView onlyOnePrompt; // 只有一个时副标题
    private ImageView onlyOneIcon; // 只有一个时图标
    private ImageView redPointView; // 只有一个时红点
    /**
     * The listener given here is passed on to both child items and is also used for single-entry
     * clicks.
     */
    public MineIconMenuView(Context context, OnItemClickListener2 listener) {
        super(context);

        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);

        View.inflate(context, R.layout.mine_icon_menu_view, this);
        bindViews();
    }

    /**
     * This constructor leaves listener null, so clicks are not forwarded to any listener.
     */
    public MineIconMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        View.inflate(context, R.layout.mine_icon_menu_view, this);
        bindViews();
    }

    private void bindViews() {
        bgLayout = findViewById(R.id.icon_bg_layout);

        multiIconLayout = findViewById(R.id.multi_icon_layout);
        firstItemView = findViewById(R.id.first_mine_icon);
        secondItemView = findViewById(R.id.second_mine_icon);

        onlyOneLayout = findViewById(R.id.only_one_icon_layout);
        onlyOneTitle = findViewById(R.id.only_one_title);
        onlyOnePrompt = findViewById(R.id.only_one_prompt);
        onlyOneIcon = findViewById(R.id.only_one_icon);

        redPointView = findViewById(R.id.red_point);

        // Only the single-entry layout is clicked through this view; the two child items handle
        // their own clicks.
        onlyOneLayout.setOnClickListener(this);
    }


    /**
     * The same list object that was passed to setData, not a copy.
     */
    private List<PersonMenuIfo> menuData;
    @Override
    public void onClick(View v) {
        // Any other view id leaves menuInfo null, and the listener is still called with null.
        PersonMenuIfo menuInfo = null;
        switch (v.getId()) {
            case R.id.only_one_icon_layout:
                // Index 0 is the entry that setData put in the single layout.
                menuInfo = menuData.get(0);
                break;
        }

        if (listener != null) {
            listener.onItemClick(menuInfo);
        }

    }

    public interface OnItemClickListener2 {
        void onItemClick(PersonMenuIfo menuInfo);
    }

    /**
     * 设置内容，size >1 时用多图标布局显示
     * size==1, 使用一个条目显示方式
     */
    public void setData(List<PersonMenuIfo> menuData) {
        this.menuData = menuData;

        if (ListUtils2.isEmpty(menuData)) { // 数据为空，直接隐藏控件
            bgLayout.setVisibility(GONE);
        } else {
            bgLayout.setVisibility(VISIBLE);

            // With more than two entries only the first two are shown; e.g. four entries bind
            // indices 0 and 1 and ignore 2 and 3.
            if (menuData.size() > 1) { // 显示多个图标
                multiIconLayout.setVisibility(VISIBLE);
                onlyOneLayout.setVisibility(GONE);

                // A null entry is not bound, so that child keeps whatever it showed before.
                if (menuData.get(0) != null) {
                    firstItemView.bind(menuData.get(0), listener);
                }

                if (menuData.get(1) != null) {
                    secondItemView.bind(menuData.get(1), listener);
                }

            } else if (menuData.size() == 1 && menuData.get(0) != null){ // 只有一个直接显示
                // A one-element list whose only entry is null keeps the card visible but leaves
                // both layouts' visibility unchanged.
                multiIconLayout.setVisibility(GONE);
                onlyOneLayout.setVisibility(VISIBLE);
                // 赋值
                if (!TextUtils.isEmpty(menuData.get(0).getInternalLink())) {
                    // Same JSON rules as MineIconMenuItemView.bind: the red point needs both the
                    // redPoint flag and the CreditsManager week flag, and a parse error clears
                    // both texts.
                    try {
                        JSONObject jsonObject = new JSONObject(menuData.get(0).getInternalLink());
                        onlyOneTitle.setText(jsonObject.optString("title"));
                        onlyOnePrompt.setText(jsonObject.optString("recommendTitle"));
                        if(jsonObject.optBoolean("redPoint", false) && CreditsManager.getInstance().isWeekRedPointShow()){
                            redPointView.setVisibility(VISIBLE);
                        }else {
                            redPointView.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        onlyOneTitle.setText("");
                        onlyOnePrompt.setText("");
                        redPointView.setVisibility(GONE);
                    }
                }
                // The icon loads even when the link is empty, and in that case the texts stay as
                // they were.
                ImageLoader.INSTANCE.loadImage(
                        menuData.get(0).getImage(),
                        R.drawable.ic_mine_icon_placeholder,
                        R.drawable.ic_mine_icon_placeholder,
                        onlyOneIcon
                );
            }


        }
    }
}
