/*
 * Turns playback QuestionBean events into KDKTCommandQuestionObject values. Codes 301, 401 and 307
 * start an interaction, and 302, 402 and 308 end it. Both kinds of event first make the dispatcher
 * end the other handlers' interactions. A start event also closes this handler's own interaction
 * and then passes the converted object to start.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;

public class ReplayQuestionEventHandler extends ReplayEventHandler {

    public ReplayQuestionEventHandler( HandleCallBack callBack ) {
        mCallBack = callBack;
    }

    @Override
    void handleEvent( int eventCode , Object data, boolean isCurrentPlayBackOver  ) {
        if ( data instanceof PlaybackBaseActionInfo.QuestionBean ) {
            PlaybackBaseActionInfo.QuestionBean questionBean = ( PlaybackBaseActionInfo.QuestionBean ) data;
            if ( mDispatcher != null ) {
                mDispatcher.overOtherEventHandler( this );
            }
            if ( isStartEventCode( eventCode ) ) {
                if( mCallBack != null ) {
                    mCallBack.over( false );
                    mCallBack.start( convert( questionBean , eventCode ) );
                }
            } else if( isOverEventCode( eventCode ) ) {
                if ( mCallBack != null ) {
                    mCallBack.over( isCurrentPlayBackOver );
                }
            }
        }
    }

    private boolean isStartEventCode( int eventCode ) {
        // Each start code pairs with an over code one higher: 301/302, 401/402 and 307/308.
        return 301 == eventCode || 401 == eventCode || 307 == eventCode;
    }

    private boolean isOverEventCode( int eventCode ) {
        return 302 == eventCode || 402 == eventCode || 308 == eventCode;
    }

    private KDKTCommandQuestionObject convert( PlaybackBaseActionInfo.QuestionBean questionBean , int eventCode ) {
        KDKTCommandQuestionObject questionObject = new KDKTCommandQuestionObject();
        // Codes 301 and 401 both build a single Info; oralType is the only difference, 0 for 301
        // and 1 for 401.
        if ( 301 == eventCode || 401 == eventCode ) {
            KDKTCommandQuestionObject.Info info = new KDKTCommandQuestionObject.Info();
            // handleEvent only calls convert after an instanceof test, so these null checks never
            // fire from there, and the fields are copied straight from the bean.
            info.paperId = ( null == questionBean ? "" : questionBean.getPaperId() );
            info.topicId = ( null == questionBean ? "" : questionBean.getTopicId() );
            info.serialNumber = ( null == questionBean ? "" : questionBean.getSerialNumber() );
            info.oralType = 301 == eventCode ? 0 : 1;
            questionObject.questions.add( info );
        } else if( 307 == eventCode ) {
            KDKTCommandQuestionObject.QuestionsInfo questionInfo = new KDKTCommandQuestionObject.QuestionsInfo();
            questionInfo.serialNumber = ( null == questionBean ? "" : questionBean.getSerialNumber() );
            // Code 307 fills questionsInfo instead, with type taken from pageType and topicType
            // set to 8.
            questionInfo.type = questionBean == null ? "" : questionBean.pageType;
            questionObject.questionsInfo = questionInfo;
            questionObject.topicType = 8;

        }
        return questionObject;
    }



}
