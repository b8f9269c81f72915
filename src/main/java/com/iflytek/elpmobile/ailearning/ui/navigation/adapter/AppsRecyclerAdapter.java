/*
 * RecyclerView adapter that shows each AppMenuInfo as an icon with a title. Each view holder keeps
 * the menu it was last bound to and reports clicks with that menu and its adapter position.
 * Binding also attaches a NoviceGuide view for menus whose link names a guided module. A menu with
 * no id and the "more" title gets a local icon instead of a remote image.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.menu.AppMenuInfo;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class AppsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static JoinPoint.StaticPart adapterExceptionJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AppsRecyclerAdapter.java", AppsRecyclerAdapter.class);
        adapterExceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.navigation.adapter.AppsRecyclerAdapter", "java.lang.Exception", "<missing>"), 93);
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position, AppMenuInfo menuInfo);
    }

    /**
     * The list reference passed in is kept as is, not copied; null is treated as empty by
     * getItemCount.
     */
    private List<AppMenuInfo> menus = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private ItemClickListener itemClickListener;
    /**
     * Starts at -1, meaning nothing is selected; this adapter's own code never changes it.
     */
    public int selectedPosition = -1;

    public AppsRecyclerAdapter(Context context, List<AppMenuInfo> menuInfos) {
        this.context = context;
        this.menus = menuInfos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses the same module lookup as the pager adapter: the top-level "module" field first, then
     * productParams.module. Any parse failure, including an empty link, is reported to the
     * aspects, and no guide view is attached.
     */
    private void showGuideForModule(RecyclerView.ViewHolder holder, AppMenuInfo appMenuInfo) {
        try {
            JSONObject jsonObject = new JSONObject((appMenuInfo.getInternalLink()));
            String module = jsonObject.optString("module");
            if (TextUtils.isEmpty(module)) {
                JSONObject productParams = jsonObject.optJSONObject("productParams");
                module = productParams.optString("module");
            }

            if (TextUtils.equals(module, "sobot_question") || TextUtils.equals(module, "ax_big_atlas")) {
                NoviceGuide.getInstance().attachGuideView(module, holder.itemView);
            }
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(adapterExceptionJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    @Override
    public int getItemCount() {
        return menus != null ? menus.size() : 0;
    }

    /**
     * Returns the menu at selectedPosition only when a position has been set and is below the list
     * size; otherwise it returns null.
     */
    public AppMenuInfo getSelectedItem() {
        if (-1 != selectedPosition && selectedPosition < menus.size()) {
            return menus.get(selectedPosition);
        }

        return null;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for the change to show.
     */
    public void setMenus(List<AppMenuInfo> menuInfos) {
        this.menus = menuInfos;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, int position) {
        AppMenuInfo appMenuInfo = menus.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        final ItemViewHolder holder = (ItemViewHolder) holder_;
        // Stored on the holder so that a later click reports the menu currently bound to it, not
        // the one it was created with.
        holder.setMenuInfo(appMenuInfo);

        holder.titleView.setText(appMenuInfo.getTitle());

        showGuideForModule(holder_, appMenuInfo);

        //无id且标题为“更多”的是更多的item
        if (TextUtils.isEmpty(appMenuInfo.getId()) && TextUtils.equals(appMenuInfo.getTitle(), context.getString(R.string.main_nav_more))) {
            int drawableResId = R.drawable.ic_more_menu;
            ImageLoader.INSTANCE.loadImage(drawableResId, holder.iconView);
        } else {
            // Loads the remote image with the default home drawable passed along as the
            // alternative image.
            ImageLoader.INSTANCE.loadImage(appMenuInfo.getImage(),
                    R.drawable.ic_default_home, holder.iconView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_apps_list_item, parent, false);
        // The click listener is captured when a holder is created, so setOnItemClickListener must
        // run before holders exist; holders created earlier keep the previous listener.
        ItemViewHolder vh = new ItemViewHolder(view, itemClickListener);
        vh.iconView = (ImageView) view.findViewById(R.id.app_icon);
        vh.titleView = (TextView) view.findViewById(R.id.app_name);
        vh.cornerMarkView = (TextView) view.findViewById(R.id.txt_corner_mark);
        return vh;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView titleView;
        TextView cornerMarkView;
        private ItemClickListener clickListener;
        private AppMenuInfo menuInfo = null;

        public ItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            clickListener = listener;
            itemView.setOnClickListener(this);
        }

        public void setMenuInfo(AppMenuInfo info) {
            this.menuInfo = info;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position comes from getAdapterPosition, which can be
                // RecyclerView.NO_POSITION while a layout is pending; the menu comes from the last
                // bind.
                clickListener.onItemClick(v, getAdapterPosition(), menuInfo);
            }
        }
    }
}
