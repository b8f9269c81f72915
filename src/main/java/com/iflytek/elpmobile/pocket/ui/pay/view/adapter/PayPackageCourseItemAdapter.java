/*
 * Binds a list of PocketPackageInfo entries into package rows for a RecyclerView. Each row shows
 * the package name, an area·subject·grade line and a price. The list is held by reference, so the
 * caller's later changes appear after notifyDataSetChanged. Whether the price is shown is fixed at
 * construction by hidePrice.
 */
package com.iflytek.elpmobile.pocket.ui.pay.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketPackagePayInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.ArrayList;

public class PayPackageCourseItemAdapter extends RecyclerView.Adapter<PayPackageCourseItemAdapter.ViewHolder> {
    private ArrayList<PocketPackagePayInfo.PocketPackageInfo> packages;
    private LayoutInflater inflater;
    private boolean footerVisible = true;
    private boolean selectable = true;

    public PayPackageCourseItemAdapter(Context context, ArrayList<PocketPackagePayInfo.PocketPackageInfo> packages, boolean selectable, boolean hidePrice) {
        inflater = LayoutInflater.from(context);
        this.packages = packages;
        this.selectable = selectable;
        // This constructor is the only place priceHidden is set, because the field is final.
        this.priceHidden = hidePrice;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (packages == null) return 0;
        return packages.size();
    }

    /**
     * 获取指定索引的课程
     */
    public PocketPackagePayInfo.PocketPackageInfo getPackage(int position) {
        // A position at or past the end returns null, and bindPackageItem skips that row.
        if (packages == null || packages.size() <= position) return null;
        return packages.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindPackageItem(position, holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_package_course_detail_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void hideFooter() {
        footerVisible = false;
        notifyDataSetChanged();
    }


    private void bindPackageItem(int position, ViewHolder holder) {
        PocketPackagePayInfo.PocketPackageInfo pocketPackage = getPackage(position);
        if (pocketPackage != null) {
            // 设置标题
            holder.title.setText(pocketPackage.getPackageName());
            // 设置地区·科目·年级
            String timeText = "";
            // Each call adds a part only when it is non-empty, so a missing part leaves no stray
            // separator: area "A", an empty subject and grade "G" give "A·G".
            timeText = joinNonEmpty(timeText, pocketPackage.getArea());
            timeText = joinNonEmpty(timeText, pocketPackage.getSubject());
            timeText = joinNonEmpty(timeText, pocketPackage.getGradeName());
            holder.time.setText(timeText);
            // 设置原价
            if (priceHidden) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
            }
            // The price is cast to int before formatting, which drops any fractional part.
            holder.price.setText("¥" + CommonUtils.showCoursePrice((int) pocketPackage.getPrice()));
        }
    }

    /**
     * Appends info to txt with a middle dot and skips empty values: ("", "B") gives "B", ("A", "")
     * gives "A", ("A", "B") gives "A·B", and two empty values give "".
     */
    private String joinNonEmpty(String txt, String info) {
        String result = "";
        if (!TextUtils.isEmpty(txt)) {
            result = txt;
            if (!TextUtils.isEmpty(info)) {
                result += String.format("·%s", info);
            }
        } else {
            if (!TextUtils.isEmpty(info)) {
                result = info;
            }
        }
        return result;
    }

    /**
     * Fixed at construction from hidePrice and read on every bind.
     */
    private final boolean priceHidden;

    /**
     * Notifies a full data change after setting the flag so all rows rebind.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, price;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_course_title);
            time = itemView.findViewById(R.id.txt_course_time);
            price = itemView.findViewById(R.id.txt_course_price);
        }
    }
}
