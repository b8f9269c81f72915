/*
 * Singleton that stores SaveData rows and feeds them in per-type batches to upload listeners. All
 * database work runs on a dedicated HandlerThread. Single rows arrive through enqueue, and rows
 * collected by addPending are flushed together after a quiet period. Either path triggers
 * queryAndUpload when the shared flag is idle. queryAndUpload sends a full batch after a short
 * delay, and sends a partial batch when forced or after a long idle gap. Listeners upload and then
 * call enqueueBatch, which deletes the rows and queries for the next batch. Every change to the
 * flag, the pending list and the queue order runs as a task on the handler thread, apart from the
 * listener callbacks, which RstorageContext schedules.
 */
package com.iflytek.rstorage;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.greenrobot.greendao.query.WhereCondition;
import com.iflytek.rstorage.entity.SaveData;
import com.iflytek.rstorage.gen.SaveDataDao;
import com.iflytek.rstorage.repository.RstorageContext;
import com.iflytek.rstorage.repository.SaveDataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 核心管理类<br/>
 * 1.提供入库api.<br/>
 * 2.添加上传监听器.监听器内容上传成功后,调用清除监听器接口.<br/><br/>
 * 使用流程:<br/>
 * 1.初始化，启动Handler线程。<br/>
 * 2.初始化API传入上下文信息<br/>
 * 3.添加监听器.<br/>
 * 4.开始保存:<br/>
 * 1.保存-&gt;插入DB-&gt;判断是否需上传-&gt;是-&gt;查询DB-&gt;满足预期-&gt;上传回调-&gt;回调成功-&gt;删除DB内容-&gt;下一批上传-&gt;上传回调-&gt;...<br/>
 * 2.保存-&gt;插入DB-&gt;判断是否需上传-&gt;否-&gt;....<br/>
 */
@SuppressWarnings("all")
public class RstorageManager {

    private volatile static RstorageManager instance;
    private static final String THREAD_NAME = "RstorageHandlerThread";
    private static final String TAG = "RstorageManager";

    private static final int MSG_SAVE = 0x1;
    private static final int MSG_BATCH = 0x2;
    private static final int MSG_QUERY = 0x3;
    private static final int MSG_FLUSH = 0x4;

    /**
     * Used as the delay before a full, non-forced batch is sent, and as the default flush delay
     * for pending rows.
     */
    private static final long QUERY_DELAY_MS = 1000;

    public interface ManagerUploadListener {
        void uploadData(List<SaveData> list);
    }

    private HandlerThread handlerThread;
    private final int stateIdle = 0;
    private final int stateBusy = 1;
    /**
     * Busy from the moment a query starts until resetUploading is called, or until a query finds
     * nothing to send. One flag is shared by all types.
     */
    private int uploading = 0x0;
    private int batchSize = 20;
    /**
     * If more than this many seconds have passed since listeners were last called, a non-forced
     * query is treated as forced.
     */
    private int idleTimeoutSeconds = 30;
    /**
     * Starts at 0, so the first query is always forced, because the current time is far more than
     * the timeout past 0.
     */
    private long lastUploadTime = 0;
    private final Handler handler;
    private final HashMap<Integer, LinkedList<ManagerUploadListener>> listeners = new HashMap<>();
    /**
     * Only touched inside handler tasks (addPending's runnable and flushPending), so no locking is
     * needed.
     */
    private final List<SaveData> pending = new ArrayList<>();
    private long flushDelayMs = QUERY_DELAY_MS;

    public void setFlushDelayMs(long ms) {
        this.flushDelayMs = ms;
    }

    public RstorageManager setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return instance;
    }

    public RstorageManager setIdleTimeoutSeconds(int seconds) {
        this.idleTimeoutSeconds = seconds;
        return instance;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public RstorageManager addListener(ManagerUploadListener listener, int type) {
        LinkedList<ManagerUploadListener> listenerLinkedList = listeners.get(type);
        if (listenerLinkedList == null) {
            listenerLinkedList = new LinkedList<>();
            listenerLinkedList.add(listener);
            listeners.put(type, listenerLinkedList);
        } else if (!listenerLinkedList.contains(listener)) {
            listenerLinkedList.add(listener);
        }
        return instance;
    }

    public RstorageManager attachApplication(Application application) {
        RstorageDatabase.getInstance().init(application);
        return instance;
    }

    /**
     * Double-checked locking on the volatile field creates one instance even when threads race.
     * The setters return this same instance for chaining.
     */
    public static RstorageManager getInstance() {
        if (instance == null) {
            synchronized (RstorageManager.class) {
                if (instance == null) {
                    instance = new RstorageManager();
                }
            }
        }
        return instance;
    }

    private RstorageManager() {
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SAVE:
                        insertAndContinue((SaveData) msg.obj);
                        break;
                    case MSG_BATCH:
                        insertBatch((List<SaveData>) msg.obj);
                        break;
                    case MSG_QUERY:
                        queryAndUpload(msg.arg1, true);
                        break;
                    case MSG_FLUSH:
                        flushPending();
                        break;
                }
            }
        };
    }

    private void resetSequenceIfEmpty() {
        try {
            com.iflytek.rstorage.repository.GenericRepository<SaveData> repo = SaveDataRepository.getInstance().getRepository();
            long count = repo.count();
            // Only an empty table is reset, so rows that remain never collide with reused ids.
            // Failures are logged and ignored.
            if (count == 0) {
                // Setting the table's sqlite_sequence entry to 0 makes the next AUTOINCREMENT id
                // start again from 1.
                repo.execSql(String.format("UPDATE sqlite_sequence SET seq = 0 WHERE name='%s'", repo.getDao().getTablename()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.查询达到阀值后再上传;<br/>
     * 2.查询发现没有达到阀值,就不再进行查询;
     * <li>2.1当停止操作一定时间后,直接上传所有剩余数据.</li>
     */
    private void queryAndUpload(final int type, boolean force) {
        try {
            // Example with idleTimeoutSeconds 30: if listeners were last called 45000 ms ago,
            // 45000 is greater than 30000, so the query is forced.
            if (!force && System.currentTimeMillis() - lastUploadTime > idleTimeoutSeconds * 1000L) {
                force = true;
            }
            final WhereCondition condition = SaveDataDao.Properties.typeProperty.eq(type);
            List<SaveData> list = SaveDataRepository.getInstance().getRepository().queryLimitedOrdered(batchSize, SaveDataDao.Properties.idProperty, condition);
            if (list != null && list.size() == batchSize) {
                final List<SaveData> finalList = list;
                // A forced full batch goes out at once. Otherwise it waits QUERY_DELAY_MS, which
                // spaces out back-to-back batches.
                long delay = force ? 0 : QUERY_DELAY_MS;
                RstorageContext.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(finalList, type);
                    }
                }, delay);
            } else if (force && list != null && list.size() > 0) {
                final List<SaveData> finalList = list;
                RstorageContext.runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(finalList, type);
                    }
                });
            } else {
                uploading = stateIdle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any query failure also frees the flag, so later inserts can try again.
            uploading = stateIdle;
        }
    }

    private void insertBatch(List<SaveData> list) {
        // The batch is deleted before the next query, so the same rows cannot be returned again.
        SaveDataRepository.getInstance().getRepository().deleteEntities(list);
        if (list != null && list.size() > 0) {
            // Queries only the type of the first row, and without forcing. The flag stays busy
            // from enqueueBatch until this query goes idle or listeners finish.
            queryAndUpload(list.get(0).getType(), false);
            // The id checked is the last row's, the highest one when the batch came from the
            // id-ordered query.
            if ((list.get(list.size() - 1).getId() >= 1932735283)) {
                resetSequenceIfEmpty();
            }
        } else {
            uploading = stateIdle;
        }
    }

    private void insertAndContinue(SaveData data) {
        try {
            SaveDataRepository.getInstance().getRepository().insert(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While busy, the new row waits in the table until the current batch's insertBatch queries
        // again.
        if (uploading == stateIdle) {
            uploading = stateBusy;
            queryAndUpload(data.getType(), false);
        }
    }

    private void notifyListeners(final List<SaveData> list, int type) {
        LinkedList<ManagerUploadListener> listenerLinkedList = listeners.get(type);
        // Without listeners for this type, no enqueueBatch will come, so the flag is freed here.
        // lastUploadTime stays unchanged.
        if (listenerLinkedList == null) {
            this.resetUploading();
            return;
        }
        for (ManagerUploadListener l : listenerLinkedList) {
            if (l != null) {
                l.uploadData(list);
            }
        }
        // Recorded after all listeners have returned. The idle timeout in queryAndUpload is
        // measured from this time.
        lastUploadTime = System.currentTimeMillis();
    }

    public void removeListener(ManagerUploadListener listener, int type) {
        LinkedList<ManagerUploadListener> listenerLinkedList = listeners.get(type);
        if (listenerLinkedList != null && listenerLinkedList.contains(listener)) {
            listenerLinkedList.remove(listener);
        }
    }

    /**
     * Listeners are cleared before the database is released and the thread quits. The handler
     * stays bound to the quit looper.
     */
    public void release() {
        listeners.clear();
        RstorageDatabase.getInstance().release();
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Keeping the flag busy and sending MSG_BATCH both happen on the handler thread, so they stay
     * ordered with other queued work. Call this after listeners uploaded the batch.
     */
    public void enqueueBatch(final List<SaveData> removeList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                uploading = stateBusy;
                Message msg = handler.obtainMessage();
                msg.what = MSG_BATCH;
                msg.obj = removeList;
                handler.sendMessage(msg);
            }
        });
    }

    public void resetUploading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                uploading = stateIdle;
            }
        });
    }

    public void enqueue(SaveData data) {
        // obtainMessage takes a Message from the shared pool rather than allocating a new one.
        Message msg = handler.obtainMessage();
        msg.what = MSG_SAVE;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * The check and the set run together as one handler task, so two callers cannot both start a
     * query.
     */
    public void scheduleQuery(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uploading == stateIdle) {
                    uploading = stateBusy;
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_QUERY;
                    msg.arg1 = type;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Each call cancels the pending flush and re-arms it, so the flush runs flushDelayMs after the
     * last add. With 1000 ms and adds at 0, 400 and 800 ms, one flush runs at 1800 ms.
     */
    public void addPending(final SaveData data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(MSG_FLUSH);
                pending.add(data);
                handler.sendEmptyMessageDelayed(MSG_FLUSH, flushDelayMs);
            }
        });
    }

    private void flushPending() {
        if (!pending.isEmpty()) {
            try {
                // All pending rows are written in one transaction. A failure is logged, and the
                // list is still cleared below.
                SaveDataRepository.getInstance().getRepository().insertEntitiesInTx(pending, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploading == stateIdle) {
                uploading = stateBusy;
                // Only the type of the first pending row is queried now. Rows of other types wait
                // for a later trigger.
                queryAndUpload(pending.get(0).getType(), false);
            }
            pending.clear();
        }
    }

}
