/*
 * Gson TypeToken capturing HashMap<String, String> for generic deserialization, also holding an
 * AppInterface reference.
 */
package com.iflytek.elpmobile.framework.bridge;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    final AppInterface appInterface;

    StringMapTypeToken(AppInterface ai) {
        appInterface = ai;
    }
}
