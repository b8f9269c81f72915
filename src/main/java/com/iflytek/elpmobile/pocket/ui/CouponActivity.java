/*
 * Shows the coupon list the caller passes in and lets the user pick one usable coupon, then
 * returns the whole list as the activity result. startForResult puts the list and a caller-chosen
 * position into the intent. onCreate reads the list back, and item clicks flip the selected flags
 * on those same objects. onBackPressed sends that edited list back with the original position. If
 * the list is null or empty, a "no data" text takes the list view's place.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.CouponAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {
    private HeadView headView;
    private ListView listView;
    private TextView emptyView;
    /**
     * Item clicks edit this same list instance, and onBackPressed returns it, so the caller
     * receives the selection flags exactly as the user left them.
     */
    private ArrayList<CouponInfo> coupons;
    private CouponAdapter adapter;

    private void loadCouponsFromIntent() {
        // The cast is unchecked. A missing extra leaves this null, and onCreate then takes the
        // empty-list branch.
        coupons = (ArrayList<CouponInfo>) getIntent().getSerializableExtra("coupons");
    }

    public static void startForResult(Activity context, ArrayList<CouponInfo> couponList, int position, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CouponActivity.class);
        intent.putExtra("coupons", couponList);
        // The position is not used for display here; onBackPressed sends it back unchanged so the
        // caller can match the result to its own item.
        intent.putExtra("position", position);
        context.startActivityForResult(intent, requestCode);
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.list_coupon);
        headView = (HeadView) findViewById(R.id.head_view);
        emptyView = (TextView) findViewById(R.id.txt_nodata);

        headView.setHeadTitle("优惠券");
        // The right header view is hidden, which is why onRightViewClick below has an empty body.
        headView.setRightViewStatus(View.GONE);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {

            @Override
            public void onRightViewClick(View arg0, View arg1) {
            }

            @Override
            public void onLeftViewClick() {
                // The header's back button goes through onBackPressed instead of finish(), so it
                // returns the result just as the hardware back key does.
                CouponActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every exit through back returns RESULT_OK with the list, even when nothing was changed.
        // The position falls back to 0 if the starting intent had none.
        Intent intent = new Intent();
        intent.putExtra("coupons", this.coupons);
        intent.putExtra("position", this.getIntent().getIntExtra("position", 0));
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The list must be loaded before the emptiness check below, and initView must run before
        // the list view is used.
        loadCouponsFromIntent();
        initView();

        if (coupons != null && coupons.size() > 0) {
            adapter = new CouponAdapter(this, coupons);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Only coupons that are unused, available and not expired respond to a tap.
                    // Taps on any other coupon are ignored, and no refresh follows.
                    if (!coupons.get(position).getUsed()
                            && coupons.get(position).isIsAvailable()
                            && !coupons.get(position).getEffectInfo().isExpried()) {
                        // Tapping the selected coupon clears it, leaving none selected. Example:
                        // item 2 is selected and the user taps item 0, so 0 becomes selected and
                        // the loop clears 2; tapping 0 again clears 0.
                        if (coupons.get(position).getSelected()) {
                            coupons.get(position).setSelected(false);
                        } else {
                            coupons.get(position).setSelected(true);
                            //将其他选中情况置为false
                            for (int i = 0; i < coupons.size(); i++) {
                                if (i != position) {
                                    coupons.get(i).setSelected(false);
                                }
                            }

                        }
                        // Only the tapped position is passed to the adapter, even when the loop
                        // above also cleared other rows.
                        adapter.refresh(position);
                    }
                }
            });
        } else {
            // Reached when the list is null or empty; no adapter or click listener is installed.
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
