/*
 * Node provider base that hands subclasses the holder's position in the adapter it is bound to.
 */
package com.iflytek.elpmobile.pocket.ui.adapter.provider

import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Provider增加获取BindingAdapterPosition的方法
 */
abstract class PositionProvider: BaseNodeProvider() {

    fun getBindingAdapterPosition(holder: BaseViewHolder): Int {
        return holder.bindingAdapterPosition
    }

}
