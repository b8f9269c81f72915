/*
 * LinkedList whose add(T) skips any element equal to one already present and then returns false.
 * Only add(T) is overridden.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import java.util.Iterator;
import java.util.LinkedList;

public class SetList<T> extends LinkedList<T> {
    private static final long serialVersionUID=1434324234L;
    //根据传入的元素是否重复处理添加方法
    @Override
    public boolean add(T t) {
        // An empty list needs no scan.
        if (size()==0) {
            return super.add(t);
        }
        boolean isContains = false;
        Iterator<T> iterator = iterator();
        while (iterator.hasNext()) {
            // Compares by equals on each stored element in turn, so every add is a linear scan.
            if (iterator.next().equals(t)) {
                isContains = true;
                break; // 一旦确定包含相同的记录就立即退出循环。
            }
        }
        if (!isContains) {
            return super.add(t);
        } else {
            return false;
        }
    }
}
