/*
 * Full-screen activity that shows a swipeable gallery of collected cards, opening on a chosen
 * card. launch packs the card list, start position and nickname into the intent, and onCreate
 * reads them back and hands them to the gallery view after clamping the position. Close and back
 * finish with a fade, share opens the share screen for the card on display, and the gallery's
 * audio is released on pause and replayed on resume.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class CollectCardGalleryActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_CARD_LIST = "KEY_CARD_LIST";
    public static final String EXTRA_POSITION = "KEY_POSITION";
    public static final String EXTRA_NICK_NAME = "KEY_NICK_NAME";
    private CollectCardGalleryView galleryView;
    private RelativeLayout galleryLayout;
    private boolean isPaused = false;

    /**
     * Nothing starts when CollectionUtils2 reports the list empty, and any exception while
     * building or starting the intent is printed and ignored.
     */
    public static void launch(Context act, int position, ArrayList<CardInfo> cardInfoList,String nickName) {
        try {
            if (CollectionUtils2.isEmpty(cardInfoList)) {
                return;
            }
            Intent intent = new Intent(act, CollectCardGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_POSITION, position);
            bundle.putString(EXTRA_NICK_NAME,nickName);
            bundle.putParcelableArrayList(EXTRA_CARD_LIST, cardInfoList);
            intent.putExtras(bundle);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadCards(int position, List<CardInfo> cardList,String nickName) {
        if(CollectionUtils2.isEmpty(cardList)){
            return;
        }
        int index;
        // An out-of-range position falls back to the first card: with 5 cards, both -1 and 5 give
        // index 0.
        if(position < 0 || position >= cardList.size()){
            index = 0;
        }else{
            index = position;
        }
        galleryView.setData(index,cardList,nickName);
    }


    @Override
    public void finish() {
        super.finish();
        // Set after finish so the closing uses the fade-in and fade-out animations in place of the
        // default transition.
        overridePendingTransition(R.anim.window_fade_in_anim_200, R.anim.window_fade_out_anim_200);
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        // A repeat click that ClickFilter reports on the same button id within 1000 ms is dropped,
        // so share cannot open twice.
        if(ClickFilter.isRapidKeyClickWithin(buttonId,1000L)){
            return;
        }
        if (buttonId == R.id.close_img || buttonId == R.id.head_back) {
            finish();
        } else if (buttonId == R.id.img_share) {
            CollectCardShareActivity.start(this,galleryView.getCurrentShowCard());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zeroed before super.onCreate so the activity opens with no window animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax_dialog_collect_card_gallery);
        FullScreenUtils2.applyFullScreenLayout(getWindow(), false);
        mNeedFinishFinishAnim = false;
        galleryLayout = findViewById(R.id.dialog_gallery_lay);
        ViewUtils2.setBackgroundResourceSafely(galleryLayout,R.drawable.ax_bg_card_gallery_dialog);
        galleryView = findViewById(R.id.gallery_view);
        galleryView.setCardGalleryViewListener(this);
        findViewById(R.id.head_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        // Position defaults to 0 when the extra is absent, and loadCards clamps any other bad
        // value.
        int position = getIntent().getIntExtra(EXTRA_POSITION,0);
        String nikeName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        loadCards(position,getIntent().getParcelableArrayListExtra(EXTRA_CARD_LIST),nikeName);
    }

    @Override
    protected void onDestroy() {
        if(galleryView != null){
            // The gallery is stopped and reported before the base class runs its own teardown.
            galleryView.stopAndReport();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the player was released, so onResume replays only after a real pause and not
        // on the first resume after creation.
        isPaused = true;
        if(galleryView != null){
            galleryView.releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isPaused && galleryView !=null){
            isPaused = false;
            // Replays the gallery's last audio URL, and only when one is set.
            if(!TextUtils.isEmpty(galleryView.getmAudioUrl())){
                galleryView.playAudio(galleryView.getmAudioUrl());
            }
        }
    }
}
