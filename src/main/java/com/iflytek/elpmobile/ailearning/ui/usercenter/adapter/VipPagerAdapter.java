/*
 * Pages a set of VipPageInfo objects, and each page holds a five-column grid of VIP products.
 * setView sets up the grid's RecyclerView and fills a new VipProductAdapter with the page's
 * product list. Two tap paths act only when setPayUrl has given a non-empty pay address: a tap on
 * a product item opens that address through PlugManager, and a touch released anywhere on the grid
 * forwards a click to the parent view given to the constructor.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipPageInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipProductInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.adapter.PagerAdapterEx;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class VipPagerAdapter extends PagerAdapterEx<VipPageInfo> {

    ViewGroup parentView;

    public VipPagerAdapter(Context context,ViewGroup parentView){
        super(context);
        this.parentView = parentView;
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.head_home_menu_page_adapter_layout, parent, false);
        return view;
    }

    @Override
    public void setView(View view, VipPageInfo itemValue, int position) {
        // A null page, or one with no products, returns before the grid is touched and leaves the
        // view as it was.
        if (itemValue == null) {
            return;
        }
        List list = itemValue.getProductList();
        if (ListUtils2.isEmpty(list)) {
            return;
        }
        RecyclerView recyclerView = view.findViewById(R.id.app_recycelerview);
        recyclerView.setHasFixedSize(true);
        // Five products per row, so 7 products give one row of 5 and one row of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger release the touch is passed on as a click on parentView. Returning
                // false keeps the RecyclerView's own handling, so item clicks still fire. payUrl
                // is read at touch time, so setPayUrl can be called after setView.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(!TextUtils.isEmpty(payUrl) && parentView != null  ){
                        parentView.performClick();
                    }
                }

                return false;
            }
        });
        // Each bind creates a new product adapter for this page's list.
        MultiItemTypeAdapter adapter = new VipProductAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setData(itemValue.getProductList());
    }


    /**
     * When this is null or empty, both tap paths do nothing.
     */
    private String payUrl;

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public class VipProductAdapter extends CommonAdapter<VipProductInfo> {

        public VipProductAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(ViewHolder holder, VipProductInfo vipProductInfo, int position) {
            holder.setText(R.id.product_name,vipProductInfo.getName());
            // The icon is loaded by address with ImageLoader's default placeholders.
            ImageLoader.INSTANCE.loadImage(vipProductInfo.getIconImageUrl(), (ImageView) holder.getView(R.id.product_icon));
            holder.getView(R.id.product_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports an event, then packs payUrl with module ax_h5_pay as JSON and
                    // dispatches it under the KDKT product tag. Any exception from building or
                    // dispatching is printed and swallowed, so the tap then does nothing more.
                    if (!TextUtils.isEmpty(payUrl)) {
                        EmbeddingPointReporter.reportVipCenter("1002");
                        try {
                            UrlParamInfo urlParamInfo = new UrlParamInfo();
                            urlParamInfo.setUrl(payUrl);
                            urlParamInfo.setModule("ax_h5_pay");
                            PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(urlParamInfo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemLayoutId() {
            // The layout must contain product_name, product_icon and product_root, which convert
            // looks up for every item.
            return R.layout.layout_vip_product_list_item;
        }
    }
}
