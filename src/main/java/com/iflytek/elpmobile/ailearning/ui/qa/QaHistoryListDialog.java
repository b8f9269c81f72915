/*
 * A bottom dialog lists the user's history cards in a three-column grid, lets the user pick one,
 * and opens its chat only after QaManager accepts the chosen type. setCards records the type of
 * each card in ccTypes, builds the adapter and takes its highlighted card as the first selection.
 * Item taps come back through onHistoryCard, which replaces selectedCard. The confirm button calls
 * verifyQaState with this dialog as callback, and the answer arrives in onCheckSuccess (dismiss,
 * then open the chat) or onCheckFail (toast, sometimes dismiss). ccTypes goes with every analytics
 * report the dialog makes.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.utils.CameraPermissionHelper;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.QAHistoryInfo;
import com.iflytek.elpmobile.framework.qa.QaCardHelper;
import com.iflytek.elpmobile.framework.qa.QaCheckCallback;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaHistoryListDialog extends CommonBottomDialog implements HistoryCardCallback, View.OnClickListener, QaCheckCallback {

    /**
     * Type value of each non-null card, in list order with duplicates kept; collectCcTypes only
     * appends to it.
     */
    List<Integer> ccTypes = new ArrayList<>();
    /**
     * Maps type values 1 to 6 to a label and icon; types 1 and 3 share an icon, and convert uses
     * entry 1 for any type not listed here.
     */
    private Map<Integer, QaTypedText> typeInfoMap = new HashMap<Integer, QaTypedText>() {{
        put(1, new QaTypedText("小鹰爱问", R.drawable.ic_qa_history_type_aiwen));
        put(2, new QaTypedText("规划学", R.drawable.ic_qa_history_type_palnlearning));
        put(3, new QaTypedText("试卷分析", R.drawable.ic_qa_history_type_aiwen));
        put(4, new QaTypedText("作文批改", R.drawable.ic_qa_history_type_english));
        put(5, new QaTypedText("自主学", R.drawable.ic_qa_history_type_selflearning));
        put(6, new QaTypedText("每日一题", R.drawable.ic_qa_history_type_daily));
    }};

    private final TextView confirmButton; // 确定按钮
    private RecyclerView recyclerView;
    private QAHistoryInfo.HistoryCard selectedCard; // 选中的卡片
    private QaCCTypeAdapter adapter; // 卡片适配器

    public QaHistoryListDialog(Context context) {
        super(context);
        recyclerView = findViewById(R.id.recyclerView);

        // Three cards per row; clicks on the confirm button reach onClick below.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 设置历史卡片
     */
    public QaHistoryListDialog setCards(List<QAHistoryInfo.HistoryCard> cards) {
        // With a null or empty list no adapter is set and selectedCard stays null, so confirming
        // does nothing.
        if (!CollectionUtils2.isEmpty(cards)) {
            collectCcTypes(cards);
            // The default selection is the adapter's highlighted item, which it picks from
            // queueUp, falling back to the first card.
            adapter = new QaCCTypeAdapter(getContext(), cards, this);
            // The outer class reads the inner adapter's private selectedPosition, which the
            // adapter constructor has already set.
            selectedCard = cards.get(adapter.selectedPosition);
            recyclerView.setAdapter(adapter);
            EmbeddingPointReporter.reportQueueUpPage(ccTypes);
        }
        return this;
    }

    private void collectCcTypes(List<QAHistoryInfo.HistoryCard> cards) {
        for (QAHistoryInfo.HistoryCard card : cards) {
            if (card != null) {
                ccTypes.add(card.getCcType());
            }
        }
    }

    /**
     * Reports the confirmed type, then asks QaManager to check that type; the result comes back to
     * onCheckSuccess or onCheckFail of this dialog.
     */
    private void confirmSelection() {
        if (selectedCard != null) {
            EmbeddingPointReporter.reportQueueUpPageLater(selectedCard.getCcType(), ccTypes);
            QaManager.getInstance().verifyQaState(selectedCard.getCcType(), this);
        }
    }

    /**
     * 打开选中的卡片
     */

    private void openSelectedCard() {
        if (selectedCard != null) {
            // The plus-menu listener reads selectedCard when the menu is tapped, not when the chat
            // opens; only the homework type reacts, by starting topic search after the camera
            // permission check.
            QaCardHelper.openHistoryCardChat(getContext(), selectedCard, new SobotApiHelper.PlusMenuListener() {
                @Override
                public void onPlusMenuClick(View v, String text) {
                    CCType qaType = CCType.getTypeByValue(selectedCard.getCcType());
                    if (qaType == CCType.QA_HOMEWORK) {
                        CameraPermissionHelper.startSearchTopicAfterPermission(getContext(), SearchTopicFromType.QA);
                    }
                }
            });
        }
    }

    @Override
    public void onHistoryCard(QAHistoryInfo.HistoryCard card) {
        // card is never null when it comes from the adapter, because convert has already called
        // getCcType on it.
        this.selectedCard = card;
        EmbeddingPointReporter.reportQueueUpPageType(card.getCcType(), ccTypes);
    }

    @Override
    public void onCheckSuccess() {
        // Skips everything if the hosting activity is gone; the dialog is dismissed before the
        // chat opens.
        if (ActivityUtils.isActivityAlive(getContext())) {
            dismiss();
            openSelectedCard();
        }
    }

    @Override
    public void onCheckFail(int errorType, String msg) {
        if (ActivityUtils.isActivityAlive(getContext())) {
            // Code 10001 posts message 10033 to the app handler, then dismisses and toasts; code
            // 10015 dismisses and toasts; any other code only toasts, so the dialog stays open for
            // another choice.
            if (errorType == 10001) {
                Message message = Message.obtain();
                message.what = 10033;
                AppCore.getInstance().getMessageHandler().sendMessage(message);
                dismiss();
                ToastUtils.showToast(getContext(), msg, 2000);
            } else if (errorType == 10015) {
                dismiss();
                ToastUtils.showToast(getContext(), msg, 2000);
            } else {
                ToastUtils.showToast(getContext(), msg, 2000);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_qa_history_list_dialog;
    }

    @Override
    protected int getHeight() {
        return (int) getContext().getResources().getDimension(R.dimen.px840);
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_qa_history_dialog_title);
    }

    @Override
    public void onClick(View v) {
        // A second tap on the same view id within 1000 ms is dropped, so a double tap on confirm
        // starts only one check.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000)) {
            return;
        }
        if (v.getId() == R.id.tv_ok) {
            confirmSelection();
        } else if (v.getId() == ivClose.getId()) {
            dismiss();
        }
    }

    public class QaCCTypeAdapter extends CommonAdapter<QAHistoryInfo.HistoryCard> {
        private HistoryCardCallback callback;
        /**
         * Index of the highlighted item; it stays 0 when no card is queued.
         */
        private int selectedPosition = 0;

        public QaCCTypeAdapter(Context context, List<QAHistoryInfo.HistoryCard> datas, HistoryCardCallback callback) {
            super(context, datas);
            this.callback = callback;
            // The loop does not break, so the last queued card wins; for example, queue flags [0,
            // 1, 1] give position 2.
            for (int i=0;i<datas.size();i++) {
                if (datas.get(i)!= null && datas.get(i).getQueueUp() == 1) {
                    selectedPosition = i;
                }
            }
        }

        @Override
        protected void convert(ViewHolder holder, QAHistoryInfo.HistoryCard item, int position) {
            // An unknown type falls back to entry 1's label and icon.
            QaTypedText typeText = typeInfoMap.get(item.getCcType());
            if (typeText == null) {
                typeText = typeInfoMap.get(1);
            }
            holder.setText(R.id.app_name, typeText != null ? typeText.getText() : item.getCcTypeName());
            // The tip label shows only on queued cards.
            holder.setVisible(R.id.txt_tip, item.getQueueUp() == 1);
            holder.setImageResource(R.id.app_icon, typeText != null ? typeText.getType() : 0);
            holder.getView(R.id.qa_history_item).setSelected(selectedPosition == position);
            holder.getView(R.id.qa_history_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; notifyDataSetChanged rebinds
                    // every item, so the old highlight clears and the new one is set.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onHistoryCard(item);
                    }
                }
            });
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.ai_learning_qa_history_item;
        }
    }
}
