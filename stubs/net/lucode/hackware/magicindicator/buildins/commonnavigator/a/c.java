// Stand-in for MagicIndicator's IPagerIndicator, under the short name the app's code uses
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c). a(positions) hands it the tabs'
// positions; the page events tell it where to draw.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface c {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void a(List<PositionData> positions);
}
