/*
 * Holds the id, file path, size and orientation string of one image, all set once in the
 * constructor and only read afterwards.
 */
package com.iflytek.elpmobile.framework.ui.album;

/**
 * 图片信息
 */
public class ItemImageInfo
{
    private String mFilePath;

    private long   mImageId;

    private long   mSize;

    private String mOrientation;

    public ItemImageInfo(long id, String filePath, long size, String orientation)
    {
        mImageId = id;
        mFilePath = filePath;
        mSize = size;
        mOrientation = orientation;
    }

    public String getFilePath()
    {
        return mFilePath;
    }

    public long getImageId()
    {
        return mImageId;
    }

    public String getOrientation()
    {
        return mOrientation;
    }

    public long getSize()
    {
        return mSize;
    }

}
