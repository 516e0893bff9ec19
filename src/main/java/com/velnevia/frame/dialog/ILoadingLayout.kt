package com.velnevia.frame.dialog

import com.blankj.utilcode.util.Utils
import com.velnevia.frame.R

/**
 * Describe : ILoadingLayout  与加载状态有关的接口
 *
 */
interface ILoadingLayout {
    //加载中
    fun inLoading( hintMsg:String=Utils.getApp().getString(R.string.default_loading_text))
    //加载中 - 没有动画
    fun inLoadingNoAnim( hintMsg:String=Utils.getApp().getString(R.string.default_loading_text))
    //加载失败
    fun loadFailed(errorMessage: String,action: (() -> Unit)? = null )
    //无数据
    fun loadEmpty(tipMessage:CharSequence?=null)
    //加载成功
    fun loadComplete()

}
