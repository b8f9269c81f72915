/*
 * Presents a UDID and a user id, read once at construction, through the Cursor interface. One
 * two-entry list backs both rows and columns: getCount and getColumnCount each return its size,
 * and getString and getColumnName read it by column index without regard to the current position.
 * Navigation only moves an index, which starts at 0 rather than before the first entry. close()
 * empties the list, and isClosed and every range check test that emptiness.
 */
package com.iflytek.elpmobile.pocketplayer.udid;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.ArrayList;
import java.util.List;

/**
 * UDID Cursor
 */
public class UdidCursor implements Cursor {

    /**
     * Index 0 holds the UDID and index 1 the user id; nothing here empties the list except
     * close().
     */
    private final List<String> mList;

    /**
     * Starts on the first entry, so a fresh cursor needs no moveToFirst, and a loop that calls
     * moveToNext first lands on index 1.
     */
    private int mCurrentIndex = 0;

    public UdidCursor() {
        mList = new ArrayList<>(2);
        mList.add(EDUDevice.getUdid(Utils.getApp()));
        mList.add(KDKTManager.getInstance().userId);
    }

    /**
     * 是否不越界
     */
    private boolean isNotOutOfIndex(int index) {
        // After close() the empty list makes every index invalid, so all moves fail.
        return !mList.isEmpty() && index >= 0 && index < mList.size();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getPosition() {
        return mCurrentIndex;
    }

    @Override
    public boolean move(int offset) {
        int index = mCurrentIndex + offset;
        // A failed move keeps the old position, unlike moveToNext.
        if (isNotOutOfIndex(index)) {
            mCurrentIndex = index;
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToPosition(int position) {
        if (isNotOutOfIndex(position)) {
            mCurrentIndex = position;
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(mList.size() - 1);
    }

    @Override
    public boolean moveToNext() {
        int next = mCurrentIndex + 1;
        if (isNotOutOfIndex(next)) {
            mCurrentIndex = next;
            return true;
        }
        // Parks just past the end so isAfterLast turns true; from index 1, next is 2, which is out
        // of range, and the index becomes 2.
        mCurrentIndex = mList.size();
        return false;
    }

    @Override
    public boolean moveToPrevious() {
        int index = mCurrentIndex - 1;
        if (isNotOutOfIndex(index)) {
            mCurrentIndex = index;
            return true;
        }
        return false;
    }

    @Override
    public boolean isFirst() {
        return !mList.isEmpty() && mCurrentIndex == 0;
    }

    @Override
    public boolean isLast() {
        return !mList.isEmpty() && mList.size() - 1 == mCurrentIndex;
    }

    @Override
    public boolean isBeforeFirst() {
        // Nothing in this class sets the index below 0, so this stays false.
        return !mList.isEmpty() && mCurrentIndex < 0;
    }

    @Override
    public boolean isAfterLast() {
        return !mList.isEmpty() && mCurrentIndex >= mList.size();
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Every name resolves to column 0, so lookups by name read the UDID.
        return 0;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        return 0;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Returns the stored value rather than a column name: getColumnName(1) gives the user id.
        if (columnIndex >= 0 && columnIndex < mList.size()) {
            return mList.get(columnIndex);
        }
        return "";
    }

    @Override
    public String[] getColumnNames() {
        // After close() the two-slot array comes back holding nulls, since toArray fills the given
        // array when it is large enough.
        return mList.toArray(new String[2]);
    }

    @Override
    public int getColumnCount() {
        return mList.size();
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return new byte[0];
    }

    @Override
    public String getString(int columnIndex) {
        // Column 0 gives the UDID and 1 the user id; other indexes, or any index after close(),
        // give an empty string.
        if (columnIndex >= 0 && columnIndex < mList.size()) {
            return mList.get(columnIndex);
        }
        return "";
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {

    }

    /**
     * The numeric getters below return 0 whatever column is asked for.
     */
    @Override
    public short getShort(int columnIndex) {
        return 0;
    }

    @Override
    public int getInt(int columnIndex) {
        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        return 0;
    }

    @Override
    public double getDouble(int columnIndex) {
        return 0;
    }

    @Override
    public int getType(int columnIndex) {
        // 0 matches Cursor.FIELD_TYPE_NULL, while isNull still answers false.
        return 0;
    }

    @Override
    public boolean isNull(int columnIndex) {
        return false;
    }

    @Override
    public void deactivate() {
    }

    @Override
    public boolean requery() {
        return false;
    }

    @Override
    public void close() {
        // Clearing the list is the closed state; no separate flag exists.
        mList.clear();
    }

    @Override
    public boolean isClosed() {
        return mList.isEmpty();
    }

    /**
     * Observers are not kept, so no change notifications are delivered.
     */
    @Override
    public void registerContentObserver(ContentObserver observer) {

    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {

    }

    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public void setExtras(Bundle extras) {

    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public Bundle respond(Bundle extras) {
        return null;
    }
}
