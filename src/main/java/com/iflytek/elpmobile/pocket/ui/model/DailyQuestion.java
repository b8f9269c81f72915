/*
 * Extends Paper with list-display data: a row kind, group fields, and flags for the last row of a
 * section and for hiding share. Fields go through accessors, except itemType and path, which are
 * public.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class DailyQuestion extends Paper
{
    /**
     * DAILY_QUESTION/ELITE_EXAMINATION and ITEM/SECTION are separate pairs that reuse the values 1
     * and 0. A bare int therefore does not show which pair it belongs to.
     */
    public static final int DAILY_QUESTION = 1;
    public static final int ELITE_EXAMINATION = 0;
    public static final int ITEM = 1;
    public static final int SECTION = 0;
    private String displayTag;
    /**
     * Starts as ITEM, so a row reads as ITEM unless it is set to SECTION.
     */
    public int itemType = ITEM;
    private int groupId;
    private int groupTitleResId;
    private int groupIndicationResId;
    private int groupDesResId;
    private boolean isLastInSection = false;
    private boolean isHideShare = false;

    public String path;

    public DailyQuestion()
    {
    }

    public String getDisplayTag()
    {
        return displayTag;
    }

    /**
     * groupId and the three resource-id fields are ints that read 0 until set. Nothing here checks
     * them against one another.
     */
    public int getGroupDesResId()
    {
        return groupDesResId;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public int getGroupIndicationResId()
    {
        return groupIndicationResId;
    }

    public int getGroupTitleResId()
    {
        return groupTitleResId;
    }

    public boolean isHideShare()
    {
        return isHideShare;
    }

    public boolean isLastInSection()
    {
        return isLastInSection;
    }

    public void setDisplayTag(String displayTag)
    {
        this.displayTag = displayTag;
    }

    public void setGroupDesResId(int groupDesResId)
    {
        this.groupDesResId = groupDesResId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setGroupIndicationResId(int groupIndicationResId)
    {
        this.groupIndicationResId = groupIndicationResId;
    }

    public void setGroupTitleResId(int groupTitleResId)
    {
        this.groupTitleResId = groupTitleResId;
    }

    public void setHideShare(boolean hideShare)
    {
        isHideShare = hideShare;
    }

    public void setLastInSection(boolean lastInSection)
    {
        isLastInSection = lastInSection;
    }
}
