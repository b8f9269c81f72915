// Stand-in for the Toaster library's toast style type (com.hjq.toast.style.IToastStyle).
package com.hjq.toast.style;

import android.content.Context;
import android.view.View;

public interface IToastStyle {

    View createView(Context context);

    int getGravity();

    int getXOffset();

    int getYOffset();
}
