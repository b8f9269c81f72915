/*
 * Reorders a nine-character hex color string so its trailing alpha pair moves to the front, as a
 * stateless static helper.
 */
package com.iflytek.elpmobile.pocketplayer.util;

public class ColorUtils
{
  // Converts "#RRGGBBAA" to "#AARRGGBB"; any other input is returned unchanged.
  public static String rgbaToArgbHex(String colorHex)
  {
    if ((colorHex != null) && (colorHex.startsWith("#")) && (colorHex.length() == 9))
      try
      {
        String str1 = colorHex.substring(1, 3);
        String str2 = colorHex.substring(3, 5);
        String str3 = colorHex.substring(5, 7);
        String str4 = colorHex.substring(7, 9);
        // For example, #11223344 becomes #44112233, with str4 moved ahead of the three color
        // pairs.
        return "#" + str4 + str1 + str2 + str3;
      }
      catch (IndexOutOfBoundsException e)
      {
        e.printStackTrace();
      }
    return colorHex;
  }
}
