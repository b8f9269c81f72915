// Stand-in for MagicIndicator's position helper, under the short name the app's code uses
// (net.lucode.hackware.magicindicator.a). h(list, index) gives a tab's position, and for an index
// past either end a position imitated from the nearest tab, shifted by whole tab widths.
package net.lucode.hackware.magicindicator;

import java.util.List;

public class a {

    public static net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a h(
            List<net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a> positions, int index) {
        if (index >= 0 && index < positions.size()) {
            return positions.get(index);
        }
        net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a result =
                new net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a();
        net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a ref;
        int shift;
        if (index < 0) {
            ref = positions.get(0);
            shift = index;
        } else {
            ref = positions.get(positions.size() - 1);
            shift = index - positions.size() + 1;
        }
        int dx = shift * ref.f();
        result.a = ref.a + dx;
        result.b = ref.b;
        result.c = ref.c + dx;
        result.d = ref.d;
        result.e = ref.e + dx;
        result.f = ref.f;
        result.g = ref.g + dx;
        result.h = ref.h;
        return result;
    }
}
