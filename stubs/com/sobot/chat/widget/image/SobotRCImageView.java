// Stand-in for the Sobot SDK's SobotRCImageView (com.sobot.chat.widget.image): an ImageView whose
// content is clipped to rounded corners.
package com.sobot.chat.widget.image;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class SobotRCImageView extends ImageView {

    public SobotRCImageView(Context context) {
        this(context, null);
    }

    public SobotRCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is fixed at 6dp here, whereas the SDK view reads its corner radius and
        // stroke from XML attributes.
        final float radius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
