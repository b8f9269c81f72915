package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

/**
 * The PK rank list of the classes, fetched when the dialog opens.
 */
public class KDKTAIClassRankDialog extends KDKTDialogFragment {

    /**
     * Rank list type sent with the request: the classes of this lesson's PK.
     */
    private static final int RANK_TYPE_CLASS = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KDKTAIClassPKRankView rankView = new KDKTAIClassPKRankView(inflater.getContext());
        rankView.getPKRankInfo(RANK_TYPE_CLASS);
        return rankView;
    }
}
