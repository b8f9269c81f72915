/*
 * Wraps an upload body so that writing it reports percentage progress to a ProgressListener2. In
 * file mode, built from a delegate and a File, it streams the file itself in 8 KB reads; in
 * byte-array mode it writes the array in 8 KB slices. contentType and contentLength follow the
 * delegate in file mode and fall back to octet-stream and the array length otherwise, and writeTo
 * uses contentLength as the percentage denominator. A percentage is sent only when its integer
 * value changes.
 */
package upload.progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import upload.log.UploadLogger;

public class ProgressRequestBody extends RequestBody {
    //实际的待包装请求体
    private RequestBody delegate;
    //进度回调接口
    private final ProgressListener2 listener;
    /**
     * Null in byte-array mode; file mode needs both this and delegate, or writeTo falls through to
     * the array branch.
     */
    private File file;
    /**
     * Set only by the byte-array constructor; null in file mode.
     */
    private byte[] bytes;

    /**
     * The delegate supplies only contentType and contentLength; the bytes written are read from
     * file.
     */
    public ProgressRequestBody(RequestBody delegate, File file, ProgressListener2 listener) {
        this.delegate = delegate;
        this.listener = listener;
        this.file = file;
    }

    /**
     * 重写调用实际的响应体的contentType
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        if(file!=null  && delegate!=null ){
            return delegate.contentType();
        }
        // Used whenever file or delegate is null, which covers every byte-array body.
        return MediaType.parse("application/octet-stream");
    }

    /**
     * 重写调用实际的响应体的contentLength
     * @return contentLength
     */
    @Override
    public long contentLength()throws IOException {
        if(file!=null  && delegate!=null ){
            return delegate.contentLength();
        }
        // A null or empty array gives a length of 0.
        if(bytes!=null && bytes.length>0){
            return bytes.length;
        }
        return 0;
    }

    /**
     * 重写进行写入
     * @param sink BufferedSink
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if(file!=null  && delegate!=null ){
            FileInputStream inputStream = null;
            try{
                inputStream = new FileInputStream(file);
                // The delegate's length is the denominator, so progress compares file bytes read
                // against it.
                long total = contentLength();
                byte[] buffer = new byte[8 * 1024];
                int len = 0;
                // Starting at -1 makes the first chunk always report, even when it rounds to 0%.
                int progress = -1;
                int written = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    sink.write(buffer,0,len);
                    written += len;
                    if(listener!=null ){
                        // Truncated integer percentage: for total 20000, reads of 8192, 8192 and
                        // 3616 give 40, 81 and 100.
                        int current = (int) (written / (float) total * 100);
                        //最后会回调一次100
                        if (current != progress) {
                            progress = current;
                            listener.onProgress(progress);
                        }
                    }
                }
                // Returning skips the byte-array branch. After an exception the catch logs and
                // rethrows it.
                return;
            }catch( Exception e ){
                UploadLogger.info(" okhttp progress 上传中断");
                // Non-IO failures are wrapped so writeTo still throws only IOException.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }finally {
                // Runs after both the return and a rethrow, so a stream that was opened is closed
                // on every path.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        // Reached only outside file mode; a null or empty array writes nothing and reports no
        // progress.
        try{
            if(bytes!=null && bytes.length>0 ){
                long total = contentLength();
                int progress = -1;
                int written = 0;
                int lenOfByte = 8 * 1024;
                int len ;
                // Ceiling division into 8 KB slices: total 20000 is 2 full slices plus a
                // remainder, so count 3; total 16384 gives exactly 2.
                int count = (int)(total / lenOfByte + (total % lenOfByte != 0 ? 1 : 0));
                for (int i = 0; i < count; i++) {
                    if( i == count -1 ){
                        // The last slice takes what remains, e.g. 20000 - 16384 = 3616, or a full
                        // 8192 when total divides evenly.
                        len = (int)(total - written);
                    }else{
                        len = lenOfByte ;
                    }
                    // written doubles as the offset into bytes, so slices go out back to back.
                    sink.write(bytes,written,len);
                    written += len;
                    if(listener!=null){
                        int current = (int) (written / (float) total * 100);
                        //最后会回调一次100
                        if (current != progress) {
                            progress = current;
                            listener.onProgress(progress);
                        }
                    }
                }
                return;
            }
        }catch ( Exception e ){
            UploadLogger.error("[ProgressRequestBody]okhttp progress 上传中断");
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }


    /**
     * file and delegate stay null, so every method takes the array path.
     */
    public ProgressRequestBody(byte[] bytes, ProgressListener2 listener) {
        this.bytes = bytes;
        this.listener = listener;
    }
}
