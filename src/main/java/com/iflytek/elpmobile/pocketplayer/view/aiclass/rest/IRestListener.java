/*
 * Callbacks for rest-prompt events, each optional through an empty default.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.rest;

public interface IRestListener {

    default void onRest() {
    }

    default void noRest() {
    }

    default void onContinue() {
    }
}
