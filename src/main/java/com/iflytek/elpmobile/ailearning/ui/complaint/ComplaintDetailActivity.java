/*
 * Shows one complaint record passed in by the caller: its creation time, its content and its
 * pictures in a four-column grid. The record travels as a Serializable extra under the "feedback"
 * key, which start writes and onCreate reads back before initView fills the views.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

public class ComplaintDetailActivity extends BaseActivity {

    private HeadView headView;
    private FeedBackInfo feedback;

    private TextView createTimeText;
    private TextView contentText;
    private RecyclerView imagesRecycler;
    private PictureAdapter pictureAdapter;

    public static void start(Context context, FeedBackInfo feedBack) {
        Intent intent = new Intent(context, ComplaintDetailActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putSerializable("feedback", feedBack);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_feedback_detail);
        feedback = (FeedBackInfo) getIntent().getSerializableExtra("feedback");
        initView();
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setHeadTitle("我的举报详情");
        createTimeText = findViewById(R.id.create_time);
        contentText = findViewById(R.id.feedback_content_detail);
        imagesRecycler = findViewById(R.id.feedback_images);
        pictureAdapter = new PictureAdapter(this);
        imagesRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imagesRecycler.setAdapter(pictureAdapter);

        // With no record, the views stay blank and the grid stays empty.
        if (null != feedback) {
            createTimeText.setText(feedback.getCreateTime());
            contentText.setText(feedback.getContent());
            // An empty or missing picture list leaves the adapter with no items.
            if (!CollectionUtils2.isEmpty(feedback.getPictures())) {
                pictureAdapter.setData(feedback.getPictures());
            }
        }
    }

    /**
     * Binds each picture string to the item's image view through ImageLoader.
     */
    public class PictureAdapter extends CommonAdapter<String> {
        public PictureAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(ViewHolder holder, String pic, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.picture);
            ImageLoader.INSTANCE.loadImage(pic, imageView);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.feedback_detail_picture_item;
        }
    }
}
