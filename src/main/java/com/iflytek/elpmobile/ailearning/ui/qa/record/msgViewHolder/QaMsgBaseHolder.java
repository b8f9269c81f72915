/*
 * Base row holder shared by every chat row. It binds the sender's avatar and name, the formatted
 * timestamp and the content click, and subclasses fill the message body through bindMessage. The
 * adapter sets self at creation, then on each bind calls bind, bindMessage, setTimeVisible and
 * setListener, in that order. When self is set, the current user's identity comes from
 * UserManager; otherwise msgType 1 selects the staff info, and anything else falls back to the
 * adapter's avatar URL.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsgResponse;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;

public abstract class QaMsgBaseHolder extends RecyclerView.ViewHolder {

    public QaChatMsg message;
    public QaChatMsgResponse.StaffInfo staffInfo;
    public String avatarUrl;
    protected Context context;
    protected TextView timeText;
    protected CCircleImageView avatarView;
    protected TextView nickNameText;
    protected LinearLayout contentLayout;
    /**
     * Set by the adapter when the holder is created and not changed by bind; it stays false unless
     * the row is a RIGHT or voice type.
     */
    protected boolean self = false;
    protected QaChatMsgAdapter.OnMessageClickListener listener;
    protected View rootView;

    public QaMsgBaseHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        timeText = rootView.findViewById(R.id.tv_time);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nickNameText = rootView.findViewById(R.id.tv_nickName);
        contentLayout = rootView.findViewById(R.id.ll_content_bg);
    }

    public QaChatMsgAdapter.OnMessageClickListener getListener() {
        return listener;
    }

    /**
     * Students get their own avatar and any other role gets the parent's; returns null when the
     * matching info or its user info is missing.
     */
    private String getUserAvatar() {
        String url = null;
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            ChildInfo studentInfo = UserManager.getInstance().getStudentInfo();
            if (studentInfo != null && studentInfo.getUserInfo() != null) {
                url = studentInfo.getUserInfo().getAvatar();
            }
        } else {
            ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
            if (parentInfo != null && parentInfo.getUserInfo() != null) {
                url = parentInfo.getUserInfo().getAvatar();
            }
        }
        return url;
    }

    /**
     * Falls back to the mobile number when the name is empty.
     */
    private String getDisplayName() {
        return TextUtils.isEmpty(UserManager.getInstance().getAXName()) ?
                UserManager.getInstance().getMobile() :
                UserManager.getInstance().getAXName();
    }

    public abstract void bindMessage(Context context, QaChatMsg message);

    public void bind(final int position, final QaChatMsg msg, QaChatMsgResponse.StaffInfo staffInfo, String avatarUrl) {
        this.message = msg;
        this.staffInfo = staffInfo;
        this.avatarUrl = avatarUrl;
        // On the self side the name is set and then hidden, so only the avatar shows; an empty
        // avatar URL uses the default head drawable.
        if (self) {
            String name = getDisplayName();
            String avatar = getUserAvatar();
            nickNameText.setText(TextUtils.isEmpty(name) ? "" : name);
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.ax_user_head);
            } else {
                ImageLoader.INSTANCE.loadImage(avatar, R.drawable.ax_user_head, R.drawable.ax_user_head, avatarView);
            }
            nickNameText.setVisibility(View.GONE);
        } else if (msg != null && msg.getMsgType() == 1) {
            nickNameText.setText(staffInfo != null ? staffInfo.getStaffName() : "");
            String avatar = staffInfo != null ? staffInfo.getStaffAvatar() : "";
            ImageLoader.INSTANCE.loadImage(avatar, R.drawable.ax_user_head, R.drawable.ax_user_head, avatarView);
            nickNameText.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarView.setImageResource(R.drawable.ax_user_head);
            } else {
                ImageLoader.INSTANCE.loadImage(avatarUrl, R.drawable.ax_user_head, R.drawable.ax_user_head, avatarView);
            }
            nickNameText.setVisibility(View.GONE);
        }

        // time stays 0 when the string cannot be parsed, and the text is formatted as month, day,
        // hour and minute.
        long time = 0;
        try {
            time = Long.parseLong(msg.getTimeMills());
        } catch (NumberFormatException e) {
            // an unparsable time is shown as 0
        }
        timeText.setText(TimeUtils.millis2String(time, "MM月dd号 HH:mm"));
        // The time is always made visible here; the adapter hides it afterwards with
        // setTimeVisible when the row falls within 180 seconds of its anchor.
        timeText.setVisibility(View.VISIBLE);

        // position and msg are captured at bind time, while listener is read when the click
        // happens.
        contentLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMessageClick(position, msg, self);
            }
        });
    }

    public boolean isSelf() {
        return self;
    }

    public void setListener(QaChatMsgAdapter.OnMessageClickListener listener) {
        this.listener = listener;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
