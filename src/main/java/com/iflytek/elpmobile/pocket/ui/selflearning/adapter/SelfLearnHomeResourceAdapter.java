/*
 * Fills each menu cell of a single-layout list with an image only; the cell at layout position 0
 * gets the larger "long" placeholder drawables and prefers the item's selected image. When no
 * image name results, the item's local image is loaded with placeholder and error drawables;
 * otherwise the named image loads with no placeholders given.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearnMenuInfo;

import java.util.List;

public class SelfLearnHomeResourceAdapter extends BaseQuickAdapter<SelfLearnMenuInfo, BaseViewHolder> {
    public SelfLearnHomeResourceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelfLearnHomeResourceAdapter(int layoutResId, @Nullable List<SelfLearnMenuInfo> data) {
        super(layoutResId, data);
    }

    private void loadItemImage(BaseViewHolder helper, SelfLearnMenuInfo item) {
        String imageName = item.getImage();
        int placeholderRes;
        int errorRes;

        if (helper.getLayoutPosition() == 0) {
            placeholderRes = R.drawable.ax_ic_self_learning_home_ic_long_hold;
            errorRes = R.drawable.ax_ic_self_learning_home_ic_long_hold_error;
            // A blank selected image falls back to the plain image, so row 0 only reaches the
            // local image when both are blank.
            imageName = TextUtils.isEmpty(item.getSelectedImage()) ? item.getImage() : item.getSelectedImage();
        } else {
            placeholderRes = R.drawable.ax_ic_self_learning_home_ic_hold;
            errorRes = R.drawable.ax_ic_self_learning_home_ic_hold_error;
        }

        // Placeholder and error drawables are passed only on this branch; the named-image branch
        // uses the loader's plain overload.
        if (TextUtils.isEmpty(imageName)) {
            ImageLoader.INSTANCE.loadImage(item.getLocalImage(), placeholderRes, errorRes,
                    helper.getView(R.id.product_img));
        } else {
            ImageLoader.INSTANCE.loadImage(imageName, helper.getView(R.id.product_img));
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelfLearnMenuInfo item) {
        // 加载图片
        loadItemImage(helper, item);
    }
}
