/*
 * Models one recommended exercise and turns a JSON object with a list key into a list of them.
 * Gson fills the public fields straight from the JSON. The private id and name mirror exerciseId
 * and title, but only the copy loop after parsing sets them, so instances built any other way keep
 * id and name null until setId and setName are used. The nested ExerciseType enum maps each int
 * define to one constant.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecExerciseInfo implements Serializable {

    public enum ExerciseType {
        LIMIT("1", 1),BAN("0", 0), CAN("2", 2);

        private String value;
        private int define;

        private ExerciseType(String value, int define) {
            this.value = value;
            this.define = define;
        }

        /**
         * Linear scan over the three constants: 2 gives CAN, and any define other than 0, 1 or 2
         * gives null.
         */
        public static ExerciseType getTypeByDefine(int define) {
            for (ExerciseType type : ExerciseType.values()) {
                if (type.getDefine() == define) {
                    return type;
                }
            }
            return null;
        }

        public int getDefine() {
            return define;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public String exerciseId;

    public String title;

    public int completedCount;

    public String createTime;

    public String subjectName;

    public String subjectCode;

    public int knowledgeCount;

    public int topicsCount;

    public int practiseStatus;

    public String exerciseType;

    public String exerciseTypeDesc;

    public String thumbnail;

    /**
     * This initializer runs at construction, before any field is filled, so it copies a null
     * exerciseId and id starts null; the same holds for name and title.
     */
    @Expose(deserialize = false, serialize = false)
    private String id = exerciseId;

    @Expose(deserialize = false, serialize = false)
    private String name = title;

    @Expose(deserialize = false, serialize = false)
    private boolean isSelect;

    @Expose(deserialize = false, serialize = false)
    private String childId;

    @Expose(deserialize = false, serialize = false)
    private String downloadTime;

    @Expose(deserialize = false, serialize = false)
    private String exportFileType;

    public String getChildId() {
        return childId;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public String getExportFileType() {
        return exportFileType;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int downloadStatus = -1; //默认是-1

    public boolean isSelected() {
        return isSelect;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setExportFileType(String exportFileType) {
        this.exportFileType = exportFileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.isSelect = selected;
    }

    public static List<RecExerciseInfo> getExerciseInfoListFormJson(String json) {

        if (json == null) {
            return null;
        }

        try{
            JSONObject jsonObject = new JSONObject(json);

            // A JSON object with no list key gives null, and so does text that is not a JSON
            // object; in both cases Gson is never reached.
            if (!jsonObject.has("list")){
                return null;
            }
            // optString turns the list value back into JSON text, which Gson then parses as an
            // array.
            json = jsonObject.optString("list");

        }catch(JSONException e){
            e.printStackTrace();
            return null;
        }

        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL,Modifier.TRANSIENT,Modifier.STATIC).serializeNulls().create();

        try{
            // Any Gson failure, such as a list value that is not an array of objects, lands in the
            // catch below and gives null.
            List<RecExerciseInfo> list = gson.fromJson(json,new TypeToken<List<RecExerciseInfo>>() {
            }.getType());
            if (list != null) {
                // Copies exerciseId into id and title into name for each non-null element, so
                // {"list":[{"exerciseId":"e1","title":"T"}]} yields one item whose getId is e1 and
                // getName is T. Null elements stay in the list untouched.
                for (RecExerciseInfo info : list) {
                    if (info != null) {
                        info.id = info.exerciseId;
                        info.name = info.title;
                    }
                }
            }
            return list;
        }catch (Exception e){
            // malformed JSON yields null
        }
        return null;
    }
}
