/*
 * Turns answer-card playback events into AnswerSheet models for a HandleCallBack. The dispatcher
 * calls handleEvent with an event code and a payload. On code 501 the handler first asks the
 * dispatcher to end every other handler's interaction, then closes its own, then passes a freshly
 * converted sheet to start. Code 502 only reports over, with the playback-finished flag. Payloads
 * that are not an AnswerCardBean, or that have an empty question id, are ignored without any
 * callback.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetEventHandler extends ReplayEventHandler {

    public AnswerSheetEventHandler( HandleCallBack callBack ) {
        mCallBack = callBack;
    }

    @Override
    void handleEvent( int eventCode , Object data , boolean isCurrentPlayBackOver ) {
        if ( data instanceof PlaybackBaseActionInfo.AnswerCardBean ) {
            PlaybackBaseActionInfo.AnswerCardBean questionBean = ( PlaybackBaseActionInfo.AnswerCardBean ) data;
            //如果id为空 直接不回调
            if( TextUtils.isEmpty( questionBean.getQuestionId() ) ) {
                return;
            }
            if ( mDispatcher != null ) {
                // This runs before the code check, so every other registered handler's callback
                // gets over(false) even on a 502 event.
                mDispatcher.overOtherEventHandler( this );
            }
            if ( 501 == eventCode ) {
                if( mCallBack != null ) {
                    // Closing before starting means a repeated 501 ends the previous sheet before
                    // the new one starts.
                    mCallBack.over( false );
                    mCallBack.start( convert( questionBean ) );
                }
            } else if( 502 == eventCode ) {
                if ( mCallBack != null ) {
                    mCallBack.over( isCurrentPlayBackOver );
                }
            }
        }
    }

    private AnswerSheet convert(PlaybackBaseActionInfo.AnswerCardBean answerCardBean ) {
        AnswerSheet answerSheet = new AnswerSheet() ;
        List<AnswerSheet.Option> mList = new ArrayList<>();
        if ( answerCardBean != null ) {
            answerSheet.answer = answerCardBean.getAnswer();
            // Each parse has its own try, so a non-numeric type leaves only type at its default.
            try {
                answerSheet.type = Integer.parseInt(answerCardBean.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // handleEvent already checked that the id is non-empty, but a value such as "q7" still
            // fails to parse here and leaves questionId at its default.
            try {
                answerSheet.questionId = Long.parseLong(answerCardBean.getQuestionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null option entry still produces a default Option, so the list keeps one item per
            // source entry and positions stay aligned.
            for ( PlaybackBaseActionInfo.AnswerCardBean.OptionAllBean allBean : answerCardBean.getOptionAll() ) {
                AnswerSheet.Option option = new AnswerSheet.Option();
                if ( allBean != null ) {
                    option.index = allBean.getIndex();
                    option.optionName = allBean.getOptionName();
                }
                mList.add( option );
            }
        }

        answerSheet.optionAll = mList;
        return answerSheet;
    }
}
