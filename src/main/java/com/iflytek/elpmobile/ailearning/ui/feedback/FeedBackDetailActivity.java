/*
 * Shows one submitted feedback read-only. start packs a FeedBackInfo into the intent under
 * "feedback", onCreate reads it back from the same key, and initView fills the time and content
 * text and a four-column picture grid. The inner adapter loads each picture string into its cell
 * through the shared image loader.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

public class FeedBackDetailActivity extends BaseActivity {

    private HeadView headView;
    private FeedBackInfo feedback;
    private TextView createTimeView;
    private TextView contentView;

    public static void start(Context context,FeedBackInfo feedback){
        Intent i = new Intent(context,FeedBackDetailActivity.class);
        Bundle b = new Bundle();
        // This key must match the one read in onCreate.
        b.putSerializable("feedback",feedback);
        i.putExtras(b);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_feedback_detail);
        // Returns null when the activity was started without this extra; initView checks for that.
        feedback = (FeedBackInfo)getIntent().getSerializableExtra("feedback");
        initView();
    }

    private RecyclerView picturesView;
    private PictureAdapter pictureAdapter;

    private void initView(){

        headView = (HeadView)findViewById(R.id.head_view);
        headView.setHeadTitle("我的反馈详情");

        createTimeView = (TextView)findViewById(R.id.create_time);
        contentView = (TextView)findViewById(R.id.feedback_content_detail);
        picturesView = (RecyclerView)findViewById(R.id.feedback_images);
        pictureAdapter = new PictureAdapter(this);

        // Four pictures per row; the adapter's item layout holds one ImageView per cell.
        picturesView.setLayoutManager(new GridLayoutManager(this,4));
        picturesView.setAdapter(pictureAdapter);

        // Without the extra, the screen shows only the title and an empty grid; pictures are set
        // only when the list is non-empty.
        if(feedback!=null){
            createTimeView.setText(feedback.getCreateTime());
            contentView.setText(feedback.getContent());
            if(!CollectionUtils2.isEmpty(feedback.getPictures())){
                pictureAdapter.setData(feedback.getPictures());
            }
        }
    }

    public class PictureAdapter extends CommonAdapter<String> {

        public PictureAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(ViewHolder holder, String data, int position) {
            ImageView imgView = (ImageView) holder.getView(R.id.picture);
            // Each item is passed unchanged to the loader as the image source.
            ImageLoader.INSTANCE.loadImage(data, imgView);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.feedback_detail_picture_item;
        }
    }
}
