/*
 * Names the product types as string constants; the class has no instance state.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import java.io.Serializable;

public class ProductCode implements Serializable {
    //商品类型
    public static final String VIP = "VIP";
    public static final String VIDEO = "VIDEO";
    public static final String ZHITIFEN = "ZHITIFEN";
}
