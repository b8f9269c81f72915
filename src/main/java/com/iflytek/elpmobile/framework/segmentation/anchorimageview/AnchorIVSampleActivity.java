/*
 * Screen that shows a recognized page image with a tappable box over each recognized subject.
 * start packs the image URL and RecognizeData into a Bundle extra named "bundle". onCreate unpacks
 * it and builds one AnchorRegion per usable subject of the first page. It hands those to
 * AnchorImageView and then loads the bitmap rotated by the page angle. Taps on a box come back
 * through onAnchorClick, which shows a toast with the box label.
 */
package com.iflytek.elpmobile.framework.segmentation.anchorimageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.blankj.utilcode.util.ImageUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.segmentation.RecognizeData;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;
import java.util.TreeMap;

public class AnchorIVSampleActivity extends BaseActivity implements AnchorImageView.AnchorClickListener {
    private AnchorImageView anchorView;
    RecognizeData recognizeData;

    /**
     * Returns an empty map when there is no data, no pages, a null first page or no subjects, so
     * the view then draws no boxes.
     */
    private TreeMap<Integer, AnchorRegion> buildAnchorsFromData() {
        TreeMap<Integer, AnchorRegion> anchors = new TreeMap<>();

        if (recognizeData == null || CollectionUtils2.isEmpty(recognizeData.getPage_list())
        || recognizeData.getPage_list().get(0) == null || CollectionUtils2.isEmpty(recognizeData.getPage_list().get(0).getSubject_list())) {
            return anchors;
        }

        // Keys and labels are the subject's index in the list, so skipped entries leave gaps in
        // the keys and a label always points back to its original position.
        for (int i = 0; i < recognizeData.getPage_list().get(0).getSubject_list().size(); i++) {
            RecognizeData.SubjectList subjectList = recognizeData.getPage_list().get(0).getSubject_list().get(i);
            if (subjectList == null || CollectionUtils2.isEmpty(subjectList.getContent_list_info())
                    || subjectList.getContent_list_info().get(0).getPos() == null
                    || subjectList.getContent_list_info().get(0).getPos().size() < 4) {
                continue;
            }
            List<RecognizeData.Anchor> tmp = subjectList.getContent_list_info().get(0).getPos();
            // Each box is the outer bounds of the four points, widened by 5 on every side. For
            // example, points (10,20), (100,22), (98,60), (12,58) give left 5, right 105, top 15,
            // bottom 65.
            int left = Math.min(tmp.get(0).getX(), tmp.get(3).getX()) - 5;
            int right = Math.max(tmp.get(1).getX(), tmp.get(2).getX()) + 5;
            int top = Math.min(tmp.get(0).getY(), tmp.get(1).getY()) - 5;
            int bottom = Math.max(tmp.get(2).getY(), tmp.get(3).getY()) + 5;

            anchors.put(i, new AnchorRegion(i + "", left, right, top, bottom));

        }

        return anchors;
    }

    /**
     * Fixed boxes keyed 1 to 6, each label equal to its key.
     */
    private TreeMap<Integer, AnchorRegion> buildTestAnchors() {
        TreeMap<Integer, AnchorRegion> anchors = new TreeMap<>();
        anchors.put(1, new AnchorRegion("1", 223, 615, 59, 156));
        anchors.put(2, new AnchorRegion("2", 102, 445, 235, 318));
        anchors.put(3, new AnchorRegion("3", 220, 420, 351, 423));
        anchors.put(4, new AnchorRegion("4", 186, 435, 729, 801));
        anchors.put(5, new AnchorRegion("5", 381, 617, 812, 883));
        anchors.put(6, new AnchorRegion("6", 308, 537, 910, 1009));

        return anchors;
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    private Bitmap loadTestBitmap() {
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeStream(getAssets().open("anchor_test.png"));
        } catch (Exception e) {
            // falls through and returns null
        }

        return bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchoriv_sample);

        // Reads the Bundle that start stored under "bundle"; getInt yields 0 for a key that is
        // absent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        recognizeData = (RecognizeData) bundle.getSerializable("recognizeData");
        String url = bundle.getString("url");
        int width = bundle.getInt("width");
        int height = bundle.getInt("height");

        anchorView = (AnchorImageView) findViewById(R.id.anchor_iv);
        anchorView = (AnchorImageView) findViewById(R.id.anchor_iv);

        // The boxes are in page coordinates, and the view maps them to the screen using the page
        // size passed to setRotatedBitmap below.
        if (recognizeData != null) {
            anchorView.setAnchors(buildAnchorsFromData());
        }
        anchorView.setOnAnchorClickListener(this);
        anchorView.setAnchorsVisible(true);

        // Any exception while fetching, rotating or loading the bitmap is caught and printed,
        // which leaves the view without an image.
        try {
            if (!CollectionUtils2.isEmpty(recognizeData.getPage_list()) && recognizeData.getPage_list().get(0) != null) {
                // The first page's angle sets the rotation, and its width and height are what the
                // view divides the loaded bitmap size by to scale the boxes.
                anchorView.setRotatedBitmap(ImageUtils.getBitmap(url), recognizeData.getPage_list().get(0).getAngle(), recognizeData.getPage_list().get(0).getWidth(), recognizeData.getPage_list().get(0).getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建启动页
     *
     * @param context
     */
    public static void start(Context context, String url, RecognizeData recognizeData) {
        // A null context is ignored. RecognizeData travels in the extra through Java
        // serialization, together with its nested inner-class objects.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, AnchorIVSampleActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("recognizeData", recognizeData);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    @Override
    public void onAnchorClick(AnchorRegion anchorRegion) {
        // The label is the subject's index as a string, as set in buildAnchorsFromData.
        ToastUtils.show(this, "点击了第" + anchorRegion.label + "个Anchor", 2000);
    }
}
