// Stand-in for the Geetest OneLogin SDK's result listener (com.geetest.onelogin.listener), which no
// registry serves.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);
}
