/*
 * Holds a ProductTag and a string id, set once in the constructor; HomeDialogTagManager queues
 * these and compares them field by field rather than with equals.
 */
package com.iflytek.app.zxcorelib.widget.homedialog;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;

public class HomeDialogTagInfo {
    private ProductTag productTag;
    private String id;

    public HomeDialogTagInfo(ProductTag productTag, String id) {
        this.productTag = productTag;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ProductTag getProductTag() {
        return productTag;
    }
}
