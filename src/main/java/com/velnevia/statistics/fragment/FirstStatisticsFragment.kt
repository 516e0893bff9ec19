/*
 * Shows a rental statistics summary for one operation type: totals, rented and vacant amounts with
 * a progress bar, rental and vacancy rates, and a pie chart with a list that serves as its legend.
 * initView injects operationType, subscribes to the view model's live data and sets up the chart;
 * lazyLoad then requests the data. Each result reaches showData, which fills the views for the
 * current type and hands the pie items to setPieData. The chart and the legend list share the
 * colors list and selectedPosition: selecting a slice stores its index and redraws the list so the
 * matching row is enlarged.
 */
package com.velnevia.statistics.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.utils.getBigNumberStr
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getPercentHundred
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.EnumOperationCategoryNew
import com.velnevia.statistics.bean.OperationSummary
import com.velnevia.statistics.bean.PieChartData
import com.velnevia.statistics.viewmodel.FirstStatisticsViewModel
import kotlinx.android.synthetic.main.st_fragment_first_statistics.view.*

/**
 * @description 房源概览碎片
 */
@InstallViewModel(viewModelclass = FirstStatisticsViewModel::class)
class FirstStatisticsFragment : BaseFragment<FirstStatisticsViewModel>() {

    companion object {
        /**
         * Stores type under the same key that ARouter injection reads back into operationType
         * during initView.
         */
        fun newInstance(type: Int): FirstStatisticsFragment {
            val fragment = FirstStatisticsFragment()
            val args = Bundle()
            args.putInt("com.velnevia.statisticsOperationType", type)
            fragment.arguments = args
            return fragment
        }
    }

    // Null until initView injects it, and compared against EnumOperationCategoryNew keys in
    // showData and setPieData; a value matching none of them takes the else branches.
    @Autowired(name = "com.velnevia.statisticsOperationType")
    @JvmField
    var operationType: Int? = null

    // Created in initPie, which runs inside initView, so it exists before setPieData uses it.
    private lateinit var legendAdapter: BaseQuickAdapter<PieEntry, BaseViewHolder>
    override fun LayoutId(): Int {
        return R.layout.st_fragment_first_statistics
    }

    override fun initView(view: View) {
        // Injection comes first so operationType is set before any request, retry or showData call
        // reads it.
        ARouter.getInstance().inject(this)
        // Non-null data is displayed, null data shows the empty state, and the error callback
        // shows the failure state with a retry that requests the same operationType again.
        viewModel.liveData.onObserver(this, { data ->
            if (data != null) {
                showData(data)
            } else installLoadingLayout()?.loadEmpty()
        }, { code, msg ->
            installLoadingLayout()?.loadFailed(msg) {
                viewModel.getOperationData(operationType)
            }
        })
        initPie()
    }

    // Results of this request come back through the observer registered in initView.
    override fun lazyLoad() {
        viewModel.getOperationData(operationType)
    }

    // BUSINESS works in rent area, while HOUSE and PUBLIC work in room counts. These three show
    // the progress block with total, rented and vacant values. Any other type hides that block and
    // shows only a total room count.
    private fun showData(data: OperationSummary) {
        when (operationType) {
            EnumOperationCategoryNew.BUSINESS.key -> {
                requireView().cl_first_statistics_progress.visible()
                requireView().tv_first_statistics_total.gone()
                requireView().tv_first_statistics_total_title.gone()
                requireView().lr_first_statistics_empty.setLeftTxtStr(getString(R.string.empty))
                requireView().tv_fitst_statistice_title.setText(R.string.house_category)
                // Truncated to Int because the progress bar max is an int; for example 1234.8
                // becomes 1234, and a null total gives max 0.
                val totalArea = data.totalRentArea?.toInt() ?: 0
                requireView().lr_first_statistics_total.setLeftTxtStr(getString(R.string.total_area_unit))
                requireView().lr_first_statistics_total.setText(getString(R.string.s_area_unit, totalArea.getBigNumberStr()))
                requireView().pb_first_statistics_total.max = totalArea
                // Rented area is truncated the same way, so progress and max stay in the same
                // unit; null gives 0.
                requireView().pb_first_statistics_total.progress = data.rentedRentArea?.toInt() ?: 0
                requireView().lr_first_statistics_rented.setText(getString(R.string.s_area_unit, data.rentedRentArea.getBigNumberStr()))
                requireView().lr_first_statistics_empty.setText(getString(R.string.s_area_unit, data.vacancyRentArea.getBigNumberStr()))
            }
            EnumOperationCategoryNew.HOUSE.key -> {
                requireView().cl_first_statistics_progress.visible()
                requireView().tv_first_statistics_total.gone()
                requireView().tv_first_statistics_total_title.gone()
                requireView().lr_first_statistics_empty.setLeftTxtStr(getString(R.string.empty))
                requireView().tv_fitst_statistice_title.setText(R.string.every_type_house_percent)
                val totalRoom = data.totalRentCnt ?: 0
                requireView().lr_first_statistics_total.setLeftTxtStr(getString(R.string.total_house_source_unit))
                requireView().lr_first_statistics_total.setText(totalRoom.getBigNumberStr())
                requireView().pb_first_statistics_total.max = totalRoom
                requireView().pb_first_statistics_total.progress = data.rentedRentCnt ?: 0
                requireView().lr_first_statistics_rented.setText(getString(R.string.s_room_unit, data.rentedRentCnt.getBigNumberStr()))
                requireView().lr_first_statistics_empty.setText(getString(R.string.s_room_unit, data.vacancyRentCnt.getBigNumberStr()))
            }
            EnumOperationCategoryNew.PUBLIC.key -> {
                requireView().cl_first_statistics_progress.visible()
                requireView().tv_first_statistics_total.gone()
                requireView().tv_first_statistics_total_title.gone()
                // Matches HOUSE apart from the title and the label of the vacant row.
                requireView().lr_first_statistics_empty.setLeftTxtStr(getString(R.string.waiting_rent))
                requireView().tv_fitst_statistice_title.setText(R.string.every_use_type_house_rent_rate)
                val totalRoom = data.totalRentCnt ?: 0
                requireView().lr_first_statistics_total.setLeftTxtStr(getString(R.string.total_house_source_unit))
                requireView().lr_first_statistics_total.setText(totalRoom.getBigNumberStr())
                requireView().pb_first_statistics_total.max = totalRoom
                requireView().pb_first_statistics_total.progress = data.rentedRentCnt ?: 0
                requireView().lr_first_statistics_rented.setText(getString(R.string.s_room_unit, data.rentedRentCnt.getBigNumberStr()))
                requireView().lr_first_statistics_empty.setText(getString(R.string.s_room_unit, data.vacancyRentCnt.getBigNumberStr()))
            }
            else -> {
                // For types not matched above, the progress block is hidden and only a total room
                // count is shown.
                requireView().tv_fitst_statistice_title.setText(R.string.every_type_house_percent)
                requireView().tv_first_statistics_total.visible()
                requireView().tv_first_statistics_total_title.visible()
                requireView().cl_first_statistics_progress.gone()
                requireView().tv_first_statistics_total.text = getString(R.string.s_room_unit, data.totalRentCnt.getBigNumberStr())
            }
        }

        // Both rates are filled for every type, after the type-specific branch.
        requireView().lr_first_statistics_rental_rate.setText(data.rentedRate?.getPercentHundred())
        requireView().lr_first_statistics_empty_rate.setText(data.vacancyRate?.getPercentHundred())

        // A null or empty list hides the whole chart section, so setPieData only ever receives a
        // non-empty list.
        if (data.pieChart.isNullOrEmpty()) requireView().cl_first_statistics_chart.gone()
        else {
            requireView().cl_first_statistics_chart.visible()
            setPieData(data.pieChart!!)
        }
    }

    // Shows the rate as a percentage, with an up arrow when it is positive, a down arrow when it
    // is negative, and no drawable when it is null or zero. Bounds are set by hand because
    // setCompoundDrawables draws with the drawable's existing bounds, fixed here at 24 by 21
    // pixels.
    private fun setCircleRateData(view: TextView, circleRate: Double?) {
        view.text = circleRate?.getPercentHundred()
        if (circleRate == null || circleRate == 0.0) {
            view.setCompoundDrawables(null, null, null, null)
        } else {
            if (circleRate > 0) {
                val drawable = resources.getDrawable(R.mipmap.icon_triangle_up, null)
                drawable.setBounds(0, 0, 24, 21)
                view.setCompoundDrawables(null, null, drawable, null)
            } else {
                val drawable = resources.getDrawable(R.mipmap.icon_triangle_down, null)
                drawable.setBounds(0, 0, 24, 21)
                view.setCompoundDrawables(null, null, drawable, null)
            }
        }
    }

    // Ten slice colors read once from the application context. The chart reuses them in a cycle by
    // entry index, and the legend uses position modulo 10, so slice and row colors match.
    private val colors = listOf(
        Utils.getApp().getCompatColor(R.color.chart_pie_1),
        Utils.getApp().getCompatColor(R.color.chart_pie_2),
        Utils.getApp().getCompatColor(R.color.chart_pie_3),
        Utils.getApp().getCompatColor(R.color.chart_pie_4),
        Utils.getApp().getCompatColor(R.color.chart_pie_5),
        Utils.getApp().getCompatColor(R.color.chart_pie_6),
        Utils.getApp().getCompatColor(R.color.chart_pie_7),
        Utils.getApp().getCompatColor(R.color.chart_pie_8),
        Utils.getApp().getCompatColor(R.color.chart_pie_9),
        Utils.getApp().getCompatColor(R.color.chart_pie_10)
    )

    private fun setPieData(pieData: List<PieChartData>) {
        requireView().pie_first_statistics.visible()
        // Each entry carries its list index as data so onValueSelected can map a tapped slice to a
        // legend row. BUSINESS sizes slices by rent area; other types size them by room count.
        // HOUSE and PLACEMENT labels show the share; all other labels show the rental rate. A null
        // size becomes 0f.
        val entries: List<PieEntry> = when (operationType) {
            EnumOperationCategoryNew.BUSINESS.key -> {
                pieData.mapIndexed { index, data ->
                    PieEntry(data.rentArea?.toFloat() ?: 0f,
                            "${data.labelName}${data.rentArea.getArea()} 计租率${data.rentedRate.getPercentHundred()}",
                            index)
                }
            }
            EnumOperationCategoryNew.HOUSE.key,
            EnumOperationCategoryNew.PLACEMENT.key -> {
                pieData.mapIndexed { index, data ->
                    PieEntry(data.rentCnt?.toFloat() ?: 0f,
                            "${data.labelName}${data.rentCnt}间 占比${data.cntProportion.getPercentHundred()}",
                            index)

                }
            }
            else -> {
                pieData.mapIndexed { index, data ->
                    PieEntry(data.rentCnt?.toFloat() ?: 0f,
                            "${data.labelName}${data.rentCnt}间 计租率${data.rentedRate.getPercentHundred()}",
                            index)
                }
            }
        }
        // No data set label is needed because the chart's own legend is disabled in initPie.
        val pieDataSet = PieDataSet(entries, null)
        pieDataSet.colors = colors
        // The selected slice is pushed out by 10 while values stay hidden, because the text
        // appears only in the list rows.
        pieDataSet.selectionShift = 10F
        pieDataSet.isHighlightEnabled = true
        pieDataSet.setDrawValues(false)
        pieDataSet.sliceSpace = .5f
        pieDataSet.setDrawIcons(false)
        // Assigning data does not redraw the chart by itself, so invalidate follows.
        requireView().pie_first_statistics.data = PieData(pieDataSet)
        requireView().pie_first_statistics.invalidate() //刷新
        // The list receives the same entries, so a row's position equals its entry index and its
        // color index.
        legendAdapter.setNewData(entries)
    }

    override fun onCanVisible() {
        super.onCanVisible()
        // Restarts the loading animation each time the fragment becomes visible; the safe call
        // skips it when the loading view is absent.
        requireView().loading_first_statistics?.startLoadingAnim()
    }

    override fun installLoadingLayout(): ILoadingLayout? {
        return requireView().loading_first_statistics
    }

    private fun initPie() {
        // Turns off the chart's description, centre hole, legend and slice labels, since the list
        // rows show this text instead.
        requireView().pie_first_statistics.description.isEnabled = false
        requireView().pie_first_statistics.isDrawHoleEnabled = false
        requireView().pie_first_statistics.legend.isEnabled = false
        requireView().pie_first_statistics.setDrawEntryLabels(false)
        requireView().pie_first_statistics.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                // -1 matches no adapter position, so every row redraws unhighlighted.
                selectedPosition = -1
                legendAdapter.notifyDataSetChanged()
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Reads back the index stored as entry data in setPieData, then redraws every row
                // so only that one is highlighted.
                selectedPosition =
                    e?.data as Int
                legendAdapter.notifyDataSetChanged()
            }

        })
        requireView().rv_first_statistics_legend.layoutManager = LinearLayoutManager(requireContext())
        legendAdapter = MyAdapter(R.layout.st_item_pie_legend)
        requireView().rv_first_statistics_legend.adapter = legendAdapter
    }

    // Written by the chart listener and read by MyAdapter during binding; -1 means no selection.
    private var selectedPosition = -1

    // Binds each PieEntry's label and slice color to a legend row and highlights the row at
    // selectedPosition.
    private inner class MyAdapter(@LayoutRes layoutId: Int) : BaseQuickAdapter<PieEntry, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: PieEntry) {
            helper.setText(R.id.tv_item_pie_legend_text, item.label)
            val view = helper.getView<View>(R.id.iv_item_pie_legend_dot)
            // Modulo 10 matches the size of colors, so position 12 uses the third color, just as
            // the chart does for slice 12.
            view.backgroundTintList = ColorStateList.valueOf(colors[helper.adapterPosition % 10])
            // Scaling by 1.1 around the centre grows each side by 5% of the width. Shifting right
            // by the same amount keeps the left edge in place; for example, a 400 px row grows 20
            // px per side and moves 20 px right.
            if (helper.adapterPosition == selectedPosition) {
                helper.itemView.apply {
                    scaleX = 1.1f
                    scaleY = 1.1f
                    translationX = measuredWidth * .05f
                    setBackgroundColor(mContext.getCompatColor(R.color.gray_F5F6F7))
                }
            } else {
                // Every property set in the highlighted branch is reset here, because recycled
                // holders keep the last values applied to them.
                helper.itemView.apply {
                    scaleX = 1f
                    scaleY = 1f
                    setBackgroundColor(Color.TRANSPARENT)
                    translationX = 0f
                }
            }
        }
    }
}
