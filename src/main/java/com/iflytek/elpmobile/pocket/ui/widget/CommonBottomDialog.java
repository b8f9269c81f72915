/*
 * Shows a list of menu rows as a full-width dialog that slides in at the bottom of the screen,
 * with a cancel view under the list. Callers supply the rows as MenuItemInfo objects and one
 * OnMenuItemClickListener. A tap on any enabled row first passes that row's MenuItemInfo to the
 * listener and then closes the dialog, and cancel only closes it. MyAdapter builds a styled
 * TextView for each row and fills in its text. show() refreshes the list, so row fields changed
 * before showing appear on screen.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;

import java.util.List;

public class CommonBottomDialog extends Dialog {
    private MyAdapter mMyAdapter;

    /**
     * Keeps one listener; a later call replaces the earlier one, and null means row taps only
     * dismiss.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Must be called after construction, because the adapter is created at the end of the
     * constructor.
     */
    public void setMenuItemInfos(List<MenuItemInfo> menuItemInfos) {
        mMyAdapter.setList(menuItemInfos);
    }

    private OnMenuItemClickListener mOnMenuItemClickListener;
    private ListView mListView;

    public CommonBottomDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_bottom_layout);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Besides the cancel view, a touch outside the window also closes the dialog.
        this.setCanceledOnTouchOutside(true);
        mListView = findViewById(R.id.list_view);
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener may be null. The dialog still dismisses after every row tap, so a
                // listener must not rely on it staying open.
                if (mOnMenuItemClickListener != null)
                    mOnMenuItemClickListener.onMenuItemClick(mMyAdapter.getItem(position));
                dismiss();
            }
        });
        mMyAdapter = new MyAdapter(getContext());
        mListView.setAdapter(mMyAdapter);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItemInfo menuItemInfo);
    }

    /**
     * id is package-private and is only for listeners to tell rows apart. textColor is a color
     * resource id, not a color value, and textSize is in pixels.
     */
    public class MenuItemInfo {
        public MenuItemInfo(int id, int textColor, int textSize, String itemString) {
            this.id = id;
            this.textColor = textColor;
            this.textSize = textSize;
            this.text = itemString;
        }

        /**
         * When false, MyAdapter.isEnabled reports the row as disabled, so ListView gives no click
         * for it and it can serve as a title.
         */
        public boolean isEnabled = true;
        public String text;
        public int textSize;
        public int textColor;
        int id;
    }

    /**
     * Refreshing after super.show() redraws rows whose fields were edited in place since the last
     * display.
     */
    @Override
    public void show() {
        super.show();
        mMyAdapter.notifyDataSetChanged();
    }

    private static class MyAdapter extends ViewBaseAdapterEx<MenuItemInfo> {

        public MyAdapter(Context context) {
            super(context);
            px20 = getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
        }

        int px20 = 0;

        /**
         * Sets only the look, meaning padding, centring, color and pixel size. The text is set in
         * setView.
         */
        @Override
        public View createView(int position) {
            MenuItemInfo menuItemInfo = getItem(position);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            textView.setPadding(0, px20, 0, px20);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            // textColor is resolved as a ColorStateList, so it must be a color resource id; a raw
            // ARGB int would fail the resource lookup.
            textView.setTextColor(getContext().getResources().getColorStateList(menuItemInfo.textColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuItemInfo.textSize);
            return textView;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled;
        }

        @Override
        public void setView(int position, View convertView, MenuItemInfo model) {
            TextView textView = (TextView) convertView;
            textView.setText(model.text);
        }
    }
}
