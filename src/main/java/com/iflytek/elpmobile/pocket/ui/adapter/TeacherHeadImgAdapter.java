/*
 * Shows role avatars in a RecyclerView, one item per BaseRoleInfo. Each item has an image loaded
 * through ImageLoader, a plain or highlighted name, and an optional assistant tag. Flags set
 * through the setters decide the item size at creation, whether clicks are wired, and which labels
 * show at bind time. The adapter is its own click listener and forwards a tap to
 * OnItemClickListener2 without any item data.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeacherHeadImgAdapter<E extends BaseRoleInfo> extends BaseRvAdapter<E, TeacherHeadImgAdapter.TeacherHeadViewHolder> implements View.OnClickListener {
    private OnItemClickListener2 listener;
    /**
     * Mode flags read by createItemView, onHolderCreated and bindItem. Items see a change only
     * when they are created or bound again.
     */
    private boolean showAssistantTag = true;
    private boolean clickable = true;
    private boolean highlightEnabled = false;
    private boolean superScholarMode = false;
    private boolean hideRoleTags = false;

    /**
     * Placeholder and error images come from the PocketConstants resource ids, and these options
     * are shared by every avatar load.
     */
    protected DisplayImageOptions defaultImageOptions = ImageLoadUtils.createOptions(PocketConstants.DEFAULT_TEACHER_HEAD_PLACEHOLDER_RES_ID, PocketConstants.DEFAULT_TEACHER_HEAD_ERROR_RES_ID, true, true);

    public TeacherHeadImgAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_teacher_head_img);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        View view = super.createItemView(parent, viewType);
        // In super scholar mode, each item gets a square size from a dimension resource and a 15
        // dp right margin, replacing the layout params set at inflation.
        if (superScholarMode) {
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.p_my_super_scholar_head_size);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            int margin = OSUtils.dpToPx(15.0F);
            lp.setMargins(0, 0, margin, 0);
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * A tap reaches the listener whether or not clickable is set, and the listener is told only
     * that a tap happened.
     */
    @Override
    public void onClick(View v) {
        if (clickable) {
            BaseRoleInfo item = (BaseRoleInfo) v.getTag();
        }
        if (listener != null) {
            listener.onItemClick();
        }
    }

    public void setShowAssistantTag(boolean showAssistantTag) {
        this.showAssistantTag = showAssistantTag;
    }

    @Override
    protected void bindItem(TeacherHeadViewHolder holder, E item, int position) {
        // Stores the item as the tag so onClick can read it back from the clicked view.
        holder.itemView.setTag(item);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarView, defaultImageOptions);
        // 处理高亮显示逻辑
        if (highlightEnabled && item.getHighlight() != null && holder.nameView != null) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(CourseCardBinder.toHighlightText(item.getHighlight()));
            return;
        } else if (holder.nameView != null) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.getName());
        }
        // These modes hide the name again right after it was made visible, and they also hide the
        // assistant tag.
        if (superScholarMode || hideRoleTags) {
            holder.nameView.setVisibility(View.GONE);
            holder.assistantView.setVisibility(View.GONE);
        } else {
            // The tag shows only for items whose type is exactly "assistant" while
            // showAssistantTag is on.
            if (showAssistantTag && TextUtils.equals((item).getType(), "assistant")) {
                holder.assistantView.setVisibility(View.VISIBLE);
            } else {
                holder.assistantView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onHolderCreated(TeacherHeadViewHolder holder, int position) {
        // The click listener is attached only if clickable is true or a listener is already set
        // when this runs.
        if (clickable || listener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }

    public void setHideRoleTags(boolean hideRoleTags) {
        this.hideRoleTags = hideRoleTags;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Turning the mode on also disables clicks; turning it off does not re-enable them.
     * Highlighting follows the flag, and the assistant tag is switched off in both cases.
     */
    public void setSuperScholarMode(boolean superScholarMode) {
        this.superScholarMode = superScholarMode;
        if (superScholarMode) {
            setClickable(false);
        }
        this.highlightEnabled = superScholarMode;
        this.showAssistantTag = false;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Enabling or disabling highlight both switch the assistant tag off.
     */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
        this.showAssistantTag = false;
    }

    static class TeacherHeadViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        View assistantView;

        public TeacherHeadViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_teacher_head);
            nameView = itemView.findViewById(R.id.txt_teacher_name);
            assistantView = itemView.findViewById(R.id.view_is_assistant_teacher);
        }
    }

    /**
     * Callback for item taps; it carries no item or position.
     */
    public interface OnItemClickListener2 {
        public void onItemClick();
    }

}
