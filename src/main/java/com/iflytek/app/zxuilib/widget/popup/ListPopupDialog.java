package com.iflytek.app.zxuilib.widget.popup;

import android.content.Context;

import java.util.List;

/**
 * The bottom choice list under the name the web pages use; see {@link PopupListDialog}.
 */
public class ListPopupDialog extends PopupListDialog {

    public interface OnPopupClickListener extends OnPopupItemListener {
    }

    public ListPopupDialog(Context context, List<String> items, OnPopupClickListener listener) {
        super(context, items, listener);
    }
}
