/*
 * Shows one icon menu entry. bind loads the entry's image and reads a title, a subtitle and a
 * red-point flag from a JSON string held in the entry's internal link. A click on the icon root
 * hides the red point for one entry kind, then forwards the entry to the listener given to bind.
 * Until bind runs, menuInfo and listener are both null.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.framework.manager.CreditsManager;

import org.json.JSONObject;

public class MineIconMenuItemView extends LinearLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView promptView;
    private final ImageView redPointView;
    private MineIconMenuView.OnItemClickListener2 listener;

    /**
     * Last entry passed to bind; onClick parses its link again.
     */
    PersonMenuIfo menuInfo;

    public MineIconMenuItemView(Context context) {
        this(context, null);
    }

    public MineIconMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.mine_icon_menu_item_view, this);
        iconView = findViewById(R.id.view_icon);
        titleView = findViewById(R.id.txt_title);
        promptView = findViewById(R.id.txt_prompt);
        redPointView = findViewById(R.id.red_point);

        // Clicks are taken on the icon_root child, not on this view itself.
        findViewById(R.id.icon_root).setOnClickListener(this);
    }

    public void bind(PersonMenuIfo menuInfo, MineIconMenuView.OnItemClickListener2 listener) {
        this.listener =listener;
        this.menuInfo = menuInfo;

        // The placeholder drawable fills both the loading slot and the error slot of the image
        // load.
        ImageLoader.INSTANCE.loadImage(
                menuInfo.getImage(),
                R.drawable.ic_mine_icon_placeholder,
                R.drawable.ic_mine_icon_placeholder,
                iconView
        );

        // An empty link leaves the title, prompt and red point as they were. A parse error
        // clears the title and prompt and hides the red point.
        if (!TextUtils.isEmpty(menuInfo.getInternalLink())) {
            try {
                JSONObject jsonObject = new JSONObject(menuInfo.getInternalLink());
                titleView.setText(jsonObject.optString("title"));
                promptView.setText(jsonObject.optString("recommendTitle"));
                // The red point needs both the entry's redPoint flag (false when absent) and the
                // CreditsManager week flag; e.g. redPoint true with the week flag off hides it.
                if(jsonObject.optBoolean("redPoint", false) && CreditsManager.getInstance().isWeekRedPointShow()){
                    redPointView.setVisibility(VISIBLE);
                }else {
                    redPointView.setVisibility(GONE);
                }
            } catch (Exception e) {
                titleView.setText("");
                promptView.setText("");
                redPointView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 点击该入口时，去除红点
        try {
            // Parse failures, including a null link, are swallowed so the listener call below
            // still runs.
            JSONObject jsonObject = new JSONObject(menuInfo.getInternalLink());
            String uuid = jsonObject.optString("uuid");
            // Only the AXSIGN_ENTRY entry loses its red point on click; the hiding lasts until the
            // next bind, which recomputes it.
            if(TextUtils.equals("AXSIGN_ENTRY",uuid)){
                redPointView.setVisibility(GONE);
            }
        } catch (Exception e) {
        }

        if (listener != null) {
            listener.onItemClick(menuInfo);
        }
    }
}
