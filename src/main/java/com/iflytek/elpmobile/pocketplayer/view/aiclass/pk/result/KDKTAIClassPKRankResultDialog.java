/*
 * Dialog fragment for the final PK standing. The static helper creates it and shows it under TAG,
 * and onCreateView builds the result view and fills it from the manager's PK info.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank.KDKTAIClassPKRankResultView;

/**
 * Final standing of this class's PK at the end of the lesson.
 */
public class KDKTAIClassPKRankResultDialog extends KDKTDialogFragment {

    private static final String TAG = "KDKTAIClassPKRankResultDialog";

    public static KDKTAIClassPKRankResultDialog showRankResultDialog(FragmentManager fragmentManager) {
        KDKTAIClassPKRankResultDialog dialog = new KDKTAIClassPKRankResultDialog();
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KDKTAIClassPKRankResultView resultView = new KDKTAIClassPKRankResultView(inflater.getContext());
        // The info is read when the view is created, after show has committed, so the view
        // reflects whatever the manager holds at that moment.
        resultView.showPKResultInfo(KDKTManager.getInstance().aiClassPKInfo);
        return resultView;
    }
}
