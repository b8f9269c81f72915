/*
 * Shows a full-screen, top-anchored dialog that holds a DraftPaperView scratch pad with clear,
 * undo, redo and back buttons. Each action calls the pad and then updateButtonIcons. Touches on
 * the pad trigger the same refresh through TouchDownListener, so the icons follow the pad's undo
 * and redo state.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;

public class DraftPaperDialog extends Dialog implements View.OnClickListener, DraftPaperView.TouchDownListener {

    private Context context;
    private DraftPaperView paperView;
    private LinearLayout clearButton;
    private LinearLayout undoButton;
    private LinearLayout redoButton;

    public DraftPaperDialog(Context context) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        // Android requires window features to be requested before setContentView, which initViews
        // calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.draft_paper_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation);
        window.setGravity(Gravity.TOP);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        paperView = (DraftPaperView) findViewById(R.id.draft_paper_view);
        paperView.setOnTouchDownListener(this);

        clearButton = findViewById(R.id.btn_clear);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);

        RelativeLayout backLayout = findViewById(R.id.btn_back);
        clearButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // The first icon refresh happens here so the buttons start in the pad's initial state.
        updateButtonIcons();
    }

    private void updateButtonIcons() {
        // The clear icon follows canUndo, and so does the undo icon. Each button's first child
        // must be an ImageView.
        if (paperView.canUndo()) {
            ((ImageView) clearButton.getChildAt(0)).setImageResource(R.drawable.ic_remove);
            ((ImageView) undoButton.getChildAt(0)).setImageResource(R.drawable.ic_undo);
        } else {
            ((ImageView) clearButton.getChildAt(0)).setImageResource(R.drawable.ic_remove_disable);
            ((ImageView) undoButton.getChildAt(0)).setImageResource(R.drawable.ic_undo_disable);
        }

        if (paperView.canRedo()) {
            ((ImageView) redoButton.getChildAt(0)).setImageResource(R.drawable.ic_redo);
        } else {
            ((ImageView) redoButton.getChildAt(0)).setImageResource(R.drawable.ic_redo_disable);
        }
    }

    @Override
    public void onTouchDown() {
        updateButtonIcons();
    }

    public void clearPaper() {
        paperView.clearAll();
        updateButtonIcons();
    }

    public void redoPaper() {
        paperView.redo();
        updateButtonIcons();
    }

    public void undoPaper() {
        paperView.undo();
        updateButtonIcons();
    }

    /**
     * Buttons are matched by view id; the back button dismisses the dialog, and clicks from
     * unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.btn_back) {
            this.dismiss();
        } else if (vID == R.id.btn_clear) {
            clearPaper();
        } else if (vID == R.id.btn_undo) {
            undoPaper();
        } else if (vID == R.id.btn_redo) {
            redoPaper();
        }
    }
}
