// Stand-in for MagicIndicator's IPagerIndicator (buildins.commonnavigator.abs). onPositionDataProvide
// hands it the tabs' positions; the page events tell it where to draw.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> positions);
}
