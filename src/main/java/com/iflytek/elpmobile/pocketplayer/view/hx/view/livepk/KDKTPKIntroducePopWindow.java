/*
 * Popup that explains the PK feature, built from a layout whose close button dismisses it.
 * showPKIntroducePopupWindow creates a new instance for each call and places it just below the
 * anchor view, measured from the anchor's right edge. Both the show and the dismiss are wrapped so
 * DialogAspectJ is notified in a finally block with a join point describing the call, even if that
 * call throws.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class KDKTPKIntroducePopWindow extends PopupWindow {
    // AspectJ join point static parts for the show and dismiss calls
    private static JoinPoint.StaticPart showAtLocationPoint;
    private static JoinPoint.StaticPart dismissPoint;

    static {
        initStaticParts();
    }

    /**
     * Width comes from the px504 dimension and height wraps the content; the layout is inflated
     * and its close button wired before it becomes the content view.
     */
    public KDKTPKIntroducePopWindow(Context context) {
        super();
        setOutsideTouchable(true);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.px504));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Alpha zero, so the background is fully transparent and only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0X00000000));
        View view = View.inflate(context, R.layout.kdkt_zb_pk_indroduce_layout, null);
        initView(context, view);
        setContentView(view);
    }

    /**
     * Built once per class load; each part describes a call to showAtLocation or dismiss on this
     * class, and Factory.makeJP later fills in the caller, target and arguments.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("KDKTPKIntroducePopWindow.java", KDKTPKIntroducePopWindow.class);
        showAtLocationPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "showAtLocation",
                "com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTPKIntroducePopWindow",
                "android.view.View:int:int:int", "parent:gravity:x:y", "", "void"), 76);
        dismissPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "dismiss",
                "com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTPKIntroducePopWindow", "", "", "",
                "void"), 52);
    }

    private void initView(Context context, View view) {
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join point records the click listener as the caller and the popup as the
                // target.
                PopupWindow window = KDKTPKIntroducePopWindow.this;
                JoinPoint joinPoint = Factory.makeJP(dismissPoint, this, window);
                try {
                    window.dismiss();
                } finally {
                    // Runs whether or not dismiss throws, so the aspect hears of every attempted
                    // dismissal.
                    DialogAspectJ.aspectOf().onDismissPopupWindow(joinPoint);
                }
            }
        });
    }

    public static void showPKIntroducePopupWindow(Context context, View anchorView){
        KDKTPKIntroducePopWindow popWindow = new KDKTPKIntroducePopWindow(context);
        popWindow.showPromptPopupWindow(anchorView);
    }

    /**
     * Screen position is computed from the anchor's bounds: with the anchor at (600, 100), 200
     * wide and 50 high, rightX is 800 and bottomY 150; if px534 resolved to 534 px and px10 to 10
     * px, the popup would open at (266, 160).
     */
    public void showPromptPopupWindow(View anchorView) {
        int idx[] = new int[2];
        anchorView.getLocationOnScreen(idx);
        int xPos = idx[0];
        int yPos = idx[1];
        int rightX = xPos + anchorView.getWidth();
        int bottomY = yPos + anchorView.getHeight();
        WindowManager windowManager = ((WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE));
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        // Because the popup is px504 wide, its right edge ends left of the anchor's right edge by
        // the difference between px534 and px504.
        int x = rightX - anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.px534);
        int y = bottomY + anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.px10);
        // Arguments are boxed in the order of showAtLocation's parameters, so the aspect sees the
        // anchor, gravity, x and y.
        JoinPoint joinPoint = Factory.makeJP(showAtLocationPoint, this, this, new Object[]{anchorView,
                Conversions.intObject(Gravity.START | Gravity.TOP), Conversions.intObject(x), Conversions.intObject(y)});
        try {
            showAtLocation(anchorView, Gravity.START | Gravity.TOP, x, y);
        } finally {
            DialogAspectJ.aspectOf().onShowPopupWindow(joinPoint);
        }
    }
}
