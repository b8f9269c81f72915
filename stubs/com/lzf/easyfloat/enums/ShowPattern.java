// Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat.enums): a float shown in the current
// activity only, or over every screen of the app.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY,
    ALL_TIME
}
