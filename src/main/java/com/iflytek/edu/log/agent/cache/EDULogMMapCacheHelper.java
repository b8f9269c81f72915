/*
 * Keeps a queue of JSON log items in a memory-mapped file: a 32-byte header followed by a 1 MiB
 * body used as a ring buffer. The header holds a file-type marker, a version, the header size, the
 * body capacity, and the start offset and length of the stored data; writes and deletes move the
 * last two. Items are stored with a two-byte separator between them, and the oldest items are
 * overwritten when the ring is full. readDataWithBatch returns up to 256 KiB from the start as a
 * JSON array and records preStart and preLength, which deleteFirstBatch later uses to drop exactly
 * that batch. init must run before any other method, because they all use the mapped buffers.
 */
package com.iflytek.edu.log.agent.cache;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.json.JSONArray;

public class EDULogMMapCacheHelper implements com.iflytek.edu.log.agent.cache.IEDULogMMapCacheHelper {

    public EDULogMMapCacheHelper() {
    }

    /**单条消息最大容量*/
    private static final int MAX_LOG_SIZE = 256 * 1024;

    /**
     * init compares the stored version with this value. A zero-filled header reads as version 0,
     * which updateVersion turns into a full version 1 header.
     */
    private static final int VERSION_CODE = 1;
    /**文件头部int个数*/
    private static final int CACHE_HEADER_SIZE = 8;
    /**文件头部字节长度*/
    private static final int CACHE_HEADER_CAP = CACHE_HEADER_SIZE * Integer.BYTES; // 32 bytes
    /**日志数据区字节长度*/
    private static final int CACHE_BODY_CAP = 1024 * 1024; // 1MB
    /**数据分隔标识符*/
    private static final byte[] SPLIT_KEY = {(byte) 5, (byte) 7};

    /**
     * The long marker fills bytes 0-7, so the five header ints sit at bytes 8-27, and bytes 28-31
     * of the 32-byte header are never written.
     */
    private static final int INT_BYTES = 4;
    //在偏移位长度为8的地方获取int，VERSION INT
    private static final int INDEX_VS = INT_BYTES * 2;
    //在偏移位长度为12的地方获取int，HEADER LENGTH
    private static final int INDEX_HC = INT_BYTES * 3;
    //在偏移位长度为16的地方获取int，BODY CAPACITY
    private static final int INDEX_BC = INT_BYTES * 4;
    //在偏移位长度为20的地方获取int，当前游标位置
    private static final int INDEX_STA = INT_BYTES * 5;
    //在偏移位长度为24的地方获取int，当前长度（以字节为单位）
    private static final int INDEX_LEN = INT_BYTES * 6;
    //在偏移位为0的地方获取long，校验文件类型
    private static final int INDEX_FT = 0;
    //文件类型校验值
    private static final long FILE_TYPE_CHECK_VALUE = 1085102596360827120L;

    //保存header相关的内容
    MappedByteBuffer mbfHeader;

    //body使用的内存
    MappedByteBuffer mbfBody;

    //前游标
    private int preStart = 0;
    //前游标的长度
    private int preLength = 0;

    /**
     * Gives the ring position bodyLen bytes after bodyStart. For example, start 1,048,000 plus
     * 1,000 gives 424.
     */
    private int bodyCycled(int bodyStart, int bodyLen) {
        int oth = (bodyStart + bodyLen) % CACHE_BODY_CAP;
        return oth;
    }

    /**
     * Copies data.length bytes, starting at startPosition, into data, wrapping at the body's end.
     * It returns the position just after the last byte read.
     */
    private int bodyCycledGet(byte[] data, int startPosition) {
        byte tmpb = 0x00;
        int start = startPosition % CACHE_BODY_CAP;
        for (int i = 0; i < data.length; i++) {
            tmpb = mbfBody.get(start);
            data[i] = tmpb;
            start++;
            start = start % CACHE_BODY_CAP;
        }

        return start;
    }

    /**
     * 将body中的数据拼接为JSON数组字符串，分隔符替换为逗号
     *
     * @param bodyStart 起始位置
     * @param bodyLen   需要取值的长度
     * @return JSON数组字符串
     */
    private String bodyCycledGet2String(int bodyStart, int bodyLen) {

        // A length from 1 to 9, or a first byte of '}', throws. An empty store whose start byte is
        // anything other than '}' yields "[]".
        if ((bodyLen > 0 && bodyLen < 10) || (mbfBody.get(bodyStart % CACHE_BODY_CAP) == '}')) {
            throw new RuntimeException();
        }

        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        sb.write('[');

        byte b;

        for (int i = 0; i < bodyLen; i++) {

            int start = (bodyStart + i) % CACHE_BODY_CAP;

            // Adding CACHE_BODY_CAP keeps the previous index from going negative at position 0,
            // which makes it wrap to the last body byte.
            int tmpb = (start - 1 + CACHE_BODY_CAP) % CACHE_BODY_CAP;

            int tmpe = (start + 1) % CACHE_BODY_CAP;

            b = mbfBody.get(start);
            // Each separator pair becomes one comma, so "{a}" 5 7 "{b}" reads as "[{a},{b}]".
            // Every other byte is kept, and the whole is decoded with the default charset.
            if (b == SPLIT_KEY[0] && mbfBody.get(tmpe) == SPLIT_KEY[1]) {
                continue;
            }
            if (b == SPLIT_KEY[1] && mbfBody.get(tmpb) == SPLIT_KEY[0]) {
                sb.write(',');
            } else {
                sb.write(b);
            }
        }

        sb.write(']');

        return new String(sb.toByteArray());
    }

    /**
     * @param bodyStart     指定放置起始位置
     * @param data          输入二进制数据
     * @param dataStart     输入数据的起始位置
     * @param dataPutLength 输入数据所需要放置的长度
     * @return 实际放置后body的结束下标，body的真实结束位置
     */
    private int bodyCycledPut(int bodyStart, byte[] data, int dataStart, int dataPutLength) {
        // tmpLen is the room left before the body's end. If the data does not fit there, the first
        // tmpLen bytes fill the tail and the rest goes in from 0. For example, 200 bytes at
        // 1,048,500 put 76 at the end and 124 at the front.
        int tmpLen = CACHE_BODY_CAP - bodyStart;

        mbfBody.position(bodyStart);

        if (tmpLen >= dataPutLength) {
            mbfBody.put(data, dataStart, dataPutLength);
        } else {
            mbfBody.put(data, 0, tmpLen);
            bodyCycledPut(0, data, tmpLen, data.length - tmpLen);
        }

        // The end is computed from the whole array's length, so for the example above it returns
        // 124. bodyCycledPut1, the one caller shown, always passes the whole array.
        int bodyEnd = (bodyStart + data.length) % CACHE_BODY_CAP;

        return bodyEnd % CACHE_BODY_CAP;
    }

    private int bodyCycledPut1(int bodyStart, byte[] data) {

        int realEnd = bodyCycledPut(bodyStart, data, 0, data.length);

        return realEnd;
    }

    /**
     * @param bodyStart 指定放置起始位置
     * @param data      输入二进制数据
     * @return 实际放置后body的结束下标，body的真实结束位置
     */
    private int bodyCycledPut(int bodyStart, byte[] data) {
        // Writes one byte at a time with absolute puts and wraps each index, returning the
        // position after the last byte. Empty data returns bodyStart modulo the capacity.
        int sp = bodyStart;

        byte tmpb;

        for (int i = 0; i < data.length; i++) {

            tmpb = data[i];

            sp = (bodyStart + i) % CACHE_BODY_CAP;

            mbfBody.put(sp, tmpb);

            sp++;
        }

        return sp % CACHE_BODY_CAP;
    }

    /**
     * @param data 输入二进制数据
     * @return 实际放置后body的结束下标，body的真实结束位置
     */
    private int bodyCycledPut(byte[] data) {

        // Appends at the current end of the stored data, which is start plus length read from the
        // header, wrapped.
        int realEnd = bodyCycledPut1(bodyEnd(), data);

        return realEnd;
    }

    private int bodyEnd() {
        int bs = mbfHeader.getInt(INDEX_STA);
        int bc = mbfHeader.getInt(INDEX_LEN);

        // For example, start 1,048,000 with length 1,000 gives end 424.
        int bodyEnd = (bs + bc) % CACHE_BODY_CAP;

        return bodyEnd;
    }

    private int bodyRemainSize() {
        return CACHE_BODY_CAP - bodySize();
    }

    /**
     * body中已经使用了的长度
     *
     * @return 已使用的字节数
     */
    private int bodySize() {
        return mbfHeader.getInt(INDEX_LEN);
    }

    /**
     * Gives the forward distance around the ring. For example, start 1,048,000 and end 424 give
     * 1,000. Equal positions give 0, which writeData reads as a full ring.
     */
    private int calcLen(int bodyStart, int bodyEnd) {
        if (bodyEnd >= bodyStart) {
            return (bodyEnd - bodyStart);
        }

        return CACHE_BODY_CAP - (bodyStart - bodyEnd);
    }


    /**
     * 正规的分隔符是由两个字符组成的数组
     *
     * @param bodyStart 查找起始位置
     * @return 分隔符位置，未找到返回-1
     */
    private int positionSplitKey(int bodyStart) {

        return positionSplitKey(bodyStart, false);
    }

    /**
     * 正规的分隔符是由两个字符组成的数组
     *
     * @param bodyStart 查找起始位置
     * @param isReverse 是否向前遍历
     * @return 分隔符位置，未找到返回-1
     */
    private int positionSplitKey(int bodyStart, boolean isReverse) {
        // Checks at most CACHE_BODY_CAP positions, stepping forward or backward from bodyStart.
        // The pair is always matched as sp then sp+1, even in reverse, and the method returns -1
        // if no pair is found.
        int res = -1;

        int sp;
        int ep;
        byte c0;
        byte c1;

        int stride = 1;

        if (isReverse) {
            stride = -1;
        }

        for (int i = 0; i < CACHE_BODY_CAP; i++) {

            // Adding CACHE_BODY_CAP keeps backward steps non-negative, and the modulo lets callers
            // pass offsets past the body's end.
            sp = (i * stride + bodyStart + CACHE_BODY_CAP) % CACHE_BODY_CAP;

            ep = (sp + 1) % CACHE_BODY_CAP;

            c0 = mbfBody.get(sp);
            c1 = mbfBody.get(ep);

            if (c0 == SPLIT_KEY[0] && c1 == SPLIT_KEY[1]) {
                res = sp;
                break;
            }
        }

        return res;
    }

    private void updateVersion(int curVersion, MappedByteBuffer mbfHeader, MappedByteBuffer mbfBody) {
        // Only a stored version of 0 causes the header to be rewritten.
        if (curVersion == 0) {
            this.updateVersion021(mbfHeader, mbfBody);
        }
    }

    /**
     * 升级到具体版本
     *
     * @param mbfHeader 头部缓存
     * @param mbfBody   数据缓存
     */
    private void updateVersion021(MappedByteBuffer mbfHeader, MappedByteBuffer mbfBody) {
        // These are relative puts from position 0, since init clears the header first. They write
        // the marker at 0, version 1 at 8, 32 at 12, the capacity at 16, and a start and length of
        // 0 at 20 and 24, matching the INDEX_ offsets.
        mbfHeader
                .putLong(FILE_TYPE_CHECK_VALUE)
                .putInt(1) //version
                .putInt((CACHE_HEADER_SIZE) * INT_BYTES) //header count
                .putInt(CACHE_BODY_CAP) //body capacity/bytes
                .putInt(0) //body start
                .putInt(0); //body length
    }

    private void writeData(byte[] dataBytes) {
        //在这里检测添加进来的一组json数据大小是否符合预期内的要求
        if (dataBytes == null || dataBytes.length == 0 || dataBytes.length > MAX_LOG_SIZE) {
            // Rejected items are only printed, and the header and body stay unchanged.
            System.out.println("无效数据：" + (dataBytes == null ? "null" : dataBytes.length));
            return;
        }
        int bs = mbfHeader.getInt(INDEX_STA);
        int bc = mbfHeader.getInt(INDEX_LEN);

        int be = 0; //body real end

        // 存在历史数据
        if (bc > 0) {
            // The separator is added only when data already exists, so the body reads item, key,
            // item with no leading or trailing key.
            ByteBuffer bb = ByteBuffer.allocate(SPLIT_KEY.length + dataBytes.length);
            bb.put(SPLIT_KEY);
            bb.put(dataBytes);
            dataBytes = bb.array();
        }

        // 空间不足时，丢弃最早的数据，起始位置移到下一个分隔符之后
        if (dataBytes.length > bodyRemainSize()) {

            // The old start is moved forward by the new data's size, then to just past the next
            // separator, so only whole items are dropped. The bytes dropped from the pending batch
            // are taken off preLength, which may fall to zero or below; deleteFirstBatch treats
            // that as nothing pending.
            int spstart = bodyCycled(bs, dataBytes.length);

            int ksp = positionSplitKey(spstart, false);

            bs = bodyCycled(ksp, SPLIT_KEY.length);

            int rmlen = calcLen(preStart, bs);

            preLength -= rmlen;

            preStart = bs;
        }

        // The write begins at the old end, which is the old start plus length, even when the start
        // has just moved.
        be = bodyCycledPut(dataBytes);

        // The new length runs from the possibly moved start to the write end. When the two meet,
        // the ring is exactly full, so the length is 1 MiB.
        int addLen = calcLen(bs, be);

        if (bs == be) {
            addLen = CACHE_BODY_CAP;
        }

        // The body start must be '{' and the new length at least half the old one; otherwise this
        // throws after the body bytes are written but before the header changes. The header is
        // updated last.
        if (mbfBody.get(bs) != '{' || addLen < (bc / 2)) {
            throw new RuntimeException();
        }

        //更新后的起始索引
        mbfHeader.putInt(INDEX_STA, bs);

        //更新后的body长度
        mbfHeader.putInt(INDEX_LEN, (addLen));
    }

    @Override
    public void addLogItemToCache(String logItem) {
        // getBytes uses the platform default charset, which matches the decoding in
        // bodyCycledGet2String.
        writeData(logItem.getBytes());
    }

    @Override
    public void deleteFirstBatch() {
        // With no batch pending, a negative value left by writeData is reset to 0.
        if (preLength <= 0) {
            preLength = 0;
            return;
        }

        int bs = mbfHeader.getInt(INDEX_STA);
        int bc = mbfHeader.getInt(INDEX_LEN);

        //删除上次读取的一组数据，起始位置移到前游标之后
        if (preStart == bs && preLength == bc) {
            // The whole stored content was the batch, so the start moves past it and the length
            // becomes 0.
            mbfHeader.putInt(INDEX_STA, bodyCycled(bs, bc));
            mbfHeader.putInt(INDEX_LEN, 0);
        } else if (preStart == bs && preLength < bc) {
            // The batch is a prefix of the stored data, so it must be followed by a separator and
            // then a '{'. For example, start 0, batch 300 and length 1,000 become start 302 and
            // length 698.
            int sp = bodyCycled(bs, preLength); // The start position of SPLIT KEY
            byte b0 = mbfBody.get(sp); // The first byte of SPLIT KEY

            if (b0 != SPLIT_KEY[0]) {
                throw new RuntimeException();
            }

            preLength += SPLIT_KEY.length;

            int ep = bodyCycled(bs, preLength); // The start position of the next item
            byte b1 = mbfBody.get(ep);

            if (b1 != '{') {
                throw new RuntimeException();
            }

            mbfHeader.putInt(INDEX_STA, bodyCycled(bs, preLength));
            mbfHeader.putInt(INDEX_LEN, bc - preLength);
        }
        // In any other case, for example when the start moved after the read, the header is left
        // alone and the pending batch is still cleared.
        preLength = 0;
    }

    @Override
    public void destroy() {
        // force writes both mapped regions' changes to the file on disk.
        mbfHeader.force();
        mbfBody.force();
    }

    @Override
    public void init(String path) {
        int curVersion;
        // Mappings stay valid after the channel closes. Mapping a region past the file's end grows
        // the file, so a new file becomes 32 bytes plus 1 MiB.
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw");
             FileChannel rc = raf.getChannel();) {
            mbfHeader = rc.map(FileChannel.MapMode.READ_WRITE, 0, CACHE_HEADER_CAP);
            mbfBody = rc.map(FileChannel.MapMode.READ_WRITE, CACHE_HEADER_CAP, CACHE_BODY_CAP);

            mbfHeader.clear();
            mbfBody.clear();

            long ft = mbfHeader.getLong(0);

            // A file with an unrecognised marker is zeroed. The version then reads 0, so
            // updateVersion021 writes a fresh header.
            if (ft != FILE_TYPE_CHECK_VALUE) {
                reset();
            }

            // reset's relative puts leave both positions at the capacity, and the relative header
            // writes in updateVersion021 need position 0.
            mbfHeader.clear();
            mbfBody.clear();

            curVersion = mbfHeader.getInt(INDEX_VS);

            if (curVersion < VERSION_CODE) {
                updateVersion(curVersion, mbfHeader, mbfBody);
            }

        } catch (Exception e) {
            // Failures are only logged, so the buffers may remain unset after this returns.
            EDULog.printStackTrace(e);
        }
    }

    /**
     * 判断是否有已读取待删除的一组数据
     *
     * @return 是否需要删除
     */
    @Override
    public boolean needDeleteBatch() {
        return (preLength > 0);
    }

    @Override
    public String readAllData() {
        // Reads the whole stored content without touching preStart or preLength, so a later
        // deleteFirstBatch does not depend on this read.
        int bs = mbfHeader.getInt(INDEX_STA);
        int bc = mbfHeader.getInt(INDEX_LEN);

        String nstr = bodyCycledGet2String(bs, bc);

        return nstr;
    }

    /**
     * @return 读取一组日志文件，可能返回null
     */
    @Override
    public JSONArray readBatchData() {
        // Any exception, from the checks in bodyCycledGet2String or from JSON parsing, turns into
        // a null return.
        try {
            String batchdata = readDataWithBatch();
            JSONArray jsonArray = new JSONArray(batchdata);
            return jsonArray;
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }

        return null;
    }

    /**
     * 获取一组数据，先进先出
     *
     * @return JSON数组字符串
     */
    @Override
    public String readDataWithBatch() {
        int bs = mbfHeader.getInt(INDEX_STA);
        int bc = mbfHeader.getInt(INDEX_LEN); // body length

        if (bc > MAX_LOG_SIZE) { //超过单组最大长度时，截断到最后一个分隔符
            // For example, start 0 with length 400,000 searches backward from 262,144 for a
            // separator, and the batch ends just before it.
            int offset = bs + MAX_LOG_SIZE;
            //从偏移位置向前查找分隔符
            int ke = positionSplitKey(offset, true);
            bc = calcLen(bs, ke);
        }
        // The batch is recorded before the checks run, so deleteFirstBatch drops exactly what was
        // read.
        preStart = bs;
        preLength = bc;

        if (bc > 0 && bc < 8) {
            throw new RuntimeException();
        }

        String bodyData = bodyCycledGet2String(bs, bc);

        return bodyData;
    }

    @Override
    public void reset() {
        // The buffers are zero-filled using relative puts, and preStart and preLength are not
        // changed. Afterwards the marker reads 0 until init writes a new header.
        mbfHeader.clear();
        mbfBody.clear();

        for (int i = 0; i < mbfHeader.capacity(); i++) {
            mbfHeader.put((byte) 0);
        }

        for (int i = 0; i < mbfBody.capacity(); i++) {
            mbfBody.put((byte) 0);
        }
    }
}
