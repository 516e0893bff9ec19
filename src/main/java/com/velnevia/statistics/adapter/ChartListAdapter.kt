/*
 * Binds a RecyclerView list of statistics items to MPAndroidChart charts, choosing grouped bars,
 * overlapping two-series bars or a line chart by each item's chartType. Three item providers are
 * registered against EnumChartType keys, and onCreateDefViewHolder wraps the inflated layout of
 * the matching provider in LineChartHolder or BarChartHolder, so each provider's convert gets the
 * holder type it declares. Each convert first fills the title, the row's own legend dots and
 * labels and three summary rows, then passes the item to its holder's data method. Holders style
 * their chart once when created and rebuild the chart data on every bind, reading the adapter's
 * mContext.
 */
package com.velnevia.statistics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.keyIterator
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.mylib.wdiget.chart.MonthXAxisFormatter
import com.velnevia.mylib.wdiget.chart.MyMarkView
import com.velnevia.mylib.wdiget.chart.MyYAxisFormatter
import com.velnevia.statistics.R
import com.velnevia.statistics.barColor
import com.velnevia.statistics.bottomBarColor
import com.velnevia.statistics.topBarColor
import com.velnevia.statistics.bean.EnumChartType
import com.velnevia.statistics.bean.StatisticsItem
import com.velnevia.statistics.widget.ChartDotDrawable

/**
 * Starts with a null data list; getViewType sends every item to the provider whose viewType equals
 * the item's chartType.
 */
class ChartListAdapter() : MultipleItemRvAdapter<StatisticsItem, BaseViewHolder>(null) {

    /**
     * Turns an optional string resource id into text, giving an empty string when the id is null
     * so missing series labels leave the summary rows blank.
     */
    private fun getString(id: Int?): String {
        return if (id == null) {
            ""
        } else {
            mContext.getString(id) ?: ""
        }
    }

    /**
     * The provider view types must be distinct, because onCreateDefViewHolder returns the holder
     * for the first provider whose viewType matches.
     */
    override fun registerItemProvider() {
        // Grouped bar provider; it shares its layout with the stacked provider and differs in
        // legend colours, third-slot visibility and the holder method it calls.
        mProviderDelegate.registerProvider(object : BaseItemProvider<StatisticsItem, BarChartHolder>() {

            override fun layout(): Int {
                return R.layout.st_item_statistics_bar_chart
            }

            override fun viewType(): Int {
                return EnumChartType.GROUP_BAR.key
            }

            override fun convert(helper: BarChartHolder, data: StatisticsItem, position: Int) {
                // data1, data2 and data3 carry a string resource id as first, so the Int overload
                // of setText is used, falling back to R.string.nothing_space when a series is
                // absent; the legend colours use barColor 0 to 2 to match the colours
                // setBarChartData gives each data set.
                helper.setText(R.id.tv_item_statistics_bar_chart, getString(data.title))
                        .setImageDrawable(R.id.iv_item_bar_chart_legend1, ChartDotDrawable(mContext, barColor(0)))
                        .setImageDrawable(R.id.iv_item_bar_chart_legend2, ChartDotDrawable(mContext, barColor(1)))
                        .setImageDrawable(R.id.iv_item_bar_chart_legend3, ChartDotDrawable(mContext, barColor(2)))
                        .setGone(R.id.iv_item_bar_chart_legend3, true)
                        .setText(R.id.tv_item_bar_chart_legend1, data.data1?.first ?: R.string.nothing_space)
                        .setText(R.id.tv_item_bar_chart_legend2, data.data2?.first ?: R.string.nothing_space)
                        .setText(R.id.tv_item_bar_chart_legend3, data.data3?.first ?: R.string.nothing_space)
                        .setGone(R.id.tv_item_bar_chart_legend3, true)
                        .addOnClickListener(R.id.lr_bar_statistics_look_more)
                // The look-more row shows firstMonth and is registered as a child click target, so
                // taps reach the adapter's child click listener rather than the item click.
                helper.getView<UKLRView>(R.id.lr_bar_statistics_look_more)
                        .setLeftTxtStr(data.firstMonth)
                // Each summary row pairs a series label (resource id in first) with its display
                // value in second; a null series leaves both empty.
                helper.getView<UKLRView>(R.id.lr_bar_statistics_data1).apply {
                    this.setLeftTxtStr(getString(data.data1?.first))
                    this.text = data.data1?.second
                }
                helper.getView<UKLRView>(R.id.lr_bar_statistics_data2).apply {
                    this.setLeftTxtStr(getString(data.data2?.first))
                    this.text = data.data2?.second
                }
                helper.getView<UKLRView>(R.id.lr_bar_statistics_data3).apply {
                    this.setLeftTxtStr(getString(data.data3?.first))
                    this.text = data.data3?.second
                }


                helper.setBarChartData(data)
            }

        })

        // Stacked bar provider; its legend colours depend on the row position, matching the
        // per-position colours setStackChartData applies.
        mProviderDelegate.registerProvider(object : BaseItemProvider<StatisticsItem, BarChartHolder>() {

            override fun layout(): Int {
                return R.layout.st_item_statistics_bar_chart
            }

            override fun viewType(): Int {
                return EnumChartType.STACK_BAR.key
            }

            override fun convert(helper: BarChartHolder, data: StatisticsItem, position: Int) {
                // Only two legend slots get an icon and text here; the third slot's views get the
                // opposite setGone flag from the grouped provider, which fills all three.
                helper.setText(R.id.tv_item_statistics_bar_chart, getString(data.title))
                        .setImageDrawable(R.id.iv_item_bar_chart_legend1, ChartDotDrawable(mContext, topBarColor(position)))
                        .setImageDrawable(R.id.iv_item_bar_chart_legend2, ChartDotDrawable(mContext, bottomBarColor(position)))
                        .setGone(R.id.iv_item_bar_chart_legend3, false)
                        .setText(R.id.tv_item_bar_chart_legend1, data.data1?.first ?: R.string.nothing_space)
                        .setText(R.id.tv_item_bar_chart_legend2, data.data2?.first ?: R.string.nothing_space)
                        .setGone(R.id.tv_item_bar_chart_legend3, false)
                        .addOnClickListener(R.id.lr_bar_statistics_look_more)
                helper.getView<UKLRView>(R.id.lr_bar_statistics_look_more)
                        .setLeftTxtStr(data.firstMonth)
                helper.getView<UKLRView>(R.id.lr_bar_statistics_data1).apply {
                    this.setLeftTxtStr(getString(data.data1?.first))
                    this.text = data.data1?.second
                }
                helper.getView<UKLRView>(R.id.lr_bar_statistics_data2).apply {
                    this.setLeftTxtStr(getString(data.data2?.first))
                    this.text = data.data2?.second

                }
                helper.getView<UKLRView>(R.id.lr_bar_statistics_data3).apply {
                    this.setLeftTxtStr(getString(data.data3?.first))
                    this.text = data.data3?.second
                }

                // Position is forwarded so the bars use the same position-based colours as the
                // legend dots above.
                helper.setStackChartData(data, position)
            }

        })

        // Line chart provider; it uses its own layout and view ids, and onCreateDefViewHolder
        // gives it a LineChartHolder.
        mProviderDelegate.registerProvider(object : BaseItemProvider<StatisticsItem, LineChartHolder>() {

            override fun layout(): Int {
                return R.layout.st_item_statistics_line_chart
            }

            override fun viewType(): Int {
                return EnumChartType.LINE_BAR.key
            }

            override fun convert(helper: LineChartHolder, data: StatisticsItem, position: Int) {
                // All three legend slots are filled with barColor 0 to 2, the same colours
                // setLineChartData gives the first three series.
                helper.setText(R.id.tv_item_statistics_line_chart, getString(data.title))
                        .addOnClickListener(R.id.lr_line_statistics_look_more)
                        .setImageDrawable(R.id.iv_item_line_chart_legend1, ChartDotDrawable(mContext, barColor(0)))
                        .setImageDrawable(R.id.iv_item_line_chart_legend2, ChartDotDrawable(mContext, barColor(1)))
                        .setImageDrawable(R.id.iv_item_line_chart_legend3, ChartDotDrawable(mContext, barColor(2)))
                        .setText(R.id.tv_item_line_chart_legend1, data.data1?.first ?: R.string.nothing_space)
                        .setText(R.id.tv_item_line_chart_legend2, data.data2?.first ?: R.string.nothing_space)
                        .setText(R.id.tv_item_line_chart_legend3, data.data3?.first ?: R.string.nothing_space)
                helper.getView<UKLRView>(R.id.lr_line_statistics_look_more)
                        .setLeftTxtStr(data.firstMonth)
                helper.getView<UKLRView>(R.id.lr_line_statistics_data1).apply {
                    this.setLeftTxtStr(getString(data.data1?.first))
                    this.text = data.data1?.second
                }
                helper.getView<UKLRView>(R.id.lr_line_statistics_data2).apply {
                    this.setLeftTxtStr(getString(data.data2?.first))
                    this.text = data.data2?.second
                }
                helper.getView<UKLRView>(R.id.lr_line_statistics_data3).apply {
                    this.setLeftTxtStr(getString(data.data3?.first))
                    this.text = data.data3?.second
                }
                helper.setLineChartData(data)
            }

        })
    }

    /**
     * Builds the typed holders the providers' convert methods expect; without this the default
     * holder would not expose setBarChartData or setLineChartData.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val keys = mProviderDelegate.itemProviders.keyIterator()
        keys.forEach {
            val provider = mProviderDelegate.itemProviders[it]

            // LINE_BAR gets a LineChartHolder; both bar types share BarChartHolder because they
            // inflate the same bar layout.
            if (provider.viewType() == viewType) {
                return if (viewType == EnumChartType.LINE_BAR.key)
                    LineChartHolder(LayoutInflater.from(mContext).inflate(provider.layout(), parent, false))
                else
                    BarChartHolder(LayoutInflater.from(mContext).inflate(provider.layout(), parent, false))
            }
        }
        // A view type with no registered provider falls back to the default holder creation.
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * finishInitialize prepares mProviderDelegate, which registerItemProvider and
     * onCreateDefViewHolder both use, so it runs as soon as the adapter is built.
     */
    init {
        finishInitialize()
    }

    /**
     * The returned value must equal one of the registered EnumChartType keys for the item to find
     * a provider.
     */
    override fun getViewType(t: StatisticsItem): Int {
        return t.chartType
    }

    /**
     * Inner class so it can use the adapter's mContext for colours, markers and drawables.
     */
    inner class LineChartHolder(var view: View) : BaseViewHolder(view) {

        /**
         * Looked up lazily from the inflated view and then cached for the life of the holder.
         */
        private val lineChart by lazy {
            getView(R.id.chart_item_statistics_line_chart) as CombinedChart
        }


        /**
         * Runs once per created holder, so the static chart styling is not repeated on each bind.
         */
        init {
            initLineChart(lineChart)
        }

        /**
         * Sets the parts of the chart that do not depend on an item: hidden description, marker,
         * legend style, and axis fonts, colours and grid.
         */
        private fun initLineChart(chart: CombinedChart) {
            val description = chart.description
            description.isEnabled = false //不显示右下角的描述文字
            chart.setPinchZoom(false) //设置x轴和y轴能否同时缩放。默认是否
            chart.setDrawGridBackground(false) //是否显示表格颜色
            chart.setExtraTopOffset(10f)
            // The marker is told to show values as percentages, unlike the bar chart's marker.
            val marker = MyMarkView(mContext, R.layout.st_custom_marker_view)
            marker.setShowAsPercent(true)
            marker.setChartView(chart)
            chart.marker = marker
            val legend = chart.getLegend()
            // The chart's own legend stays off; the row layout shows its own legend icons and
            // texts set in convert.
            legend.isEnabled = false  //不显示图例
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP) //显示位置 顶部
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT) //靠左显示
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)//横向排列
            legend.setDrawInside(false) //是否覆盖
            legend.setYOffset(0f)
            legend.setXOffset(10f)
            legend.setYEntrySpace(0f)
            legend.mNeededHeight = 30f
            legend.setXEntrySpace(10f)
            legend.setForm(Legend.LegendForm.CIRCLE) //图例的形状，正方形，圆形，线
            legend.setTextSize(12f) //字体尺寸
            legend.setFormSize(10f) // 图标尺寸
            legend.setTextColor(mContext.getCompatColor(R.color.textColorLight)) //图例字体颜色

            val xAxis = chart.xAxis //X轴设置显示位置在底部
            // Granularity 1 keeps labels at whole x steps, matching the integer x values each
            // entry gets.
            xAxis.setGranularity(1f)
            xAxis.setCenterAxisLabels(true)

            xAxis.setPosition(
                    XAxis.XAxisPosition.BOTTOM)//X轴显示在底部
            xAxis.setDrawAxisLine(false)
            xAxis.setDrawGridLines(false)
            xAxis.setTextSize(10f)
            xAxis.setTextColor(mContext.getCompatColor(R.color.textColorTip))
            val leftAxis = chart.axisLeft
            // Both y axes use the percent variant of the formatter and start at 0, so they share
            // the same scale and labels.
            leftAxis.setValueFormatter(MyYAxisFormatter(true))
            leftAxis.setDrawGridLines(true)
            leftAxis.setGridColor(mContext.getCompatColor(R.color.chart_color_grid))
            leftAxis.setSpaceTop(0.01f)
            leftAxis.setAxisMinimum(0f)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawTopYLabelEntry(true)
            leftAxis.setTextSize(12f)
            leftAxis.setTextColor(mContext.getCompatColor(R.color.textColorTip))
            val rightAxis = chart.axisRight
            rightAxis.setEnabled(true)
            rightAxis.setGridColor(mContext.getCompatColor(R.color.chart_color_grid))
            rightAxis.setValueFormatter(MyYAxisFormatter(true))
            rightAxis.setDrawGridLines(true)
            rightAxis.setSpaceTop(0.01f)
            rightAxis.setAxisMinimum(0f)
            rightAxis.setDrawAxisLine(false)
            rightAxis.setDrawTopYLabelEntry(true)
            rightAxis.setTextSize(12f)
            rightAxis.setTextColor(mContext.getCompatColor(R.color.textColorTip))
        }

        /**
         * Rebuilds the combined line-plus-background data for one item; called from the LINE_BAR
         * provider on every bind.
         */
        fun setLineChartData(item: StatisticsItem) {
            // Overrides the centred labels set in initLineChart so each month label sits under its
            // own point at an integer x.
            lineChart.getXAxis().setCenterAxisLabels(false)
            val lineData = LineData()
            var legendEntries = mutableListOf<LegendEntry>()


            // The x count and month labels come from the first series only, so every series is
            // expected to cover the same months. A null or empty chartData gives 0.
            val size = item.chartData?.entries?.firstOrNull()?.value?.size ?: 0

            // Month labels come from the first element of each pair in the first series, and the
            // formatter maps each x index to one of them.
            val monthList = item.chartData?.entries?.firstOrNull()?.value?.map { it.first }

            val xAxis = lineChart.getXAxis()
            xAxis.valueFormatter = MonthXAxisFormatter(monthList)
            // Each map entry becomes one line; its position in iteration order picks its colour,
            // so series order must match the legend colours set in convert.
            item.chartData?.let {
                it.entries.withIndex().forEach { entry ->
                    val drawable = ChartDotDrawable(mContext, barColor(entry.index))
                    // A drawable draws into its bounds, so it is sized to 12 dp here; the same
                    // drawable is shared by every point of the series.
                    drawable.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
                    // Point i gets x = i and y = the pair's second value, e.g. values [(Jan, 3),
                    // (Feb, 5)] give points (0, 3) and (1, 5).
                    val dataSet1 = LineDataSet(entry.value.value.withIndex().map {
                        Entry(it.index.toFloat(), it.value.second.toFloat(), drawable)
                    }, getString(entry.value.key))
                    dataSet1.color = barColor(entry.index)
                    dataSet1.setDrawIcons(true)

                    // A custom legend entry per series with the same colour and label as the line;
                    // the chart legend itself is disabled in initLineChart.
                    legendEntries.add(LegendEntry(
                            getString(entry.value.key),
                            Legend.LegendForm.CIRCLE,
                            10f, 1f, null, barColor(entry.index))
                    )

                    dataSet1.lineWidth = 1f
                    dataSet1.circleRadius = 3f
                    dataSet1.setDrawCircleHole(false)
                    dataSet1.formSize = 10f
                    dataSet1.valueTextSize = 9f
                    dataSet1.setDrawValues(false)

                    dataSet1.isHighlightEnabled = true
                    // Cubic Bezier mode smooths the line between the month points instead of
                    // joining them with straight segments.
                    dataSet1.mode = LineDataSet.Mode.CUBIC_BEZIER  //折线模式

                    lineData.addDataSet(dataSet1)
                }
            }

            lineData.setHighlightEnabled(true)  //启动高亮
            lineData.setDrawValues(false)  //不显示具体数据

            // Half-unit padding on both sides keeps the first and last points off the chart edges;
            // for 6 months the x range is -0.5 to 5.5.
            lineChart.xAxis.axisMinimum = -0.5f
            lineChart.xAxis.axisMaximum = size - 0.5f

            // Lines and background bars share one CombinedData; with the chart's default draw
            // order the bars are painted beneath the lines.
            val cd = CombinedData()
            cd.setData(lineData)
            cd.setData(genBgBarData(size))

            // Custom entries replace any legend MPAndroidChart would build from the data sets,
            // leaving out the background bar set.
            lineChart.legend.setCustom(legendEntries)

            lineChart.data = cd
            lineChart.animateY(300)
        }

        /**
         * Builds a striped background with one bar per month, using the same count as the line
         * points.
         */
        private fun genBgBarData(count: Int): BarData {
            val data = BarData()

            val set1: BarDataSet
            val values: MutableList<BarEntry> = mutableListOf()

            for (i in 0 until count) {
                // Bar i is centred at i - 0.5 with height 0 for even i and 100 for odd i; with
                // width 1, for 4 months the bars span -1 to 0 (0), 0 to 1 (100), 1 to 2 (0) and 2
                // to 3 (100).
                values.add(BarEntry(i-0.5f, ((i and 1) * 100).toFloat()))
            }

            set1 = BarDataSet(values, "background")
            // Fills the background bars with a vertical gradient between the two chart blue
            // colours.
            set1.setGradientColor(
                    mContext.getCompatColor(R.color.chart_blue_end),
                    mContext.getCompatColor(R.color.chart_blue_start)
            )
            set1.setDrawValues(false)
            // Highlighting is turned off so a tap on the background does not select a bar or show
            // the marker.
            set1.isHighlightEnabled = false
            data.addDataSet(set1)
            // Width 1 makes neighbouring bars touch, so the stripes fill the plot with no gaps.
            data.barWidth = 1f

            return data
        }

    }

    /**
     * Serves both GROUP_BAR and STACK_BAR items; the provider decides which data method is called
     * on each bind.
     */
    inner class BarChartHolder(var view: View) : BaseViewHolder(view) {

        private val barChart by lazy {
            getView(R.id.chart_item_statistics_bar_chart) as BarChart
        }


        /**
         * Styles the chart once when the holder is created, before any data is set.
         */
        init {
            initBarChart(barChart)
        }

        /**
         * Builds one BarDataSet per series and groups them side by side under each month.
         */
        fun setBarChartData(item: StatisticsItem) {

            val rightAxis = barChart.axisRight
            // Turns the right axis back on, since setStackChartData turns it off on the same chart
            // class.
            rightAxis.isEnabled = true

            val barData = BarData()

            // The month count sets the x range, so every series is expected to have as many values
            // as the first one.
            val size = item.chartData?.entries?.firstOrNull()?.value?.size ?: 0

            val monthList = item.chartData?.entries?.firstOrNull()?.value?.map { it.first }

            val xAxis = barChart.xAxis
            xAxis.valueFormatter = MonthXAxisFormatter(monthList)


            // Each series becomes a data set with x = value index, coloured by its iteration index
            // to match the legend dots.
            item.chartData?.let {
                it.entries.withIndex().forEach { entry ->
                    val dataSet1 = BarDataSet(entry.value.value.withIndex().map {
                        BarEntry(it.index.toFloat(), it.value.second.toFloat())
                    }, getString(entry.value.key))
                    dataSet1.color = barColor(entry.index)
                    barData.addDataSet(dataSet1)
                }
            }

            barData.setHighlightEnabled(true)  //启动高亮
            barData.setDrawValues(false)  //不显示具体数据


            barChart.data = barData

            // The bar width is set before groupBars, which uses it to place each bar inside its
            // group.
            barChart.barData.barWidth = 0.2f

            // The x range 0 to size leaves one x unit per month for the groups laid out from x =
            // 0.
            barChart.xAxis.axisMinimum = 0f
            barChart.xAxis.axisMaximum = size.toFloat()
            val groupSpace = 0.4F
            val barSpace = 0.0F
            // Group width is (barWidth + barSpace) × data sets + groupSpace; with three series,
            // (0.2 + 0) × 3 + 0.4 = 1.0, so each month's group fills exactly one x unit. groupBars
            // needs at least two data sets.
            barChart.groupBars(0f, groupSpace, barSpace)
            barChart.animateX(300)
        }

        /**
         * Draws the two series as bars at the same x per month, with colours that depend on the
         * row position.
         */
        fun setStackChartData(item: StatisticsItem, position: Int) {

            // Turns off the centred labels from initBarChart so each label sits under its bar at
            // an integer x.
            barChart.getXAxis().setCenterAxisLabels(false)
            val rightAxis = barChart.axisRight
            // The right axis is hidden for this view type; setBarChartData turns it back on.
            rightAxis.isEnabled = false

            val barData = BarData()

            val size = item.chartData?.entries?.firstOrNull()?.value?.size ?: 0

            val monthList = item.chartData?.entries?.firstOrNull()?.value?.map { it.first }
            val xAxis = barChart.xAxis
            xAxis.valueFormatter = MonthXAxisFormatter(monthList)


            item.chartData?.let {
                it.entries.withIndex().forEach { entry ->
                    val dataSet1 = BarDataSet(entry.value.value.withIndex().map {
                        BarEntry(it.index.toFloat(), it.value.second.toFloat())
                    }, getString(entry.value.key))
                    // The first series gets the top colour and every later series the bottom
                    // colour, matching legend1 and legend2 in the stacked provider.
                    dataSet1.color = if (entry.index == 0) topBarColor(position) else bottomBarColor(position)
                    barData.addDataSet(dataSet1)
                }
            }

            barData.setHighlightEnabled(true)  //启动高亮
            barData.setDrawValues(false)  //不显示具体数据

            barChart.data = barData

            // Both series' bars are centred on the month index at width 0.4 and are painted in
            // data set order, so later series draw over earlier ones.
            barChart.barData.barWidth = 0.4f

            // Half-unit padding around the centred bars; for 6 months the x range is -0.5 to 5.5,
            // leaving 0.3 of free space beside the outer bars.
            barChart.getXAxis().setAxisMinimum(-0.5f)
            barChart.getXAxis().setAxisMaximum(size - 0.5f)
            barChart.setFitBars(true)
            barChart.animateY(300)
        }


        /**
         * Shared static styling for both bar view types: hidden description and legend, marker,
         * and axis fonts, colours and grid.
         */
        private fun initBarChart(chart: BarChart) {
            val description = chart.description
            description.isEnabled = false //不显示右下角的描述文字
            chart.setPinchZoom(false) //设置x轴和y轴能否同时缩放。默认是否
            chart.setDrawBarShadow(false) //设置是否显示表格阴影
            chart.setDrawGridBackground(false) //是否显示表格颜色
            // This marker keeps its default value display, unlike the line chart's percentage
            // marker.
            val marker = MyMarkView(mContext, R.layout.st_custom_marker_view)
            marker.setChartView(chart)
            chart.marker = marker
            chart.setExtraTopOffset(10f)

            val legend = chart.getLegend()
            legend.isEnabled = false  //不显示图例
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP) //显示位置 顶部
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT) //靠左显示
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)//横向排列
            legend.setDrawInside(false) //是否覆盖
            legend.setYOffset(0f)
            legend.setXOffset(10f)
            legend.setYEntrySpace(0f)
            legend.setFormSize(10f)
            legend.mNeededHeight = 30f
            legend.setXEntrySpace(10f)
            legend.setForm(Legend.LegendForm.CIRCLE) //图例的形状，正方形，圆形，线
            legend.setTextSize(12f) //字体尺寸
            legend.setTextColor(mContext.getCompatColor(R.color.textColorLight)) //图例字体颜色

            val xAxis = chart.xAxis //X轴设置显示位置在底部
            xAxis.setGranularity(1f)
            // Centred labels suit grouped bars, whose groups start at integer x; setStackChartData
            // turns this off.
            xAxis.setCenterAxisLabels(true)

            xAxis.setPosition(
                    XAxis.XAxisPosition.BOTTOM)//X轴显示在底部
            xAxis.setDrawAxisLine(false)
            xAxis.setDrawGridLines(false)
            xAxis.setTextSize(10f)
            xAxis.setTextColor(mContext.getCompatColor(R.color.textColorTip))
            val leftAxis = chart.axisLeft
            // Both y axes use the default formatter here, not the percent variant used by the line
            // chart.
            leftAxis.setValueFormatter(MyYAxisFormatter())
            leftAxis.setDrawGridLines(true)
            leftAxis.setSpaceTop(0.01f)
            leftAxis.setAxisLineColor(mContext.getCompatColor(R.color.chart_color_grid)) //颜色
            leftAxis.setAxisMinimum(0f)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawTopYLabelEntry(true)
            leftAxis.setTextSize(12f)
            leftAxis.setTextColor(mContext.getCompatColor(R.color.textColorTip))
            val rightAxis = chart.axisRight
            rightAxis.setEnabled(true)
            rightAxis.setValueFormatter(MyYAxisFormatter())
            rightAxis.setDrawGridLines(true)
            rightAxis.setAxisLineColor(mContext.getCompatColor(R.color.chart_color_grid)) //颜色
            rightAxis.setSpaceTop(0.01f)
            rightAxis.setAxisMinimum(0f)
            rightAxis.setDrawAxisLine(false)
            rightAxis.setDrawTopYLabelEntry(true)
            rightAxis.setTextSize(12f)
            rightAxis.setTextColor(mContext.getCompatColor(R.color.textColorTip))
        }
    }
}
