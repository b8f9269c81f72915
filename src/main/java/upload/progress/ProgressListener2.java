/*
 * Receives whole-number upload percentages from ProgressRequestBody, once for each change in
 * value.
 */
package upload.progress;

public interface ProgressListener2 {

    void onProgress(int progress);
}
