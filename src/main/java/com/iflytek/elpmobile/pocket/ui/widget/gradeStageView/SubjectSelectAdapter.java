/*
 * Shows a row of subjects with one selected, in one of two modes fixed at construction. In
 * plan-learn mode the first item is drawn as a recommend image instead of text, and the starting
 * selection is "-1"; otherwise every item is text and the selection starts as "02". setList
 * installs subjects and picks the selection, and setSelectCode forces one and redraws. A tap on an
 * unselected row moves the selection, redraws, and passes the subject and its position to the
 * listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class SubjectSelectAdapter extends RecyclerView.Adapter<SubjectSelectAdapter.SubjectViewHolder> {

    private List<SubjectGroupInfo.SubjectInfo> mList;

    private String mSelectCode;

    private OnSubjectClickListener mListener;

    private Context mContext;

    /**
     * Set for the adapter's life; it decides both the starting selection and whether position 0 is
     * drawn as an image.
     */
    private boolean isPlanLearn;

    public interface OnSubjectClickListener {
        public void onSubjectChanged(SubjectGroupInfo.SubjectInfo subject, int position);
    }

    public SubjectSelectAdapter(Context mContext, OnSubjectClickListener listener,boolean isPlanLearn) {
        this.mContext=mContext;
        mListener = listener;
        this.isPlanLearn = isPlanLearn;
        this.mSelectCode =  this.isPlanLearn ? "-1" : "02";
    }

    /**
     * A null or empty list gives false.
     */
    public boolean constainsCodeInList(String code, List<SubjectGroupInfo.SubjectInfo> list) {
        if (list != null) {
            for (SubjectGroupInfo.SubjectInfo each : list) {
                if (TextUtils.equals(code, each.getSubjectCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<SubjectGroupInfo.SubjectInfo> getList() {
        return mList;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    /**
     * Returns null when nothing matches, as with the plan-learn starting code "-1" unless some
     * subject carries that code.
     */
    public SubjectGroupInfo.SubjectInfo getSelectData() {
        if (mList != null) {
            for (SubjectGroupInfo.SubjectInfo each : mList) {
                if (TextUtils.equals(mSelectCode, each.getSubjectCode())) {
                    return each;
                }
            }
        }
        return null;
    }

    /**
     * The empty-list fallback is "02" in both modes, so after an empty list a plan-learn adapter
     * no longer holds "-1". Otherwise the code is kept if present, or else the first subject is
     * chosen, which in plan-learn mode is the recommend item.
     */
    public void setList(List<SubjectGroupInfo.SubjectInfo> list, String code) {
        mList = list;
        if (!constainsCodeInList(code, list)) {
            mSelectCode = ListUtils2.isEmpty(list) ? "02" : list.get(0).getSubjectCode();
        } else {
            mSelectCode = code;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the selection without checking that any subject carries the code, and unlike a tap it
     * does not call the listener.
     */
    public void setSelectCode(String code) {
        mSelectCode = code;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder subjectViewHolder, int position) {
        final SubjectGroupInfo.SubjectInfo info = mList.get(position);
        // Only position 0 in plan-learn mode takes this branch; its subject still supplies the
        // code used for selection.
        if (position == 0 && isPlanLearn) {
            //切成推荐学习
            subjectViewHolder.ivRecommend.setVisibility(View.VISIBLE);
            // Image and text visibility are set on every bind, here and in the else branch,
            // because holders are recycled between the two kinds of row.
            subjectViewHolder.tv.setVisibility(View.GONE);
            subjectViewHolder.ivRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.equals(mSelectCode, info.getSubjectCode())) {
                        mSelectCode = info.getSubjectCode();
                        notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onSubjectChanged(info, position);
                        }
                    }
                }
            });
            // The same drawable loads in both states; the selected flag and the indicator mark the
            // choice, alongside the size change.
            if (TextUtils.equals(mSelectCode, info.getSubjectCode())) {
                subjectViewHolder.ivRecommend.setSelected(true);
                // Selected: a wrap-content width lets the image size itself. Unselected: a fixed
                // px128 width. Both use a px53 height.
                ViewGroup.LayoutParams layoutParams = subjectViewHolder.ivRecommend.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.px53);
                subjectViewHolder.ivRecommend.setLayoutParams(layoutParams);
                Glide.with(mContext).load(R.drawable.ax_plan_learn_recommand).into(subjectViewHolder.ivRecommend);
                subjectViewHolder.indicator.setVisibility(View.VISIBLE);
            } else {
                subjectViewHolder.ivRecommend.setSelected(false);
                ViewGroup.LayoutParams layoutParams = subjectViewHolder.ivRecommend.getLayoutParams();
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.px128);
                layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.px53);
                subjectViewHolder.ivRecommend.setLayoutParams(layoutParams);
                Glide.with(mContext).load(R.drawable.ax_plan_learn_recommand).into(subjectViewHolder.ivRecommend);
                // INVISIBLE rather than GONE keeps the indicator's space, so rows do not shift
                // when the selection moves.
                subjectViewHolder.indicator.setVisibility(View.INVISIBLE);
            }
        } else {
            subjectViewHolder.ivRecommend.setVisibility(View.GONE);
            subjectViewHolder.tv.setVisibility(View.VISIBLE);
            subjectViewHolder.tv.setText(info.getSubjectName());

            // Selected text is 19sp bold and unselected 16sp normal. Both are set every time so a
            // recycled holder never keeps another row's style.
            if (TextUtils.equals(mSelectCode, info.getSubjectCode())) {
                subjectViewHolder.tv.setSelected(true);
                subjectViewHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                subjectViewHolder.tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                subjectViewHolder.indicator.setVisibility(View.VISIBLE);
            } else {
                subjectViewHolder.tv.setSelected(false);
                subjectViewHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                subjectViewHolder.tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                subjectViewHolder.indicator.setVisibility(View.INVISIBLE);
            }
            subjectViewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the selected row does nothing, so the listener fires only on a
                    // change. The position passed is the one this row was bound at.
                    if (!TextUtils.equals(mSelectCode, info.getSubjectCode())) {
                        mSelectCode = info.getSubjectCode();
                        notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onSubjectChanged(info, position);
                        }
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.rv_item_subject_select, viewGroup, false);
        return new SubjectViewHolder(v);
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public View indicator;
        public ImageView ivRecommend;

        public SubjectViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
            indicator = itemView.findViewById(R.id.indicator);
            ivRecommend= itemView.findViewById(R.id.ivRecommend);
        }
    }
}
