/*
 * Subclassing TypeToken with a concrete type argument keeps HashMap<String, String> readable at
 * runtime, so Gson can deserialize into a string map.
 */
package com.iflytek.elpmobile.framework.bridge;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class MapTypeToken extends TypeToken<HashMap<String, String>> {}
