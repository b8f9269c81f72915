/*
 * Calls UploadManager.uploadHuawei twice, each time with a task that carries only a file name and
 * a callback that does nothing. The two calls differ only in the param's business id. Each test
 * checks the status code in the returned state: 260 for "huawei" and 10008 for "aliyun".
 */
package upload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.edu.huaweicloud.HuaweiUploader;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A huawei upload is routed through the provider registry to HuaweiUploader; other providers are refused. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerHuaweiTest {

    @Test
    public void huaweiUploadReachesRegisteredUploader() {
        ProviderRegistry.getInstance().register(new HuaweiUploader());
        Context context = ApplicationProvider.getApplicationContext();
        UploadTask task = new UploadTask();
        task.setFileName("log.zip");
        SliceUploadParam param = new SliceUploadParam();
        param.setBusinessId("huawei");

        // No path, file or data: HuaweiUploader answers 260 before any client is built.
        UploadState state = UploadManager.getInstance().uploadHuawei(context, task, param, (t, p) -> { });

        // assertSame requires the state to carry the very task object passed in, not an equal
        // copy.
        assertSame(task, state.getTask());
        assertEquals(260, state.getStatusInfo().getCode());
    }

    @Test
    public void otherProviderIsRefused() {
        Context context = ApplicationProvider.getApplicationContext();
        UploadTask task = new UploadTask();
        task.setFileName("log.zip");
        SliceUploadParam param = new SliceUploadParam();
        param.setBusinessId("aliyun");

        // This is the same call as in the first test; only the business id differs, so 10008 marks
        // the refusal of a provider other than huawei.
        UploadState state = UploadManager.getInstance().uploadHuawei(context, task, param, (t, p) -> { });

        assertEquals(10008, state.getStatusInfo().getCode());
    }
}
