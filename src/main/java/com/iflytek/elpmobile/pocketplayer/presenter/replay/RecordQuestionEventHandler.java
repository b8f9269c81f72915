/*
 * Builds a KDKTCommandQuestionObject from a recorded action's JSON event data and hands it to the
 * callback's start. The original action is always attached to the object, and the event code
 * decides which part of the data is parsed.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

public class RecordQuestionEventHandler extends RecordEventHandler {

    public RecordQuestionEventHandler( RecordHandleCallBack callBack ) {
        mCallBack = callBack;
    }

    @Override
    void handleEvent( RecordClassBaseActionInfo recordClassBaseActionInfo ) {
        if ( mCallBack == null || recordClassBaseActionInfo == null ) {
            return;
        }

        KDKTCommandQuestionObject questionObject = new KDKTCommandQuestionObject();
        questionObject.recordClassBaseActionInfo = recordClassBaseActionInfo;
        // Code 405 produces one Info with oralType forced to 1, the same value that
        // ReplayQuestionEventHandler gives code 401.
        if ( 405 == recordClassBaseActionInfo.getEventCode() ) {
            KDKTCommandQuestionObject.Info info = new Gson().fromJson( recordClassBaseActionInfo.getEventData() , KDKTCommandQuestionObject.Info.class );
            info.oralType = 1;
            questionObject.questions.add( info );
        } else if( 309 == recordClassBaseActionInfo.getEventCode() ) {
            KDKTCommandQuestionObject.QuestionsInfo questionsInfo = new Gson().fromJson( recordClassBaseActionInfo.getEventData() , KDKTCommandQuestionObject.QuestionsInfo.class );
            // pageType is copied into type so that consumers read a single field; topicType 8
            // matches what the replay handler sets for code 307.
            questionsInfo.type = questionsInfo.pageType;
            questionObject.questionsInfo = questionsInfo;
            questionObject.topicType = 8;
        }

        // Other codes still reach start, carrying only the raw action.
        mCallBack.start( questionObject );

    }
}
