/*
 * Binds role entries into RecyclerView items that show an avatar, then either a highlight text or
 * the name, plus an optional assistant badge. When itemClickable is set, clicking an item opens
 * the teacher introduction through CommonUtils, and a tracking event is reported if that jump
 * succeeded and trackTeacherClick is on. The optional listener is notified after that. The setters
 * interact: super scholar style turns off clicking, turns tracking on and hides badges, and both
 * it and setTrackTeacherClick clear showAssistantBadge. Flags read in createItemView and
 * onHolderCreated only affect holders created afterwards, so set them before the list is first
 * shown.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

/**
 * 通用的老师头像适配器
 */
public class CommonTeacherHeadImgAdapter<E extends BaseRoleInfo> extends BaseRvAdapter<E, CommonTeacherHeadImgAdapter.ViewHolder2> implements View.OnClickListener {
    /**
     * Called after every item click, whether or not the teacher page was opened.
     */
    public static interface ItemClickListener {
        void onItemClick();
    }

    private ItemClickListener itemClickListener;
    private boolean showAssistantBadge = true;
    private boolean itemClickable = true;
    private boolean trackTeacherClick = false;
    private boolean superScholarStyle = false;
    private boolean hideAssistantBadge = false;

    static class ViewHolder2 extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameView;
        View assistantBadge;

        public ViewHolder2(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.img_teacher_head);
            nameView = (TextView) itemView.findViewById(R.id.txt_teacher_name);
            assistantBadge = itemView.findViewById(R.id.view_is_assistant_teacher);
        }
    }

    public CommonTeacherHeadImgAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_common_teacher_head_img);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // Super scholar style forces a square item sized from p_my_super_scholar_head_size with a
        // 15 dp right margin, replacing the layout's own params.
        View view = super.createItemView(parent, viewType);
        if (superScholarStyle) {
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.p_my_super_scholar_head_size);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.setMargins(0, 0, OSUtils.dpToPx(15.0F), 0);
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (itemClickable) {
            // The tag is the item set in bindItem, so this reads the entry the holder last showed.
            BaseRoleInfo info = (BaseRoleInfo) v.getTag();
            boolean jumped = CommonUtils.jumpToTeacherIntroduce(getContext(), info);
            if (jumped && trackTeacherClick) {
                EmbedPointReporter.reportXuebaView5();
            }
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }

    public void setShowAssistantBadge(boolean showAssistantBadge) {
        this.showAssistantBadge = showAssistantBadge;
    }

    @Override
    protected void bindItem(ViewHolder2 holder, E item, final int position) {
        // 显示头像
        holder.itemView.setTag(item);
        // The tag set above is what onClick reads back. The avatar loads with separate placeholder
        // and error drawables.
        ImageLoader.INSTANCE.loadImage(item.getAvatar(),
                R.drawable.pocket_ic_teacher_head_placeholder,
                R.drawable.pocket_ic_teacher_head_error, holder.headImage);

        // 支持高亮
        if (item.getHighlight() != null && holder.nameView != null) {
            // A highlight takes precedence over the name and hides the badge whatever the flags
            // are.
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(CourseCardBinder.toHighlightText(item.getHighlight()));
            holder.assistantBadge.setVisibility(View.GONE);
        } else {
            // 支持显示老师姓名
            if (holder.nameView != null) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(item.getName());
            }

            // The name set just above is hidden again here, together with the badge. Example: an
            // item of type "assistant" with default flags shows its name and the badge; after
            // setTrackTeacherClick(true) the badge is hidden.
            if (superScholarStyle || hideAssistantBadge) {
                holder.nameView.setVisibility(View.GONE);
                holder.assistantBadge.setVisibility(View.GONE);
            } else {
                // 显示辅导老师角标
                if (showAssistantBadge && TextUtils.equals(item.getType(), "assistant")) {
                    holder.assistantBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.assistantBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onHolderCreated(ViewHolder2 holder, int viewType) {
        // The listener is attached once per holder and stays even if itemClickable is turned off
        // later; onClick checks the flag again.
        if (itemClickable || itemClickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }

    public void setHideAssistantBadge(boolean hideAssistantBadge) {
        this.hideAssistantBadge = hideAssistantBadge;
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public void setSuperScholarStyle(boolean superScholarStyle) {
        this.superScholarStyle = superScholarStyle;
        if (superScholarStyle) { // 学霸旗舰店来源的item不可点击
            setItemClickable(false);
        }
        // Tracking follows the style flag. showAssistantBadge is cleared even when the style is
        // being turned off.
        this.trackTeacherClick = this.superScholarStyle;
        this.showAssistantBadge = false;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTrackTeacherClick(boolean trackTeacherClick) {
        this.trackTeacherClick = trackTeacherClick;
        // Turning tracking either on or off clears showAssistantBadge.
        this.showAssistantBadge = false;
    }
}
