/*
 * Shows the stored search history as a wrapping row of tappable text chips backed by
 * SearchHistoryViewModel. initView builds the adapter, binds historyLiveData to it, wires the
 * listeners and then asks the view model to load the history. A tapped chip's string goes to
 * onHistorySelectedListener, the delete icon clears the history, and addSearch passes new keys on
 * to the view model.
 */
package com.velnevia.copymeter.fragment

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.velnevia.copymeter.R
import com.velnevia.copymeter.viewmodel.SearchHistoryViewModel
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.utils.dp
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen

@InstallViewModel(viewModelclass = SearchHistoryViewModel::class)
class SearchHistoryFragment : BaseFragment<SearchHistoryViewModel>() {

    /**
     * This is assigned in initView, and initListener reads it, so initListener must run only after
     * that assignment.
     */
    private lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>

    /**
     * This receives the tapped history string; while the host leaves it null, taps do nothing.
     */
    var onHistorySelectedListener: ((String) -> Unit)? = null

    override fun LayoutId(): Int = R.layout.cm_fragment_search_history

    override fun lazyLoad() {
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_search_history_delete).click {
            viewModel.clearHistory()
        }
        // The position indexes the list currently held by historyLiveData, which the observer in
        // initView hands to the adapter through setNewData.
        mAdapter.setOnItemClickListener { _, _, position ->
            onHistorySelectedListener?.invoke(viewModel.historyLiveData.value!![position])
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_search_history).layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
        // The layout id 0 is passed because onCreateDefViewHolder is overridden to build each item
        // view itself.
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(0) {
            // Items are plain TextViews built in code, no layout resource is used
            override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                return BaseViewHolder(TextView(mContext).apply {
                    setBackgroundColor(mContext.getCompatColor(R.color.grayBg))
                    setPadding(8.dp, 4.dp, 8.dp, 4.dp)
                    setTextColor(mContext.getCompatColor(R.color.textColorNormal))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getDimen(R.dimen.textNormal_14).toFloat())
                    layoutParams = FlexboxLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(4.dp, 8.dp, 4.dp, 0)
                    }
                })
            }

            override fun convert(helper: BaseViewHolder, item: String?) {
                (helper.itemView as TextView).text = item
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_search_history).adapter = mAdapter

        // Each observed list replaces the adapter's data as a whole, and the second lambda ignores
        // its arguments.
        viewModel.historyLiveData.onObserver(this, { mAdapter.setNewData(it) }, { _, _ -> })

        // This call comes after mAdapter is assigned because it sets the adapter's item click
        // listener.
        initListener()

        // This starts the first load, and the result reaches the adapter through the observer set
        // up above.
        viewModel.getHistory()
    }

    fun addSearch(key: String?) {
        viewModel.addHistory(key)
    }
}
