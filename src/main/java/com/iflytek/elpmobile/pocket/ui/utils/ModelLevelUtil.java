/*
 * Lazily created singleton that turns a level code into a display name using level lists supplied
 * from outside. getLevelName looks the code up in a per-model map filled by setList(code, list),
 * while getLevelNameByCode searches the single list set by setList(list) and uses modelCode only
 * for its fallback. Both return "基础点" on no match, or "进阶语法" when ListUtils2 reports the searched
 * list empty and modelCode is "03".
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLevelUtil {

    private static ModelLevelUtil mInstance;
    private List<ModelLevelEntity> list;

    private ModelLevelUtil(){}

    /**
     * Takes the class lock only while the instance is still null, then checks again inside it.
     */
    public static ModelLevelUtil getInstance(){
        if (null == mInstance){
            synchronized (ModelLevelUtil.class){
                if (null == mInstance){
                    mInstance = new ModelLevelUtil();
                }
            }
        }
        return mInstance;
    }

    public String getLevelName(String code, String modelCode){
        String levelName  = "基础点";
        List<ModelLevelEntity> list = listMap.get(modelCode);
        if (!ListUtils2.isEmpty(list)){
            for (int i =0; i < list.size(); i ++) {
                // The first entry whose code equals the given code wins; a non-empty list without
                // a match keeps the default name, even for model "03".
                if (list.get(i).getCode().equals(code)) {
                    levelName = list.get(i).getName();
                    break;
                }
            }
        }else {
            if ("03".equals(modelCode)) {
                levelName = "进阶语法";
            }
        }
        return levelName;
    }

    public String getLevelNameByCode(String code,String modelCode){
        String levelName  = "基础点";
        if (!ListUtils2.isEmpty(list)){
            for (int i =0; i < list.size(); i ++) {
                if (list.get(i).getCode().equals(code)) {
                    levelName = list.get(i).getName();
                    break;
                }
            }
        }else {
            if ("03".equals(modelCode)) {
                levelName = "进阶语法";
            }
        }
        return levelName;
    }

    public List<ModelLevelEntity> getList() {
        return list;
    }

    public void setList(List<ModelLevelEntity> list) {
        this.list = list;
    }

    private final Map<String,List<ModelLevelEntity>> listMap = new HashMap<>();
    public void setList(String code,List<ModelLevelEntity> list) {
        this.listMap.put(code,list);
    }
}
