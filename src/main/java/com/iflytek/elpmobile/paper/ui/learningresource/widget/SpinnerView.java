/*
 * Turns a text view into a drop-down picker. A tap released over the view toggles a popup list of
 * type entries below it, and a trailing arrow icon's drawable level animates forward on open and
 * back on close. The items list is shared by the view and its inner adapter. setDatas replaces
 * that list and shows the first entry's name, while choosing a row updates the text, notifies the
 * listener and dismisses the popup. Taps do nothing until at least one item has been set.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView extends TextView {

    /**
     * Reads the outer view's items list directly, so its count always matches the current data.
     */
    private class TypeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TypeBean getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spinner_popup_item_view,null);

            TypeBean bean = getItem(i);
            // Only a row whose root is a TextView receives the item's name; any other root is
            // returned without text.
            if (null != bean && view instanceof TextView) {
                ((TextView) view).setText(bean.getName());
            }

            return view;
        }
    }

    public interface OnItemSelectedListener{
        void onItemSelected(TypeBean type);
    }

    private Drawable arrowDrawable;
    private PopupWindow popupWindow;
    private ListView listView;
    private TypeAdapter adapter;
    private ArrayList<TypeBean> items = new ArrayList<>();
    private OnItemSelectedListener itemSelectedListener;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void animateArrow(boolean shouldRotateUp) {
        // Animates across the whole Drawable level range from 0 to 10000, forward when opening and
        // backward when closing.
        final int start = shouldRotateUp ? 0 : 10000;
        final int end = shouldRotateUp ? 10000 : 0;

        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Redraws the text view on every frame so the changing compound drawable level
                // becomes visible.
                invalidate();
            }
        });
        animator.start();
    }

    private void setupViews(Context context) {
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.rotate_arrow);
        // Drawables passed to setCompoundDrawables need explicit bounds, so the drawable's minimum
        // size is used here.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);

        View popup = LayoutInflater.from(context).inflate(R.layout.spinner_popup_view,null);
        listView = (ListView) popup.findViewById(R.id.paper_list);

        adapter = new TypeAdapter();
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.library_popup_bg));
        // Being focusable with outside touches enabled lets a tap outside the popup dismiss it,
        // which in turn fires the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, including outside taps and item selection, so the
                // arrow returns to its closed position.
                animateArrow(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes the shared items list, matching the adapter's
                // getItem.
                TypeBean item = items.get(i);

                setText(null == item ? "" : item.getName());

                if (null != itemSelectedListener) {
                    itemSelectedListener.onItemSelected(item);
                }

                popupWindow.dismiss();
            }
        });
    }

    public TypeBean getDefaultTypeBean() {
        // Returns the first entry, the one setDatas displays, or null when no data has been set.
        return items.size() > 0 ? items.get(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the finger-up event and only when items exist, and the event is still
        // passed to the base class.
        if (event.getAction() == MotionEvent.ACTION_UP && items.size() > 0) {

            if (popupWindow.isShowing()) {
                animateArrow(false);
                popupWindow.dismiss();
            } else {
                // The negative offset shifts the popup left of the view's left edge by the px100
                // dimension.
                int offset = -getResources().getDimensionPixelSize(R.dimen.px100);
                popupWindow.showAsDropDown(this, offset, 0);
                animateArrow(true);
            }

            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setDatas(List<TypeBean> beanList) {
        // A null or empty list leaves the current items and text unchanged.
        if (beanList != null && beanList.size() > 0) {

            items.clear();
            items.addAll(beanList);
            adapter.notifyDataSetChanged();

            TypeBean item = beanList.get(0);
            setText(null == item ? "" : item.getName());
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
}
