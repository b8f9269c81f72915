/*
 * Carries a skin exchange request whose constructor fixes the product tag and module, leaving the
 * caller to set skinId and have.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

public class ExChangeSkinInfo {
    public String productTag;
    public ProductParans productParams;



    public ExChangeSkinInfo() {
        productTag = "kdkt";
        productParams = new ProductParans();
    }



    /**
     * Inner, not static, so each instance is bound to an enclosing ExChangeSkinInfo.
     */
    public class ProductParans{
        public String module;
        public String skinId;
        public boolean have;

        public ProductParans() {
            module = "ax_exchange_skin";
        }
    }

}
