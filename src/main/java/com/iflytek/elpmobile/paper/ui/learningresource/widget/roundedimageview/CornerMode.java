/*
 * Source-retained annotation type that groups four int constants, valued zero to three.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CornerMode {

    int MODE_0 = 0;

    int MODE_1 = 1;

    int MODE_2 = 2;

    int MODE_3 = 3;
}
