/*
 * Plain holder of a product, a display text, a module key and a selection flag, each with a getter
 * and a setter and no logic of its own.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine.module;

public class AXMineModel {
    private String product;
    private String nameText;
    private String module;
    /**
     * Defaults to false until setHasSelect changes it.
     */
    private boolean hasSelect;

    public String getModule() {
        return module;
    }

    public String getNameText() {
        return nameText;
    }

    public String getProduct() {
        return product;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setNameText(String nameText) {
        this.nameText = nameText;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
