/*
 * Mutable record of one upload's name, bytes reached so far and total size.
 */
package com.iflytek.edu.upload.newer.task.uploader.iFly.bean;

public class UploadProgress {

    private long position;

    private String name;

    private long size;

    public long getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /**
     * Nothing ties position to size, so a caller can set a position larger than size.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }


}
