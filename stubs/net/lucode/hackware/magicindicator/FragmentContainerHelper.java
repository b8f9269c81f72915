// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator), with only
// its position helper: getImitativePositionData(list, index) gives a tab's position, and for an index
// past either end a position imitated from the nearest tab, shifted by whole tab widths.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    public static PositionData getImitativePositionData(List<PositionData> positions, int index) {
        if (index >= 0 && index < positions.size()) {
            return positions.get(index);
        }
        PositionData result = new PositionData();
        PositionData ref;
        int shift;
        if (index < 0) {
            ref = positions.get(0);
            shift = index;
        } else {
            ref = positions.get(positions.size() - 1);
            shift = index - positions.size() + 1;
        }
        int dx = shift * ref.width();
        result.mLeft = ref.mLeft + dx;
        result.mTop = ref.mTop;
        result.mRight = ref.mRight + dx;
        result.mBottom = ref.mBottom;
        result.mContentLeft = ref.mContentLeft + dx;
        result.mContentTop = ref.mContentTop;
        result.mContentRight = ref.mContentRight + dx;
        result.mContentBottom = ref.mContentBottom;
        return result;
    }
}
