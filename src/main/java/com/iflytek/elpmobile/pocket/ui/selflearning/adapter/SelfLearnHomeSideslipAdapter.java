/*
 * Lists menu items grouped under section headers: header rows show the item's otherInfo text as a
 * title, and item rows load the item's image into the product view with the standard placeholder
 * and error drawables. Which items count as headers is decided by the base section adapter.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearnMenuInfo;

import java.util.List;

public class SelfLearnHomeSideslipAdapter extends BaseSectionQuickAdapter<SelfLearnMenuInfo, BaseViewHolder> {
    public SelfLearnHomeSideslipAdapter(int layoutResId, int sectionHeadResId, @Nullable List<SelfLearnMenuInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public SelfLearnHomeSideslipAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelfLearnHomeSideslipAdapter(int layoutResId, @Nullable List<SelfLearnMenuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, @NonNull SelfLearnMenuInfo item) {
        helper.setText(R.id.model_title, item.getOtherInfo());
    }

    private void loadItemImage(BaseViewHolder helper, SelfLearnMenuInfo item) {
        // Unlike SelfLearnHomeResourceAdapter there is no local-image fallback here; a blank image
        // name is passed straight to the loader.
        ImageLoader.INSTANCE.loadImage(item.getImage(),
                R.drawable.ax_ic_self_learning_home_ic_hold, R.drawable.ax_ic_self_learning_home_ic_hold_error,
                helper.getView(R.id.product_img));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelfLearnMenuInfo item) {
        // 加载图片
        loadItemImage(helper, item);
    }
}
