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

/**
 * Result of a class PK round: the two classes, their scores and who won, from the PK info the
 * manager holds.
 */
public class KDKTAIClassPKResultDialog extends KDKTDialogFragment {

    private static final String TAG = "KDKTAIClassPKResultDialog";

    /**
     * The score text the IM event carries is already in the manager's PK info, which is shown.
     */
    public static KDKTAIClassPKResultDialog showPKResultDialog(FragmentManager fragmentManager, String score) {
        KDKTAIClassPKResultDialog dialog = new KDKTAIClassPKResultDialog();
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KDKTAIClassPKResultView resultView = new KDKTAIClassPKResultView(inflater.getContext());
        resultView.showPKResultInfo(KDKTManager.getInstance().aiClassPKInfo);
        return resultView;
    }
}
