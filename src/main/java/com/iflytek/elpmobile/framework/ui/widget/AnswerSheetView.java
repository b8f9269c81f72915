/*
 * Shows a grid of numbered answer buttons, one per AccessoryInfo, whose background and text colour
 * show whether each item is answered and, in Parse mode, whether it is correct. setData stores the
 * list, the mode and, in its three-argument form, the showIfCorrect flag. It recomputes
 * allAnswered through StudyCommonLogic.isAnswered, then either attaches the inner adapter on the
 * first call or asks it to refresh. The adapter reads the outer list, mode and flag fields on
 * every bind, so changing them and refreshing restyles every cell. Clicks on a cell are passed
 * unchanged to the listener given to setOnItemClickListener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.StudyCommonLogic;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

public class AnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;

    private GridView gridView;

    private ArrayList<AccessoryInfo> accessoryInfos;

    private AnswerSheetAdapter adapter;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Stays true until setData runs, so a view with no data yet reports everything answered.
     */
    private boolean allAnswered = true;

    /**
     * Until setData runs, the default Study mode sends every cell down the plain answered or
     * unanswered branches of updateItemView.
     */
    private ActivityType activityType = ActivityType.Study;
    /**
     * Only the three-argument setData changes this; the two-argument form keeps whatever value was
     * set before.
     */
    private boolean showIfCorrect = true;

    public AnswerSheetView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);

        gridView = (GridView) findViewById(R.id.sheet_gridview);

        gridView.setOnItemClickListener(this);
    }

    /**
     * False when any item of the last setData is unanswered.
     */
    public boolean isAllAnswered() {
        return allAnswered;
    }

    /**
     * Returns false as soon as any VideoAccessoryInfo has the text answer "0". For example, a list
     * whose second item is a video with answer "0" gives false. A null or empty list, or one with
     * no video items, gives true.
     */
    public boolean isVideoAnswersValid() {

        if (accessoryInfos != null && accessoryInfos.size() > 0) {
            for (int i = 0;i < accessoryInfos.size();i++) {
                AccessoryInfo item = accessoryInfos.get(i);

                if (item instanceof VideoAccessoryInfo) {
                    VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo)item;
                    if (!TextUtils.isEmpty(videoAccessoryInfo.getTextUserAnswer()) && videoAccessoryInfo.getTextUserAnswer().equals("0")) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The list must not be null, because the loop reads it straight away; an empty list leaves
     * allAnswered true and shows no cells.
     */
    public void setData(ArrayList<AccessoryInfo> accessoryInfos, ActivityType activityType) {
        this.activityType = activityType;
        this.allAnswered = true;
        this.accessoryInfos = accessoryInfos;
        for (AccessoryInfo info : accessoryInfos) {
            if (!StudyCommonLogic.isAnswered(info)) {
                this.allAnswered = false;
            }
        }
        // The adapter holds no copy of the list and reads the outer field on each call, so later
        // calls only need notifyDataSetChanged, even with a new list object.
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(ArrayList<AccessoryInfo> accessoryInfos, ActivityType activityType, boolean isShowIfCorrect) {
        this.activityType = activityType;
        this.allAnswered = true;
        this.accessoryInfos = accessoryInfos;
        for (AccessoryInfo info : accessoryInfos) {
            if (!StudyCommonLogic.isAnswered(info)) {
                this.allAnswered = false;
            }
        }
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The flag is set after the refresh request; cells bound after this point use the new
        // value.
        showIfCorrect = isShowIfCorrect;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, clicks on cells are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Maps each AccessoryInfo to one button cell and picks its look from the outer fields
     * activityType and showIfCorrect.
     */
    private class AnswerSheetAdapter extends BaseAdapter {

        /**
         * Set by getView just before it calls updateItemView, which styles whatever button this
         * field points at; the two calls must stay in that order.
         */
        private AnswerSheetViewHolder holder;

        /**
         * Starts from a default drawable and dark text, then branches on video parse, mode,
         * showIfCorrect and item type. Any branch that sets nothing keeps those defaults. For
         * example, a non-video item in Study mode that is answered gets the checked drawable but
         * keeps the dark text colour.
         */
        private void updateItemView(int position) {

            AccessoryInfo accessoryInfo = getItem(position);

            int imgResource = R.drawable.option_btn_single_normal;
            String textColor = "#262729";

            boolean isRight = StudyCommonLogic.isAnswerCorrect(accessoryInfo);
            boolean isAnswered = StudyCommonLogic.isAnswered(accessoryInfo);

            // Items with a video parse use the drawables with the video suffix; the else branch
            // below uses the plain set.
            if (accessoryInfo.hasVideoParse()) {

                if (activityType == ActivityType.Parse) {

                    // With showIfCorrect false, every Parse cell shows the unknown drawable,
                    // whatever the answer was.
                    if (!showIfCorrect){
                        imgResource = R.drawable.option_btn_single_unknown_video;
                        textColor = "#ffffff";

                    } else {

                        // Subjective items take their look from the result type string rather than
                        // from isRight. An empty result keeps the default drawable with white
                        // text, and a result outside the four known values also keeps the default
                        // drawable.
                        if (accessoryInfo instanceof SubjectiveAccessoryInfo) {
                            if (TextUtils.isEmpty(accessoryInfo.getResultType())) {
                                textColor = "#ffffff";
                            } else {
                                if (accessoryInfo.getResultType().equals("CORRECT")) {
                                    imgResource = R.drawable.option_btn_single_checked_video;

                                } else if (accessoryInfo.getResultType().equals("WRONG")) {
                                    imgResource = R.drawable.answer_btn_wrong_video;
                                } else if (accessoryInfo.getResultType().equals("HALFCORRECT")) {
                                    imgResource = R.drawable.option_btn_halfright_checked_video;
                                } else if (accessoryInfo.getResultType().equals("UNKNOWN")) {
                                    imgResource = R.drawable.option_btn_single_unknown_video;
                                }

                                // Every non-empty subjective result, known or not, gets the green
                                // text.
                                textColor = "#56d0ba";
                            }
                        } else if (isRight) {
                            // For non-subjective items the order is right, then answered but
                            // wrong, then unanswered.
                            imgResource = R.drawable.option_btn_single_checked_video;
                            textColor = "#ffffff";
                        } else if (isAnswered) {

                            imgResource = R.drawable.answer_btn_wrong_video;
                            textColor = "#ffffff";
                        } else {

                            imgResource = R.drawable.option_btn_single_normal_video;
                            textColor = "#56d0ba";
                        }

                    }

                } else if (activityType == ActivityType.Collect){
                    // Collect mode ignores the answer and shows every video cell as normal.
                    imgResource = R.drawable.option_btn_single_normal_video;
                    textColor = "#56d0ba";
                } else {
                    // Any mode other than Parse or Collect only tells answered from unanswered.
                    if (isAnswered) {
                        imgResource = R.drawable.option_btn_single_checked_video;
                        textColor = "#ffffff";
                    } else {
                        imgResource = R.drawable.option_btn_single_normal_video;
                        textColor = "#56d0ba";
                    }
                }

            } else {

                if (activityType == ActivityType.Parse) {

                    if (!showIfCorrect){
                        imgResource = R.drawable.option_btn_single_unknown;
                        textColor = "#ffffff";

                    } else {

                        // Correction items always show as unknown in Parse mode, before any check
                        // of their correctness.
                        if (accessoryInfo instanceof CorrectionAccessoryInfo) {
                            imgResource = R.drawable.option_btn_single_unknown;
                            textColor = "#ffffff";
                        } else if (accessoryInfo instanceof SubjectiveAccessoryInfo) {

                            // A result type holding the literal text "null" is treated the same as
                            // an empty one.
                            if (TextUtils.isEmpty(accessoryInfo.getResultType()) || accessoryInfo.getResultType().equals("null")) {
                                imgResource = R.drawable.option_btn_single_unknown;
                            } else {
                                if (accessoryInfo.getResultType().equals("CORRECT")) {
                                    imgResource = R.drawable.icon_assignment_option_right;

                                } else if (accessoryInfo.getResultType().equals("WRONG")) {
                                    imgResource = R.drawable.icon_assignment_option_wrong;
                                } else if (accessoryInfo.getResultType().equals("HALFCORRECT")) {
                                    imgResource = R.drawable.option_btn_halfright_checked;
                                } else if (accessoryInfo.getResultType().equals("UNKNOWN")) {
                                    imgResource = R.drawable.option_btn_single_unknown;
                                }
                            }
                            // White text for every subjective result, including the empty or
                            // unknown ones.
                            textColor = "#ffffff";

                        } else if (isRight) {
                            imgResource = R.drawable.icon_assignment_option_right;
                            textColor = "#ffffff";
                        } else if (!isAnswered) {
                            // Unanswered non-video cells keep the default dark text colour.
                            imgResource = R.drawable.icon_assignment_option_normal;
                        } else {
                            imgResource = R.drawable.icon_assignment_option_wrong;
                            textColor = "#ffffff";
                        }

                    }


                } else if (activityType == ActivityType.Collect){
                    // Collect mode shows every non-video cell as normal and keeps the dark text.
                    imgResource = R.drawable.icon_assignment_option_normal;
                } else {

                    if (isAnswered) {
                        imgResource = R.drawable.icon_assignment_option_checked;
                    } else {
                        imgResource = R.drawable.icon_assignment_option_normal;
                    }
                }

            }

            // setData checks every item when it resets allAnswered, so the flag covers all items;
            // bound cells only repeat that check.
            if (!isAnswered) {
                allAnswered = false;
            }

            // The alpha below is applied to the drawable that was just set, so it must run after
            // setBackgroundResource.
            holder.button.setBackgroundResource(imgResource);

            // dim the button background in night mode
            if (PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true)) {
                holder.button.getBackground().setAlpha(255);
            } else {
                holder.button.getBackground().setAlpha(128);
            }

            // Positions are zero-based, so the first cell is labelled "1".
            holder.button.setText((position + 1) + "");
            holder.button.setTextColor(Color.parseColor(textColor));
        }

        @Override
        public int getCount() {
            // Only reachable after setData, which creates the adapter, so the list is set by then.
            return accessoryInfos.size();
        }

        @Override
        public AccessoryInfo getItem(int position) {
            return accessoryInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the id passed to the click listener does not tell cells
            // apart; use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views carry their holder as a tag, which saves a findViewById on each bind.
            if (convertView == null) {
                holder = new AnswerSheetViewHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.button = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (AnswerSheetViewHolder) convertView.getTag();
            }

            // Runs after holder points at this cell's button, which updateItemView depends on.
            updateItemView(position);

            return convertView;
        }
    }

    private class AnswerSheetViewHolder {

        Button button;
    }


    /**
     * Used when the view is inflated from XML; it runs the same setup as the code-only
     * constructor.
     */
    public AnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

}
