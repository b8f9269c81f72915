// Stand-in for MagicIndicator's IPagerIndicator (buildins.commonnavigator.abs); the same type as the
// short-named a.c the rest of the app's code uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c;

public interface IPagerIndicator extends c {
}
