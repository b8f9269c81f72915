/*
 * Shows a list of PersonMenuIfo menu rows in two layouts: an entry whose module is "logout_app"
 * uses the logout layout, any other uses the menu layout. getItemViewType picks the layout,
 * onCreateViewHolder inflates it and installs a click listener that forwards the clicked entry to
 * the OnMenuClickListener, and onBindViewHolder passes the entry to the matching holder's bind.
 * MenuViewHolder.bind fills title, icon, prompt and arrow, writes live status text into the prompt
 * of some modules, and styles the row as the top, middle, bottom or sole member of a grouped card
 * from its separator value.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AXMineMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int VIEW_TYPE_MENU = 1;
    public static final int VIEW_TYPE_LOGOUT = 2;

    private List<PersonMenuIfo> menuItems = new ArrayList<>();

    private Context context;

    OnMenuClickListener listener = null;

    public AXMineMenuListAdapter(Context context, List<PersonMenuIfo> menuItems, OnMenuClickListener onMenuClickListener) {
        this.context = context;
        // Keeps the caller's list itself, replacing the empty default; the caller must notify the
        // adapter after changing it.
        this.menuItems = menuItems;
        this.listener = onMenuClickListener;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        MenuInfo item = menuItems.get(position);
        // Only the exact module "logout_app" selects the logout layout.
        if (item.getModule().equals("logout_app")) {
            return VIEW_TYPE_LOGOUT;
        }
        return VIEW_TYPE_MENU;
    }

    public static interface OnMenuClickListener {
        void onClickMenu(PersonMenuIfo menu);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Dispatches on both the holder's view type and its class, so each holder gets only the
        // entry kind it was built for.
        if (holder.getItemViewType() == VIEW_TYPE_MENU) {
            if (holder instanceof MenuViewHolder) {
                MenuViewHolder holder1 = (MenuViewHolder) holder;
                if (menuItems.get(position) instanceof PersonMenuIfo) {
                    holder1.bind(menuItems.get(position));
                }
            }
        } else if (holder instanceof LogoutViewHolder) {
            LogoutViewHolder logoutViewHolder = (LogoutViewHolder) holder;
            if (menuItems.get(position) instanceof PersonMenuIfo) {
                logoutViewHolder.bind(menuItems.get(position));
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View root;
        if (viewType == VIEW_TYPE_MENU) {
            root = LayoutInflater.from(context).inflate(R.layout.mine_menu_list_item_view, parent, false);
            holder = new MenuViewHolder(root);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after rows move; NO_POSITION, for a removed row or a pending layout, ignores
                    // the click.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    MenuInfo item = menuItems.get(position);
                    if (item instanceof PersonMenuIfo) {
                        if (listener != null) {
                            listener.onClickMenu((PersonMenuIfo) item);
                        }

                    }
                }
            });

        } else {
            // Every view type other than VIEW_TYPE_MENU, which here can only be VIEW_TYPE_LOGOUT,
            // gets the logout layout with the same forwarding click listener.
            root = LayoutInflater.from(context).inflate(R.layout.mine_logout_menu_list_item_view, parent, false);
            holder = new LogoutViewHolder(root);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    MenuInfo item = menuItems.get(position);
                    if (item instanceof PersonMenuIfo) {
                        if (listener != null) {
                            listener.onClickMenu((PersonMenuIfo) item);
                        }

                    }
                }
            });
        }

        return holder;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView title;
        TextView prompt;
        View bottomLine;
        RelativeLayout container;
        RelativeLayout titleLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_container);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            icon = itemView.findViewById(R.id.img_menu_icon);
            arrow = itemView.findViewById(R.id.img_listview_item_arrow);
            title = itemView.findViewById(R.id.txt_menu_title);
            prompt = itemView.findViewById(R.id.txt_menu_prompt);
            bottomLine = itemView.findViewById(R.id.menu_listview_item_bottom_line);
        }

        public void bind(PersonMenuIfo item) {
            if (item == null) return;
            // An empty title is set to "" so a recycled row does not keep the previous title.
            if (!TextUtils.isEmpty(item.getTitle())) {
                title.setText(item.getTitle());
            } else {
                title.setText("");
            }

            // For three modules the prompt is rewritten on every bind from current state, so each
            // redraw shows fresh values: protect_eye takes text from ProtectEyeHelper, blue_green
            // reads key_is_onpre.
            if (item.getModule() != null && StringUtils.equalsSafe(item.getModule(), "protect_eye")) {
                item.setPrompt(ProtectEyeHelper.remainingText(context));
            } else if (item.getModule() != null && StringUtils.equalsSafe(item.getModule(), "blue_green")) {
                item.setPrompt(PreferenceUtils.getBoolean2("key_is_onpre", false) ? "当前是开" : "当前是关");
            } else if (item.getModule() != null && StringUtils.equalsSafe(item.getModule(), "close_pad_notify")) {
                // The stored flag records that notifications are closed, so true picks the off
                // text and false the on text, the reverse of the blue_green mapping above.
                item.setPrompt(PreferenceUtils.getBoolean2("key_close_pad_notify", false) ? "当前是关" : "当前是开");
            }

            // A positive local drawable id wins over the image URL; both loads show
            // ic_mine_placeholder while loading and rq_ucenter_defult_icon on error.
            if (item.getLocalImage() > 0) {
                ImageLoader.INSTANCE.loadImage(item.getLocalImage(), R.drawable.ic_mine_placeholder, R.drawable.rq_ucenter_defult_icon, icon);
            } else {
                ImageLoader.INSTANCE.loadImage(item.getImage(), R.drawable.ic_mine_placeholder, R.drawable.rq_ucenter_defult_icon, icon);
            }
            // A null prompt hides the prompt view; an empty but non-null prompt keeps it visible.
            if (item.getPrompt() != null) {
                prompt.setText(item.getPrompt());
                prompt.setVisibility(View.VISIBLE);
            } else {
                prompt.setVisibility(View.GONE);
            }

            if(item.getModule().equals("current_account")){
                //当前账号：提示中含 **** 时显示闭眼图标
                if (item.getPrompt().toString().indexOf("****") >= 0) {
                    arrow.setImageDrawable(context.getDrawable(R.drawable.pocket_pwd_eye_close));
                } else {
                    arrow.setImageDrawable(context.getDrawable(R.drawable.pocket_pwd_eye_open));
                }
            }else{
                // Every other module gets the right-arrow drawable back, which a recycled
                // current_account row needs.
                arrow.setImageDrawable(context.getDrawable(R.drawable.ic_mine_right_arrow_more));
            }

            if (item.getHasArrow()) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }
            // current_account always hides the arrow, overriding getHasArrow above; this check
            // must stay after it.
            if (item.getModule().equals("current_account")) {
                arrow.setVisibility(View.GONE);
            }

            // The cast requires the container's parent to be a LinearLayout; the height is reset
            // to px112 on every bind.
            LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) container.getLayoutParams();
            containerLp.height = (int) context.getResources().getDimension(R.dimen.px112);
            // Example: a group of three rows is TOP, MIDDLE, BOTTOM; the first two keep a zero
            // bottom margin and show the divider, and only BOTTOM adds the px32 gap and rounded
            // lower corners before the next group.
            switch (item.getSpaceSeparatorEnum()) {

                case TOP:
                    containerLp.bottomMargin = (int) context.getResources().getDimension(R.dimen.px0);

                    bottomLine.setVisibility(View.VISIBLE);
                    container.setBackgroundResource(R.drawable.xx_mine_conner_24px_topradius);
                    icon.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    containerLp.bottomMargin = (int) context.getResources().getDimension(R.dimen.px0);
                    container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    icon.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                    break;
                case BOTTOM:
                    containerLp.bottomMargin = (int) context.getResources().getDimension(R.dimen.px32);
                    bottomLine.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.xx_mine_conner_24px_bottomradius);
                    icon.setVisibility(View.VISIBLE);
                    break;
                // A single-row group gets both the px32 gap and fully rounded corners, with no
                // divider.
                case ONLYONE:
                    containerLp.bottomMargin = (int) context.getResources().getDimension(R.dimen.px32);
                    bottomLine.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.xx_mine_conner_24px_rectangle);
                    icon.setVisibility(View.VISIBLE);
                    break;
                // Any other value leaves margin, background and divider as this holder last had
                // them.
                default:
                    break;
            }
            // Reapplies the changed params so the new height and margin take effect.
            container.setLayoutParams(containerLp);


        }
    }


    /**
     * Holder for the logout row; its click handling is installed in onCreateViewHolder.
     */
    class LogoutViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public LogoutViewHolder(View itemView) {
            super(itemView);
            // The view with id item_container in the logout layout must be a TextView for this
            // cast.
            textView = itemView.findViewById(R.id.item_container);
        }

        public void bind(PersonMenuIfo item) {

        }
    }

}
