/*
 * Keeps log records in a memory-mapped file as a byte queue. The first BLOCK (1 MB) of the file
 * holds the records, each a JSON text followed by the two-byte EDULogConstant.SPLIT_KEY_ARR
 * separator. A 30-byte header right after that block keeps the used length as a little-endian int
 * in its first four bytes. addLogItemToCache appends at that length and, when the block would
 * overflow, drops the oldest records up to a separator. readBatchData reads roughly the first 10
 * KB up to a separator, parses it and remembers its byte count, so a later deleteFirstBatch can
 * shift the body left by exactly that count.
 */
package com.iflytek.edu.log.agent.cache;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.agent.constant.EDULogConstant;

import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存到内存helper
 */
public class EDULogMMapCacheHelper2 implements IEDULogMMapCacheHelper {
    private static final String TAG = "IEDULogMMapCacheHelper";

    /**
     * Returns the text from the first '{' byte to the end, decoded with the platform charset; with
     * no '{' the whole array is decoded, and any exception (such as a null array) yields an empty
     * string.
     */
    public static String byteToStr(byte[] bytes) {
        try {
            int index = 0;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == '{') {
                    index = i;
                    break;
                }
            }

            return new String(bytes, index, bytes.length - index);
        } catch (Exception e) {
            return "";
        }
    }

    //Buffer的大小1MB
    private static final int BLOCK = 1024 * 1024;
    //Position的起始位置
    private static final int LENGTH = 0 * BLOCK;
    /**
     * Two views of the same file: mbfHeader covers the 30 bytes at file offset BLOCK and mbfBody
     * covers the first BLOCK bytes; both stay null until init succeeds, and their position and
     * limit are shared state that each reader and writer sets before use.
     */
    MappedByteBuffer mbfHeader, mbfBody;
    /**
     * Bytes of the batch last handed out by readBatchData, separator included, still waiting for
     * deleteFirstBatch; zero means none is pending, and trims at the front of the body reduce it
     * so it keeps matching the same records.
     */
    private int mBatchLogLength = 0;

    // 4个字节组成的字节数组转为int值
    private static int bytesToInt(byte[] bytes, int offset) {
        int bitM = 0;
        bitM |= bytes[offset] & 0xFF;
        bitM |= (bytes[offset + 1] & 0xFF) << 8;
        bitM |= (bytes[offset + 2] & 0xFF) << 16;
        bitM |= (bytes[offset + 3] & 0xFF) << 24;
        return bitM;
    }


    /**
     * 删除字节下标 0~length
     */
    private void deleteData(int length) {
        // Shifts the body left by length bytes, one byte at a time across the whole block, so
        // bytes length..BLOCK-1 land at 0..BLOCK-length-1, then zeroes the tail from there; the
        // stored length in the header is not touched, so callers follow with saveFileLength. For
        // length 100 the copy loop ends with endPos = BLOCK - 100 and zero-filling starts at that
        // index.
        if (length <= 0) {
            return;
        }

        int maxLen = BLOCK;
        int endPos = 0;

        mbfBody.limit(maxLen);
        for (; endPos + length < maxLen; endPos++) {
            mbfBody.position(endPos + length);
            byte temp = mbfBody.get();
            mbfBody.position(endPos);
            mbfBody.put(temp);
        }

        EDULog.d(TAG, "move data end pos :" + endPos);

        for (; endPos < BLOCK - 1; endPos++) {
            mbfBody.position(endPos);
            mbfBody.put((byte) 0);
        }

        EDULog.d(TAG, "fill zore end pos :" + endPos);
    }

    @Override
    public void deleteFirstBatch() {
        // Drops the batch returned by the last readBatchData only when the stored length and the
        // pending count are both positive and the count fits inside the stored data; afterwards
        // the pending count is cleared so needDeleteBatch reports false.
        int fileLength = readFileLength();
        int batchLength = mBatchLogLength;

        if (fileLength <= 0 || mBatchLogLength <= 0 || batchLength > Math.min(BLOCK, fileLength)) {
            return;
        }

        EDULog.d(TAG, "delete batch logs length:" + batchLength);
        deleteData(batchLength);
        saveFileLength(fileLength - batchLength);
        mBatchLogLength = 0;
    }

    @Override
    public void destroy() {
        // Flushes both mappings to the file without unmapping them; neither buffer is checked for
        // null, so init must have succeeded first.
        mBatchLogLength = 0;
        mbfHeader.force();
        mbfBody.force();
    }

    /**
     * Returns the start index of a separator pair near minLength, clamped to 1..BLOCK-1: unless
     * isOnlyRight, it first scans leftward from length-1 down to index 1, then rightward from
     * length-1 up to BLOCK-2; -1 means no separator or no body. With minLength 0 and isOnlyRight,
     * length becomes 1 and the rightward scan begins at index 0, so the result is the end of the
     * first record.
     */
    public synchronized int getMinSplitPosition(int minLength, boolean isOnlyRight) {
        if (mbfBody == null || minLength < 0) {
            return -1;
        }

        int length = Math.max(1, Math.min(minLength, BLOCK - 1));
        mbfBody.position(0);
        mbfBody.limit(BLOCK);
        byte[] temp = new byte[2];
        int i = 0;

        try {
            // 先从右向左查找，找不到再从左向右查找
            if (!isOnlyRight) {
                for (; i < length - 1; i++) {
                    int endPos = length - i - 1;
                    if (endPos <= 0) {
                        break;
                    }
                    mbfBody.position(endPos);
                    mbfBody.get(temp, 0, 2);
                    // Exactly two bytes are compared, and callers add 2 to the returned index so
                    // the separator is counted with the record before it.
                    if (temp[0] == EDULogConstant.SPLIT_KEY_ARR[0] && temp[1] == EDULogConstant.SPLIT_KEY_ARR[1]) {
                        EDULog.d(TAG, "right to left,find pos:" + endPos);
                        return endPos;
                    }
                }
            }

            i = 0;
            for (; i < BLOCK - 1; i++) {
                int endPos = length + i - 1;
                // Stopping before BLOCK-1 keeps the two-byte read inside the limit.
                if (endPos >= BLOCK - 1) {
                    break;
                }
                mbfBody.position(endPos);
                mbfBody.get(temp, 0, 2);
                if (temp[0] == EDULogConstant.SPLIT_KEY_ARR[0] && temp[1] == EDULogConstant.SPLIT_KEY_ARR[1]) {
                    EDULog.d(TAG, "left to right,find pos:" + endPos);
                    return endPos;
                }
            }
        } catch (Throwable throwable) {
            EDULog.e(TAG, "获取分隔符异常：" + length + ",i:" + i);
            EDULog.printStackTrace(throwable);
        }

        return -1;
    }

    @Override
    public void init(String path) {
        try (
                RandomAccessFile memoryMappedFile = new RandomAccessFile(path, "rw");
                FileChannel fc = memoryMappedFile.getChannel();
        ) {
            // Mapping in READ_WRITE mode extends the file to cover both regions, and the mapped
            // buffers stay usable after the try block closes the channel and file; on failure the
            // exception is only logged and the previous buffers, null on the first call, are kept.
            mbfHeader =
                    fc.map(FileChannel.MapMode.READ_WRITE, BLOCK, 30);
            mbfBody =
                    fc.map(FileChannel.MapMode.READ_WRITE, LENGTH, BLOCK);
            mbfHeader.clear();
            mbfBody.clear();
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
    }

    @Override
    public boolean needDeleteBatch() {
        return mBatchLogLength > 0;
    }

    @Override
    public JSONArray readBatchData() {
        if (mbfBody == null) {
            return new JSONArray();
        }

        int fileLength = readFileLength();
        if (fileLength <= 0) {
            return new JSONArray();
        }

        // The target is 10 KB or the stored length if smaller: for a stored length of 25000 the
        // target is 10240, and a separator starting at 9998 gives a batch of 10000 bytes. For
        // shorter data the target equals the stored length, so the last record's separator at
        // length-2 is found.
        int batchLogLength = getMinSplitPosition(Math.min(10 * 1024, fileLength), false);
        if (batchLogLength < 0) {
            return new JSONArray();
        }

        batchLogLength = batchLogLength + 2;
        EDULog.d(TAG, "batch logs length :" + batchLogLength);
        mbfBody.position(0);
        mbfBody.limit(BLOCK);
        byte[] batchLogBytes = new byte[batchLogLength];
        mbfBody.get(batchLogBytes, 0, batchLogBytes.length);

        JSONArray result = parseResult(batchLogBytes);

        // The unparseable first record is removed up to the first separator and an empty array is
        // returned, so the next call starts at the following record; if no separator exists at
        // all, cleanCache is called.
        if (result.length() <= 0) {// 如果返回的result<=0的话，则丢弃第一波日志
            batchLogLength = getMinSplitPosition(0, true);
            if (batchLogLength < 0) {
                cleanCache();
                return new JSONArray();
            }

            batchLogLength += 2;
            EDULog.d(TAG, "get batch logs error,delete length:" + batchLogLength);
            deleteData(batchLogLength);
            saveFileLength(fileLength - batchLogLength);

            // A pending batch shrinks by the deleted bytes; if the deletion covered all of it, the
            // count reaches zero or below and deleteFirstBatch then does nothing.
            if (mBatchLogLength > 0) {
                mBatchLogLength -= batchLogLength;
            }

            return new JSONArray();
        }

        // Remembered so that deleteFirstBatch removes exactly these bytes once the caller has
        // handled them.
        mBatchLogLength = batchLogLength;
        return result;
    }

    public synchronized int readFileLength() {
        if (mbfHeader == null) {
            return 0;
        }

        int ret = 0;
        try {
            // clear resets position to 0, so the length is read from the first four header bytes;
            // any failure is logged and gives 0, which callers treat as an empty cache.
            mbfHeader.clear();
            byte[] bytes = new byte[4];
            mbfHeader.get(bytes, 0, 4);
            ret = bytesToInt(bytes, 0);
            EDULog.d(TAG, "read current file length:" + ret + ",thread:" + Thread.currentThread().getId());
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }

        return ret;
    }

    @Override
    public void reset() {
        // Zeroes every header and body byte, so the stored length reads as 0; the change is not
        // forced to storage here, and mBatchLogLength keeps its value.
        mbfHeader.clear();
        mbfBody.clear();
        for (int i = 0; i < mbfHeader.capacity(); i++) {
            mbfHeader.put((byte) 0);
        }

        for (int i = 0; i < mbfBody.capacity(); i++) {
            mbfBody.put((byte) 0);
        }
    }

    public synchronized void saveFileLength(int length) {
        // Negative lengths are ignored; the value is written little-endian at header offset 0 and
        // forced to storage at once, so the file holds the current length.
        if (mbfHeader != null && length >= 0) {
            try {
                EDULog.d(TAG, "save current file length:" + length + ",thread:" + Thread.currentThread().getId());
                mbfHeader.clear();
                byte[] b = intToBytes(length);
                mbfHeader.put(b, 0, b.length);
                mbfHeader.force();
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            }
        }
    }


    @Override
    public void addLogItemToCache(String logContent) {
        if (mbfBody == null || TextUtils.isEmpty(logContent)) {
            EDULog.d(TAG, "mbfBody == null || TextUtils.isEmpty(logContent) ");
            return;
        }

        try {
            // Each record is stored as the string's bytes in the platform charset followed by the
            // separator, and records over half the block are dropped, so a single record never
            // needs more than half the block.
            byte[] newBytes = unitByteArray(logContent.getBytes(), EDULogConstant.SPLIT_KEY_ARR);
            EDULog.d(TAG, "put new log , length is :" + newBytes.length + ",thread:" + Thread.currentThread().getId());
            if (newBytes.length > BLOCK / 2) {
                EDULog.d(TAG, "new log is too large , ignore !");
                return;
            }

            int currentLength = readFileLength();
            // For a stored length of 1,000,000 and a 60,000-byte record, offset is 1,060,000 -
            // 1,048,576 = 11,424; the rightward scan starts at 11,423, and a separator at 11,500
            // leads to deleting 11,502 bytes, leaving 988,498, so the record ends at 1,048,498
            // inside the block.
            int offset = currentLength + newBytes.length - BLOCK;

            if (offset > 0) {
                int maxBytesLength = getMinSplitPosition(offset, true);
                if (maxBytesLength < 0) {  //没找到分隔符
                    EDULog.d(TAG, "put new log error,file is full but not find split ");
                    cleanCache();
                    return;
                }
                maxBytesLength += 2;
                EDULog.d(TAG, "cache file is full ,delete length :" + maxBytesLength);
                deleteData(maxBytesLength);
                currentLength = currentLength - maxBytesLength;

                if (mBatchLogLength > 0) {
                    mBatchLogLength -= maxBytesLength;
                }
            }

            // The record goes directly after the stored data, and the new length is saved only
            // after the write.
            mbfBody.position(currentLength);
            mbfBody.limit(BLOCK);
            mbfBody.put(newBytes, 0, newBytes.length);
            saveFileLength(currentLength + newBytes.length);
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
    }

    public synchronized void cleanCache() {
        // Only logs; the cached bytes and stored length stay unchanged, so callers return without
        // having freed any space.
        EDULog.e(TAG, "clean Cache , but do nothing !!!!");
    }

    private static byte[] unitByteArray(byte[] byte1, byte[] byte2) throws Throwable {
        // Returns a new array holding byte1 followed by byte2.
        byte[] unitByte = new byte[byte1.length + byte2.length];
        System.arraycopy(byte1, 0, unitByte, 0, byte1.length);
        System.arraycopy(byte2, 0, unitByte, byte1.length, byte2.length);
        return unitByte;
    }

    public static synchronized JSONArray parseResult(byte[] bytes) {
        // Splits bytes at each separator pair and parses the segment before it with parseSingle,
        // keeping only non-empty objects. A segment that fails leaves the cursor where it was, so
        // the next separator's segment starts at the same point and also spans the failed text;
        // bytes after the last separator are ignored.
        JSONArray dataList = new JSONArray();

        if (bytes != null && bytes.length > 0) {
            int cursor = 0;

            for (int i = 0; i < bytes.length - 1; i++) {
                if (bytes[i] == EDULogConstant.SPLIT_KEY_ARR[0] && bytes[i + 1] == EDULogConstant.SPLIT_KEY_ARR[1]) {
                    JSONObject temp = parseSingle(bytes, cursor, i - cursor);

                    if (temp != null && temp.length() != 0) {// 过滤空数据
                        dataList.put(temp);
                        cursor = i + EDULogConstant.SPLIT_KEY_ARR.length;
                        i = cursor;
                    }
                }
            }
        }

        return dataList;
    }

    /*
     * @param src 字节数组
     * @param start 取值在src中的起始位置
     * @param len 取值的长度
     * @return 将src字节数组以start开始的len个字节 转为json对象
     */
    private static synchronized JSONObject parseSingle(byte[] src, int start, int len) {
        // Decodes len bytes from start with the platform charset and parses them as a JSON object;
        // if that fails and the text contains '{', it retries from the first '{' byte, dropping
        // whatever precedes it. Returns null for empty input or when both attempts fail.
        if (src == null || src.length == 0 || len == 0) {
            return null;
        }

        byte[] temp = new byte[len];
        JSONObject data = null;
        String string = "";
        try {
            System.arraycopy(src, start, temp, 0, len);
            string = new String(temp);

            if (TextUtils.isEmpty(string)) {
                return null;
            }

            data = new JSONObject(string);
        } catch (Throwable throwable) {
            EDULog.d(TAG, "single log error byte data:" + hexString(src));
            EDULog.d(TAG, "single log error string:" + string);
            if (string.contains("{")) {
                string = byteToStr(temp);
                string = string.substring(string.indexOf("{"));
                try {
                    data = new JSONObject(string);
                } catch (Throwable e) {
                    EDULog.printStackTrace(e);
                }
            } else {
                EDULog.printStackTrace(throwable);
            }
        }

        EDULog.d(TAG, "single log:" + string);

        return data;
    }

    /**
     * Writes each byte as a signed decimal followed by a comma, so {-1, 65} gives "-1,65,".
     */
    public static String hexString(byte[] buf) {
        StringBuilder data = new StringBuilder();

        for (byte b : buf) {
            data.append(b).append(",");
        }

        return data.toString();
    }

    /**
     * int到byte[] 由低位到高位
     *
     * @param i 需要转换为byte数组的整型值。
     * @return byte数组
     */

    private static byte[] intToBytes(int i) {
        // Stores the low byte first, matching bytesToInt; 10000 becomes {0x10, 0x27, 0, 0}.
        byte[] result = new byte[4];
        result[3] = (byte) ((i >> 24) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[0] = (byte) (i & 0xFF);
        return result;
    }

    @Override
    public String readAllData() {
        // Returns an empty string in this implementation; batches are read through readBatchData.
        return "";
    }

    @Override
    public String readDataWithBatch() {
        return "";
    }
}
