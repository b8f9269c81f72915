/*
 * Overlay panel with a three-column grid list and an outside area that closes it. show and hide
 * fade the whole view and slide the list in from above or out upward over 300 ms. show acts only
 * from GONE and hide only from VISIBLE. Subclasses use the public list, layout manager and outside
 * view directly and may override hide, which the outside tap calls.
 */
package com.iflytek.elpmobile.ailearning.correction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;

public class ItemSelectView extends LinearLayout implements View.OnClickListener {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public View outsideView;

    public ItemSelectView(Context context) {
        this(context, null);
    }

    public ItemSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.ai_learning_recycle_item_view_select_view, this, true);
        recyclerView = findViewById(R.id.rv);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        outsideView = findViewById(R.id.view_outside);
        outsideView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares ids, so only a click on the outside view closes the panel.
        if(v.getId() == outsideView.getId()) {
            onOutsideClick();
        }
    }

    public void onOutsideClick() {
        hide();
    }

    public void hide() {
        // Visibility stays VISIBLE until the slide ends, so show() called during this animation
        // does nothing and the panel then goes GONE.
        if (getVisibility() == View.VISIBLE) {
            ViewCompat.animate(ItemSelectView.this)
                    .alpha(0)
                    .setDuration(300)
                    .start();
            // Slides the list up by its own height, so a 600 px list ends at translationY -600,
            // and sets GONE only when this slide ends.
            ViewCompat.animate(recyclerView)
                    .translationY(-recyclerView.getHeight())
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    public void showView() {
        show();
    }

    public void show() {
        if(getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            // Starts fully transparent so the fade below begins from zero.
            setAlpha(0);
            // Wait for layout so the list height is known before sliding it in
            post(new Runnable() {
                @Override
                public void run() {
                    // Places the list one height above its rest position before animating it back
                    // to 0.
                    recyclerView.setTranslationY(-recyclerView.getHeight());
                    ViewCompat.animate(ItemSelectView.this)
                            .alpha(1)
                            .setDuration(300)
                            .start();
                    ViewCompat.animate(recyclerView)
                            .translationY(0)
                            .setDuration(300)
                            .start();
                }
            });
        }
    }
}
