/*
 * Dialog that shows device images in a five-column grid, lets the user choose one and passes it to
 * the caller. A QueryAlbumTask loads the images on an IO thread and hands them to the adapter when
 * it finishes. Each selection change in the adapter sets the send button's selected state.
 * Pressing send forwards the adapter's selected list only when that button is selected, and any
 * dismissal without a send reports a cancel to the listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

import java.util.LinkedList;
import java.util.List;

public class KDKTAlbumDialog extends KDKTDialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    public TextView tvSend;
    private RecyclerView rvAlbum;

    private AlbumAdapter mAdapter;

    private OnSelectListener mListener;

    private boolean isSend; //是否点击了发送图片的按钮

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.kdkt_zb_album_dialog, container, false);

        ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        tvSend = dialogView.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        rvAlbum = dialogView.findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mAdapter = new AlbumAdapter();
        // The adapter's listener drives the send button, which stays selected while at least one
        // image is chosen.
        mAdapter.setOnSelectListener(this::updateSendButton);
        rvAlbum.setAdapter(mAdapter);

        ThreadUtils.executeByIo(new QueryAlbumTask() {
            @Override
            public void onSuccess(LinkedList<ImageInfo> result) {
                super.onSuccess(result);
                if (null != mAdapter) {
                    mAdapter.setImages(result);
                }
            }
        });

        // Reset for each new view, so an earlier send does not suppress the cancel callback.
        isSend = false;
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvSend.getId()) {
            // The selected state of tvSend doubles as a non-empty-selection flag. isSend is set
            // before the callback so that onDismiss skips the cancel.
            if (null != mListener && null != mAdapter && tvSend.isSelected()) {
                isSend = true;
                mListener.onSelected(mAdapter.getSelectedImages());
            }
            // Dismisses even when nothing was sent, and that dismissal then counts as a cancel.
            dismissAllowingStateLoss();
        } else if (v.getId() == ivClose.getId()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for close, send and every other dismissal; only the send path with a selection sets
        // isSend.
        if (null != mListener && !isSend) {
            mListener.onCancelSelect();
        }
    }

    /**
     * 更新发送按钮的选中状态
     */
    public void updateSendButton(List<ImageInfo> selectedImages) {
        tvSend.setSelected(null != selectedImages && selectedImages.size() > 0);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }
}
