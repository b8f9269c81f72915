/*
 * Draws a list row whose title, left icon, tag, detail text, tip icon and pocket tip are set from
 * XML attributes in the constructor; each can also be changed through the public setters. Tapping
 * the detail text calls the DetailClickListener with the title string stored from XML.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class ImproveStudyItemView extends RelativeLayout {

    /**
     * 右侧点击回调
     */
    public interface DetailClickListener {
        void onDetailClick(String paperName);
    }

    private DetailClickListener detailClickListener;

    /**
     * Holds the XML title, which is what the detail callback reports; setTitleText changes only
     * the TextView, not this field.
     */
    private String titleText = "";

    /**
     * 默认左侧图片
     */
    private static final int defaultTitleDrawable = R.drawable.paper_ic_improve_next;

    public ImproveStudyItemView(Context context) {
        this(context, null);
    }

    public ImproveStudyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveStudyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.paper_list_item_improve_study, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImproveStudyItemView);

        // TypedArray.getString gives null for an attribute that is not set, which the setters
        // below must handle.
        String mDetailText = typedArray.getString(R.styleable.ImproveStudyItemView_isvDetailText);
        String tagText = typedArray.getString(R.styleable.ImproveStudyItemView_isvTagText);
        titleText = typedArray.getString(R.styleable.ImproveStudyItemView_isvTitleText);
        int left_drawable = typedArray.getResourceId(R.styleable.ImproveStudyItemView_isvTitleDrawableLeft, defaultTitleDrawable);
        boolean mGetDetailTextGone = typedArray.getBoolean(R.styleable.ImproveStudyItemView_isvDetailTextGone, false);
        boolean tipIvVisible = typedArray.getBoolean(R.styleable.ImproveStudyItemView_isvTipIvVisible, false);
        boolean tipPocketSpec = typedArray.getBoolean(R.styleable.ImproveStudyItemView_isvTipPocketSpec, false);
        int tipIvRes = typedArray.getResourceId(R.styleable.ImproveStudyItemView_isvTipIvRes, R.drawable.paper_ic_new_volume);
        // Every value is read before recycle, since the TypedArray must not be used after it.
        typedArray.recycle();

        // setDetailText also binds the click handler, so the detail text is clickable from
        // construction on.
        setDetailText(mDetailText);

        setDetailTextGone(mGetDetailTextGone);
        setTitleText(titleText);
        setTagText(tagText);

        setDrawableLeft(left_drawable);

        setTipIconVisible(tipIvVisible, tipIvRes);

        // Only switches the tip on; otherwise the tip keeps the visibility from the layout.
        if (tipPocketSpec) {
            setPocketSpecTip(true);
        }
    }

    private void setTagText(String tagText) {
        // A missing tag attribute leaves the layout's default tag text in place.
        if (tagText == null) {
            return;
        }

        TextView tagTextView = (TextView) findViewById(R.id.tag_txt);
        tagTextView.setText(tagText);
    }

    /**
     * Each call replaces the detail click handler; the listener is used without a null check, so
     * it must be set before a tap.
     */
    public void bindDetailClick() {
        findViewById(R.id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detailClickListener.onDetailClick(titleText);
            }
        });
    }

    public void setTipIconVisible(boolean visible, int resourceId) {
        ImageView tipImg = (ImageView) findViewById(R.id.tip_iv);
        if (visible) {
            tipImg.setImageResource(resourceId);
            tipImg.setVisibility(VISIBLE);
        } else {
            tipImg.setVisibility(GONE);
        }
    }


    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public void setDetailText(String text) {
        TextView detailTxt = (TextView) findViewById(R.id.detail_txt);
        detailTxt.setText(text);

        bindDetailClick();
    }

    /**
     * Only hides the detail text and its icon; false leaves their current visibility unchanged.
     */
    public void setDetailTextGone(boolean hide) {
        if (hide) {
            findViewById(R.id.detail_txt).setVisibility(GONE);
            findViewById(R.id.detail_iv).setVisibility(GONE);
        }
    }

    /**
     * The resource id must name a drawable; it becomes the title's left compound drawable at its
     * intrinsic size.
     */
    public void setDrawableLeft(int left_drawable) {
        TextView titleText = (TextView) findViewById(R.id.title_txt);

        Drawable leftDrawable = getResources().getDrawable(left_drawable);

        titleText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    public void setPocketSpecTip(boolean tipPocketSpec) {
        if (tipPocketSpec) {
            findViewById(R.id.tip_pocket_spec).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.tip_pocket_spec).setVisibility(GONE);
        }
    }

    public void setTitleText(String text) {
        TextView titleText = (TextView) findViewById(R.id.title_txt);
        titleText.setText(text);
    }
}
