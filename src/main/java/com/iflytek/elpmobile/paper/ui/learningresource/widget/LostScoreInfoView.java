/*
 * Shows, for one topic, how hard it is, how many ranks a correct answer would gain and the class
 * score rate. The view inflates its layout, then requests the topic's data by paper and topic id.
 * It stays hidden until a non-null response parses into a non-null LostScoreInfo.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LostScoreInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

public class LostScoreInfoView extends SlotBaseView {

    private CommonTopic mTopic;

    private TextView mDifficultyTv;//题目难度
    private TextView mForwardTv;//提升名次
    private TextView mClassScoreRate;//班级得分率

    public LostScoreInfoView(Context context, int slotIndex, CommonTopic topic) {
        super(context, slotIndex);
        this.mTopic = topic;
        initView();
        // Must come after initView, because the response handler writes into the text views it
        // finds.
        getDatas();
    }

    private void getDatas() {
        // Hidden first, so a missing topic, a missing paper id or a failed request leaves nothing
        // on screen.
        setVisibility(GONE);
        if (mTopic == null || TextUtils.isEmpty(mTopic.getPaperId())) {
            return;
        }
        String paperId = mTopic.getPaperId();
        String topicId = mTopic.getTopicId();
        EngineManager.getInstance().getNetworkManager().getPaperTopic(getContext(), paperId, topicId,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            // Parses the response's string form into the info model.
                            LostScoreInfo info = LostScoreInfo.getLostScoreInfoFormJson(o.toString());
                            initDatas(info);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }

                    @Override
                    public void onErrorWithData(int i, String s, Object o) {
                        CallbackUtils.notifyCallback(this, i, s, o);
                    }
                });
    }

    private void initDatas(LostScoreInfo info) {
        if (info != null) {
            setVisibility(VISIBLE);
            mClassScoreRate.setText(info.classRatio);
            // Shows the rank gain only when it is positive; for example, 3 gives the message
            // ending in "进步3名".
            if (info.improveRank > 0) {
                mForwardTv.setVisibility(VISIBLE);
                mForwardTv.setText("这道题做对了，我就可以进步" + info.improveRank + "名");
            } else {
                mForwardTv.setVisibility(GONE);
            }
            // A null difficulty hides the label, so the fallback text is set on a hidden view.
            mDifficultyTv.setVisibility(info.difficulty == null ? GONE : VISIBLE);
            mDifficultyTv.setText(info.difficulty != null ? info.difficulty.name : "中等题");
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_lost_score_info, this, true);
        mDifficultyTv = (TextView) findViewById(R.id.topic_difficult_tv);
        mClassScoreRate = (TextView) findViewById(R.id.score_rate_tv);
        mForwardTv = (TextView) findViewById(R.id.forward_tv);
    }
}
