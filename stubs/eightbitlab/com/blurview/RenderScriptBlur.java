// Stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview). The stand-in BlurView does not
// blur, so this only marks which algorithm the app asked for.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }
}
