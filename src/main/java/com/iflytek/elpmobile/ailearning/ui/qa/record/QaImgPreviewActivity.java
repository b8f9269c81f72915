/*
 * Shows a full-screen pager of images whose URLs and start index arrive as intent extras, with an
 * indicator text built from the one-based page number and the image count. launch packs those
 * extras and opens the activity with no transition, and finish likewise drops the closing
 * animation. onCreate attaches a QaImagePreviewAdapter, hides the indicator for zero or one image,
 * jumps to the start index and keeps the indicator in step with page changes.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.preview.HackyViewPager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class QaImgPreviewActivity extends BaseActivity {
    public final static String EXTRA_CURRENT_POS = "current_pos";
    public final static String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager viewPager;
    private TextView pageIndicator;
    private QaImagePreviewAdapter adapter;
    private List<String> imageUrls;
    private int currentPos;

    /**
     * The context must be an Activity, since it is cast to one to turn off the opening animation.
     */
    public static void launch(Context context, ArrayList<String> imageUrls, int pos) {
        Intent intent = new Intent(context, QaImgPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_IMAGE_URLS, imageUrls);
        bundle.putInt(EXTRA_CURRENT_POS, pos);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void updatePageIndicator(int currentPos) {
        int size = 0;
        if (imageUrls != null) {
            size = imageUrls.size();
        }
        // The page number is one-based: currentPos 0 with three URLs passes 1 and 3 to the format
        // string.
        pageIndicator.setText(String.format(getString(R.string.str_qa_img_preview_select), currentPos + 1, size));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_img_preview);
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Falls back to the first page when no index was passed.
        currentPos = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        viewPager = findViewById(R.id.viewPager);
        pageIndicator = findViewById(R.id.tv_pager);
        adapter = new QaImagePreviewAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        // The indicator is still updated below but stays hidden.
        if (CollectionUtils2.isEmpty(imageUrls) || imageUrls.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        }
        // The listener is added after this jump, so no onPageSelected comes from it; the explicit
        // update after the listener sets the first indicator text instead.
        viewPager.setCurrentItem(currentPos);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                updatePageIndicator(currentPos);
            }
        });
        updatePageIndicator(currentPos);
    }
}
