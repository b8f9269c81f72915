/*
 * Image view that loads an animated AVIF from a URL with Glide into an AvifSequenceDrawable.
 * setUrl stores the URL and either starts a load or clears the view; loadAvif always reads the
 * stored URL, so reloads reuse the latest one. All loads go through one shared target. A drawable
 * that turns out destroyed, whether it arrives in the ready callback or is found on attach,
 * triggers a fresh load instead of being shown.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.iflytek.elpmobile.framework.R
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast
import com.orhanobut.logger.Logger
import com.tencent.libavif.AvifSequenceDrawable

/**
 * 自定义 ImageView，内置 AVIF（动图）加载能力。
 * 
 * 使用方式简单，只需调用 setUrl 即可自动加载显示：
 *
 * ```xml
 * <!-- 在 XML 中使用 -->
 * <com.iflytek.elpmobile.framework.ui.widget.collectcard.AvifImageView
 *     android:id="@+id/wrongBrcImage"
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"
 *     android:scaleType="centerCrop" />
 * ```
 *
 * ```kotlin
 * // 在代码中使用 - 只需设置 url，自动触发加载
 * imageView.setUrl(avifUrl)         // 立即加载并显示
 * ```
 */
class AvifImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context!!, attrs, defStyleAttr) {

    /**
     * One target serves every load; Glide cancels the previous request on a target when a new one
     * is started into it, so only the latest URL's result arrives.
     */
    private val target = object : CustomTarget<AvifSequenceDrawable>() {
        override fun onResourceReady(resource: AvifSequenceDrawable, transition: Transition<in AvifSequenceDrawable>?) {
            try {
                // A destroyed drawable cannot animate, so it is not shown; loadAvif requests the
                // stored URL again.
                if(!resource.isDestroyed) {
                    setImageDrawable(resource)
                } else {
                    loadAvif()//资源已销毁时重新加载
                }
            } catch (e: Exception) {
                Logger.t(TAG).e(e, "onResourceReady:")
                KDKTCommonToast.showShort("资源加载失败")
            }
            
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            Logger.t(TAG).e("----onLoadCleared--isDestroyed--")
            // Glide expects the target to stop using the cleared resource here, so the
            // placeholder, possibly null, replaces it.
            setImageDrawable(placeholder)
         }

         override fun onLoadFailed(errorDrawable: Drawable?) {
             // Only a toast is shown; the view keeps the placeholder set when the load began.
             KDKTCommonToast.showShort("资源加载失败")
        }
    }

    /**
     * Latest URL passed to setUrl; null means no image is wanted.
     */
    private var url: String? = null

    fun setUrl(url: String?) {
        this.url = url
        if (url == null) {
           // Glide.with can throw, for instance when the host activity is already destroyed, so
           // clearing is guarded; the image is emptied in any case.
           try { Glide.with(this).clear(target) } catch (e: Exception) { Logger.t(TAG).e(e, "setUrl clear:") }
           setImageDrawable(null) 
        } else {
            Logger.t(TAG).e("setUrl:(${hashCode()})$url")
            loadAvif()
        }
    }

    private fun loadAvif() {
        // Unwraps ContextWrapper layers until it finds an Activity; an application context yields
        // null.
        fun getActivity(context: Context): Activity? {
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }
        // With no stored URL nothing is requested.
        val u = url ?: return
        fun startLoad(){
            try {
                // The memory cache is skipped, so each load decodes a new drawable rather than
                // returning a cached instance; the placeholder shows until it is ready.
                Glide.with(this)
                    .`as`(AvifSequenceDrawable::class.java)
                    .apply(RequestOptions.skipMemoryCacheOf(true))//跳过内存缓存
                    .placeholder(R.drawable.ai_learning_collect_card_default_card_front)
                    .load(Uri.parse(u))
                    .into(target)
            } catch (e: Exception) {
                Logger.t(TAG).e(e, "loadAvif:")
            }
        }
        val activity = getActivity(this.context)
        if (activity != null && !activity.isDestroyed) {
            startLoad()
        } else {
            startLoad()
        }
    }
    
    override fun onAttachedToWindow() {
        // 资源已销毁时清空并重新加载
        val current = drawable as? AvifSequenceDrawable
        var reset = false
        if(current != null && current.isDestroyed){
            setImageDrawable(null)
            reset = true
        }
        super.onAttachedToWindow()
        // The reload starts after super, once the view is attached, and uses the stored URL.
        if (reset) {
            loadAvif()
            Logger.t(TAG).e("onAttachedToWindow")
        }
    }

    override fun onDetachedFromWindow() {
        // Detaching neither cancels the request nor clears the drawable; onAttachedToWindow
        // handles a drawable that was destroyed meanwhile.
        super.onDetachedFromWindow()
        Logger.t(TAG).e("onDetachedFromWindow")
    } 

    companion object {
        private const val TAG = "AvifImageView"
    }
}
