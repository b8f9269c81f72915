/*
 * Shows a popup with one report button that closes on an outside tap. Clicking the button shows a
 * toast, then dismisses the popup, and a finally block passes a join point for that dismiss call
 * to DialogAspectJ.onDismissPopupWindow. The static block builds that join point's static part
 * once, when the class loads.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener{

    // Join point of the dismiss() call advised by DialogAspectJ
    private static JoinPoint.StaticPart ajc$tjp_0;

    TextView mReprot;
    private Context mContext;




    public ReportPopupWindow(Context context){
        super(context);
        mContext = context;


        // Outside touch only closes the popup because a non-null background is set right after.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0));



        View contentView = View.inflate(context, R.layout.kdkt_zb_report_pop, null);
        initView(context,contentView);

        setContentView(contentView);

        FullScreenUtils.showFullScreen(this);
    }



    private void initView(Context context,View contentView){
        mReprot =(TextView) contentView.findViewById(R.id.report_btn);
        mReprot.setOnClickListener(this);

    }


    /**
     * Describes the dismiss call made in onClick; the static block runs this at class load, so
     * ajc$tjp_0 is ready before any click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ReportPopupWindow.java", ReportPopupWindow.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.chart.ReportPopupWindow", "", "", "", "void"), 48);
    }


    static {
        ajc$preClinit();
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v){
        if( v == mReprot){
            KDKTCommonToast.showShort("点到了");
            // This popup is both caller and target of the join point, and the finally block
            // notifies DialogAspectJ whether dismiss returns or throws.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissPopupWindow(joinPoint);
            }
        }
    }
}
