/*
 * Registers CustomGlideModule as this app's Glide module and adds nothing to it.
 */
package com.iflytek.elpmobile.ailearning;

import com.bumptech.glide.annotation.GlideModule;
import com.iflytek.app.zxcorelib.imageloader.glide.CustomGlideModule;

@GlideModule
public class GlobalGlideModule extends CustomGlideModule {
}
