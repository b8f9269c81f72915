/*
 * Builds a small reminder popup whose layout, size and stored flag depend on a RemindType. The
 * constructor inflates the layout for the type and wires two buttons; show or showWithOffset then
 * sets the text and drops the popup below an anchor view. A tap on the change area calls the
 * listener and then closes the popup, a tap on close only closes it, and a touch outside also
 * dismisses it. Each dismissal stores a boolean preference under a key that joins a type-specific
 * prefix with the current user id.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class RemindPopWindows implements View.OnClickListener {

    private PopupWindow popupWindow;
    private LinearLayout changeLayout;
    private RelativeLayout closeRemind;
    private TextView remindContent;
    private final RemindContentListener listener;
    private final Context context;
    /**
     * Read by initPopup and by the dismiss listener.
     */
    private RemindType type;

    /**
     * initPopup runs here, so the popup exists before show can be called.
     */
    public RemindPopWindows(Context context, RemindType type, RemindContentListener listener) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        initPopup(context);
    }

    private void initPopup(Context context) {
        View contentView = null;
        // AREA falls through to the last branch.
        if (type == RemindType.NICKNAME) {
            contentView = LayoutInflater.from(context).inflate(R.layout.remind_nickname_popupwindow, null, false);
        } else if (type == RemindType.CORRECT_HISTORY) {
            contentView = LayoutInflater.from(context).inflate(R.layout.remind_correct_history_popupwindow, null, false);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.remind_area_popupwindow, null, false);
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // These sizes replace the WRAP_CONTENT given to the constructor: NICKNAME gets px562 by
        // px155, and the other two types get px444 by px130.
        if (type == RemindType.NICKNAME) {
            popupWindow.setWidth((int) context.getResources().getDimension(R.dimen.px562));
            popupWindow.setHeight((int) context.getResources().getDimension(R.dimen.px155));
        } else {
            popupWindow.setWidth((int) context.getResources().getDimension(R.dimen.px444));
            popupWindow.setHeight((int) context.getResources().getDimension(R.dimen.px130));
        }
        // Fully transparent background, so only the inflated layout shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 关闭后记录该用户已提醒过
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether it comes from a button, an outside touch or
                // dismissPopup.
                if (type == RemindType.AREA) {
                    PreferenceUtils.putBoolean2("key_first_area_or_school_empty" + UserManager.getInstance().getUserId(), Boolean.TRUE);
                } else if (type == RemindType.NICKNAME){
                    PreferenceUtils.putBoolean2("key_first_init_nickname" + UserManager.getInstance().getUserId(), Boolean.TRUE);
                } else if (type == RemindType.CORRECT_HISTORY) {
                    PreferenceUtils.putBoolean2("key_first_init_correct_history" + UserManager.getInstance().getUserId(), Boolean.TRUE);
                }
            }
        });
        // Every layout must contain remind_content, change_layout and close_remind, because
        // findView uses them without null checks.
        findView(contentView);
    }

    private void findView(View view) {
        remindContent = (TextView) view.findViewById(R.id.remind_content);
        changeLayout = (LinearLayout) view.findViewById(R.id.change_layout);
        closeRemind = (RelativeLayout) view.findViewById(R.id.close_remind);
        changeLayout.setOnClickListener(this);
        closeRemind.setOnClickListener(this);
    }

    /**
     * No-op when the popup is not showing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * A null anchor shows nothing; otherwise the popup drops below the anchor, shifted xoff pixels
     * horizontally.
     */
    public void show(View avatarLayout, CharSequence content, int xoff) {
        if (avatarLayout == null) {
            return;
        }
        remindContent.setText(content);
        popupWindow.showAsDropDown(avatarLayout, xoff, 0);

    }

    /**
     * Same as show, but also passes gravity to align the popup against the anchor.
     */
    public void showWithOffset(View view, CharSequence content, int xoff, int gravity) {
        if (view == null) {
            return;
        }
        remindContent.setText(content);

        popupWindow.showAsDropDown(view, xoff, 0, gravity);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With a null listener, taps on the change area do nothing.
        if (id == R.id.change_layout && listener != null) {
            listener.clickRemindContent();
            // Dismissing after the callback also stores the reminded flag.
            popupWindow.dismiss();
        } else if (id == R.id.close_remind && popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Chooses the layout, the size and the preference key.
     */
    public enum RemindType {

        NICKNAME, AREA, CORRECT_HISTORY
    }


}
