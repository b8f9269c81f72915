/*
 * Holds the upload module's shared constants: error messages paired with numeric codes, connect
 * and read timeouts, retry counts, a buffer size and size limits, a provider name, the key names
 * of result fields, and the success result value.
 */
package upload.constants;

public class UploadConstants {

    public final static String msgTokenEmpty = "上传失败:获取token信息为空";
    public final static int codeTokenEmpty = 10007;

    public final static String msgParamMismatch = "上传获得的参数列表和需要上传的内容不符";
    public final static int codeParamMismatch = 10008;

    public final static String msgUnknownMode = "上传失败:未知的上传方式";
    /**
     * codeGenericFailure below holds the same value, 10009, so the two cannot be told apart by
     * number.
     */
    public final static int codeUnknownMode = 10009;

    public final static String msgEmptyUrl = "上传失败:返回地址为空";

    public final static int codeMinusSix = -6;
    public final static int codeUnknown = -1;
    public final static String msgUnknownError = "上传失败:未知错误!";

    public final static int codeGenericFailure = 10009;

    public final static String msgNoNetwork = "上传失败:无可用网络";
    public final static int codeNoNetwork = 10010;

    public final static String msgInvalidParam = "上传失败:参数不合规";
    public final static int codeInvalidParam = 10011;

    public final static String msgAuditFailed = "上传失败:内容审核失败";
    public final static int codeAuditFailed = 10012;

    public final static String msgNoConfig = "上传失败:没有拉取到配置";
    public final static int codeNoConfig = 10013;
 
    public final static String msgResourceCenterError = "上传失败:资源中心内部错误";
    public final static int codeResourceCenterError = 10014;
       
    public final static String msgHuaweiCloudError = "上传失败:华为云内部错误";

    /**
     * In milliseconds: 15 * 1000 gives 15000, and the read timeout below is the same.
     */
    public final static int timeoutConnectMs = 15 * 1000;
    public final static int timeoutReadMs = 15 * 1000;
    /**
     * The upload retries are kept apart from the request retries below, and each has its own
     * count.
     */
    public final static int uploadRetryCount = 5;
    public final static int requestRetryCount = 2;

    public final static String providerAliyun = "aliyun";

    /**
     * Works out to 1045504 bytes, a little under 1024 * 1024.
     */
    public final static int bufferSize = 1024 * 1021;
    /**
     * 10 * 1024 * 1024 gives 10485760 bytes, which is 10 MiB.
     */
    public final static long maxFileSize = 10 * 1024 * 1024;

    public final static String keyToken = "token";
    public final static String keyFilePath = "filePath";
    public final static String keyAppId = "appId";
    public final static String keyObjectKey = "objectKey";
    public final static String keyErrorCode = "errorCode";
    public final static String keyErrorMsg = "errorMsg";
    public final static String keyResult = "result";

    /**
     * The result value that stands for success, read under the key named by keyResult.
     */
    public final static int resultOk = 0;

    /**
     * A path length limit given as a character count.
     */
    public final static int maxPathLength = 260;
    public final static String msgFileNotExist = "上传失败:文件不存在";
    public final static int codeFileNotFound = 10002;

    public final static int codeInitFailed = 10001;
    public final static int codeUploadFailed = 10003;
    public final static int codeRequestFailed = 10004;
    public final static int codeServerReply = 9801;
    public final static int codeConfigFetch = 1002;
    public final static int codeSignFailed = 10005;
    /**
     * A separate limit from uploadRetryCount and requestRetryCount above.
     */
    public final static int retryLimit = 6;
    public final static int codeCredentialMissing = 10006;
}
