/*
 * Shows the same numbered answer grid as AnswerSheetView, but takes an array of status strings
 * instead of model objects. setData stores the array and mode, sets allAnswered to false when any
 * entry equals "not answered", and attaches or refreshes the inner adapter, which reads the array
 * on each bind. Answered cells get white text and the checked drawable, and unanswered ones get
 * green text and the normal drawable. Only Parse mode sets "right" entries apart from other
 * answered ones.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class AnswerSheetViewJS extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;

    private GridView gridView;

    private String[] answers;

    private AnswerSheetJsAdapter adapter;

    private AdapterView.OnItemClickListener onItemClickListener;

    private boolean allAnswered = true;

    private ActivityType activityType = ActivityType.Study;

    private boolean showIfCorrect = false;

    public AnswerSheetViewJS(Context context) {
        super(context);
        initView();
    }

    public AnswerSheetViewJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);

        gridView = (GridView) findViewById(R.id.sheet_gridview);

        gridView.setOnItemClickListener(this);
    }

    public boolean isAllAnswered() {
        return allAnswered;
    }

    /**
     * The array must not be null, because the loop reads it straight away. For example, {"right",
     * "not answered"} sets allAnswered to false and gives cell 1 the checked look and cell 2 the
     * normal look.
     */
    public void setData(String[] answers, ActivityType activityType) {
        this.activityType = activityType;
        this.allAnswered = true;
        this.answers = answers;
        for (String answer : answers) {
            if ("not answered".equals(answer)) {
                this.allAnswered = false;
            }
        }
        if (adapter == null) {
            adapter = new AnswerSheetJsAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, clicks are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private class AnswerSheetJsAdapter extends BaseAdapter {

        private AnswerSheetJsViewHolder holder;

        private void updateItemView(int position) {

            // Despite its name, this holds the item's status string, not a correct answer.
            String rightAnswer = getItem(position);

            int imgResource = R.drawable.option_btn_single_normal;
            String textColor = "#262729";

            // each item is "not answered", "right" or another answered state
            boolean isAnswered = !"not answered".equals(rightAnswer);

            // The text colour depends only on whether the item is answered; mode plays no part.
            if (isAnswered) {
                textColor = "#ffffff";
            } else{
                textColor = "#56d0ba";
            }

            if (isAnswered){

                // In Parse mode, "right" gives the checked drawable and any other answered string
                // gives the wrong drawable. Outside Parse, every answered string gives the checked
                // drawable.
                if (activityType == ActivityType.Parse) {
                    if ("right".equals(rightAnswer)) {
                        imgResource = R.drawable.option_btn_single_checked;
                    } else {
                        imgResource = R.drawable.answer_btn_wrong_video;
                    }

                } else {
                    imgResource = R.drawable.option_btn_single_checked;
                }
            } else {
                imgResource = R.drawable.option_btn_single_normal;
            }

            // setData checks every answer when it resets allAnswered, so the flag covers all
            // items; bound cells only repeat that check.
            if (!isAnswered) {
                allAnswered = false;
            }

            // Set before the alpha change below, which acts on this new background.
            holder.button.setBackgroundResource(imgResource);

            // dim the button background in night mode
            if (PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true)) {
                holder.button.getBackground().setAlpha(255);
            } else {
                holder.button.getBackground().setAlpha(128);
            }

            // Labels are one-based: position 0 shows "1".
            holder.button.setText((position + 1) + "");
            holder.button.setTextColor(Color.parseColor(textColor));
        }

        @Override
        public int getCount() {
            // Only reachable after setData has created the adapter and stored the array.
            return answers.length;
        }

        @Override
        public String getItem(int position) {
            return answers[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item has id 0, so click handlers should rely on position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder reuse as in AnswerSheetView; holder must be set before updateItemView
            // reads it.
            if (convertView == null) {
                holder = new AnswerSheetJsViewHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.button = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (AnswerSheetJsViewHolder) convertView.getTag();
            }

            updateItemView(position);

            return convertView;
        }
    }

    private class AnswerSheetJsViewHolder {

        Button button;
    }

    /**
     * Stores the flag only; nothing here redraws the grid.
     */
    public void setIsShowIfCorrect(boolean isShowIfCorrect){
        this.showIfCorrect = isShowIfCorrect;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
