/*
 * A board view that reacts to the random mic-invite command by rolling through the invited users'
 * names and then landing on one. onCmd parses the action data with Gson into RandomInfo and binds
 * a new looping adapter. It then scales the view in, starts the scroll when that animation ends,
 * stops it 2000 ms after the command at position - 1, and dismisses after 3000 ms.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.randomview;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.RandomInfo;
import com.iflytek.elpmobile.pocketplayer.view.board.KDKTBoardBaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KDKTMicRandomView extends KDKTBoardBaseView {

    private AutoPollRecyclerView recyclerView;
    private AutoPollAdapter adapter;

    public KDKTMicRandomView(Context context) {
        super(context);
    }

    @Override
    protected List<String> getCmdList() {
        List<String> cmdList = new ArrayList<>();
        cmdList.add("CMD$V1$START_RANDOM_INVITE_MIC");
        return cmdList;
    }

    @Override
    protected int getLayout() {
        return R.layout.kdkt_zb_mic_random_layout;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.random_recyclerview);
        // AutoPollRecyclerView casts its layout manager to this type, so this manager must be the
        // one set here.
        ScrollSpeedLinearLayoutManger mLayoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // The board stays hidden until a command brings an invite list.
        setVisibility(View.GONE);
    }

    @Override
    public void onCmd(String cmd, String action, String actionData, String actionTime) {
        super.onCmd(cmd, action, actionData, actionTime);
        JSONObject json = covertActionDataJSONObject(actionData);
        Gson gson = new Gson();
        RandomInfo randomInfo = gson.fromJson(json.toString(), RandomInfo.class);
        // A null result or a missing inviteList returns before the view becomes visible, so
        // nothing is shown.
        if (randomInfo == null) {
            return;
        }
        if (null == randomInfo.inviteList) {
            return;
        }
        setVisibility(View.VISIBLE);
        int position = randomInfo.getMyPosition();
        adapter = new AutoPollAdapter(getContext(), randomInfo.inviteList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With animations disabled the duration is 0, so the rolling starts at once.
        AnimationHelpler.onScaleAnimationBySpringWayOne(this,KDKTManager.getInstance().animationEnabled ? 500:0, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        // The 2000 ms timer runs from onCmd, not from the end of the animation, so after a 500 ms
        // scale-in the list rolls for about 1500 ms. The position is read before the delay; for
        // example, getMyPosition() of 4 stops on index 3.
        mMainHandler.postDelayed(() -> recyclerView.stop(position - 1), 2000);
        // The dismiss is requested with 3000 ms, leaving about one second after the stop.
        dismissViews(3000);
    }
}
