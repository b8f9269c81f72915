/*
 * Shows the list of knowledge cards for one book or knowledge point named in the launch intent.
 * The list is fetched as JSON through the network manager and parsed with Gson into a
 * CustomKnowledgeCard. initialize reads the extras, binds the views, shows the loading dialog and
 * starts the fetch; the success callback fills cardDetailsList and creates the adapter. Tapping a
 * row records selectedPosition before the details screen opens, and later messages in onMessage
 * update the card at that same index. onResume reapplies the day or night look and redraws the
 * rows each time the page comes back.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.iflytek.elpmobile.study.entities.CustomKnowledgeCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private LinearLayout rootLayout;    // 根view
    private RelativeLayout toolLayout;  // 导航栏
    private RelativeLayout backButton;      // 返回按钮
    private TextView finishCountText;   // 已完成的个数
    private TextView totalCountText;    // 卡片的总个数
    private TextView knowledgeNameText;     // 知识点名称
    private ListView cardListView;          // 卡片列表
    private RelativeLayout bottomLayout;       // 底部
    private Button studyButton;                 // 去学习按钮
    private ArrayList<CardDetails> cardDetailsList; // 卡片列表集合
    private CustomKnowledgeCard knowledgeCard;  // 卡片
    private CardListAdapter adapter;
    private String topicSetName, bookOrKnowledgeId, subjectId;
    /**
     * Index of the row last opened. It stays 0 until a row is tapped, so a message that arrives
     * before any tap acts on the first card.
     */
    private int selectedPosition = 0;

    //	从卡片详情返回后更新卡片
    @Override
    public boolean onMessage(Message message) {

        // Both handled cases read adapter, which exists only after a successful fetch with a
        // non-null card list. Other codes are ignored, and true is returned for every message.
        switch (message.what) {
            case 12:
                markCardFinished();
                break;

            // Message 14 carries the like type in obj, read through toString, and two counts in
            // arg1 and arg2, all written onto the selected card. The row is not redrawn here; it
            // picks up the change at the next notifyDataSetChanged, such as the one in onResume.
            case 14:
                CardDetails details = adapter.getItem(selectedPosition);
                details.setKnowledgeCardLikeType(message.obj.toString());
                details.setLikeCount(message.arg1);
                details.setNlikeCount(message.arg2);
                break;

            default:
                break;

        }

        return true;
    }

    /**
     * 加载卡片详情
     */
    private void loadCardDetails() {

        // The dialog shown in initialize is dismissed on success and on a plain failure.
        // onErrorWithData hands the error to CallbackUtils and does not dismiss the dialog itself.
        AppEngine.getInstance().getNetworkManager().fetchBookInfo(this, this.bookOrKnowledgeId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                // Only a String result is parsed. Any other type, or JSON that fails to parse,
                // leaves the screen without a list and shows no message.
                if (result instanceof String) {
                    try {
                        Gson gson = new Gson();
                        knowledgeCard = gson.fromJson((String) result, CustomKnowledgeCard.class);
                        bindCardData();
                    } catch (Exception e) {
                        // 解析失败时不更新列表
                    }
                }
            }

            @Override
            public void onFailed(int status, String errorMsg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onErrorWithData(int status, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, status, errorMsg, data);
            }
        });

    }

    /**
     * 绑定卡片列表界面
     */
    private void bindCardData() {

        // The counters and the adapter are set only when both the parsed card and its card list
        // are non-null. Each successful load replaces the adapter, and cardDetailsList is the same
        // list the adapter reads its rows from.
        if (knowledgeCard != null) {
            if (knowledgeCard.getKnowledgesCards() != null) {
                finishCountText.setText(knowledgeCard.getFinishCount() + "");
                totalCountText.setText("/" + knowledgeCard.getTotalCount());
                cardDetailsList = knowledgeCard.getKnowledgesCards();
                adapter = new CardListAdapter();
                cardListView.setAdapter(adapter);
            }
        }
    }

    //	把卡片信息放入intent，并跳到详情页面
    private void openCardDetails(int position) {

        // position comes from onItemClick, so it indexes the same list the adapter shows. The id
        // key keeps the spelling "bookOrKonwLedgeId" used by launch and initialize, so any reader
        // of this intent must use that exact key.
        CardDetails details = cardDetailsList.get(position);

        Intent intent = new Intent(CardListActivity.this, CardDetailsActivity.class);
        intent.putExtra("cardDetails", details);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId);
        intent.putExtra("topicSetName", topicSetName);
        startActivity(intent);
    }

    //	当从卡片详情返回后，更新卡片信息
    private void markCardFinished() {

        CardDetails details = adapter.getItem(selectedPosition);

        // The finished count rises by one and is capped at the total. For example, 3 of 5 becomes
        // 4, while 5 of 5 stays 5.
        int finishCount = knowledgeCard.getFinishCount() + 1;

        if (finishCount > knowledgeCard.getTotalCount()) {  //当掌握的知识点比卡片的总数多时，不做增加处理
            finishCount = knowledgeCard.getTotalCount();
        }

        knowledgeCard.setFinishCount(finishCount);

        // Setting the honor flag makes bindItem show the pass medal for this row once
        // notifyDataSetChanged below redraws it.
        details.setHasHonor(true);

        finishCountText.setText(knowledgeCard.getFinishCount() + "");

        adapter.notifyDataSetChanged();
    }

    // 根据日夜间模式设置样式
    @SuppressLint("NewApi")
    private void applyDayNightTheme(boolean state) {

        // state true means day mode; onResume reads it from the same preference key that bindItem
        // uses, with true as the default. Night mode darkens the backgrounds and halves the alpha
        // of the study button background (128 of 255), the back button and the finished count.
        if (state) {  // 日间

            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            toolLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            cardListView.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            bottomLayout.setBackgroundColor(0xfff8f8f8);
            studyButton.getBackground().setAlpha(255);
            backButton.setAlpha(1.0f);
            finishCountText.setAlpha(1.0f);

        } else {    // 夜间

            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            toolLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            cardListView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            studyButton.getBackground().setAlpha(128);
            backButton.setAlpha(0.5f);
            finishCountText.setAlpha(0.5f);
        }

    }

    /**
     * 跳转到同步讲解
     */
    private void startBookConsolidationStudy() {
        // Opens the study page for the same subject and book or knowledge id this list was
        // launched with.
        BookConsolidationStudyActivity.launch(context, subjectId, bookOrKnowledgeId, "");
    }

    private void initialize() {

        // Kept for startBookConsolidationStudy, which needs a Context to launch from.
        context = this;

        Intent intent = getIntent();

        // Each extra is read only when present, so a missing one leaves its field null. A null
        // topicSetName gives an empty title text.
        if (intent.hasExtra("bookOrKonwLedgeId")) {
            bookOrKnowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
        }

        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }

        if (getIntent().hasExtra("topicSetName")) {
            topicSetName = getIntent().getStringExtra("topicSetName");
        }

        rootLayout = (LinearLayout) findViewById(R.id.card_list_activity_root); // 根view
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);           // 导航栏
        backButton = (RelativeLayout) findViewById(R.id.btn_back);              // 返回按钮
        backButton.setOnClickListener(this);

        finishCountText = (TextView) findViewById(R.id.txt_finish_num);         // 已完成的卡片的个数
        totalCountText = (TextView) findViewById(R.id.txt_card_total);          // 卡片的总个数

        knowledgeNameText = (TextView) findViewById(R.id.txt_konwlledge_name);  // 知识点的名称
        knowledgeNameText.setText(topicSetName);

        cardListView = (ListView) findViewById(R.id.card_list);                 // 卡片列表集合
        cardListView.setOnItemClickListener(this);

        bottomLayout= (RelativeLayout)  findViewById(R.id.bottom_layout);                   // 底部
        studyButton = (Button) findViewById(R.id.btn_to_study);
        studyButton.setOnClickListener(this);   // 学习

        // The dialog is shown before the request starts so that the callbacks can close it.
        mLoadingDialog.show("正在获取卡片……");

        loadCardDetails();

    }

    /**
     * 启动页面
     *
     * @param context
     * @param topicSetName        知识点名称
     * @param subjectId           学科ID
     * @param bookOrKnowledgeId   书本或知识点ID
     */
    public final static void launch(Context context, String topicSetName,
                                    String subjectId, String bookOrKnowledgeId) {

        // A null context is ignored silently, and no page starts.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("topicSetName", topicSetName);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId);
        intent.setClass(context, CardListActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Only the back button and the study button have this activity as their click listener;
        // both are set in initialize.
        int id = v.getId();

        if (id == R.id.btn_back) {      // 返回按钮
            this.finish();

        } else if (id == R.id.btn_to_study) {  // 去学习按钮
            startBookConsolidationStudy();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_lib_card_list_activity);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //	取消本页面的网络请求
        AppEngine.getInstance().getNetworkManager().cancelTag(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        //	用来在返回时，确认需要修改或更新哪个卡片
        selectedPosition = position;
        //	打开具体信息界面
        openCardDetails(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CardListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        // The preference is read on every resume, so a mode change made on another page applies
        // when the user returns.
        boolean isDaymode = PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true);
        applyDayNightTheme(isDaymode);
        //返回本界面时刷新列表
        BaseAdapter adapter = this.adapter;
        if (adapter != null)
            adapter.notifyDataSetChanged();
        MobclickAgent.onPageStart("CardListActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Reads its rows straight from the activity's cardDetailsList and is created only after that
     * list has been set.
     */
    private class CardListAdapter extends BaseAdapter {

        /**
         * Holder of the row being built. getView sets it just before it calls bindItem, which
         * reads it, so bindItem is only correct when called from getView.
         */
        private CardItemViewHolder holder;

        @SuppressLint("NewApi")
        private void bindItem(int position) {

            CardDetails cardDetails = this.getItem(position);
            holder.nameText.setText(cardDetails.getKnowledgeCardTitle());
            // The mode is read for each row so that the row selector matches the current theme.
            boolean state = PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true);
            if (state) {
                holder.mainLayout.setBackgroundResource(R.drawable.bg_card_item_selector);
            } else {
                holder.mainLayout.setBackgroundResource(R.drawable.bg_card_item_black_selector);
            }
            // Honored rows show the pass medal, with halved alpha at night. Other rows reset alpha
            // to 1 explicitly because a recycled view may still carry the halved alpha of an
            // honored row.
            if (cardDetails.getHasHonor()) {  // 勋章

                holder.medalImage.setImageResource(R.drawable.icon_pass);
                holder.leftLine.setBackgroundResource(R.drawable.bai_di_tou_bu);

                if (state) {
                    holder.medalImage.setAlpha(1.0f);
                    holder.leftLine.setAlpha(1.0f);
                } else {
                    holder.medalImage.setAlpha(0.5f);
                    holder.leftLine.setAlpha(0.5f);
                }

            } else {
                holder.medalImage.setImageResource(R.drawable.icon_passdefault);
                holder.leftLine.setBackgroundResource(R.drawable.bai_di_hui_se);
                holder.medalImage.setAlpha(1.0f);
                holder.leftLine.setAlpha(1.0f);
            }
        }

        /**
         * Searches linearly by card id and returns the first match. It returns 0 when nothing
         * matches, including on an empty list, so a missing id cannot be told apart from the first
         * row. Every card must have a non-null id, or equals is called on null.
         */
        public int indexOfCard(String knowledgeCardId) {
            int result = 0;
            int size = this.getCount();
            for (int i = 0; i < size; ++i) {
                CardDetails obj = this.getItem(i);
                if (obj.getKnowledgeCardId().equals(knowledgeCardId)) {
                    result = i;
                    break;
                }
            }
            return result;
        }

        @Override
        public CardDetails getItem(int position) {
            return cardDetailsList.get(position);
        }

        @Override
        public int getCount() {
            return cardDetailsList.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick carries nothing; rows are
            // told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            // A row is inflated only when the list has no recycled view to offer. A recycled view
            // already carries its holder in its tag.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.study_lib_card_list_item, parent, false);
                holder = new CardItemViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.txt_card_item_name);
                holder.medalImage = (ImageView) view.findViewById(R.id.img_card_item_medal);
                holder.leftLine = view.findViewById(R.id.card_item_left_line);
                holder.mainLayout= (RelativeLayout) view.findViewById(R.id.card_item_main_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CardItemViewHolder) view.getTag();
            }
            this.bindItem(position);

            return view;

        }
    }

    private class CardItemViewHolder {
        TextView nameText;
        ImageView medalImage;
        View leftLine;
        RelativeLayout mainLayout;
    }
}
