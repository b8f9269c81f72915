/*
 * Stores SaveData rows and hands them to listeners in batches of one type, doing all database work
 * on its own HandlerThread. enqueue sends MSG_SAVE, and insertAndContinue inserts the row and, if
 * the helper is idle, starts a query. queryAndUpload reads up to batchSize rows of that type,
 * oldest id first, and gives them to that type's listeners through RstorageContext.runOnWorker.
 * After uploading, the caller passes the batch to enqueueBatch, and removeAndContinue deletes it
 * and looks for the next batch. One uploading flag covers all types, and it decides whether a new
 * query may start.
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RstorageHelper {

    private static final String THREAD_NAME = "RstorageHelperThread";
    private static final String TAG = RstorageHelper.class.getSimpleName();
    private static final int MSG_SAVE = 0x1;
    private static final int MSG_BATCH = 0x2;
    private static final int MSG_QUERY = 0x3;
    private final HandlerThread handlerThread;
    /**
     * Holds stateIdle or stateBusy. Caller threads write it in enqueueBatch, scheduleQuery and
     * resetUploading, and the handler thread writes it in the message methods.
     */
    private int uploading = 0x0;
    private final int stateIdle = 0;
    private final int stateBusy = 1;
    /**
     * Used both as the query limit and as the exact count a non-forced batch needs. With 20, a
     * query that returns 19 rows sends nothing unless forced.
     */
    private int batchSize = 20;
    private final Handler handler;
    private final HashMap<Integer, LinkedList<UploadListener>> listeners = new HashMap<>();

    public RstorageHelper() {
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        // The Handler is bound to handlerThread's looper, so insert, delete and query messages run
        // one at a time, in the order they were sent.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SAVE:
                        insertAndContinue((SaveData) msg.obj);
                        break;
                    case MSG_BATCH:
                        removeAndContinue((List<SaveData>) msg.obj);
                        break;
                    case MSG_QUERY:
                        queryAndUpload(msg.arg1, true);
                        break;
                }
            }
        };
    }

    private void queryAndUpload(final int type, boolean force) {
        final WhereCondition condition = SaveDataDao.Properties.typeProperty.eq(type);
        // The query is limited to batchSize rows of this type, ordered by idProperty, so the
        // oldest stored rows go first.
        List<SaveData> list = SaveDataRepository.getInstance().getRepository().queryLimitedOrdered(batchSize, SaveDataDao.Properties.idProperty, condition);
        if (list != null && list.size() == batchSize) {
            final List<SaveData> finalList = list;
            RstorageContext.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(finalList, type);
                }
            });
        } else if (force && list != null && list.size() > 0) {
            final List<SaveData> finalList = list;
            RstorageContext.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(finalList, type);
                }
            });
        } else {
            // Nothing was sent, so no enqueueBatch will follow. Going idle lets the next insert or
            // scheduleQuery start a new query.
            uploading = stateIdle;
        }
    }

    /**
     * Deletes the batch the listeners finished, then looks for the next full batch of the type
     * taken from the first element. The helper is busy again while that batch is out.
     */
    private void removeAndContinue(final List<SaveData> list) {
        SaveDataRepository.getInstance().getRepository().deleteEntities(list);
        // The check guards list.get(0). A null or empty list leaves the flag as enqueueBatch set
        // it, which is idle.
        if (list != null && list.size() > 0) {
            uploading = stateBusy;
            queryAndUpload(list.get(0).getType(), false);
        }
    }

    private void insertAndContinue(SaveData data) {
        SaveDataRepository.getInstance().getRepository().insert(data);
        // While a batch is out, the new row just waits in the table. removeAndContinue's next
        // query picks it up.
        if (uploading == stateIdle) {
            uploading = stateBusy;
            queryAndUpload(data.getType(), false);
        }
    }

    private void notifyListeners(final List<SaveData> list, int type) {
        LinkedList<UploadListener> listenerLinkedList = listeners.get(type);
        // With no listener for this type, nobody would call enqueueBatch, so the flag is reset
        // here rather than left busy.
        if (listenerLinkedList == null) {
            this.resetUploading();
            return;
        }
        for (UploadListener l : listenerLinkedList) {
            if (l != null) {
                l.uploadData(list);
            }
        }
    }

    /**
     * A listener already in the list for this type is not added again. The method returns this so
     * calls can be chained.
     */
    public RstorageHelper addListener(UploadListener listener, int type) {
        LinkedList<UploadListener> listenerLinkedList = listeners.get(type);
        if (listenerLinkedList == null) {
            listenerLinkedList = new LinkedList<>();
            listenerLinkedList.add(listener);
            listeners.put(type, listenerLinkedList);
        } else if (!listenerLinkedList.contains(listener)) {
            listenerLinkedList.add(listener);
        }
        return this;
    }

    public RstorageHelper setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public RstorageHelper attachApplication(Application application) {
        RstorageDatabase.getInstance().init(application);
        return this;
    }

    public void resetUploading() {
        uploading = stateIdle;
    }

    public void enqueueBatch(List<SaveData> removeList) {
        // The flag goes idle on the calling thread at once, before MSG_BATCH is handled.
        // removeAndContinue then marks it busy again.
        uploading = stateIdle;
        Message msg = new Message();
        msg.what = MSG_BATCH;
        msg.obj = removeList;
        this.handler.sendMessage(msg);
    }

    public void release() {
        RstorageDatabase.getInstance().release();
        // Quitting the looper stops message handling, so anything enqueued after release is not
        // processed.
        handlerThread.quit();
    }

    public void removeListener(RstorageManager.ManagerUploadListener listener, int type) {
        LinkedList<UploadListener> listenerLinkedList = listeners.get(type);
        if (listenerLinkedList != null && listenerLinkedList.contains(listener)) {
            listenerLinkedList.remove(listener);
        }
    }

    public void enqueue(SaveData data) {
        Message msg = new Message();
        msg.what = MSG_SAVE;
        msg.obj = data;
        this.handler.sendMessage(msg);
    }

    public void scheduleQuery(int type) {
        // Runs only when idle. The MSG_QUERY it sends forces out even a partial batch of this
        // type.
        if (this.uploading == stateIdle) {
            uploading = stateBusy;
            Message msg = new Message();
            msg.what = MSG_QUERY;
            msg.arg1 = type;
            this.handler.sendMessage(msg);
        }
    }

    public interface UploadListener {
        void uploadData(List<SaveData> list);
    }
}
