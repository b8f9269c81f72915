package com.iflytek.app.zxuilib.widget.BottomPopup;

import android.content.Context;

import com.iflytek.app.zxuilib.widget.popup.PopupListDialog;

import java.util.List;

/**
 * The bottom choice list under this package's name; see {@link PopupListDialog}.
 */
public class BottomPopupDialog extends PopupListDialog {

    public interface BottomPopupCallback extends OnPopupItemListener {
    }

    public BottomPopupDialog(Context context, List<String> items, BottomPopupCallback callback) {
        super(context, items, callback);
    }
}
