/*
 * A DialogFragment that shows the dialog_graphic layout in an untitled window with a transparent
 * background; clicking the iv or tv view closes it.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iflytek.elpmobile.ailearning.R;

public class GraphicDialog extends DialogFragment {
    private View rootView;

    private void initView() {
        this.rootView.findViewById(R.id.iv).setOnClickListener(v -> dismiss());
        this.rootView.findViewById(R.id.tv).setOnClickListener(v -> dismiss());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null here only when the fragment is shown as a dialog; the title
        // feature is dropped before any content is set, and the transparent background lets the
        // layout draw its own shape.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        this.rootView = inflater.inflate(R.layout.dialog_graphic, null);
        initView();
        return this.rootView;
    }
}
