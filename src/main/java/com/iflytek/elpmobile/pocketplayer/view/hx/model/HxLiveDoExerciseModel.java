/*
 * Serializable payload that carries only an exercise event id.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

//下行开始做习题
public class HxLiveDoExerciseModel implements Serializable {
    public String eventId;
}
