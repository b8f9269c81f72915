/*
 * Image view that shows an animated APNG border only while showBoard is true. The drawable is
 * created from a resource when showBoard turns true while attached, or on each attach while it is
 * true; turning it false clears the image at once. Detaching leaves the drawable in place, and the
 * next attach replaces it with a fresh one.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.Utils
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.iflytek.elpmobile.framework.R
import com.orhanobut.logger.Logger

/**
 * 动态边框 ImageView
 * 
 * 用于在卡片上显示动态边框效果
 * 使用 APNGDrawable 加载动态边框
 */
class APNBorderImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "APNBorderImageView"
        
        /**
         * 从 drawable 资源加载动态边框
         */
        private fun loadDrawable(@DrawableRes id: Int = R.drawable.ai_learning_card_flame_border): APNGDrawable {
            // Each call decodes a new APNGDrawable; the default argument selects the flame border
            // resource.
            return APNGDrawable.fromResource(Utils.getApp(), id)
        }
    }
    
    /**
     * 核心状态管理：
     * true = 需要显示火光边框
     * false = 保持边框完全隐藏
     */
    var showBoard: Boolean = false
        set(value) {
            // Stored first, so a later onAttachedToWindow sees the current value.
            field = value
            if (!value) {
                setImageDrawable(null)
            } else if (isAttachedToWindow) {
                setImageDrawable(loadDrawable())
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        // 根据条件加载边框
        if (showBoard) {
            val drawable = loadDrawable()
            setImageDrawable(drawable)
        }
        
        Logger.t(TAG).e("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        
        Logger.t(TAG).e("onDetachedFromWindow")
    }
}
