/*
 * onCreate works in a fixed order: it sets the content view, then subscribes to the load state,
 * then calls initData. So initData already finds the views in place and any load it starts is
 * observed. The view model is built only when first read, and the observer, which is tied to this
 * activity and installLoadingLayout(), is dismissed in onDestroy.
 */
package com.velnevia.frame.common

import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velnevia.frame.dialog.ILoadingLayout

/**
 * Base screen: LayoutId()'s content under a toolbar that acts as the action bar (with back
 * navigation) unless showToolbar() is false, then initData. The view model comes from
 * @InstallViewModel; its loading states are shown by installLoadingLayout() or a loading dialog.
 * initListener is left for the subclass to call.
 */
abstract class BaseActivity<VM : BaseUokoViewModel<*>> : AppCompatActivity() {

    /**
     * JvmName renames the property getter so it does not clash with getViewModel(), which gives
     * Java callers the same value.
     */
    @get:JvmName("viewModel")
    val viewModel: VM by lazy { installedViewModel<VM>() }

    fun getViewModel(): VM = viewModel

    private val loadTypeObserver = LoadTypeObserver({ this }, { installLoadingLayout() })

    abstract fun LayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initListener()

    open fun showToolbar(): Boolean = true

    open fun installLoadingLayout(): ILoadingLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (showToolbar()) {
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            val toolbar = Toolbar(this)
            val typed = TypedValue()
            // The toolbar takes the theme's colorPrimary only when the theme defines it; otherwise
            // it keeps its default background.
            if (theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typed, true)) {
                toolbar.setBackgroundColor(typed.data)
            }
            // 56 dp converted to pixels and truncated; at density 2.75 that is 154 px.
            val height = (56 * resources.displayMetrics.density).toInt()
            root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            // Inflated against root without attaching, so the XML layout attributes are resolved;
            // the params given to addView then replace them.
            val content = layoutInflater.inflate(LayoutId(), root, false)
            // Height 0 with weight 1 gives the content all the space below the toolbar.
            root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            setContentView(root)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            setContentView(LayoutId())
        }
        // Subscribes only when hasInstalledViewModel(this) is true, so otherwise the lazy
        // viewModel is never created here.
        if (hasInstalledViewModel(this)) viewModel.mLoadType.observe(this, loadTypeObserver)
        initData(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and behaves like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Called before super.onDestroy(), so the observer is finished while the activity still
        // exists.
        loadTypeObserver.dismiss()
        super.onDestroy()
    }
}
