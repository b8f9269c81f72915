package com.iflytek.elpmobile.pocketplayer.skin;

/**
 * Load callbacks; SkinImp issues each one through Utils.runOnUiThread.
 */
public interface SkinLoaderListener {

    /**
     * loading start
     */
    void onStart();

    /**
     * loading success
     *
     * @param skinPath skin path
     */
    public void onSuccess(String skinPath);

    /**
     * loading failed
     *
     * @param error error message
     */
    public void onFailed(String error);
}
