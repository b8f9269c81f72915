/*
 * Maps the integer chat mode to a constant: REPLAY is 1 and LIVE is 0.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.model;

public enum ChartType {
    /*回放*/
    REPLAY(1),
    /*直播*/
    LIVE(0);

    public int type;

    ChartType(int type){
        this.type = type;
    }

    public static ChartType getTypeByValue(int value) {
        // Any value that matches no constant falls back to LIVE; for example, 5 gives LIVE.
        ChartType result = LIVE;
        ChartType[] allTypes = ChartType.values();
        for (ChartType type : allTypes) {
            if(type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }

}
