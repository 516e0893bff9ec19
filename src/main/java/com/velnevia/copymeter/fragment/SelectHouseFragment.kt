/*
 * Lets the user pick a project from a searchable, paged list, with a side index of first
 * characters that scrolls the list to the first matching row. The view model's liveProjects stream
 * carries both first pages (after refresh or search) and further pages, and the observer tells
 * them apart by the query body's currentPage, replacing the list or appending to it. Tapping a
 * project opens the next selection screen with the rent type, an id, the label and the project
 * type. initView attaches adapters and observers and then calls initListener itself.
 */
package com.velnevia.copymeter.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.velnevia.copymeter.R
import com.velnevia.copymeter.activity.CopyMeterSelectHouseActivity
import com.velnevia.copymeter.adapter.ProjectSelectAdapter
import com.velnevia.copymeter.adapter.WordAdapter
import com.velnevia.copymeter.bean.EnumProjectType
import com.velnevia.copymeter.viewmodel.CopyMeterSelectHouseViewModel
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.dialog.UKLoadingLayout
import kotlinx.android.synthetic.main.cm_fragment_select_house.*

@InstallViewModel(viewModelclass = CopyMeterSelectHouseViewModel::class)
class SelectHouseFragment : BaseFragment<CopyMeterSelectHouseViewModel>() {

    // Falls back to 1 when the fragment has no "copymeter_rent_type" argument, and is handed to
    // the view model before any query runs.
    private var type: Int = 1

    private val mProjectSelectAdapter by lazy {
        ProjectSelectAdapter().apply { setEmptyView(mEmptyView) }
    }

    // Serves as the project list's empty view and as the fragment's loading layout, so empty,
    // failed and loading states share one view; it uses context!!, so first access must come while
    // the fragment is attached.
    internal val mEmptyView by lazy {
        UKLoadingLayout(context!!).apply { createChildView(context!!) }
    }

    private val mWordAdapter by lazy {
        WordAdapter()
    }

    override fun LayoutId(): Int = R.layout.cm_fragment_select_house

    override fun initListener() {
        mProjectSelectAdapter.setOnItemClickListener { _, _, position ->
            val label = mProjectSelectAdapter.data[position].label
            // 单栋楼传楼栋 id，其余传项目 id
            val id =
                if (mProjectSelectAdapter.data[position].otherInfo?.type == EnumProjectType.SingleBuiding.key) {
                    mProjectSelectAdapter.data[position].otherInfo?.buildingId
                } else {
                    mProjectSelectAdapter.data[position].otherInfo?.projectId
                }
            // When otherInfo is null the id is null and the type falls back to the SingleBuiding
            // key.
            ARouter.getInstance().build("/copymeter/CopymeterSelectHouse2")
                .withInt("copymeter_rent_type", viewModel.projectQueryBody.resourcePurpose)
                .withString("copymeter_id", id)
                .withString("copymeter_name", label)
                .withInt(
                    "copymeter_type", mProjectSelectAdapter.data[position].otherInfo?.type
                        ?: EnumProjectType.SingleBuiding.key
                )
                .navigation()
        }

        refresh_select_house_project.setOnRefreshListener { viewModel.refreshProject() }

        mWordAdapter.setOnItemClickListener { _, _, position ->
            for (index in 0 until mProjectSelectAdapter.data.size) {
                if (mProjectSelectAdapter.data[index].firstWordFirstChar
                    == mWordAdapter.data[position]
                ) {
                    rv_select_house_project.scrollToPosition(index)
                    break
                }
            }
        }

        mProjectSelectAdapter.setOnLoadMoreListener({
            viewModel.loadMreProject()
        }, rv_select_house_project)
    }

    override fun initView(view: View) {
        type = arguments?.getInt("copymeter_rent_type", 1) ?: 1
        viewModel.setCopyMeterType(type)

        rv_select_house_project.layoutManager = LinearLayoutManager(context)

        rv_select_house_project.adapter = mProjectSelectAdapter
        rv_meter_house_words.adapter = mWordAdapter
        rv_meter_house_words.layoutManager = LinearLayoutManager(context)

        // For example, currentPage 3 appends the list, while 1 or 2 replaces the data and stops
        // the pull-to-refresh spinner.
        viewModel.liveProjects.onObserver(this, { list ->

            if (viewModel.projectQueryBody.currentPage > 2) {
                mProjectSelectAdapter.loadMoreComplete()

                if (list.isNullOrEmpty()) {
                    // An empty further page ends paging, passing true to loadMoreEnd.
                    mProjectSelectAdapter.loadMoreEnd(true)
                } else {
                    mProjectSelectAdapter.data.addAll(list)
                    mProjectSelectAdapter.notifyDataSetChanged()
                }

            } else {
                refresh_select_house_project.isRefreshing = false
                mProjectSelectAdapter.setNewData(list)

                // An empty first page puts mEmptyView into its empty state.
                if (list.isNullOrEmpty()) mEmptyView.loadEmpty()
            }
        }, { _, msg ->
            // The page counter did not advance: above 1 it was a further page, whose footer then
            // offers to load it again.
            refresh_select_house_project.isRefreshing = false
            if (viewModel.projectQueryBody.currentPage > 1) mProjectSelectAdapter.loadMoreFail()
            // Its retry action reloads from the first page.
            mEmptyView.loadFailed(msg) { viewModel.refreshProject() }
        })

        // Errors on the index stream are ignored, so the previous characters stay shown.
        viewModel.liveFirstWord.onObserver(this,
            { list -> mWordAdapter.setNewData(list) },
            { _, _ -> })

        initListener()
    }


    // The first page is requested here, not in initView.
    override fun lazyLoad() {
        viewModel.refreshProject()
    }

    override fun installLoadingLayout(): ILoadingLayout {
        return mEmptyView
    }

    fun searchProjects(searchKey: String?, searchRightNow: Boolean = false) {
        // Clearing first keeps stale rows off screen while the search runs.
        mProjectSelectAdapter.setNewData(null) // 清空当前列表
        viewModel.queryProjects(searchKey, searchRightNow) {
            // The cast requires the fragment to be hosted by CopyMeterSelectHouseActivity.
            KeyboardUtils.hideSoftInput(context as CopyMeterSelectHouseActivity)
        }
        mProjectSelectAdapter.keyWord = searchKey
    }
}
