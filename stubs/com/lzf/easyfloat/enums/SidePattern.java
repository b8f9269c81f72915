// Stand-in for EasyFloat's SidePattern (com.lzf.easyfloat.enums): where a dragged float settles when
// released (DEFAULT: where it was dropped; RESULT_SIDE: the nearer side edge; RESULT_RIGHT: the right edge).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT,
    RESULT_SIDE,
    RESULT_RIGHT
}
