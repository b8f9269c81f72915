/*
 * Defines a nested callback type for an action that takes no arguments and returns nothing.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public class AxDelegate {

    public interface Action {

        void invoke();
    }
}
