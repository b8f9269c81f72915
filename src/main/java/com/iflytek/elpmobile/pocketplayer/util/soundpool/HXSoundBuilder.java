/*
 * Fluent builder that stores a sound resource id and a loop flag, then passes them with the
 * application context to HXSound.instance().initSound on a newly started thread, one thread per
 * play call.
 */
package com.iflytek.elpmobile.pocketplayer.util.soundpool;

import android.content.Context;

public class HXSoundBuilder {
	private static final String LOG_TAG = HXSoundBuilder.class.getSimpleName();
	private int soundResource;
    private boolean isLooped;

    public HXSoundBuilder load(int soundResource) {
        this.soundResource = soundResource;
        return this;
    }
    
	public HXSoundBuilder looped(boolean looped){
		this.isLooped = looped;
		return this;
	}

    public void play(final Context context){

		// A null context, or one without an application context, skips playback without any error.
		if(context == null || context.getApplicationContext() == null){
			return;
		}

        new Thread(new Runnable() {
            @Override
            public void run() {
                HXSound.instance().initSound(soundResource, isLooped, context.getApplicationContext());
            }
        }).start();

    }
}
