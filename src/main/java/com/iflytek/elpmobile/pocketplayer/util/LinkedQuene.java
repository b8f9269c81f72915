/*
 * Holds a bounded FIFO list: put adds at the front, while get and last work at the back, so get
 * returns the oldest element. When the list is full, put adds the new element and then drops the
 * oldest, which keeps the size at maxSize.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import java.util.LinkedList;

public class LinkedQuene<T> {
    int maxSize = 100;
    private final LinkedList<T> list = new LinkedList<>();

    public LinkedQuene(int maxSize){
        this.maxSize = maxSize;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Throws NoSuchElementException when the list is empty, as LinkedList.removeLast does.
     */
    public T get() {
        return list.removeLast();
    }

    /**
     * Returns the live list, newest element first, so changes through it affect the queue.
     */
    public LinkedList<T> getAll(){
        return list;
    }

    public int getSize() {
        return list.size();
    }

    public boolean isContain(T t) {
        return list.contains(t);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean isFull() {
        return list.size() >= maxSize;
    }

    public T last() {
        return list.getLast();
    }

    /**
     * With maxSize 2: a then b give [b, a], and c gives [c, b, a] trimmed to [c, b]. With maxSize
     * 0, each element is added and removed at once.
     */
    public void put(T vid) {
        if (isFull()) {
            list.addFirst(vid);
            get();
        } else {
            list.addFirst(vid);
        }
    }
}
