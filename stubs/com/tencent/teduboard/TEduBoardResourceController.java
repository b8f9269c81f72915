// Stand-in for Tencent whiteboard's resource controller (com.tencent.teduboard): preloads courseware.
// Plain stand-in: the whiteboard renderer is not rebuilt, so there is no courseware cache to fill.
package com.tencent.teduboard;

import android.content.Context;

public class TEduBoardResourceController {

    private static final TEduBoardResourceController INSTANCE = new TEduBoardResourceController();

    public static TEduBoardResourceController getInstance() {
        return INSTANCE;
    }

    public void loadResource(Context context, String zipUrl, int cacheSeconds) {
    }
}
