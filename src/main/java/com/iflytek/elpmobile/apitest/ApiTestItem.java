/*
 * Supplies one eagerly created API-test item. Its output folder is apiTest/zxb under the app path,
 * and its title is the moment of construction formatted with hyphens only. report builds parameter
 * maps for paging, subject code and anchor id using fixed sample values.
 */
package com.iflytek.elpmobile.apitest;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.apitest.BaseApiTestManager;

import java.io.File;
import java.util.HashMap;

public class ApiTestItem extends BaseApiTestManager {

    private static ApiTestItem instance = new ApiTestItem();

    public static ApiTestItem getInstance(){
        return instance;
    }

    private ApiTestItem(){
        // Set once in the constructor, so every getTitle call on the shared instance returns the
        // same text for the life of the process.
        timeStamp = formatDate("yyyy-MM-dd-HH-mm-ss");
    }

    private String getApiTestPath() {
        // mkdirs also creates missing parent folders; getPath runs this on each call, so a deleted
        // folder is created again.
        File file = new File(AppInfo.APP_PATH + "/apiTest/zxb/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    private String timeStamp;

    @Override
    public void report() {
        recordPageRequest("01", 1, 10);
        recordSubjectCode("01");
        recordAnchorId("");
    }

    private void recordPageRequest(String subjectCode, int pageIndex, int pageSize){
        HashMap<String, String> params = new HashMap<>();
        params.put("subjectCode", subjectCode);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
    }

    private void recordSubjectCode(String subjectCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("subjectCode", subjectCode);
    }

    private void recordAnchorId(String anchorId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("anchorId", anchorId);
    }

    @Override
    public String getPath() {
        return getApiTestPath();
    }

    @Override
    public String getTitle() {
        return timeStamp;
    }
}
