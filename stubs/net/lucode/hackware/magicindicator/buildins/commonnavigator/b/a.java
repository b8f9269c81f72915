// Stand-in for MagicIndicator's PositionData, under the short name the app's code uses
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a): a tab's bounds in the strip
// (a left, b top, c right, d bottom) and its content's bounds (e left, f top, g right, h bottom).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.b;

public class a {

    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;

    /** The tab's width. */
    public int f() {
        return c - a;
    }
}
