/*
 * Feeds a RecyclerView with a mixed list of menu entries and picks a row kind from each entry's
 * runtime class. A UcenterIconMenuInfo becomes a MineIconMenuView showing its nested icon list,
 * and a PersonMenuIfo becomes an inflated row filled by PersonMenuHolder.bind. Clicks from both
 * row kinds reach the single OnMenuClickListener given to the constructor, and always as a
 * PersonMenuIfo. The adapter remembers the last observer RecyclerView registers, so refresh can
 * either notify the usual way or call that observer directly. The list passed in is kept by
 * reference, so callers change its contents and then call refresh.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.UcenterIconMenuInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.ailearning.ui.usercenter.view.MineIconMenuView;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewUCenterMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 图标菜单
     */
    public final static int TYPE_ICON = 0;

    /**
     * 人物型块状菜单
     */
    public final static int TYPE_PERSON = 1;

    /**
     * 菜单列表
     */
    private List<MenuInfo> menuList = new ArrayList<MenuInfo>();

    /**
     * 数据观察者
     */
    private RecyclerView.AdapterDataObserver dataObserver;

    /**
     * 是否已注册数据观察者
     */
    private boolean observerRegistered = false;

    private boolean showDivider = false;

    /**
     * 构造函数
     *
     * @param context
     * @param menuList
     */
    public NewUCenterMenuListAdapter(Context context, List<MenuInfo> menuList,OnMenuClickListener listener, boolean showDivider) {
        this.context = context;
        // The caller's list object is kept, not copied. getItemCount and every bind read it
        // directly, so it must not be null, and later edits are picked up on the next notify or
        // bind.
        this.menuList = menuList;
        this.showDivider = showDivider;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind follows the entry's class. An entry that is neither class gets -1.
        MenuInfo menuInfo = menuList.get(position);
        if (menuInfo instanceof UcenterIconMenuInfo) {
            return TYPE_ICON;
        } else if (menuInfo instanceof PersonMenuIfo) {
            return TYPE_PERSON;
        }
        return -1;
    }

    /**
     * 刷新数据
     */
    public void refresh() {

        // When no observer is registered now but one was recorded earlier by
        // registerAdapterDataObserver, that observer's onChanged is called directly. Otherwise
        // notifyDataSetChanged goes to the observers that are registered, which is none if
        // RecyclerView never attached.
        if (!observerRegistered && dataObserver != null) {
            dataObserver.onChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }
        // The switch goes by the holder's view type, and each case also checks the holder and
        // entry classes before casting. If the two disagree, the row is left unbound instead of
        // throwing ClassCastException.
        int typeItem = viewHolder.getItemViewType();
        switch (typeItem) {
            case TYPE_ICON:
                if (viewHolder instanceof IconMenuHolder && menuList.get(position) instanceof UcenterIconMenuInfo) {
                    IconMenuHolder holder = (IconMenuHolder) viewHolder;
                    MineIconMenuView iconMenuView = (MineIconMenuView) holder.itemView;
                    // The icon row only hands over the entry's nested icon menu list;
                    // MineIconMenuView lays it out.
                    iconMenuView.setData(((UcenterIconMenuInfo) menuList.get(position)).getIconMenuList());
                }
                break;
            case TYPE_PERSON:
                if (viewHolder instanceof PersonMenuHolder) {
                    PersonMenuHolder holder = (PersonMenuHolder) viewHolder;
                    if (menuList.get(position) instanceof PersonMenuIfo) {
                        holder.bind((PersonMenuIfo) menuList.get(position));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ICON:
                // Icon rows are built in code rather than inflated, and parent is not used. Each
                // tap inside the view passes a PersonMenuIfo straight to the adapter listener,
                // which is null-checked at click time so it can be set later.
                MineIconMenuView pictureMenu = new MineIconMenuView(context, new MineIconMenuView.OnItemClickListener2() {
                    @Override
                    public void onItemClick(PersonMenuIfo menu) {
                        if (listener != null) {
                            listener.onClickMenu(menu);
                        }
                    }
                });
                return new IconMenuHolder(pictureMenu);
            case TYPE_PERSON:
                // attachToRoot is false because RecyclerView adds the view itself. The click
                // listener is set only once, here, so it reads the position at click time instead
                // of capturing a bind position.
                View itemView = LayoutInflater.from(context).inflate(R.layout.ucenter_menu_list_item_new_view, parent, false);
                final PersonMenuHolder holder = new PersonMenuHolder(itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is -1 while the holder has no current position, and
                        // such a click is ignored. Only a PersonMenuIfo at that index reaches the
                        // listener.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        MenuInfo menu = menuList.get(position);
                        if (menu instanceof PersonMenuIfo) {
                            if (listener != null) {
                                listener.onClickMenu((PersonMenuIfo) menu);
                            }
                        }
                    }
                });
                return holder;
            default:
                break;
        }
        return null;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Keeps the newest observer for refresh and marks one as present; a second registration
        // overwrites the stored reference.
        dataObserver = observer;
        observerRegistered = true;
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // The flag follows whether any observer is left, but dataObserver still holds the last one
        // registered, which is how refresh can reach it after RecyclerView detaches.
        observerRegistered = hasObservers();
    }

    /**
     * Bare holder for MineIconMenuView rows; all binding goes through setData in onBindViewHolder.
     */
    class IconMenuHolder extends RecyclerView.ViewHolder {

        public IconMenuHolder(View itemView) {
            super(itemView);
        }

    }

    class PersonMenuHolder extends RecyclerView.ViewHolder {

        /**
         * 包围布局
         */
        RelativeLayout containerLayout;

        /**
         * 标题布局
         */
        RelativeLayout titleLayout;

        /**
         * 图标
         */
        ImageView iconView;

        /**
         * 标题
         */
        TextView titleView;

        /**
         * 提示内容
         */
        TextView promptView;

        /**
         * 底部分割线
         */
        View bottomLine;

        /**
         * Child views are looked up once per inflated row so bind can reuse them. The ids come
         * from ucenter_menu_list_item_new_view.
         */
        public PersonMenuHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.item_container);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            iconView = itemView.findViewById(R.id.img_menu_icon);
            titleView = itemView.findViewById(R.id.txt_menu_title);
            promptView = itemView.findViewById(R.id.txt_menu_prompt);
            bottomLine = itemView.findViewById(R.id.menu_listview_item_bottom_line);
        }

        /**
         * 填充菜单列表项内容
         *
         * @param menuItem
         */
        public void bind(PersonMenuIfo menuItem) {
            if (menuItem == null) {
                return;
            }
            //填充标题
            if (!TextUtils.isEmpty(menuItem.getTitle())) {
                // One TextAppearanceSpan covers the whole title. With SPAN_INCLUSIVE_EXCLUSIVE,
                // text inserted at the start would take the style but text appended at the end
                // would not.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String title = menuItem.getTitle() != null ? menuItem.getTitle() : "";
                SpannableString titleText = new SpannableString(title);
                TextAppearanceSpan titleSpan = new TextAppearanceSpan(context, R.style.ucenter_menu_item_title_style);
                titleText.setSpan(titleSpan, 0, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(titleText);
                titleView.setText(builder);
            } else {
                // The title is cleared because holders are recycled and would otherwise keep the
                // previous entry's title.
                titleView.setText("");
            }

            // Two modules get a prompt worked out at bind time and written back into the entry,
            // replacing any prompt it carried. protect_eye takes its text from
            // ProtectEyeHelper.remainingText, and ax_parent_auth shows 家长模式 or 学生模式 from
            // UserManager's parent-mode flag. Because the entry itself is changed, the prompt
            // check below sees the new value.
            if (menuItem.getModule() != null) {
                if (StringUtils.equalsSafe(menuItem.getModule(), "protect_eye")) {
                    menuItem.setPrompt(ProtectEyeHelper.remainingText(context));
                }else if (StringUtils.equalsSafe(menuItem.getModule(), "ax_parent_auth")) {
                    menuItem.setPrompt(UserManager.getInstance().isParentModel() ? "家长模式" : "学生模式");
                }
            }

            //填充图标
            if (menuItem.getLocalImage() > 0) {
                ImageLoader.INSTANCE.loadImage(menuItem.getLocalImage(), R.drawable.ic_mine_placeholder, R.drawable.rq_ucenter_defult_icon, iconView);
            }else {
                ImageLoader.INSTANCE.loadImage(menuItem.getImage(), R.drawable.ic_mine_placeholder, R.drawable.rq_ucenter_defult_icon, iconView);
            }

            //填充提示内容
            if (menuItem.getPrompt() != null) {
                promptView.setText(menuItem.getPrompt());
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }
            // The cast requires the container's parent in the layout to be a LinearLayout. The
            // params object is changed in place and set back at the end so the new height takes
            // effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
            // The separator position sets top padding, height, bottom line and background
            // together. TOP and ONLYONE pad by px38, while MIDDLE and BOTTOM pad by px29, and only
            // TOP and MIDDLE show the bottom line. Any other value leaves whatever the recycled
            // row had before. The value must not be null, because switching on a null enum throws
            // NullPointerException.
            switch (menuItem.getSpaceSeparatorEnum()) {
                case TOP:
                    containerLayout.setPadding(0, (int) context.getResources().getDimension(R.dimen.px38), 0, 0);
                    layoutParams.height = (int) context.getResources().getDimension(R.dimen.px117);
                    bottomLine.setVisibility(View.VISIBLE);
                    containerLayout.setBackgroundResource(R.drawable.bg_ucenter_menu_top);
                    break;
                case MIDDLE:
                    containerLayout.setPadding(0, (int) context.getResources().getDimension(R.dimen.px29), 0, 0);
                    layoutParams.height = (int) context.getResources().getDimension(R.dimen.px108);
                    bottomLine.setVisibility(View.VISIBLE);
                    containerLayout.setBackgroundResource(R.drawable.bg_ucenter_menu_middle);
                    break;
                case BOTTOM:
                    containerLayout.setPadding(0, (int) context.getResources().getDimension(R.dimen.px29), 0, 0);

                    layoutParams.height = (int) context.getResources().getDimension(R.dimen.px131);
                    bottomLine.setVisibility(View.GONE);
                    containerLayout.setBackgroundResource(R.drawable.bg_ucenter_menu_bottom);
                    break;
                case ONLYONE:
                    containerLayout.setPadding(0, (int) context.getResources().getDimension(R.dimen.px38), 0, 0);
                    layoutParams.height = (int) context.getResources().getDimension(R.dimen.px140);
                    bottomLine.setVisibility(View.GONE);
                    containerLayout.setBackgroundResource(R.drawable.bg_ucenter_menu_only_one);
                    break;
                default:
                    break;
            }
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives taps from both row kinds; only PersonMenuIfo entries are ever delivered.
     */
    public interface OnMenuClickListener {
        void onClickMenu(PersonMenuIfo menu);
    }

    /**
     * Set by the constructor and visible to the package; every click path null-checks it before
     * use.
     */
    OnMenuClickListener listener;

}
