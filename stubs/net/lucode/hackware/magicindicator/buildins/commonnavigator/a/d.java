// Stand-in for MagicIndicator's IPagerTitleView, under the short name the app's code uses
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d): a tab title told when it is
// selected, and how far it is entering or leaving during a swipe.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface d {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
