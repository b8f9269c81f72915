/*
 * Holds one album: a numeric id, a name, and an ordered list of its images; the first image in the
 * list is the cover, and index lookups past the end give null rather than throwing.
 */
package com.iflytek.elpmobile.framework.ui.album;

import java.util.ArrayList;

/**
 * 相册集合
 */
public class AlbumInfo
{
    private long   mAlbumId;

    private String mAlbumName;

    /**
     * Images stay in the order they were added, so the first one added becomes the cover;
     * getAllImageInfo hands out this same list, so a caller's changes to it change the album.
     */
    private ArrayList<ItemImageInfo> mImageInfos = new ArrayList<ItemImageInfo>();

    public AlbumInfo(long id, String name)
    {
        mAlbumId = id;
        mAlbumName = name;
    }

    public void addImageInfo(ItemImageInfo item)
    {
        mImageInfos.add(item);
    }

    public long getAlbumId()
    {
        return mAlbumId;
    }

    public String getAlbumName()
    {
        return mAlbumName;
    }

    public ArrayList<ItemImageInfo> getAllImageInfo()
    {
        return mImageInfos;
    }

    /**
     * 获取封面，规定每个集合的第一张作为封面
     * 
     * @return ItemImageInfo
     */
    public ItemImageInfo getCover()
    {
        // An empty album has no cover, so this returns null.
        return getImageInfoByIndex(0);
    }

    /**
     * Returns null when index is at or past the end; with 3 images, index 2 gives the third image
     * and index 3 gives null.
     */
    public ItemImageInfo getImageInfoByIndex(int index)
    {
        ItemImageInfo info = null;
        if (getPhotoSize() > index)
        {
            info = mImageInfos.get(index);
        }
        return info;
    }

    public int getPhotoSize()
    {
        return mImageInfos.size();
    }
}
