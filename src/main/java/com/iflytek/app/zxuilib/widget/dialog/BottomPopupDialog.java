package com.iflytek.app.zxuilib.widget.dialog;

import android.content.Context;

import com.iflytek.app.zxuilib.widget.popup.PopupListDialog;

import java.util.List;

/**
 * The bottom choice list under this package's name; see {@link PopupListDialog}.
 */
public class BottomPopupDialog extends PopupListDialog {

    public interface PopupActionListener extends OnPopupItemListener {
    }

    public BottomPopupDialog(Context context, List<String> items, PopupActionListener listener) {
        super(context, items, listener);
    }
}
