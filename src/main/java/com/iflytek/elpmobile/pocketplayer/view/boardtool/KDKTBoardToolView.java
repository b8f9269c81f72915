/*
 * Shows a side panel that lets the current user draw on the shared whiteboard once the teacher
 * invites them, and hides it when drawing is stopped. It opens from a local init event or an
 * invite command for this user. It closes on a stop command aimed at this user or at all users.
 * Pen, eraser and color clicks go straight to the board controller from TICManager. Every board
 * call first checks that the controller exists and does nothing if it is null.
 */
package com.iflytek.elpmobile.pocketplayer.view.boardtool;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.handler.CmdDataHandler;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverLinearLayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播画板工具
 */
public class KDKTBoardToolView extends KDKTObserverLinearLayout implements View.OnClickListener {

    /**
     * Event key whose payload must be an InviteInfo; other payload types are ignored.
     */
    public static final String BOARD_TOOL_INIT = "board_tool_info_init";

    private LinearLayout llBrushColor;
    private ImageView ivPen;
    private ImageView ivErase;
    private final KDKTZBCircleView vRed;
    private final KDKTZBCircleView vBlue;
    private final KDKTZBCircleView vBlack;

    private OnBoardToolListener mListener;

    /**
     * Created on the first invite and kept afterwards, so the board's accessible users are set
     * only once per view.
     */
    private List<String> mAccessibleUsers;

    public KDKTBoardToolView(Context context) {
        this(context, null);
    }

    public KDKTBoardToolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_live_board_tool_view, this, true);

        ivErase = inflate.findViewById(R.id.iv_erase);
        ivErase.setOnClickListener(this);
        ivPen = inflate.findViewById(R.id.iv_pen);
        ivPen.setOnClickListener(this);

        llBrushColor = inflate.findViewById(R.id.ll_brush_color);
        vRed = inflate.findViewById(R.id.view_red);
        vRed.setOnClickListener(this);
        vBlue = inflate.findViewById(R.id.view_blue);
        vBlue.setOnClickListener(this);
        vBlack = inflate.findViewById(R.id.view_black);
        vBlack.setOnClickListener(this);

        setOnClickListener(this);

        getObserver().addEventHandler(BOARD_TOOL_INIT, o -> {
            if (o instanceof KDKTInviteDrawInfo.InviteInfo) {
                showBoardToolView((KDKTInviteDrawInfo.InviteInfo) o);
            }
        }).addCmdHandler("CMD$V1$INVITE_USERTODRAW", new CmdDataHandler<KDKTInviteDrawInfo>() {
            @Override
            public void onActionData(String cmd, KDKTInviteDrawInfo kdktInviteDrawInfo) {
                if (kdktInviteDrawInfo != null && kdktInviteDrawInfo.isInvited()) {
                    showBoardToolView(kdktInviteDrawInfo.inviteInfo);
                }
            }
        }).addCmdHandler("CMD$V1$STOP_USERTODRAW", (cmd, info) -> {
            try {
                JSONObject actionData = new JSONObject(info).optJSONObject("actionData");
                JSONObject userInfo = actionData == null ? null : actionData.optJSONObject("userInfo");

                String userId = userInfo == null ? "" : userInfo.optString("userId");
                if (TextUtils.equals(KDKTManager.getInstance().userId, userId)) {
                    dismissBoardToolView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).addCmdHandler("CMD$V1$STOP_ALLUSERTODRAW", (cmd, info) -> {
            dismissBoardToolView();
        });
    }

    @Override
    public void onClick(View v) {
        // 工具类型 1: 画笔, 2: 橡皮擦
        if (v.getId() == ivPen.getId()) {
            updateBoardToolType(1);
        } else if (v.getId() == ivErase.getId()) {
            updateBoardToolType(2);
        } else if (v.getId() == vRed.getId()) {
            updateBoardBrushColor(vRed.getColor());
        } else if (v.getId() == vBlue.getId()) {
            updateBoardBrushColor(vBlue.getColor());
        } else if (v.getId() == vBlack.getId()) {
            updateBoardBrushColor(vBlack.getColor());
        }

        // Runs for every click, including clicks on the panel itself: only the pen opens the color
        // row, and choosing a color or the eraser collapses it again.
        showBrushColorView(v.getId() == ivPen.getId());
    }

    public void setOnBoardToolListener(OnBoardToolListener listener) {
        this.mListener = listener;
    }

    public void showBoardToolView(KDKTInviteDrawInfo.InviteInfo inviteInfo) {
        if (inviteInfo == null || TICManager.getInstance().getBoardController() == null) {
            return;
        }

        setVisibility(VISIBLE);
        showBrushColorView(false);
        KDKTCommonToast.showShort(R.string.kdkt_zb_invite_board_draw);
        // Drawing is turned on before the tool, thickness and color are applied from the invite.
        TICManager.getInstance().getBoardController().setDrawEnable(true);

        //设置白板可操作用户为当前用户
        if (mAccessibleUsers == null) {
            mAccessibleUsers = new ArrayList<>();
            mAccessibleUsers.add(KDKTManager.getInstance().userId);
            ArrayList<Integer> accessibleAuth = new ArrayList<>();
            accessibleAuth.add(0);
            // Grants only the current user's id, with a single auth value of 0 and no third
            // argument.
            TICManager.getInstance().getBoardController().setAccessibleUsers(mAccessibleUsers, accessibleAuth, null);
        }

        updateBoardToolInfo(inviteInfo);

        if (mListener != null) {
            mListener.onDrawBoard(true);
        }

        // The view stays hidden until the posted block runs after layout, when getWidth is known.
        // It then slides in from its own width to the left over 300 ms and turns visible as the
        // animation starts.
        setAlpha(0);
        post(() -> {
            setTranslationX(-getWidth());
            ViewCompat.animate(KDKTBoardToolView.this).translationX(0).setDuration(300)
                    .withStartAction(() -> setAlpha(1));
        });
    }

    public void dismissBoardToolView() {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }

        showBrushColorView(false);

        // The stop toast shows only if drawing was on, so repeated stop commands don't show it
        // again.
        if (TICManager.getInstance().getBoardController().isDrawEnable()) {
            KDKTCommonToast.showShort(R.string.kdkt_zb_stop_board_draw);
        }

        TICManager.getInstance().getBoardController().setDrawEnable(false);

        if (mListener != null) {
            mListener.onDrawBoard(false);
        }

        // Slides out to the left by its width, and becomes GONE only when the animation ends.
        post(() -> ViewCompat.animate(KDKTBoardToolView.this).translationX(-getWidth()).setDuration(300)
                .withEndAction(() -> setVisibility(GONE)));
    }

    /**
     * Always selects the pen first, then applies the invite's thickness and color.
     */
    public void updateBoardToolInfo(KDKTInviteDrawInfo.InviteInfo inviteInfo) {
        updateBoardToolType(1);
        if (inviteInfo != null) {
            updateBoardBrushThin(inviteInfo.thickness);

            int color = Color.BLACK;
            try {
                String inviteColor = inviteInfo.color;
                // An empty string throws here and a null color throws on the line above; both are
                // caught and leave the brush black.
                if (inviteColor.charAt(0) != '#') {
                    inviteColor = "#" + inviteColor;
                }
                color = Color.parseColor(inviteColor);
                //透明度放最前面
                if (inviteColor.length() == 9) {
                    // A 9-character value is read as RRGGBBAA and rotated right by 8 bits to
                    // Android's AARRGGBB. For example, "#FF000080" parses to 0xFF000080, then
                    // 0x00FF0000 | 0x80000000 gives 0x80FF0000, half-transparent red.
                    color = (color >>> 8) | (color << 24);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            updateBoardBrushColor(color);
        }
    }

    private void updateBoardToolType(int toolType) {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }

        TICManager.getInstance().getBoardController().setToolType(toolType);
        ivPen.setSelected(toolType == 1);
        ivErase.setSelected(toolType == 2);
    }

    private void updateBoardBrushThin(int thin) {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }

        int thinAttr;
        // 50 and 30 pass through unchanged; any other value, including 0, becomes 10.
        switch (thin) {
            case 50:
                thinAttr = 50;
                break;
            case 30:
                thinAttr = 30;
                break;
            default:
                thinAttr = 10;
                break;
        }

        TICManager.getInstance().getBoardController().setBrushThin(thinAttr);
    }

    private void updateBoardBrushColor(int color) {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }

        // Exceptions from building or setting the color are logged, so a bad color leaves the
        // brush as it was.
        try {
            TEduBoardController.TEduBoardColor eduColor = new TEduBoardController.TEduBoardColor(color);
            TICManager.getInstance().getBoardController().setBrushColor(eduColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grows the panel to fill its parent while the color row is open and shrinks it back to wrap
     * its content otherwise. It needs the view to already have layout params from a parent.
     */
    private void showBrushColorView(boolean isShow) {
        llBrushColor.setVisibility(isShow ? VISIBLE : GONE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = isShow ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = isShow ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    public interface OnBoardToolListener {
        void onDrawBoard(boolean isDraw);
    }
}
