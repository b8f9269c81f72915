package com.iflytek.edu.apm.base.database;

import java.util.List;

/**
 * Records of the files waiting for upload.
 */
public interface IFileDbManager {

    boolean init();

    boolean deleteItem(UploadFileSqlBean item);

    boolean deleteItemByFilePath(String filePath);

    boolean insertItem(UploadFileSqlBean item);

    List<UploadFileSqlBean> queryAllItems();

    UploadFileSqlBean queryItemByPath(String filePath);

    List<UploadFileSqlBean> queryItems(int max);
}
