/*
 * One vote option with its vote count, percentage and selection flag; select is 1 when the option
 * is chosen.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote.model;

public class Option {

    public String id;
    public int cnt;
    public String desc;
    public int progress;
    public int select;


    public String getShowResult(boolean needShowCount) {
        return needShowCount ? String.valueOf(cnt) : progress + "%";
    }

    public boolean isSelected() {
        return select == 1;
    }

    public void setSelected(boolean selected) {
        select = selected ? 1 : 0;
    }
}
