/*
 * Shows a list of strings in a full-screen drop-down popup, with one selected entry highlighted.
 * The list is either one column or a grid of Config.MUTI_COLUMN_NUM columns, chosen by the layout
 * type passed to the constructor. The constructor builds the grid and adapter, then wraps them in
 * a PopupWindow. show loads the items and the selected index into the adapter and attaches the
 * caller's click listener before opening the popup. Config supplies sizes and spacing, all taken
 * from the layout type.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.app.zxcorelib.utils.DensityUtil;
import com.iflytek.elpmobile.framework.utils.UIUtils;

public class CompositionPopWindow{

    private static final String TAG = "CompositionPopWindow";
    private PopupWindow popupWindow = null;
    private RelativeLayout contentLayout;
    private GridView gridView;
    private Context context;
    /**
     * Inner Config reads context and layoutType as it is built, so it must be created only after
     * both are assigned.
     */
    private Config config;// 全局配置

    public static final int MODE_SINGLE = 0;// 单列
    public static final int MODE_MULTI = 1;// 多列
    /**
     * MODE_SINGLE or MODE_MULTI; it is fixed at construction and decides the grid shape, the item
     * layout and the highlight style.
     */
    private int layoutType;// 显示样式
    private ItemAdapter adapter;


    public CompositionPopWindow(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        // Config must exist before initContent, which reads widths and spacing from it.
        config = new Config();

        initContent();
        initPopupWindow();
    }

    private void initContent() {
        contentLayout = new RelativeLayout(context);
        gridView = new GridView(context);
        gridView.setVerticalScrollBarEnabled(false);
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        if (layoutType == MODE_SINGLE) {
            gridView.setNumColumns(1);
            // Single-column height is the px70 dimension times MUTI_COLUMN_NUM, which gives room
            // for four rows at that height before the list scrolls.
            gridView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px70) * Config.MUTI_COLUMN_NUM));
        } else {
            gridView.setBackgroundColor(Color.WHITE);
            gridView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            gridView.setNumColumns(Config.MUTI_COLUMN_NUM);
            gridView.setColumnWidth(config.getItemWidth());
            int horSpacing =  config.getHorSpacing();
            gridView.setHorizontalSpacing(horSpacing);
            // Padding equals the horizontal gap, so the four columns sit among five equal gaps;
            // Config's multi-column width subtracts exactly those five gaps.
            gridView.setPadding(horSpacing, horSpacing, horSpacing, horSpacing);
            gridView.setVerticalSpacing(config.getVerSpacing());

        }
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        contentLayout.addView(gridView);
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentLayout);
        // Window width and height are MATCH_PARENT, so this background colour covers the whole
        // screen around the grid.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.study_navigate_pop_cover)));
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // A tap on the surrounding layout, outside the grid, closes the popup.
        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public void dismiss(){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public GridView getGridView(){
        return gridView;
    }

    public boolean isShowing(){
        return popupWindow!=null&&popupWindow.isShowing();
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // This only redraws the items; the highlighted index changes only through show and
        // setData.
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor, String[] items, int initSelection, AdapterView.OnItemClickListener itemClickListener){
        // A call made while the popup is already open is ignored, so the items, selection and
        // listener stay as they were.
        if(popupWindow!=null&&!popupWindow.isShowing()){
            adapter.setData(items, initSelection);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setSelection(initSelection);
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Non-static inner class, so its field initialisers use the outer context and layoutType.
     */
    class Config{
        static final int MUTI_COLUMN_NUM = 4;
        private int mSingleColumnWidth = UIUtils.getMinScreenSide();
        private int mSingleColumnHeight = DensityUtil.dip2px(context, 60);
        private int mHorSpacing = DensityUtil.dip2px(context, 15);
        private int mVerSpacing = DensityUtil.dip2px(context, 10);
        /**
         * Integer division drops any remainder; with a 1080 px short side and a 45 px gap, (1080 -
         * 45 * 5) / 4 = 855 / 4 = 213 px.
         */
        private int mMutiColumnWidth = (UIUtils.getMinScreenSide() - mHorSpacing * (MUTI_COLUMN_NUM + 1))/MUTI_COLUMN_NUM;
        private int mMutiColumnHeight = DensityUtil.dip2px(context, 35);
        public Config() {
        }

        public int getItemWidth() {
            // Every getter here branches on the outer layoutType, so single mode gets full width
            // and zero spacing.
            return layoutType == MODE_SINGLE ? mSingleColumnWidth : mMutiColumnWidth;
        }


        public int getItemHeight() {
            return layoutType == MODE_SINGLE ? mSingleColumnHeight : mMutiColumnHeight;
        }

        public int getHorSpacing() {
            return layoutType == MODE_SINGLE ? 0 : mHorSpacing;
        }

        public int getVerSpacing() {
            return layoutType == MODE_SINGLE ? 0 : mVerSpacing;
        }
    }

    private class ItemAdapter extends BaseAdapter{

        private String[] items;
        /**
         * Set only by setData; getView compares it with each position to pick the highlight style.
         */
        private int currentIndex;

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public String getItem(int position) {
            return items == null ? null : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.log(TAG, "getView position = " + position + " mCurrentIndex = " + currentIndex);
            // getCount is 0 while items is null, so the grid normally asks for no views in that
            // state.
            if ( items== null) {
                return convertView;
            }
            ItemViewHolder itemViewHolder;
            // A recycled view keeps its holder in the tag, so the inflate and the lookups run only
            // for new views.
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                if (layoutType == MODE_SINGLE) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.sel_subject_list_item, parent, false);
                    itemViewHolder.textView = (TextView) convertView.findViewById(R.id.txt_subject_name);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.composition_muti_pop, parent, false);
                    itemViewHolder.textView = (TextView) convertView.findViewById(R.id.composition_pop_muti_text);
                }
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // Colours and background are set in both branches because a recycled view may still
            // carry the other state.
            if (position == currentIndex) {
                if (layoutType == MODE_SINGLE) {
                    itemViewHolder.textView.setTextColor(Color.WHITE);
                    convertView.setBackgroundColor(context.getResources().getColor(
                            R.color.album_bg));
                } else if (layoutType == MODE_MULTI) {
                    itemViewHolder.textView.setTextColor(Color.WHITE);
                    convertView.setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);//背景保存圆角矩形
                }
            } else {
                if (layoutType == MODE_SINGLE) {
                    itemViewHolder.textView.setTextColor(context.getResources().getColor(
                            R.color.video_lesson_text_color));
                    convertView.setBackgroundColor(Color.WHITE);
                } else if (layoutType == MODE_MULTI) {
                  itemViewHolder.textView.setTextColor(Color.parseColor("#999999"));
                    convertView.setBackgroundResource(R.drawable.btn_choice_subject_selector);//背景恢复原来的状态
                }
            }
            itemViewHolder.textView.setText(getItem(position));
            // A layout without this view gives null here, and the divider step is skipped.
            ImageView dividerView = (ImageView) convertView.findViewById(R.id.txt_subject_divider);
            if (dividerView != null) {
                // Hidden first and shown again for every row but the last, so a recycled former
                // last row gets its divider back.
                dividerView.setVisibility(View.GONE);
                // 最后一项不显示
                if (position != getCount() - 1) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }


        public void setData(String[] items, int initSelection) {
            this.items = items;
            this.currentIndex = initSelection;
            notifyDataSetChanged();
        }
    }

    private class ItemViewHolder {
        TextView textView;
    }
}
