// Stand-in for MagicIndicator's PositionData (buildins.commonnavigator.model): a tab's bounds in the
// strip and its content's bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {

    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    /** The tab's width. */
    public int width() {
        return mRight - mLeft;
    }
}
