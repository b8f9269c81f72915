/*
 * Opens a full-screen pager of pictures from a list of ImageInfo. launch packs the list, the start
 * index and an orientation flag into the Intent, and onCreate reads them back. Each page is a
 * PhotoView that loads its picture's full-size address with Glide and closes the screen when
 * clicked. A text view shows the current page as a 1-based index over the total.
 */
package com.iflytek.elpmobile.framework.ui.widget.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.pocketplayer.view.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a list of pictures, one zoomable page each, starting at the given index;
 * a tap on a picture closes the screen.
 */
public class ImagePreviewActivity extends Activity {

    private static final String KEY_IMAGE_INFOS = "key_image_infos";
    private static final String KEY_CURRENT_INDEX = "key_current_index";
    private static final String KEY_LANDSCAPE = "key_landscape";

    public static void launch(Context context, List<ImageInfo> imageInfos, int currentIndex) {
        launch(context, imageInfos, currentIndex, false);
    }

    /**
     * NEW_TASK lets callers start this from a context that is not an Activity. The list is copied
     * into an ArrayList because the extra must be Serializable, and the List interface is not.
     */
    public static void launch(Context context, List<ImageInfo> imageInfos, int currentIndex, boolean landscape) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_IMAGE_INFOS, new ArrayList<>(imageInfos));
        intent.putExtra(KEY_CURRENT_INDEX, currentIndex);
        intent.putExtra(KEY_LANDSCAPE, landscape);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the layout is set; without the flag the screen keeps its
        // default orientation.
        if (getIntent().getBooleanExtra(KEY_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.framework_activity_image_preview);
        Serializable extra = getIntent().getSerializableExtra(KEY_IMAGE_INFOS);
        // A missing or non-list extra gives an empty pager instead of a crash.
        final List<ImageInfo> imageInfos = extra instanceof List ? (List<ImageInfo>) extra : new ArrayList<>();
        final TextView indexText = findViewById(R.id.image_preview_index);
        ViewPager pager = findViewById(R.id.image_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageInfos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough here, and destroyItem can remove the key as a view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.enable();
                photoView.setOnClickListener(v -> finish());
                Glide.with(photoView).load(imageInfos.get(position).getBigImageUrl()).into(photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + imageInfos.size());
            }
        });
        // The start index is clamped into the list: index 7 with 3 pictures gives 2, and a
        // negative index gives 0. With an empty list, min gives -1 and max raises it to 0.
        int currentIndex = Math.max(0, Math.min(getIntent().getIntExtra(KEY_CURRENT_INDEX, 0), imageInfos.size() - 1));
        pager.setCurrentItem(currentIndex);
        // The text is set directly because the listener reports only page changes, and starting on
        // page 0 is not one. An empty list shows no text.
        indexText.setText(imageInfos.isEmpty() ? "" : (currentIndex + 1) + "/" + imageInfos.size());
    }
}
