package com.iflytek.app.zxuilib.widget;

import android.content.Context;

import java.util.List;

/**
 * Holder of the common operation dialogs.
 */
public class CommonOperationDialog {

    /**
     * The bottom choice list under this holder's name; see
     * {@link com.iflytek.app.zxuilib.widget.popup.PopupListDialog}.
     */
    public static class PopupListDialog extends com.iflytek.app.zxuilib.widget.popup.PopupListDialog {

        public interface OnPopupListener extends OnPopupItemListener {
        }

        public PopupListDialog(Context context, List<String> items, OnPopupListener listener) {
            super(context, items, listener);
        }
    }
}
