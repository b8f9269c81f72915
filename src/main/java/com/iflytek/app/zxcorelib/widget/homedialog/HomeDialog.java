/*
 * Dialog that reports its own visibility to the shared HomeDialogTagManager. Showing it records a
 * tag built from productTag and tagId as current and drops the matching pending entry; dismissing
 * it clears the current tag. Set both fields before show(), because show() reads them at that
 * moment.
 */
package com.iflytek.app.zxcorelib.widget.homedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;

public class HomeDialog extends Dialog {
    private String tagId;
    private ProductTag productTag;

    public HomeDialog(@NonNull Context context) {
        super(context);
    }

    public HomeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HomeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public ProductTag getProductTag() {
        return productTag;
    }

    public void setProductTag(ProductTag productTag) {
        this.productTag = productTag;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the current tag unconditionally, even if another dialog was recorded as current
        // after this one.
        HomeDialogTagManager.getInstance().setCurrent(null);
    }

    @Override
    public void show() {
        super.show();
        HomeDialogTagManager.getInstance().setCurrent(new HomeDialogTagInfo(productTag, tagId));
        // remove matches by ProductTag identity and equal id, so this freshly built info still
        // finds the queued entry.
        HomeDialogTagManager.getInstance().remove(new HomeDialogTagInfo(productTag, tagId));
    }
}
