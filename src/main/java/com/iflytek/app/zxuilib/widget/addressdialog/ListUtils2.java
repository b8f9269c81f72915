/*
 * Static helpers for java.util.List that accept null lists. They cover conditional adds, size and
 * emptiness checks, duplicate removal, reversal, a deep copy through serialization, and joining
 * strings with a separator. Several methods use isEmpty as their null-or-empty guard. The join
 * variants all end in join, which hands the work to Android's TextUtils.join.
 */
package com.iflytek.app.zxuilib.widget.addressdialog;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 集合操作工具类
 * 
 */
public class ListUtils2 {

    /**
     * Throwing here means the class cannot be instantiated even through reflection, so only the
     * static members are usable.
     */
    private ListUtils2() {
        throw new AssertionError();
    }

    /**
     * 将给定数据元素添加(写入)到List中，如果该元素不存在的话<br>
     * 
     * <strong>性能</strong>：该方法需要先遍历列表以便检查该元素是否已存在，列表越大那么性能损耗就越大<br>
     * <strong>效果</strong>：列表中不会出现重复元素
     * 
     * @param list
     *            将要添加(写入)数据的列表
     * @param value
     *            需要添加(写入)到列表中的数据
     * @return 如果添加成功，返回true，否则返回false
     */
    public static <V> boolean addIfAbsent(List<V> list, V value) {
        if (list == null) {
            return false;
        }

        // List.contains compares with equals, so every add costs a linear scan of the list.
        if (list.contains(value)) {
            return false;
        }

        return list.add(value);
    }

    /**
     * 将列表b中的元素添加(写入)到列表a当中，如果该元素不存在的话<br>
     * 
     * <strong>性能</strong>：该方法需要先遍历列表a以便检查该元素是否已存在，列表越大那么性能损耗就越大<br>
     * <strong>效果</strong>：列表a中不会出现重复元素
     * 
     * @param a
     *            将要添加(写入)数据的列表
     * @param b
     *            需要添加(写入)到列表中的数据
     * @return 添加成功的个数
     */
    public static <V> int addAllIfAbsent(List<V> a, List<V> b) {
        if (a == null || isEmpty(b)) {
            return 0;
        }

        int initialSize = a.size();

        for (final V value : b) {
            // The check runs against a as it grows, so a value repeated inside b is added once.
            // For a=[1] and b=[1,2,2], a ends as [1,2] and the method returns 1.
            if (a.contains(value)) {
                continue;
            }

            a.add(value);
        }

        return (a.size() - initialSize);
    }

    /**
     * 将给定数据元素添加(写入)到List中，如果该元素不为null <strong>注意</strong>：null不能够添加(写入)到列表当中<br>
     * 
     * @param list
     *            将要添加(写入)数据的列表
     * @param value
     *            需要添加(写入)到列表中的数据
     * @return 如果添加成功，返回true，否则返回false
     */
    public static <V> boolean addNonNull(List<V> list, V value) {
        if (list == null) {
            return false;
        }

        if (value == null) {
            return false;
        }

        return list.add(value);
    }

    /**
     * 列表深拷贝，失败时返回空列表
     */
    public static <E> List<E> deepCopy(List<E> list) {
        List<E> dest = null;

        try {
            // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOut);
            // The list and every element must be Serializable; otherwise writeObject throws and
            // the catch returns a new empty ArrayList. A null list is written and read back as
            // null, so null in gives null out.
            objectOutputStream.writeObject(list);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            // 将流序列化成对象
            ObjectInputStream objectInputStream = new ObjectInputStream(byteIn);
            // The cast is unchecked; the copy has the same concrete class that was serialized.
            dest = (List<E>) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            dest = new ArrayList<E>();
        }

        return dest;
    }

    /**
     * 从列表中删除重复的项<br>
     * <strong>注意</strong>：该方法会执行(n^2)次循环操作，所以当列表太大的话可能会发生卡顿现象<br>
     * <strong>效果</strong>：列表中只保留第一次出现的项目
     * 
     * @param list
     *            需要删除重复项的列表
     * @return 删除的项目个数
     */
    public static <V> int removeDuplicates(List<V> list) {
        if (isEmpty(list)) {
            return 0;
        }

        int initialSize = list.size();

        // Both bounds re-read list.size() because removals shrink the list inside the loops.
        // equals is called on list.get(i), so elements are expected to be non-null, and the list
        // must support remove(int).
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    // Stepping j back re-checks the element that slid into slot j. For [a,b,a,a],
                    // i=0 removes index 2 twice, leaving [a,b] and returning 2.
                    j--;
                }
            }
        }

        return (initialSize - list.size());
    }

    /**
     * 获取列表大小
     * <p>
     * 如果列表为null对象时将会返回0，否则返回实际大小
     * </p>
     * 
     * @param list
     *            需要获取大小的列表
     * @return 获取给定列表的大小
     */
    public static <V> int sizeOf(List<V> list) {
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    /**
     * 对列表中对数据进行反转
     * 
     * @param list
     *            需要反转对列表
     */
    public static <V> List<V> reverse(List<V> list) {
        // A null or empty input comes back as the same reference. Any other input yields a new
        // ArrayList and leaves the original untouched, so [a,b,c] gives [c,b,a].
        if (isEmpty(list)) {
            return list;
        }

        List<V> cloneList = new ArrayList<V>(list.size());

        for (int i = list.size() - 1; i >= 0; i--) {
            cloneList.add(list.get(i));
        }

        return cloneList;
    }

    /**
     * 判断列表是否为空
     * <p>
     * 当列表为null或者列表大小为0时将会返回true
     * </p>
     * 
     * @param list
     *            要检查的列表
     * @return
     *         <ul>
     *         <li>如果列表为null，返回true</li>
     *         <li>如果列表大小为0，返回true</li>
     *         <li>如果列表不为null并且大小大于0，返回false</li>
     *         </ul>
     */
    public static <V> boolean isEmpty(List<V> list) {
        if (list == null || list.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * 将列表中各项合并成为字符串，默认以","分割
     * 
     * @param list
     *            需要进行合并的列表
     * @return 合并后的字符串
     */
    public static String joinWithComma(List<String> list) {
        return join(list, SEPARATOR);
    }

    /**
     * 将给定字符列表中各项合并成为字符串，并以给定字符分割
     * 
     * @param list
     *            需要进行合并的字符列表
     * @param separator
     *            分割符号
     * @return 合并后的字符串
     */
    public static String joinWithChar(List<String> list, char separator) {
        return join(list, new String(new char[] { separator }));
    }

    /**
     * 将给定字符串列表中各项进行合并成为字符串，并以给定字符分割
     * <p>
     * 
     * 如果给定列表为null，那么将会返回空字符串(""),否则将会返回用给定分隔符所分割的字符串 ，分隔符不会出现在返回字符串的起始或末尾<br>
     * 
     * 例如 <br>
     * </p>
     * 
     * <pre>
     * ListUtils2.join(null, "-")                    = ""
     * ListUtils2.join(new ArrayList<String>(), ",") = ""
     * ListUtils2.join(["a","b","c"], ",")           = "a,b,c"
     * </pre>
     * 
     * @param list
     *            需要进行合并的字符列表
     * @param separator
     *            分割符
     * @return 连接后的字符串
     */
    public static String join(List<String> list, String separator) {
        // Only null needs this guard, since an empty list already gives "" from TextUtils.join.
        if (list == null) {
            return "";
        }

        return TextUtils.join(separator, list);
    }

    /**
     * 分割符，采用","
     */
    public static final String SEPARATOR = ",";

}
