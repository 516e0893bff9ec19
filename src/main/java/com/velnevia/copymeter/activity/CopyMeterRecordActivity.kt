/*
 * Shows a paged, refreshable list of meter-reading records that can be narrowed by a type tab, a
 * search box and a filter screen. Each change of criteria is written into the view model
 * (copyMeterType, the search key, filterData) and then goes through refresh(), which scrolls to
 * the top, shows the spinner, puts the adapter in refresh mode and asks the view model to reload.
 * Paging instead sets load-more mode and calls getMoreRecords. Results come back through the
 * liveData observer registered in initData, which feeds the adapter and switches the shared
 * loading layout between its loading, empty and failed states. The filter screen is opened for a
 * result, and the FilterData it returns replaces the view model's copy.
 */
package com.velnevia.copymeter.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.CopyMeterRecord
import com.velnevia.copymeter.bean.EnumCopymeterType
import com.velnevia.copymeter.bean.FilterData
import com.velnevia.copymeter.viewmodel.CopyMeterRecordViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDp
import kotlinx.android.synthetic.main.cm_activity_copy_meter_record.*
import kotlinx.android.synthetic.main.cm_adapter_record.view.*

@InstallViewModel(viewModelclass = CopyMeterRecordViewModel::class)
class CopyMeterRecordActivity : BaseActivity<CopyMeterRecordViewModel>() {

    // Built once on first use and then shared: it is what installLoadingLayout returns and also
    // the adapter's empty view, so the loading, empty and failed states appear inside the list.
    private val mEmptyView by lazy {
        UKLoadingLayout(this).apply {
            createChildView(this@CopyMeterRecordActivity)
        }
    }

    override fun installLoadingLayout(): ILoadingLayout? {
        return mEmptyView
    }

    override fun LayoutId(): Int {
        return R.layout.cm_activity_copy_meter_record
    }

    override fun initData(savedInstanceState: Bundle?) {
        initListener()
        setTitle(getString(R.string.cm_record))
        // The first callback handles a successful reply and the second a failure with its message;
        // both stop the pull-to-refresh spinner first, so it does not stay on after a reply.
        viewModel.liveData.onObserver(
            this,
            {
                if (refresh_layout.isRefreshing) {
                    refresh_layout.isRefreshing = false
                }
                // Rows and total go to the adapter together; the adapter was put into refresh or
                // load-more mode before the request was made.
                adapter.installData(it?.rows, null, it?.total)
                // A missing result counts as an empty one
                if ((it?.total ?: 0) == 0) {
                    // The empty state is shown with a fixed message.
                    installLoadingLayout()?.loadEmpty("暂无抄表记录")
                }
            },
            { _, msg ->
                if (refresh_layout.isRefreshing) {
                    refresh_layout.isRefreshing = false
                }
                adapter.installData(null, null, null)
                // The failed state offers a retry that shows the loading state again and reruns
                // the query with whatever criteria the view model holds at that moment.
                installLoadingLayout()?.loadFailed(msg) {
                    installLoadingLayout()?.inLoading()
                    refresh()
                }
                showToast(msg)
            })
        // Tab order matters: index 0 is all types, and indices 1 to 3 must stay in step with the
        // when in onTabSelect.
        tab_meter_record.setTabData(
            arrayOf(
                getString(R.string.all),
                EnumCopymeterType.Daily.value,
                EnumCopymeterType.CheckIn.value,
                EnumCopymeterType.Surrender.value
            )
        )
        // This is the first load, and refresh() is also the first use of the lazy adapter, so the
        // adapter is attached to rv_cm_record here.
        installLoadingLayout()?.inLoading()
        refresh()
    }

    override fun initListener() {
        refresh_layout.setOnRefreshListener {
            // 301: load mode for a refresh
            adapter.setHowLoad(CommonAdapter.LOAD_REFRESH)
            refresh()
        }
        filter_meter_record.click {
            // The filter button stays selected while the filter screen is open. onActivityResult
            // clears it and shows again the search box that is hidden below.
            it.isSelected = true
            val location = IntArray(2)
            it.getLocationInWindow(location)
            // The filter screen gets the current FilterData and a vertical offset equal to this
            // button's bottom edge in the window minus 44dp. For example, a top of 300 px and a
            // height of 120 px, with 44dp worth 132 px, give 288.
            ARouter.getInstance()
                .build("/copymeter/RecordFilter")
                .withParcelable("copymeter_filter_data", viewModel.filterData)
                .withTransition(R.anim.alpha_in, R.anim.arouter_no_anim)
                .withInt(
                    "copymeter_rent_height", location[1]
                            + it.measuredHeight
                            - getDp(44)
                )
                .navigation(this, CODE_FILTER)
            et_meter_record_house_search.gone()
        }
        tab_meter_record
            .setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Positions follow the tab labels set in initData; position 0, or any other
                    // value, sets the type to 0, the value used for the all tab.
                    when (position) {
                        1 -> viewModel.copyMeterType = EnumCopymeterType.Daily.key

                        2 -> viewModel.copyMeterType = EnumCopymeterType.CheckIn.key

                        3 -> viewModel.copyMeterType = EnumCopymeterType.Surrender.key

                        else -> viewModel.copyMeterType = 0
                    }
                    // Every tab change reloads from the top, including a switch back to all.
                    refresh()
                }

                override fun onTabReselect(position: Int) {
                }
            })
        et_meter_record_house_search
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search action applies the text and reloads at once. Returning
                    // true consumes the action, and other actions return false so they get default
                    // handling.
                    viewModel.setSearchKey(et_meter_record_house_search.text.toString())
                    refresh()
                    return@setOnEditorActionListener true
                } else {
                    return@setOnEditorActionListener false
                }
            }
        et_meter_record_house_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing also updates the key, but here refresh is passed to the view model as a
                // callback, so setSearchKey decides whether and when a reload follows.
                viewModel.setSearchKey(et_meter_record_house_search.text.toString()) {
                    refresh()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This runs for any result code, so cancelling the filter screen still restores the search
        // box and the button; only a returned FilterData replaces the criteria and reloads.
        if (requestCode == CODE_FILTER) {
            et_meter_record_house_search.visible()
            filter_meter_record.isSelected = false
            data?.getParcelableExtra<FilterData>("copymeter_filter_data")
                ?.let {
                    this.viewModel.filterData = it
                    refresh()
                }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Used by every criteria change and by the retry. The load mode is set before the request, so
    // the reply that reaches the observer is handled as a refresh.
    private fun refresh() {
        rv_cm_record.scrollToPosition(0)
        refresh_layout.isRefreshing = true
        adapter.setHowLoad(CommonAdapter.LOAD_REFRESH)
        viewModel.refreshRecords()
    }

    // Created on first access, which binds it to rv_cm_record with the item layout and the bind
    // block below.
    private val adapter by lazy {
        rv_cm_record
            .installAdapter<CopyMeterRecord>(R.layout.cm_adapter_record) { helper, item ->
                helper.itemView.run {
                    tv_room_name.text = item.rentName
                    // A null or empty reading node hides the tag; otherwise the node text is shown
                    // as it is.
                    item.meterReadingNode.let {
                        if (it.isNullOrEmpty()) {
                            tv_type.visibility = View.GONE
                        } else {
                            tv_type.visibility = View.VISIBLE
                            tv_type.text = item.meterReadingNode
                        }
                    }
                    lr_item_cm_record_type.setText(item.equipmentTypeName)
                    lr_item_cm_record_number.setText(item.equipmentNo)
                    lr_item_cm_record_value.setText(item.nowData)
                    lr_item_cm_record_person.setText(item.meterReadingUser)
                    lr_item_cm_record_date.setText(item.meterReadingTime)
                    // Tag colours follow the node text: Surrender is red, CheckIn is yellow, and
                    // anything else, Daily included, is blue. A hidden tag still gets its colours
                    // set.
                    when (item.meterReadingNode) {
                        EnumCopymeterType.Surrender.value -> {
                            tv_type.setTextColor(
                                getCompatColor(
                                    this@CopyMeterRecordActivity,
                                    R.color.red
                                )
                            )
                            tv_type.setBackgroundColor(
                                getCompatColor(
                                    this@CopyMeterRecordActivity,
                                    R.color.redLight
                                )
                            )
                        }

                        EnumCopymeterType.CheckIn.value -> {
                            tv_type.setTextColor(
                                getCompatColor(
                                    this@CopyMeterRecordActivity,
                                    R.color.yellow
                                )
                            )
                            tv_type.setBackgroundColor(
                                getCompatColor(
                                    this@CopyMeterRecordActivity,
                                    R.color.yellowLight
                                )
                            )
                        }

                        else -> {
                            tv_type.setTextColor(
                                getCompatColor(
                                    this@CopyMeterRecordActivity,
                                    R.color.textBlue
                                )
                            )
                            tv_type.setBackgroundColor(
                                getCompatColor(
                                    this@CopyMeterRecordActivity,
                                    R.color.blueLightBg
                                )
                            )
                        }
                    }
                }
            }.apply {
                // Tapping a row passes its id and its node text to the detail screen.
                this.setOnItemClickListener { adapter, _, position ->
                    ARouter.getInstance()
                        .build("/copymeter/RecordDetail")
                        .withString("copymeter_id", (adapter.data[position] as CopyMeterRecord).id)
                        .withString(
                            "copymeter_type",
                            (adapter.data[position] as CopyMeterRecord).meterReadingNode
                        )
                        .navigation()
                }
                // Paging sets load-more mode before asking for the next page, so the reply that
                // reaches the observer is handled in that mode.
                val onLoadMore: BaseQuickAdapter.RequestLoadMoreListener =
                    BaseQuickAdapter.RequestLoadMoreListener {
                        // 302: load mode for loading the next page
                        this.setHowLoad(CommonAdapter.LOAD_MORE)
                        viewModel.getMoreRecords()
                    }
                this.setOnLoadMoreListener(onLoadMore, rv_cm_record)
                this.setEmptyView(mEmptyView)
            }
    }

    companion object {
        /**
         * Request code for the filter screen, matched in onActivityResult.
         */
        const val CODE_FILTER = 0x0a
    }
}
