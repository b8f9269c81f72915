/*
 * Pager adapter for the home menu area, where each page is an AppMenuPageInfo whose menus are
 * shown in a five-column grid backed by an AppsRecyclerAdapter. Before a page's grid is built, the
 * page's internal links are scanned so NoviceGuide can record which page index holds each guided
 * module. A grid item click is dropped when its menu is null or ClickFilter reports a rapid
 * repeat. Otherwise the menu is passed on to the MenuClickListener given at construction.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.model.menu.AppMenuInfo;
import com.iflytek.app.zxcorelib.model.menu.AppMenuPageInfo;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.ui.adapter.PagerAdapterEx;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class AppMenusPagerAdapter extends PagerAdapterEx<AppMenuPageInfo> {

    /**
     * Static part reported by the catch block in preloadModules.
     */
    private static JoinPoint.StaticPart pagerExceptionJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AppMenusPagerAdapter.java", AppMenusPagerAdapter.class);
        pagerExceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.navigation.adapter.AppMenusPagerAdapter", "java.lang.Exception", "<missing>"), 98);
    }

    private final MenuClickListener itemClickListener;

    public interface MenuClickListener {
        void onMenuClick(AppMenuInfo menuInfo);
    }

    public AppMenusPagerAdapter(Context context, MenuClickListener mListener) {
        super(context);
        this.itemClickListener = mListener;
    }

    /**
     * Reads the module name from the link's top-level "module" field, falling back to
     * productParams.module. For example, {"productParams":{"module":"ax_big_atlas"}} leads to
     * setGuidePage("ax_big_atlas", pageIndex). Menus with empty links are skipped. The loop sits
     * inside the try, so one unparsable link ends the scan for the rest of that page.
     */
    private void preloadModules(AppMenuPageInfo pageInfo, int pageIndex) {
        try {
            for (AppMenuInfo menuInfo : pageInfo.getMenuList()) {
                if (TextUtils.isEmpty(menuInfo.getInternalLink())) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject((menuInfo.getInternalLink()));
                String module = jsonObject.optString("module");
                if (TextUtils.isEmpty(module)) {
                    JSONObject productParams = jsonObject.optJSONObject("productParams");
                    module = productParams == null ? "" : productParams.optString("module");
                }

                if (TextUtils.equals(module, "sobot_question") || TextUtils.equals(module, "ax_big_atlas")) {
                    NoviceGuide.getInstance().setGuidePage(module, pageIndex);
                }
            }
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(pagerExceptionJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(R.layout.head_home_menu_page_adapter_layout, parent, false);
    }

    @Override
    public void setView(View view, final AppMenuPageInfo pageInfo, final int pageIndex) {
        // A null page or a page with no menus keeps the bare inflated layout with no grid adapter.
        if (pageInfo == null || ListUtils2.isEmpty(pageInfo.getMenuList())) {
            return;
        }

        preloadModules(pageInfo, pageIndex);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.app_recycelerview);
        mRecyclerView.setHasFixedSize(true);

        // Five columns per row; the grid gets a new adapter on every bind rather than reusing one.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        AppsRecyclerAdapter mPackageRecyclerAdapter = new AppsRecyclerAdapter(context, pageInfo.getMenuList());
        mRecyclerView.setAdapter(mPackageRecyclerAdapter);
        // The listener is set after setAdapter but before the grid lays out, so holders created
        // later capture it.
        mPackageRecyclerAdapter.setOnItemClickListener(new AppsRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, AppMenuInfo menuInfo) {
                if (menuInfo == null) {
                    return;
                }

                if (ClickFilter.isRapidKeyClickWithin(100, 1000L)) {
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onMenuClick(menuInfo);
                }
            }
        });
    }
}
