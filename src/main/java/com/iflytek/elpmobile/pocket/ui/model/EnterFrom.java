/*
 * Enumerates five entry sources and maps a text name back to its constant through a lookup table
 * that is filled once, when the enum class loads.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.HashMap;
import java.util.Map;

public enum EnterFrom
{
    container_banner, advertising_page, post, kdkt_banner, notice;

    private static final Map<String, EnterFrom> ENUM_STRING_MAP =
            new HashMap<String, EnterFrom>();
    static
    {
        for (EnterFrom enterFrom_ : EnterFrom.values())
        {
            ENUM_STRING_MAP.put(enterFrom_.toString(), enterFrom_);
        }
    }

    /**
     * Matches the exact constant name and is case-sensitive: "post" gives post, while "Post" or
     * null gives null.
     */
    public static EnterFrom fromString(String enterFrom)
    {
        return ENUM_STRING_MAP.get(enterFrom);
    }
}
