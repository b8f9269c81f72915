/*
 * Drives the Q&A chat history list. It holds the message list, maps each message to one of
 * fourteen row kinds by sender and payload type, inflates the matching layout by name and creates
 * the holder for it. Binding runs in a fixed order: base header, then type-specific content, then
 * timestamp visibility, then the click listener. Lists come in through setMessages or
 * appendMessages, and passing haveMore as false adds a marker message with msgType 2 that renders
 * as the no-more row. Times are grouped: the first row shows one, as does any row more than 180
 * seconds after the last row that showed one.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsg;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaChatMsgResponse;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaMsgType;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.sobot.chat.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class QaChatMsgAdapter extends RecyclerView.Adapter<QaMsgBaseHolder> {

    /**
     * View-type ids also index ITEM_LAYOUT_NAMES, so each value must match the position of its
     * layout name; LEFT rows are the other side and RIGHT rows the current user.
     */
    public static final int TYPE_TEXT_LEFT = 0;
    public static final int TYPE_TEXT_RIGHT = 1;
    public static final int TYPE_IMG_LEFT = 2;
    public static final int TYPE_IMG_RIGHT = 3;
    public static final int TYPE_VIDEO_LEFT = 4;
    public static final int TYPE_VIDEO_RIGHT = 5;
    public static final int TYPE_VOICE = 6;
    public static final int TYPE_FILE_LEFT = 7;
    public static final int TYPE_FILE_RIGHT = 8;
    public static final int TYPE_CARD_LEFT = 9;
    public static final int TYPE_CARD_RIGHT = 10;
    public static final int TYPE_UNKNOWN_LEFT = 11;
    public static final int TYPE_UNKNOWN_RIGHT = 12;
    public static final int TYPE_NO_MORE = 13;

    /**
     * Null until the first set or append, in which case the count is 0; setMessages stores the
     * caller's list itself.
     */
    private List<QaChatMsg> messages;
    private Context context;
    private OnMessageClickListener listener;
    /**
     * Staff details and the avatar URL are passed to each holder's bind on every bind call, so
     * changes only show once rows rebind.
     */
    public QaChatMsgResponse.StaffInfo staffInfo;
    public String avatarUrl;

    /**
     * Layout resource names resolved when a holder is created; the order follows the TYPE_
     * constants from 0 to 13.
     */
    private static final String[] ITEM_LAYOUT_NAMES = {
            "rv_item_qa_chat_msg_text_l",       // text msg from other side
            "rv_item_qa_chat_msg_text_r",       // text msg from self
            "rv_item_qa_chat_msg_img_l",        // image msg from other side
            "rv_item_qa_chat_msg_img_r",        // image msg from self
            "rv_item_qa_chat_msg_video_l",      // video msg from other side
            "rv_item_qa_chat_msg_video_r",      // video msg from self
            "rv_item_qa_chat_msg_voice",        // voice msg
            "rv_item_qa_chat_msg_file_l",       // file msg from other side
            "rv_item_qa_chat_msg_file_r",       // file msg from self
            "rv_item_qa_chat_msg_card_l",       // card msg from other side
            "rv_item_qa_chat_msg_card_r",       // card msg from self
            "rv_item_qa_chat_msg_unknow_l",     // 未知类型消息 from other side
            "rv_item_qa_chat_msg_unknow_r",     // 未知类型消息 from self
            "rv_item_qa_chat_msg_no_more",      // 没有更多消息
    };

    public QaChatMsgAdapter(Context context, OnMessageClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 找到当前消息之前最近一条显示时间的消息，没有则返回 -1
     * @param position 当前消息下标
     */
    private int findLastTimeIndex(int position) {
        // No earlier message exists for the first row, or before any list is set.
        if (messages == null || position < 1) {
            return -1;
        }

        // Scans backwards, so the nearest earlier message flagged as showing its time wins; the
        // flag is set only in onBindViewHolder, so the result depends on which earlier rows have
        // been bound.
        for (int i = position - 1; i >= 0; i--) {
            if (messages.get(i).isShowTimeMills()) {
                return i;
            }
        }

        return -1;
    }

    private QaMsgBaseHolder createHolderByType(int viewType, ViewGroup parent) {
        // viewType indexes the name table directly, so it must be one of the TYPE_ values.
        int layoutId = ResourceUtils.getIdByName(context, "layout", ITEM_LAYOUT_NAMES[viewType]);
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        QaMsgBaseHolder msgHolder = null;

        // Each paired case picks the holder class and sets self true only for the RIGHT variant,
        // which decides whether bind shows the user's or the other side's identity.
        switch (viewType) {
            case TYPE_CARD_LEFT:
            case TYPE_CARD_RIGHT:
                msgHolder = new QaCardMsgHolder(context, view);
                if (viewType == TYPE_CARD_LEFT) {
                    msgHolder.setSelf(false);
                } else {
                    msgHolder.setSelf(true);
                }
                break;
            case TYPE_FILE_LEFT:
            case TYPE_FILE_RIGHT:
                msgHolder = new QaFileMsgHolder(context, view);
                if (viewType == TYPE_FILE_LEFT) {
                    msgHolder.setSelf(false);
                } else {
                    msgHolder.setSelf(true);
                }
                break;
            case TYPE_IMG_RIGHT:
            case TYPE_IMG_LEFT:
                msgHolder = new QaImgMsgHolder(context, view);
                if (viewType == TYPE_IMG_LEFT) {
                    msgHolder.setSelf(false);
                } else {
                    msgHolder.setSelf(true);
                }
                break;
            case TYPE_TEXT_LEFT:
            case TYPE_TEXT_RIGHT:
                msgHolder = new QaTextMsgHolder(context, view);
                if (viewType == TYPE_TEXT_LEFT) {
                    msgHolder.setSelf(false);
                } else {
                    msgHolder.setSelf(true);
                }
                break;
            case TYPE_VIDEO_LEFT:
            case TYPE_VIDEO_RIGHT:
                msgHolder = new QaVideoMsgHolder(context, view);
                if (viewType == TYPE_VIDEO_LEFT) {
                    msgHolder.setSelf(false);
                } else {
                    msgHolder.setSelf(true);
                }
                break;
            case TYPE_UNKNOWN_LEFT:
            case TYPE_UNKNOWN_RIGHT:
                msgHolder = new QaUnKnowMsgHolder(context, view);
                if (viewType == TYPE_UNKNOWN_LEFT) {
                    msgHolder.setSelf(false);
                } else {
                    msgHolder.setSelf(true);
                }
                break;
            // Voice rows share one layout for both sides and are always marked self.
            case TYPE_VOICE:
                msgHolder = new QaVoiceMsgHolder(context, view);
                msgHolder.setSelf(true);
                break;
            case TYPE_NO_MORE:
                msgHolder = new NoMoreViewHolder(context, view);
                break;
            default:
                msgHolder = new QaTextMsgHolder(context, view);
                break;
        }
        return msgHolder;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on a list having been set, because getItemCount returns 0 otherwise and no
        // position is requested.
        QaChatMsg message = messages.get(position);

        // msgType 2 is the marker that appendMessages and setMessages add when haveMore is false.
        if (message.getMsgType() == 2) {
            return TYPE_NO_MORE;
        }

        // A senderType of "0" selects the RIGHT, self-side layouts; any other value, including
        // null, selects LEFT.
        if (TextUtils.equals("0", message.getSenderType())) {
            if (message.getMsg() != null) {
                int type = message.getMsg().getMsgType();
                if (type == QaMsgType.TEXT.getType())
                    return TYPE_TEXT_RIGHT;
                else if (type == QaMsgType.IMG.getType())
                    return TYPE_IMG_RIGHT;
                else if (type == QaMsgType.VIDEO.getType())
                    return TYPE_VIDEO_RIGHT;
                else if (type == QaMsgType.VOICE.getType())
                    return TYPE_VOICE;
                else if (type == QaMsgType.OTHER.getType())
                    return TYPE_FILE_RIGHT;
                else if (type == QaMsgType.CARD.getType())
                    return TYPE_CARD_RIGHT;
            }

            // Reached when the payload is missing or its type matches none of the QaMsgType values
            // checked above.
            return TYPE_UNKNOWN_RIGHT;
        } else {
            if (message.getMsg() != null) {
                int type = message.getMsg().getMsgType();

                if (type == QaMsgType.TEXT.getType())
                    return TYPE_TEXT_LEFT;
                else if (type == QaMsgType.IMG.getType())
                    return TYPE_IMG_LEFT;
                else if (type == QaMsgType.VIDEO.getType())
                    return TYPE_VIDEO_LEFT;
                else if (type == QaMsgType.VOICE.getType())
                    return TYPE_VOICE;
                else if (type == QaMsgType.OTHER.getType())
                    return TYPE_FILE_LEFT;
                else if (type == QaMsgType.CARD.getType())
                    return TYPE_CARD_LEFT;
            }

            return TYPE_UNKNOWN_LEFT;
        }

    }

    public void appendMessages(List<QaChatMsg> messages) {
        appendMessages(messages, true);
    }

    public void appendMessages(List<QaChatMsg> messages, boolean haveMore) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        this.messages.addAll(messages);
        // When haveMore is false, a marker message with msgType 2 is appended, so getItemViewType
        // renders the no-more row at the end.
        if (!haveMore) {
            QaChatMsg qaChatMsg = new QaChatMsg();
            qaChatMsg.setMsgType(2);
            this.messages.add(qaChatMsg);
        }
        notifyDataSetChanged();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void onBindViewHolder(@NonNull QaMsgBaseHolder holder, int position) {
        QaChatMsg message = this.messages.get(position);

        // The base header is bound first because it makes the time text visible; the visibility
        // decision below must run after it to take effect.
        holder.bind(position, message, staffInfo, avatarUrl);
        // Type-specific content is filled after the header, using the adapter's context.
        holder.bindMessage(context, message);

        // The first row always shows its time and becomes the anchor for later rows.
        if (position == 0) { // 第一条消息显示时间
            holder.setTimeVisible(true);
            message.setShowTimeMills(true);
        } else {
            int lastTimeMillIndex = findLastTimeIndex(position); // 找到往前最新的一个有显示时间的消息，以此来判断当前消息是否处于3分钟即内
            if (lastTimeMillIndex != -1) {
                String lastTimeMills = messages.get(lastTimeMillIndex).getTimeMills();
                // Either timestamp stays 0 if it cannot be parsed as a long, and that hides this
                // row's time below.
                long messageTimeLong = 0;
                long lastTimLong = 0;
                try {
                    messageTimeLong = Long.parseLong(message.getTimeMills());
                    lastTimLong = Long.parseLong(lastTimeMills);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageTimeLong == 0 || lastTimLong == 0) {
                    holder.setTimeVisible(false);
                } else {
                    // Span in seconds between this message and the anchor. For example, 1,200,000
                    // ms against an anchor at 1,000,000 ms gives 200, which is over 180, so the
                    // time shows and this row becomes the new anchor.
                    long duration = TimeUtils.getTimeSpan(messageTimeLong, lastTimLong, TimeConstants.SEC);
                    if (duration > 180) {
                        holder.setTimeVisible(true);
                        message.setShowTimeMills(true);
                    } else {
                        // Within 180 seconds the row is grouped under the anchor, and its flag is
                        // left unchanged.
                        holder.setTimeVisible(false);
                    }
                }
            } else {
                // With no earlier anchor, the time stays hidden.
                holder.setTimeVisible(false);
            }
        }

        // The listener is read when the content is clicked, so setting it after bind still
        // applies.
        holder.setListener(listener);
    }

    @NonNull
    @Override
    public QaMsgBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolderByType(viewType, parent);
    }

    public void setMessages(List<QaChatMsg> messages, QaChatMsgResponse.StaffInfo staffInfo, String avatar) {
        setMessages(messages, staffInfo, avatar, true);
    }

    public void setMessages(List<QaChatMsg> messages, QaChatMsgResponse.StaffInfo staffInfo, String avatar, boolean haveMore) {
        // The caller's list itself is kept and later grown by appendMessages, so it must be
        // mutable.
        this.messages = messages;
        this.staffInfo = staffInfo;
        this.avatarUrl = avatar;
        if (!haveMore){
            // When CollectionUtils2.isEmpty reports the list empty, a new list replaces it so the
            // marker can be added, leaving a list that holds only the no-more row.
            if (CollectionUtils2.isEmpty(messages)){
                this.messages = new ArrayList<>();
            }
            QaChatMsg qaChatMsg = new QaChatMsg();
            qaChatMsg.setMsgType(2);
            this.messages.add(qaChatMsg);
        }
        notifyDataSetChanged();
    }

    class NoData extends QaChatMsg{}

    /**
     * Receives the tapped row's position and message as captured at bind time, and whether the row
     * is on the self side.
     */
    public interface OnMessageClickListener {

        void onMessageClick(int position, QaChatMsg message, boolean self);

    }

}
