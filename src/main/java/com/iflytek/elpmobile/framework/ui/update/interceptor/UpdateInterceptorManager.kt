/*
 * Holds one lazily created, ordered chain of UpdateInterceptor instances and exposes the same
 * three hooks. Each hook asks the interceptors in registration order and returns true at the first
 * that does, so the rest are not called. InstallInterceptor is always added first, in init.
 */
package com.iflytek.elpmobile.framework.ui.update.interceptor

import com.iflytek.elpmobile.framework.ui.update.UpdateActionListener
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo

/**
 * 更新拦截器管理器，负责管理所有的拦截器
 */
class UpdateInterceptorManager private constructor() : UpdateInterceptor {
    
    companion object {
        //懒加载单例
        @JvmStatic
        val instance: UpdateInterceptorManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpdateInterceptorManager()
        }
    }
    
    /**
     * List order is the order of consultation; an empty list makes every hook return false.
     */
    private val interceptors: MutableList<UpdateInterceptor> = mutableListOf()
    
    init {
        // 默认添加预置拦截器
        addInterceptor(InstallInterceptor())
    }
    
    /**
     * Side effects run only in interceptors reached before the first true, e.g. InstallInterceptor
     * launching the install.
     */
    override fun shouldBlockKey(path: String): Boolean {
        for (interceptor in interceptors) {
            if (interceptor.shouldBlockKey(path)) {
                return true
            }
        }
        return false
    }
    
    override fun shouldIntercept(updateInfo: UpdateInfo?): Boolean {
        for (interceptor in interceptors) {
            if (interceptor.shouldIntercept(updateInfo)) {
                return true
            }
        }
        return false
    }
    
    /**
     * Because the first interceptor, InstallInterceptor, always returns true here, interceptors
     * added later never reach this hook.
     */
    override fun interceptWithCallback(force: Boolean, updateInfo: UpdateInfo?, actionListener: UpdateActionListener?): Boolean {
        for (interceptor in interceptors) {
            if (interceptor.interceptWithCallback(force, updateInfo, actionListener)) {
                return true
            }
        }
        return false
    }
    
    /**
     * 添加拦截器
     */
    fun addInterceptor(interceptor: UpdateInterceptor) {
        // Appends to the end without checking for duplicates; adding the same instance twice makes
        // it run twice.
        interceptors.add(interceptor)
    }
}
