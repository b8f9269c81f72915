/*
 * A floating whiteboard toolbar that lets the local user draw on a shared board with a pen or an
 * eraser, a choice of three colours and three thicknesses, undo, redo and submit. Event handlers
 * registered in setObserver show or hide the toolbar and enable undo and redo. Clicks go through
 * onClick, which drops a repeat click on the same view within one second, then to helpers that
 * update icon selection and push tool type, colour and thickness to the board controller. That
 * controller is fetched from TICManager on each call, and each helper that uses it does nothing
 * when it is null. isPenMoved and isEraseMoved record which of the pen and eraser icons is raised,
 * and choosing one lowers the other. Showing the toolbar posts an event that turns gesture
 * scrolling off, and dismissing it posts one that turns scrolling back on.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 白板工具
 */

public class HXBoardToolView extends AxObserverFramelayout implements View.OnClickListener, CommonImageView.OnTouchListener {
    /**
     * These values are both the widths sent to setBrushThin and the keys selectBrushThickness
     * compares against when choosing which size icon to select.
     */
    private static final int BRUSH_THIN = 10;
    private static final int BRUSH_MIDDLE = 50;
    private static final int BRUSH_BOLD = 80;
    private ImageView mIvTool;
    private RelativeLayout mLlTool;
    private ImageView mIvExpand;
    private ImageView mIvShrink;
    private ImageView mIvPen;
    private ImageView mIvErase;
    private CommonImageView mIvUndo;
    private CommonImageView mIvRedo;

    private ImageView mIvBrushBlue;
    private ImageView mIvBrushGreen;
    private ImageView mIvBrushBlack;
    private ImageView mIvBrushThin;
    private ImageView mIvBrushMiddle;
    private ImageView mIvBrushBold;
    private LinearLayout mLlBrushColor;

    /**
     * True while the pen icon is raised. openPenAnimation sets it and closePenAnimation clears it,
     * and openPen uses it to decide whether a click selects the pen or only toggles the colour
     * popup.
     */
    private boolean isPenMoved = false;
    /**
     * True while the eraser icon is raised. openErase ignores eraser clicks while it is set.
     */
    private boolean isEraseMoved = false;

    public HXBoardToolView(@NonNull Context context) {
        this(context, null);
    }

    public HXBoardToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXBoardToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_board_tool_view;
    }

    @Override
    protected void initViews(View baseView) {
        mIvTool = baseView.findViewById(R.id.iv_tool_bg);
        mLlTool = baseView.findViewById(R.id.fl_tool);
        mIvPen = baseView.findViewById(R.id.iv_pen);
        mIvErase = baseView.findViewById(R.id.iv_erase);
        mIvUndo = baseView.findViewById(R.id.iv_undo);
        mIvRedo = baseView.findViewById(R.id.iv_redo);
        mIvShrink = baseView.findViewById(R.id.iv_shrink);
        mIvExpand = baseView.findViewById(R.id.iv_expand);
        mIvBrushBlue = baseView.findViewById(R.id.view_blue);
        mIvBrushGreen = baseView.findViewById(R.id.view_green);
        mIvBrushBlack = baseView.findViewById(R.id.view_black);
        mIvBrushThin = baseView.findViewById(R.id.iv_pen_thin);
        mIvBrushMiddle = baseView.findViewById(R.id.iv_pen_middle);
        mIvBrushBold = baseView.findViewById(R.id.iv_pen_bold);
        mLlBrushColor = baseView.findViewById(R.id.ll_brush_color);
        //初始化
        mIvBrushBlue.setSelected(true);
        // These defaults match what showBoardToolView pushes to the board (blue, thin). Undo and
        // redo stay disabled until the status events enable them.
        mIvBrushThin.setSelected(true);
        mIvUndo.setEnabled(false);
        mIvRedo.setEnabled(false);

        mIvPen.setOnClickListener(this);
        mIvErase.setOnClickListener(this);
        mIvUndo.setOnClickListener(this);
        // Undo and redo also register the CommonImageView touch callback, whose onTouch hides the
        // colour and thickness popup.
        mIvUndo.setTouchListener(this);
        mIvRedo.setOnClickListener(this);
        mIvRedo.setTouchListener(this);
        mIvShrink.setOnClickListener(this);
        mIvExpand.setOnClickListener(this);
        mIvBrushBlue.setOnClickListener(this);
        mIvBrushGreen.setOnClickListener(this);
        mIvBrushBlack.setOnClickListener(this);
        mIvBrushThin.setOnClickListener(this);
        mIvBrushMiddle.setOnClickListener(this);
        mIvBrushBold.setOnClickListener(this);
        baseView.findViewById(R.id.iv_submit).setOnClickListener(this);
        ViewUtils.setViewBackground(getContext(), mLlBrushColor, R.drawable.kdkt_hx_board_tool_brush_bg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setObserver() {
        // Every payload arrives untyped, and the handlers below ignore anything that is not a
        // Boolean.
        addEventHandler("HX_LIVE_BOARD_SHOW_TOOLS", this::checkShowBoardToolView);
        addEventHandler("HX_LIVE_UNDO_STATUS_CHANGED", this::setUndoEnable);
        addEventHandler("HX_LIVE_REDO_STATUS_CHANGED", this::setRedoEnable);
    }

    /**
     * True shows the toolbar and false dismisses it. A null or non-Boolean payload changes
     * nothing.
     */
    private void checkShowBoardToolView(Object o) {
        if (o instanceof Boolean) {
            if ((boolean) o) {
                showBoardToolView();
            } else {
                dismissBoardToolView();
            }
        }
    }

    private void setUndoEnable(Object o) {
        if (o instanceof Boolean) {
            mIvUndo.setEnabled((boolean) o);
        }
    }

    private void setRedoEnable(Object o) {
        if (o instanceof Boolean) {
            mIvRedo.setEnabled((boolean) o);
        }
    }

    @Override
    public void onClick(View v) {
        // This check runs before any branch, so it also drops a second colour or thickness pick on
        // the same view within 1000 ms.
        if (ClickUtils.isFastDoubleClick(v.getId(), 1000L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_pen) { //画笔
            openPen();
        } else if (id == R.id.iv_erase) { //橡皮
            openErase();
        } else if (id == R.id.iv_undo) { //撤销
            undo();
        } else if (id == R.id.iv_redo) { //恢复
            redo();
        } else if (id == R.id.iv_shrink) { //收起
            hideFlToolWithAnimation();
        } else if (id == R.id.iv_expand) { //展开
            showFlToolWithAnimation();
        } else if (id == R.id.view_blue) { //蓝色
            selectBrushColor(R.color.kdkt_zb_hx_brush_blue, R.drawable.kdkt_hx_board_tool_pen_blue,
                    R.drawable.kdkt_hx_board_tool_pen_blue_thin, R.drawable.kdkt_hx_board_tool_pen_blue_medium,
                    R.drawable.kdkt_hx_board_tool_pen_blue_bold);
        } else if (id == R.id.view_green) { //绿色
            selectBrushColor(R.color.kdkt_zb_hx_brush_green, R.drawable.kdkt_hx_board_tool_pen_green,
                    R.drawable.kdkt_hx_board_tool_pen_green_thin, R.drawable.kdkt_hx_board_tool_pen_green_medium,
                    R.drawable.kdkt_hx_board_tool_pen_green_bold);
        } else if (id == R.id.view_black) { //黑色
            selectBrushColor(R.color.kdkt_zb_hx_brush_black, R.drawable.kdkt_hx_board_tool_pen_black,
                    R.drawable.kdkt_hx_board_tool_pen_black_thin, R.drawable.kdkt_hx_board_tool_pen_black_medium,
                    R.drawable.kdkt_hx_board_tool_pen_black_bold);
        } else if (id == R.id.iv_pen_thin) { //细
            selectBrushThickness(BRUSH_THIN, mIvBrushThin, mIvBrushMiddle, mIvBrushBold);
        } else if (id == R.id.iv_pen_middle) { //中
            selectBrushThickness(BRUSH_MIDDLE, mIvBrushThin, mIvBrushMiddle, mIvBrushBold);
        } else if (id == R.id.iv_pen_bold) { //粗
            selectBrushThickness(BRUSH_BOLD, mIvBrushThin, mIvBrushMiddle, mIvBrushBold);
        } else if (id == R.id.iv_submit) { //提交白板
            submit();
        } else { //隐藏画笔颜色、粗细视图
            // Clicks from any view id not matched above only hide the colour and thickness popup.
            mLlBrushColor.setVisibility(GONE);
        }
    }

    @Override
    public void onTouch() {
        // This is called from the undo and redo touch callback, so touching either button closes
        // the popup.
        mLlBrushColor.setVisibility(GONE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A press outside the popup's on-screen bounds hides it, and
        // the event still goes to the superclass either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInView(event.getRawX(), event.getRawY(), mLlBrushColor)) {
                mLlBrushColor.setVisibility(GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Compares raw screen coordinates against the view's on-screen rectangle, with the edges
     * included. For example, a view at (100, 200) that is 50 by 40 accepts x from 100 to 150 and y
     * from 200 to 240.
     */
    private boolean isTouchInView(float viewX, float viewY, View specifiedView) {
        int[] location = new int[2]; // 创建整型数组，用来存储指定视图的坐标位置
        specifiedView.getLocationOnScreen(location); // 获取指定视图的位置
        int left = location[0];
        int top = location[1];
        int right = left + specifiedView.getWidth();
        int bottom = top + specifiedView.getHeight();

        return viewX >= left && viewX <= right && viewY >= top && viewY <= bottom;
    }

    /**
     * Returns early when there is no board controller. Otherwise it shows the toolbar and toasts,
     * resets the brush to blue and thin, and enables sync, drawing, piecewise erasure and
     * handwriting. It then limits writing to one user id and posts an event that turns gesture
     * scrolling off.
     */
    public void showBoardToolView() {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }
        setVisibility(VISIBLE);
        KDKTCommonToast.showShort(R.string.kdkt_zb_invite_board_draw);
        // The room view model is looked up through the context, with a new instance passed as the
        // fallback. The user id in its AI record becomes the only entry in the accessible-user
        // list.
        HXRoomViewModel viewModelNonNull = ViewModelUtils.getViewModelNonNull(getContext(), HXRoomViewModel.class, new HXRoomViewModel());
        // Colour and thickness are reset every time the toolbar is shown, both on the icons and on
        // the board, so earlier choices do not carry over.
        selectBrushColor(R.color.kdkt_zb_hx_brush_blue, R.drawable.kdkt_hx_board_tool_pen_blue,
                R.drawable.kdkt_hx_board_tool_pen_blue_thin, R.drawable.kdkt_hx_board_tool_pen_blue_medium,
                R.drawable.kdkt_hx_board_tool_pen_blue_bold);
        selectBrushThickness(BRUSH_THIN, mIvBrushThin, mIvBrushMiddle, mIvBrushBold);
        // 1.开启数据同步
        TICManager.getInstance().getBoardController().setDataSyncEnable(true);
        // 2.允许涂鸦
        TICManager.getInstance().getBoardController().setDrawEnable(true);
        // 3.打开分段擦除
        TICManager.getInstance().getBoardController().setPiecewiseErasureEnable(true);
        // 4.手写笔迹自动矫正（true，false）
        TICManager.getInstance().getBoardController().setHandwritingEnable(true);
        // 5.修改画笔光标样式
        TICManager.getInstance().getBoardController().setCursorIcon(1, new TEduBoardController.TEduBoardCursorIcon());
        // 6.可书写用户
        List<String> userIds = new ArrayList<>();
        userIds.add(viewModelNonNull.getAiRecord().userId);
        //可书写用户的权限
        ArrayList<Integer> roles = new ArrayList<>();
        roles.add(0);
        TICManager.getInstance().getBoardController().setAccessibleUsers(userIds, roles, null);
        // 关闭手势滑动
        KDKTIMManager.getInstance().postEvent("HX_LIVE_GESTURES_SCROLL_ENABLE", false);
    }

    public void dismissBoardToolView() {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }
        // The stop toast appears only when drawing was on, so a repeated dismiss does not show it
        // again.
        if (TICManager.getInstance().getBoardController().isDrawEnable()) {
            KDKTCommonToast.showShort(R.string.kdkt_zb_stop_board_draw);
        }
        setVisibility(GONE);
        // Only drawing is turned off. Sync, erasure and accessible-user settings made in
        // showBoardToolView keep their last values.
        TICManager.getInstance().getBoardController().setDrawEnable(false);
        // 打开手势滑动
        KDKTIMManager.getInstance().postEvent("HX_LIVE_GESTURES_SCROLL_ENABLE", true);
    }

    // 选择画笔/橡皮
    private void openPen() {
        // The first click while the pen is lowered switches the board tool, opens the popup,
        // lowers the eraser and raises the pen. Later clicks while it is raised only toggle the
        // popup.
        if (!isPenMoved) {
            //选择画笔
            updateBoardToolType(1);
            //画笔颜色、粗细
            mLlBrushColor.setVisibility(VISIBLE);
            closeEraseAnimation();
            openPenAnimation();
        } else {
            mLlBrushColor.setVisibility(mLlBrushColor.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    private void openPenAnimation() {
        if (!isPenMoved) {
            // Both the elevation and translationZ are set to the px28 dimension so the raised pen
            // casts a shadow. The slide below moves it up by the same amount over 200 ms.
            ViewCompat.setElevation(mIvPen, getContext().getResources().getDimensionPixelOffset(R.dimen.px28)); //手动设置阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mIvPen.setTranslationZ(getContext().getResources().getDimensionPixelOffset(R.dimen.px28));
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvPen, "translationY", -getContext().getResources().getDimensionPixelOffset(R.dimen.px28));
            animator.setDuration(200L);
            animator.start();
            // The flag is set as the animation starts, not when it ends, so a second click during
            // the slide already takes the toggle branch in openPen.
            isPenMoved = true;
        }
    }

    private void closePenAnimation() {
        if (isPenMoved) {
            // The pen slides back to 0. Elevation and translationZ are cleared only when the
            // animation ends, so the shadow stays while it moves.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvPen, "translationY", 0);
            animator.setDuration(200L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewCompat.setElevation(mIvPen, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mIvPen.setTranslationZ(0);
                    }
                }
            });
            animator.start();
            isPenMoved = false;
        }
    }


    private void openErase() {
        // The popup is hidden on every eraser click, even when the eraser is already raised and
        // nothing else happens.
        mLlBrushColor.setVisibility(GONE);
        if (!isEraseMoved) {
            //选择橡皮
            updateBoardToolType(2);
            closePenAnimation();
            openEraseAnimation();
        }
    }

    private void openEraseAnimation() {
        if (!isEraseMoved) {
            // This mirrors openPenAnimation but uses the px30 dimension for the shadow and the
            // upward slide.
            ViewCompat.setElevation(mIvErase, getContext().getResources().getDimensionPixelOffset(R.dimen.px30)); //手动设置阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mIvErase.setTranslationZ(getContext().getResources().getDimensionPixelOffset(R.dimen.px30));
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvErase, "translationY", -getContext().getResources().getDimensionPixelOffset(R.dimen.px30));
            animator.setDuration(200L);
            animator.start();
            isEraseMoved = true;
        }
    }

    private void closeEraseAnimation() {
        if (isEraseMoved) {
            // The eraser slides back to 0, and its shadow is removed only after the slide ends,
            // the same as with the pen.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvErase, "translationY", 0);
            animator.setDuration(200L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewCompat.setElevation(mIvErase, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mIvErase.setTranslationZ(0);
                    }
                }
            });
            animator.start();
            isEraseMoved = false;
        }
    }

    /**
     * Forwards to the board and ignores the click when there is no controller. The enabled state
     * of the undo and redo buttons is driven only by the status events, not here.
     */
    private void undo() {
        TEduBoardController tEduBoardController = TICManager.getInstance().getBoardController();
        if (tEduBoardController == null) {
            return;
        }
        tEduBoardController.undo();
    }

    private void redo() {
        TEduBoardController tEduBoardController = TICManager.getInstance().getBoardController();
        if (tEduBoardController == null) {
            return;
        }
        tEduBoardController.redo();
    }

    public void submit() {
        mLlBrushColor.setVisibility(GONE);
        // The event has no payload. Whatever subscribes to this event name does the actual
        // submission.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLACKBOARD_SUBMIT");
    }

    /**
     * Clears all three colour selections, then selects the one whose colour id matches. An
     * unmatched id leaves none selected but still swaps the icons and sets the board colour. The
     * four drawable ids recolour the pen icon and the three size icons to match.
     */
    private void selectBrushColor(int brushColor, int penId, int thinId, int middleId, int boldId) {
        mIvBrushBlue.setSelected(false);
        mIvBrushGreen.setSelected(false);
        mIvBrushBlack.setSelected(false);
        if (brushColor == R.color.kdkt_zb_hx_brush_blue) {
            mIvBrushBlue.setSelected(true);
        } else if (brushColor == R.color.kdkt_zb_hx_brush_green) {
            mIvBrushGreen.setSelected(true);
        } else if (brushColor == R.color.kdkt_zb_hx_brush_black) {
            mIvBrushBlack.setSelected(true);
        }
        mIvPen.setImageResource(penId);
        mIvBrushThin.setImageResource(thinId);
        mIvBrushMiddle.setImageResource(middleId);
        mIvBrushBold.setImageResource(boldId);
        updateBoardBrushColor(brushColor);
    }

    /**
     * Each caller passes the member size icons. For the three constants, exactly one of them ends
     * up selected.
     */
    private void selectBrushThickness(int thickness, ImageView thin, ImageView middle, ImageView bold) {
        thin.setSelected(thickness == BRUSH_THIN);
        middle.setSelected(thickness == BRUSH_MIDDLE);
        bold.setSelected(thickness == BRUSH_BOLD);
        updateBoardBrushThin(thickness);
    }

    private void updateBoardToolType(int toolType) {
        TEduBoardController tEduBoardController = TICManager.getInstance().getBoardController();
        if (tEduBoardController == null) {
            return;
        }
        tEduBoardController.setToolType(toolType);
    }

    private void updateBoardBrushColor(int brushColor) {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }
        try {
            TEduBoardController.TEduBoardColor color;
            String get;
            String set;
            String ori = "ori=" + brushColor;
            // The colour resource is resolved to an ARGB int before it is wrapped for the board.
            // Any exception thrown here, or by the set or read-back below, is printed and
            // swallowed, and the board keeps its previous colour.
            color = new TEduBoardController.TEduBoardColor(getResources().getColor(brushColor));
            set = "set=" + color;
            TICManager.getInstance().getBoardController().setBrushColor(color);
            color = TICManager.getInstance().getBoardController().getBrushColor();
            get = "get=" + color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBoardBrushThin(int thin) {
        if (TICManager.getInstance().getBoardController() == null) {
            return;
        }
        // Any value other than the middle or bold constant falls back to BRUSH_THIN. For example,
        // 30 becomes 10.
        int value = BRUSH_THIN;
        if (thin == BRUSH_MIDDLE) {
            value = BRUSH_MIDDLE;
        } else if (thin == BRUSH_BOLD) {
            value = BRUSH_BOLD;
        }
        TICManager.getInstance().getBoardController().setBrushThin(value);
    }

    private void showFlToolWithAnimation() {
        mLlBrushColor.setVisibility(GONE);
        mLlTool.setVisibility(VISIBLE);
        mIvExpand.setVisibility(GONE);
        // The toolbar starts offset down by its own height and slides to 0 over 200 ms, after it
        // has been made visible and the expand button has been hidden.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTool, "translationY", mLlTool.getHeight(), 0);
        animator.setDuration(200L);
        animator.start();
        animator.addUpdateListener(animation -> animation.getAnimatedFraction());
    }

    private void hideFlToolWithAnimation() {
        mLlBrushColor.setVisibility(GONE);
        // The toolbar slides down by its own height. Once the fraction reaches 1, it is made
        // INVISIBLE rather than GONE, so it stays laid out and its height is still the start
        // offset in showFlToolWithAnimation. The expand button is then shown.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTool, "translationY", 0, mLlTool.getHeight());
        animator.setDuration(200L);
        animator.start();
        animator.addUpdateListener(animation -> {
            if (animation.getAnimatedFraction() >= 1) {
                mLlTool.setVisibility(INVISIBLE);
                mIvExpand.setVisibility(VISIBLE);
            }
        });
    }

}
