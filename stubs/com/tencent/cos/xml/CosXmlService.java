// Stand-in for Tencent COS's CosXmlService (com.tencent.cos.xml.CosXmlService), which no registry
// serves. Working replacement without the cloud: an object is stored under the app's files folder
// (cos/<region>/<bucket>/<key>), after the credential provider has given valid credentials
// (otherwise INVALID_CREDENTIALS). Progress is reported as the bytes are written; the result has
// code 200 and the stored file's file:// address.
package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CosXmlService {

    private final File root;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        // Only checks that credentials come back; the real SDK signs each request with them, which
        // this stub never does.
        if (credentialProvider == null || credentialProvider.getCredentials() == null) {
            throw new CosXmlClientException(ClientErrorCode.INVALID_CREDENTIALS.getCode(), "invalid credentials", null);
        }
        String key = request.getCosPath().startsWith("/") ? request.getCosPath().substring(1) : request.getCosPath();
        File target = new File(new File(new File(root, String.valueOf(config.region)), request.getBucket()), key);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new CosXmlServiceException("cannot store " + key);
        }
        long total;
        InputStream in;
        try {
            if (request.getData() != null) {
                total = request.getData().length;
                in = new ByteArrayInputStream(request.getData());
            } else {
                File source = new File(request.getSrcPath());
                total = source.length();
                in = new FileInputStream(source);
            }
        } catch (FileNotFoundException e) {
            throw new CosXmlClientException(ClientErrorCode.SINK_SOURCE_NOT_FOUND.getCode(), e.getMessage(), e);
        }
        CosXmlProgressListener progress = request.getProgressListener();
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(done, total);
                }
            }
            if (total == 0 && progress != null) {
                progress.onProgress(0, 0);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(ClientErrorCode.IO_ERROR.getCode(), e.getMessage(), e);
        }
        PutObjectResult result = new PutObjectResult();
        // Fixed here; from the real service, the code and message come from its HTTP response.
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.accessUrl = Uri.fromFile(target).toString();
        return result;
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        new Thread(() -> {
            try {
                PutObjectResult result = putObject(request);
                listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
            }
        }, "cos-put").start();
    }
}
