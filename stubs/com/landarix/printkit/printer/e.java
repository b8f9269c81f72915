// Stand-in for the print parameters of the Bluetooth label-printer SDK (short names as the app
// calls them), which no registry serves. A plain builder that holds what the app sets.
package com.landarix.printkit.printer;

import android.graphics.Bitmap;

public class e {
    private Bitmap bitmap;
    private int count;
    private int density;
    private int type;
    private float speed;

    /** Image to print. */
    public e h(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** Number of copies. */
    public e k(int count) {
        this.count = count;
        return this;
    }

    /** Print density. */
    public e j(int density) {
        this.density = density;
        return this;
    }

    /** Print type. */
    public e n(int type) {
        this.type = type;
        return this;
    }

    /** Speed. */
    public e s(float speed) {
        this.speed = speed;
        return this;
    }
}
