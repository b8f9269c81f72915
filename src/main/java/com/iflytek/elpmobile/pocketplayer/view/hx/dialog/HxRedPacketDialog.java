/*
 * Hosts an HxRedPacketView in a full-screen, non-cancelable dialog. It passes the view the room
 * and user details and a listener that closes the dialog, so the view decides when it is done. The
 * overridden show starts the view only after the window is shown, and dismiss calls GCUtils.gc
 * after closing.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.GCUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxRedPacketView;

public class HxRedPacketDialog extends Dialog{
        private final HxRedPacketView mHxRedPacketView;

        public HxRedPacketDialog(@NonNull Context context, String roomId, String classlevel, String openRoomId, String openUserId, boolean isFromSelfRoom) {
            super(context, R.style.KDKTZBTransparentDialog);
            setContentView(R.layout.kdkt_zb_ax_red_pocket_dialog);
            setCancelable(false);
            FullScreenUtils.showFullScreen(getWindow());
            mHxRedPacketView = findViewById(R.id.ax_red_pocket_view);
            // setListener's result is used to chain setRoomInfo, and this::dismiss lets the view
            // close its own dialog.
            mHxRedPacketView.setListener(this::dismiss).setRoomInfo(roomId,classlevel,openRoomId, openUserId, isFromSelfRoom);
        }

        public static HxRedPacketDialog showDialog(Context context, String roomId, String classlevel, String openRoomId, String openUserId, boolean isFromSelfRoom) {
            HxRedPacketDialog dialog = new HxRedPacketDialog(context, roomId, classlevel, openRoomId, openUserId, isFromSelfRoom);
            dialog.show();
            return dialog;
        }

        @Override
        public void dismiss() {
            super.dismiss();
            GCUtils.gc();
        }

        @Override
        public void show() {
            // super.show comes first so the view starts once the dialog window is visible.
            super.show();
            mHxRedPacketView.show();
        }
    }
