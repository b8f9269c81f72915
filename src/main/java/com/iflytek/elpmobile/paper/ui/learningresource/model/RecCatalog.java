/*
 * Holds two lists of selectable catalog items, one by date and one by subject, parses them from
 * JSON the same way RecCard does, and tells whether a catalog has any items at all.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class RecCatalog implements Serializable {

    public static class CatalogItem implements Serializable {
        public String name;
        public String code;
        /**
         * Not used by the parsing or isEmpty logic here; it stays false unless the JSON or a
         * caller sets it.
         */
        public boolean isSelected = false;
    }

    public List<CatalogItem> dateList;
    public List<CatalogItem> subjectList;

    public static RecCatalog getRecCatalogFormJson(String json) {

        if (json == null) {
            return null;
        }

        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL,Modifier.TRANSIENT,Modifier.STATIC).serializeNulls().create();

        try{
            return gson.fromJson(json,RecCatalog.class);
        }catch (Exception e){
            // malformed JSON yields null
        }
        return null;
    }

    /**
     * Returns true for a null catalog, or when both lists are null or empty. A single item in
     * either list, such as one date and no subjects, gives false.
     */
    public static boolean isEmpty(RecCatalog catalog){

        if (catalog != null){

            if (catalog.dateList != null && catalog.dateList.size() > 0){
                return false;
            }
            if (catalog.subjectList != null && catalog.subjectList.size() > 0){
                return false;
            }
        }
        return true;
    }

}
