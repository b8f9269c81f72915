/*
 * Three room states keyed by status codes; getTypeByValue returns null for codes 2, 4 and 6 and
 * for any other unlisted value.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public enum RoomStatus {
//      1	直播中	2	即将开始
//      3	已结束	4	回放生成中
//      5	已暂停	6	回播中
    LIVING (1),PAUSE (5), STOP (3);

    private int value;
    RoomStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static RoomStatus getTypeByValue(int value) {
        for ( RoomStatus type : RoomStatus.values() ) {
            if (type.getValue() == value ) return type;
        }
        return null;
    }

    public RoomStatus getStatus(int position){
        // Indexes by declaration order, not by code: getStatus(1) is PAUSE while getTypeByValue(1)
        // is LIVING.
        return RoomStatus.values()[position];
    }
}
