/*
 * Mutable pair of code and message; the empty constructor leaves code 0 and message null until the
 * setters run.
 */
package upload.client.common.error;

/**
 * Why an upload failed: an error code and its message.
 */
public class UploadError2 {

    private int code;
    private String message;

    public UploadError2() {
    }

    public UploadError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
