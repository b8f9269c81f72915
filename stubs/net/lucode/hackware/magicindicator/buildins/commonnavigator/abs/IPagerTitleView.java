// Stand-in for MagicIndicator's IPagerTitleView (buildins.commonnavigator.abs); the same type as the
// short-named a.d the rest of the app's code uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d;

public interface IPagerTitleView extends d {
}
