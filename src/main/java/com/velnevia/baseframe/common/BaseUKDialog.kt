/*
 * Abstract DialogFragment base in which subclasses supply a layout id, view setup and data setup.
 * onCreateView hides the title bar and inflates the layout, then onViewCreated runs initView
 * before initData. The sizing and cancel-on-touch helpers act on the live dialog window, so they
 * only take effect once the dialog exists, and show adds a tag and swallows IllegalStateException.
 */
package com.velnevia.baseframe.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlin.random.Random

/**
 * Dialog基类
 * 尺寸可变
 * touch可取消
 *
 */
abstract class BaseUKDialog : DialogFragment() {

    abstract fun setShowMsg(vararg message: String): BaseUKDialog

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initData(curContext: Context, savedInstanceState: Bundle?)
    protected abstract fun initView(view: View, curContext: Context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before inflation, so the feature is requested before DialogFragment sets the
        // dialog's content view.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉顶部title区域
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before initData runs, so data setup can write into them; context!!
        // throws if the fragment is detached.
        initView(view, context!!)
        initData(context!!, savedInstanceState)
    }

    /**
     * 设置touch不可取消，touch添加默认true
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        // When no dialog exists yet, such as before onCreateDialog, the call does nothing.
        if (this.dialog != null) {
            dialog?.setCanceledOnTouchOutside(cancel)
        }
    }

    /**
     * 设置dialog高度
     *
     * @param hei px
     */
    fun setDialogHeight(hei: Int) {
        setDialogWidthAndHeight(-2, hei)//宽度包裹内容
    }

    /**
     * 设置dialog宽度
     *
     * @param wid px
     */
    fun setDialogWidth(wid: Int) {
        setDialogWidthAndHeight(wid, -2)//高度包裹内容
    }

    /**
     * 设置dialog尺寸
     *
     * @param wid px
     * @param hei px
     */
    fun setDialogWidthAndHeight(wid: Int, hei: Int) {
        // If the dialog is still null, the !! throws, so call this only once the dialog has been
        // created.
        dialog?.window!!.setLayout(wid, hei)
    }

    /**
     *防止DialogFragment重复弹窗
    */
    fun show(fragmentManager: FragmentManager){
        try {
            // If the FragmentManager has already saved its state, the IllegalStateException is
            // printed and the dialog is not shown.
            super.show(fragmentManager, "uk"+Random(1000).nextInt())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }
}
