/*
 * Base serializable menu entry with image, link and id fields. It derives a module name and a
 * module tag from the internalLink JSON. Both keys are read from a nested productParams object
 * when that key exists, and otherwise from the top level. getHomeTabTag joins the two values and
 * falls back to id.
 */
package com.iflytek.app.zxcorelib.model.menu;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MenuInfo implements Serializable {

    protected String image;

    protected String internalLink;

    protected String externalLink;

    protected String id;

    protected String uuid;

    protected String productId;

    /**
     * Cache for getModule. Null means not parsed or no module found, so a cached value survives
     * later setInternalLink calls.
     */
    private String module = null;

    public String getExternalLink() {
        return externalLink;
    }

    /**
     * Example traces: {"productParams":{"module":"math","moduleTag":"v2"}} gives "math_v2".
     * {"moduleTag":"v2"} gives module null, so the result is "v2". JSON with neither key makes tab
     * null, so the result is id. An explicitly empty module with tag "v2" gives "_v2", because ""
     * is not null.
     */
    public String getHomeTabTag() {
        String tab = getModule();
        if (!TextUtils.isEmpty(getModuleTag())) {
            tab = tab == null ? getModuleTag() : tab + "_" + getModuleTag();
        }

        if (TextUtils.isEmpty(tab)){
            tab = getId();
        }
        return tab;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    /**
     * Empty internalLink or a parse failure caches "". Valid JSON with no module key leaves module
     * null, so it is reparsed on every call and can return null.
     */
    public String getModule() {
        if (module == null) {
            if (TextUtils.isEmpty(internalLink)) {
                module = "";
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(internalLink);
                    // When productParams is present, a top-level module is ignored. If
                    // productParams is not an object, optJSONObject returns null and module stays
                    // null.
                    if (jsonObject.has("productParams")) {
                        JSONObject productParams = jsonObject.optJSONObject("productParams");
                        if (productParams != null && productParams.has("module")) {
                            module = productParams.optString("module");
                        }
                    } else if (jsonObject.has("module")) {
                        module = jsonObject.optString("module");
                    }
                } catch (Exception e) {
                    module = "";
                }
            }
        }
        return module;
    }

    /**
     * Not cached, so it reparses internalLink on every call. It returns "" rather than null
     * whenever no tag is found, using the same productParams-first lookup as getModule.
     */
    public String getModuleTag() {
        String moduleTag = "";
        if (!TextUtils.isEmpty(internalLink)) {
            try {
                JSONObject jsonObject = new JSONObject(internalLink);
                if (jsonObject.has("productParams")) {
                    JSONObject productParams = jsonObject.optJSONObject("productParams");
                    if (productParams != null && productParams.has("moduleTag")) {
                        moduleTag = productParams.optString("moduleTag");
                    }
                } else if (jsonObject.has("moduleTag")) {
                    moduleTag = jsonObject.optString("moduleTag");
                }
            } catch (Exception e) {
                // keep the tag found so far
            }
        }

        return moduleTag;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
