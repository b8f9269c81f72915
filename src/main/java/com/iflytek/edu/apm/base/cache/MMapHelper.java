/*
 * Wraps one log cache file through a RandomAccessFile, its FileChannel and a MappedByteBuffer that
 * is remapped on every read and write. Records are appended as their text bytes followed by a
 * two-byte separator, and the file stops accepting writes once it reaches 1 MiB. readData returns
 * the newest chunk of at most 150 KiB as a bracketed, comma-joined string. The returned Message
 * carries in what the file offset where that chunk began; the reader passes it back to truncate
 * after a successful send, so the file shrinks from its end.
 */
package com.iflytek.edu.apm.base.cache;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 内存映射大文件处理类
 */
class MMapHelper {
    private static final String TAG = MMapHelper.class.getSimpleName();
    public static final String DEFAULT_PATH = "/log/storage";
    public static final String MAIN_CACHE_FILE_NAME = "edu_log_hdcache_helper2.log";
    public static final String BACK_UP_CACHE_FILE_NAME = "edu_log_hdcache_helper3.log";
    private RandomAccessFile randomAccessFile;
    private FileChannel fileChannel;
    private MappedByteBuffer mbbBody;
    /**
     * Largest chunk readData maps at once and largest single record writeData accepts, separator
     * included: 153600 bytes.
     */
    private static final int MAX_SINGLE_FILE_SIZE = 150 * 1024;
    private static final byte[] SPLIT_KEY_ARR = new byte[]{0x5, 0x7};//分割符
    private static final int MAX_FILE_SIZE = 1024 * 1024;//单个文件 先设为1M
    /**
     * Set by open from the path suffix, so the manager can tell which file this helper holds when
     * it swaps roles.
     */
    private AtomicBoolean isMainCacheFile = new AtomicBoolean(false);

    /**
     * Used only when the whole file fits in one chunk. The start position is 0 on a fresh map, so
     * an empty file returns null, and the Message's what is 0, so truncating to it after a send
     * empties the file.
     */
    private Message getBodyContent(int startPosition, long blockSize) {
        if (startPosition >= blockSize) {
            return null;
        }
        byte[] bodyStrByte = new byte[(int) blockSize];
        mbbBody.position(startPosition);
        mbbBody.get(bodyStrByte, startPosition, (int) blockSize);
        String message = new String(bodyStrByte);
        String logContent = parseResult(message);
        return Message.obtain(null, 0, logContent);
    }

    private byte[] unitByteArray(byte[] data1, byte[] data2) {
        byte[] res = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, res, 0, data1.length);
        System.arraycopy(data2, 0, res, data1.length, data2.length);
        return res;
    }


    /**
     * Forces mapped changes to disk before the channel and file are closed. Errors are swallowed,
     * and fields still null are skipped, so a helper that was never opened just does nothing.
     */
    public void close() {
        try {
            if (mbbBody != null) {
                mbbBody.force();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (Throwable e) {
            String log = "资源释放异常，e = " + e.getMessage();
        }
    }

    /**
     * 获取待读取或者待写入文件的总长度
     */
    public long getFileLength() {
        try {
            return fileChannel.size();
        } catch (Throwable e) {
            String log = "getFileLength exception , " + e.getMessage();
            return 0;
        }
    }

    /**
     * Readable means an open channel with at least one byte in the file.
     */
    public boolean isCanRead() {
        if (this.fileChannel == null) {
            return false;
        }
        try {
            return fileChannel.isOpen() && fileChannel.size() > 0;
        } catch (Throwable e) {
            String log = "isCanRead 异常，e = " + e.getMessage();
            return false;
        }
    }

    public boolean isCanWrite() {
        if (this.fileChannel == null) {
            return false;
        }
        try {
            // At 1048576 bytes or more the buffer is flushed and writes are refused until the file
            // is truncated or replaced.
            if (fileChannel.size() >= MAX_FILE_SIZE) {
                mbbBody.force();
                return false;
            }
            return fileChannel.isOpen();
        } catch (Throwable e) {
            String log = "isCanWrite exception , " + e.getMessage();
            return false;
        }
    }

    public boolean isMainCacheFile() {
        return isMainCacheFile.get();
    }


    public boolean open(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            randomAccessFile = new RandomAccessFile(filePath, "rw");
            fileChannel = randomAccessFile.getChannel();
            // The zero-length map only gives mbbBody a non-null value so the null guards in
            // readData and writeData pass. Both methods remap before touching data.
            mbbBody = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 0);
            mbbBody.clear();
            if (filePath.endsWith(MAIN_CACHE_FILE_NAME)) {
                isMainCacheFile.set(true);
            } else {
                isMainCacheFile.set(false);
            }
            return true;
        } catch (Throwable e) {
            String log = "open file exception, " + e.getMessage();
            return false;
        }
    }

    public String parseResult(String readStr) {
        if (TextUtils.isEmpty(readStr)) {
            return null;
        }
        // Example: "a", separator, "b", separator splits to ["a","b"], because split drops
        // trailing empty strings, and the result is "[a,b]".
        String[] items = readStr.split(new String(SPLIT_KEY_ARR));
        if (items == null || items.length == 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                stringBuffer.append("[");
            }
            stringBuffer.append(items[i]);
            if (i == items.length - 1) {
                stringBuffer.append("]");
            } else {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /*
   *
   * 每次读取150*1024长度字节
   * 找connect结尾标志
   *
   * */
    public Message readData() {
        if (mbbBody == null) {
            return null;
        }
        if (fileChannel == null) {
            return null;
        }
        try {
            // Small files are read whole, starting at offset 0.
            if (fileChannel.size() <= MAX_SINGLE_FILE_SIZE) {
                mbbBody = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, fileChannel.size());
                int currentReadPosition = mbbBody.position();
                return getBodyContent(currentReadPosition, fileChannel.size());
            }

            // For larger files only the last 150 KiB is mapped and scanned for the first separator
            // in it. The record cut by the block start stays in the file for a later read.
            int trueBlockSize = -1;
            int realBlockPosition = -1;
            long blockSize = MAX_SINGLE_FILE_SIZE;
            randomAccessFile.seek(fileChannel.size() - blockSize);
            mbbBody = fileChannel.map(FileChannel.MapMode.READ_WRITE, fileChannel.size() - blockSize, blockSize);
            while (mbbBody.hasRemaining()) {
                // Each step compares the previous byte with the one just read. The first byte has
                // no predecessor, so it is skipped.
                if (mbbBody.position() == 0) {
                    mbbBody.get();
                    continue;
                }
                byte currentByte = mbbBody.get(mbbBody.position() - 1);
                byte nextByte = mbbBody.get();
                if (SPLIT_KEY_ARR[0] == currentByte && SPLIT_KEY_ARR[1] == nextByte) {
                    // Position now sits just past the separator, so everything from here to the
                    // block end is whole records.
                    trueBlockSize = (mbbBody.limit() - mbbBody.position());
                    realBlockPosition = mbbBody.position();
                    break;
                }
            }
            //数据存在非法的情况，直接丢弃
            if (realBlockPosition == -1) {
                return null;
            }

            byte[] bodyStrByte = new byte[trueBlockSize];
            mbbBody.get(bodyStrByte, 0, trueBlockSize);
            String logContent = new String(bodyStrByte);
            // what is the file offset just past the separator found. Example: in a 204800-byte
            // file the block starts at 51200; a separator ending at block position 10 gives what =
            // 51210, and truncate then keeps the first 51210 bytes.
            return Message.obtain(null, realBlockPosition + (int) fileChannel.size() - (int) blockSize, parseResult(logContent));
        } catch (Throwable e) {
            String log = "数据读取异常，e = " + e.getMessage();
        }
        return null;
    }

    /**
     * 将文件截断至指定长度
     *
     * @param startPosition 保留的字节数
     */
    public void truncate(int startPosition) {
        if (fileChannel == null || !fileChannel.isOpen()) {
            return;
        }
        try {
            // Keeping the current size or more would change nothing, so the method returns early.
            if (startPosition >= fileChannel.size()) {
                return;
            }
            fileChannel.truncate(startPosition);
        } catch (Throwable e) {
            String log = "截断文件操作失败，e = " + e.getMessage();
        }
    }

    public boolean writeData(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (mbbBody == null) {
            return false;
        }
        if (!isCanWrite()) {
            return false;
        }
        try {
            // Each record is stored as its bytes plus the separator, which readData and
            // parseResult split on.
            byte[] dataBind = unitByteArray(data.getBytes(), SPLIT_KEY_ARR);
            if (dataBind.length > MAX_SINGLE_FILE_SIZE) {
                return false;
            }
            // This region reaches past the current end by the record length. The next lines read
            // size() again and place the record in the last dataBind.length bytes of it. Example:
            // a 100-byte file and a 22-byte record give a map of 0..122 and a write at 100..122.
            mbbBody = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, fileChannel.size() + dataBind.length);
            mbbBody.position((int) (fileChannel.size() - dataBind.length));
            mbbBody.limit((int) fileChannel.size());
            mbbBody.put(dataBind, 0, dataBind.length);
            EDULog.d(TAG, "writeData success");
            return true;
        } catch (Throwable e) {
            String log = "writeData exception , " + e.getMessage();
        }
        return false;
    }


}
