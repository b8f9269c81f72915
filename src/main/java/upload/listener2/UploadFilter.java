/*
 * Predicate telling whether a given SliceUploadParam is accepted.
 */
package upload.listener2;

import com.iflytek.edu.upload.bean.SliceUploadParam;

public interface UploadFilter {
    boolean accept(SliceUploadParam param);
}
