/*
 * Shows a remote image through Glide, choosing the decoder from the url's file extension.
 * setImageUrl stores the url and options and calls loadUrl, which sends gif files to a
 * frame-sequence load into frameTarget, avif files to an avif load into the view itself, and
 * anything else to a plain static load. frameTarget puts each delivered sequence on the view, and
 * when the sequence is already destroyed it calls loadUrl again from the stored url. The gif and
 * avif paths skip Glide's memory cache; the static path does not.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.iflytek.elpmobile.ailearning.GlideHelper
import com.orhanobut.logger.Logger
import java.util.Locale
import kotlin.jvm.JvmOverloads

class RecycleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {


    /**
     * Kept so frameTarget can restart the load without the caller.
     */
    private var url: String? = null
    private var requestOptions: RequestOptions? = null

    /**
     * One target is reused for every gif load, so a new gif load on this view goes into the same
     * target as the one before.
     */
    private val frameTarget: CustomTarget<xyz.lanrivo.glide.framesequence.FrameSequence> =
        object : CustomTarget<xyz.lanrivo.glide.framesequence.FrameSequence>() {
            // Puts Glide's placeholder, possibly null, on the view when the request is cleared.
            override fun onLoadCleared(placeholder: Drawable?) {
                Logger.t(TAG).e("----onLoadCleared--isDestroyed--")
                setImageDrawable(placeholder)
            }

            override fun onResourceReady(
                resource: xyz.lanrivo.glide.framesequence.FrameSequence,
                transition: Transition<in xyz.lanrivo.glide.framesequence.FrameSequence>?
            ) {
                try {
                    // When the drawable is already destroyed, it is not shown and the whole load runs
                    // again from the stored url.
                    if (!resource.isDestroyed) {
                        setImageDrawable(resource)
                    } else {
                        loadUrl()
                    }
                } catch (e: Exception) {
                    Logger.t(TAG).e(e, "onResourceReady:")
                }
            }

            // Only logs, so whatever image the view already shows stays in place.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                Logger.t(TAG).e("----onLoadFailed")
            }
        }

    private fun loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            // Lowercased so "GIF" or "Avif" reach the same branch as the lowercase forms; a url
            // without a known extension falls to loadStatic.
            val suffix = FileUtils.getFileExtension(url).lowercase(Locale.getDefault())
            when (suffix) {
                "gif" -> {
                    loadGif()
                }

                "avif" -> {
                    loadAvif()
                }

                else -> {
                    loadStatic()
                }
            }
        }
    }

    private fun loadAvif() {
        if (requestOptions != null) {
            // The skip-memory-cache option is applied after the caller's options, so it holds even
            // when requestOptions asks for caching.
            GlideHelper.withView(this@RecycleImageView).asAvif().apply(requestOptions!!)
                .apply(RequestOptions.skipMemoryCacheOf(true)).load(Uri.parse(url)).into(this)
        } else {
            GlideHelper.withView(this).asAvif().load(Uri.parse(url))
                .apply(RequestOptions.skipMemoryCacheOf(true)).into(this)
        }
    }

    private fun loadGif() {
        if (requestOptions != null) {
            GlideHelper.withView(this@RecycleImageView).asFrameSequence().apply(requestOptions!!)
                .apply(RequestOptions.skipMemoryCacheOf(true)).load(Uri.parse(url))
                .into(frameTarget)
        } else {
            GlideHelper.withView(this).asFrameSequence().load(Uri.parse(url))
                .apply(RequestOptions.skipMemoryCacheOf(true)).into(frameTarget)
        }
    }

    private fun loadStatic() {
        if (requestOptions != null) {
            // Goes through Glide.with rather than GlideHelper and keeps the memory cache on.
            Glide.with(this).load(Uri.parse(url)).apply(requestOptions!!).into(this)
        } else {
            Glide.with(this).load(Uri.parse(url)).into(this)
        }
    }

    /**
     * A null url is stored but starts no load, so the image already shown stays on the view.
     */
    fun setImageUrl(url: String?, requestOptions: RequestOptions? = null) {
        this.url = url
        this.requestOptions = requestOptions
        url?.let {
            loadUrl()
        }
    }

    companion object {
        private const val TAG = "RecycleGifImageView"
    }
}
