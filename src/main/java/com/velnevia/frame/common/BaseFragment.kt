package com.velnevia.frame.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velnevia.frame.dialog.ILoadingLayout

/**
 * Base fragment with lazy loading: lazyLoad() runs once per view made (mViewInit), the first time
 * the fragment is visible (mVisible) — shown by a transaction (first onResume while not hidden),
 * by show() (onHiddenChanged) or by a pager (setUserVisibleHint). onCanVisible() runs on every visit.
 * The view model is the fragment's own, from @InstallViewModel (optional).
 */
abstract class BaseFragment<VM : BaseUokoViewModel<*>> : Fragment() {

    val viewModel: VM by lazy { installedViewModel<VM>() }

    protected var mViewInit = false
    protected var mVisible = false
    private var mLoaded = false

    private val loadTypeObserver = LoadTypeObserver({ context }, { installLoadingLayout() })

    abstract fun LayoutId(): Int

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    open fun initListener() {}

    /** Called each time the fragment becomes visible (with its view made). */
    open fun onCanVisible() {}

    open fun installLoadingLayout(): ILoadingLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        mViewInit = true
        if (hasInstalledViewModel(this)) viewModel.mLoadType.observe(viewLifecycleOwner, loadTypeObserver)
        if (mVisible) {
            onCanVisible()
            checkLazyLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!mVisible && !isHidden && userVisibleHint) becameVisible()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !mVisible) becameVisible() else mVisible = isVisibleToUser
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !mVisible) becameVisible() else mVisible = !hidden
    }

    /** Before the view exists (a pager's hint) onViewCreated does this instead. */
    private fun becameVisible() {
        mVisible = true
        if (view == null) return
        onCanVisible()
        checkLazyLoad()
    }

    protected fun checkLazyLoad() {
        if (mViewInit && mVisible && !mLoaded) {
            mLoaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        loadTypeObserver.dismiss()
        mViewInit = false
        mLoaded = false
        super.onDestroyView()
    }
}
