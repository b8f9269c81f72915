/*
 * Remembers, per room, which exercise questions have been answered, as booleans in a private
 * SharedPreferences file. Keys take the form answered_<roomId>_<questionId>. A room id of zero or
 * below, or an empty question id, yields no key, so reads return false and writes do nothing.
 * Overloads without a room id use the current room from KDKTManager, and clearing works by key
 * prefix for one room or wipes the whole file.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.Map;

public final class HxExerciseCardAnswerState {

    private static final String PREF_NAME = "hx_exercise_card_answer_state";
    private static final String KEY_PREFIX = "answered_";

    private HxExerciseCardAnswerState() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    private static String roomKeyPrefix(int roomId) {
        // Non-positive room ids give no prefix, which every caller treats as nothing stored.
        if (roomId <= 0) {
            return null;
        }
        // Room 12 gives "answered_12_"; the trailing underscore keeps room 1's prefix
        // "answered_1_" from matching room 12's keys.
        return KEY_PREFIX + roomId + "_";
    }

    @Nullable
    private static String key(int roomId, @Nullable String questionId) {
        final String prefix = roomKeyPrefix(roomId);
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(questionId)) {
            return null;
        }
        // Room 12 and question "q7" give "answered_12_q7".
        return prefix + questionId;
    }

    public static boolean isAnswered(int roomId, @Nullable String questionId) {
        final String key = key(roomId, questionId);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Questions never marked read as false.
        return prefs().getBoolean(key, false);
    }

    public static void markAnswered(int roomId, @Nullable String questionId) {
        final String key = key(roomId, questionId);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        prefs().edit().putBoolean(key, true).apply();
    }

    public static boolean isAnswered(@Nullable String questionId) {
        final int roomId = KDKTManager.getInstance().getRoomId();
        return isAnswered(roomId, questionId);
    }

    public static void markAnswered(@Nullable String questionId) {
        final int roomId = KDKTManager.getInstance().getRoomId();
        markAnswered(roomId, questionId);
    }

    public static void clearRoom(int roomId) {
        final String prefix = roomKeyPrefix(roomId);
        if (TextUtils.isEmpty(prefix)) {
            return;
        }
        final SharedPreferences prefs = prefs();
        final SharedPreferences.Editor editor = prefs.edit();
        // All matching keys are queued on one editor and removed together by the single apply
        // below.
        final Map<String, ?> all = prefs.getAll();
        for (String k : all.keySet()) {
            if (!TextUtils.isEmpty(k) && k.startsWith(prefix)) {
                editor.remove(k);
            }
        }
        editor.apply();
    }

    public static void clearCurrentRoom() {
        final int roomId = KDKTManager.getInstance().getRoomId();
        clearRoom(roomId);
    }

    public static void clearAll() {
        // Removes every room's entries and any other key stored in this preferences file.
        prefs().edit().clear().apply();
    }
}
