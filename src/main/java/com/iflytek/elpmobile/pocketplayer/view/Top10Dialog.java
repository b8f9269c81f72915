/*
 * getInstance turns up to ten OralInfo entries into text lines and keeps them in the fragment's
 * arguments; onCreateView builds a padded white column in code with a title and one text line per
 * stored entry. showAt adds it through the base class's show.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.model.OralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ten best spoken answers of a round: rank, name and score, one line each.
 */
public class Top10Dialog extends KDKTDialogFragment {

    private static final String TAG = "Top10Dialog";
    private static final int MAX_COUNT = 10;
    private static final String ARG_LINES = "top10_lines";

    public static Top10Dialog getInstance(List<OralInfo> list) {
        Top10Dialog dialog = new Top10Dialog();
        ArrayList<String> lines = new ArrayList<>();
        if (list != null) {
            // Takes at most the first ten entries in the order given: 15 entries give 10, 3 give
            // 3; null entries are skipped, so fewer lines can appear.
            for (OralInfo info : list.subList(0, Math.min(MAX_COUNT, list.size()))) {
                if (info != null) {
                    lines.add(formatLine(info));
                }
            }
        }
        Bundle args = new Bundle();
        // Stored as plain strings in the arguments so a recreated fragment can rebuild the list
        // from the bundle.
        args.putStringArrayList(ARG_LINES, lines);
        dialog.setArguments(args);
        return dialog;
    }

    private static String formatLine(OralInfo info) {
        // rankTxt wins when present; otherwise the numeric rank is used, so rank 2 with no rankTxt
        // and score 95 gives "2  <name>  95".
        String rank = TextUtils.isEmpty(info.rankTxt) ? String.valueOf(info.rank) : info.rankTxt;
        return rank + "  " + info.userName + "  " + info.score;
    }

    public Top10Dialog showAt(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
        // Returns this so a caller can keep the shown dialog; the base show does nothing if it is
        // already added.
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(inflater.getContext());
        title.setText("口语评测 Top10");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);
        Bundle args = getArguments();
        // With no arguments only the title is shown.
        ArrayList<String> lines = args != null ? args.getStringArrayList(ARG_LINES) : null;
        if (lines != null) {
            for (String text : lines) {
                TextView line = new TextView(inflater.getContext());
                line.setText(text);
                line.setTextColor(Color.DKGRAY);
                root.addView(line);
            }
        }
        return root;
    }
}
