/*
 * Turns monthly income or occupancy summaries from the repository into chart-ready StatisticsItem
 * lists, which a screen observes through liveData. A caller first sets the statistics type with
 * initData, which runs filterData. filterData picks one of four repository requests by that type,
 * and the success callback hands the rows to transIncomData or transRentData; each builds one item
 * per chart and posts the whole list. Types without a request branch get the fixed items from
 * fakeData instead. The shared param object carries the month range set at construction plus the
 * project and building filters, so every request reuses the same range.
 */
package com.velnevia.statistics.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.common.getPrice2
import com.velnevia.frame.net.exeuctionRequest
import com.velnevia.frame.net.sendAnimation
import com.velnevia.mylib.utils.getPercentHundred
import com.velnevia.statistics.R
import com.velnevia.statistics.YYYY_MMDATE_FORMATER
import com.velnevia.statistics.YYYY_MMDateFormat
import com.velnevia.statistics.bean.EnumChartType
import com.velnevia.statistics.bean.EnumStatisticsDetailType
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.bean.IncomeSummary
import com.velnevia.statistics.bean.ProjectBuilding
import com.velnevia.statistics.bean.RentSummary
import com.velnevia.statistics.bean.StatisticsItem
import com.velnevia.statistics.bean.SummaryRequestParam
import com.velnevia.statistics.repository.StatisticsIncomeRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 收入与出租统计
 */
@InstallRepository(modelRepository = StatisticsIncomeRepository::class)
class StatisticsIncomeViewModel : BaseUokoViewModel<StatisticsIncomeRepository>() {

    /**
     * Receives the chart items built by transIncomData, transRentData or fakeData. Null is posted
     * when a request returns no rows, and request failures go through notifyDataChangeError with
     * the code and message.
     */
    val liveData = UKLiveData<List<StatisticsItem>>()

    /**
     * Holds the project and building choices for the filter; only getProjectAndBuilding fills it.
     */
    val buildingLiveData = UKLiveData<List<ProjectBuilding>>()

    /**
     * Formats the month label shown on each item, after YYYY_MMDATE_FORMATER has parsed the row's
     * timeScope into a Date.
     */
    private val showDateFormat = SimpleDateFormat("yyyy年M月", Locale.SIMPLIFIED_CHINESE)

    /**
     * One request object reused by every call. The month range is written once in init, while
     * filterData overwrites projectId and buildingId on each call, so passing null clears a
     * previous filter.
     */
    private val param = SummaryRequestParam()

    /**
     * Selects which request filterData sends and which charts and detail types the trans methods
     * build. It stays house rent statistics until initData replaces it.
     */
    private var statisticsType = EnumStatisticsType.HOUSE_RENT_STATISTICS.key

    /**
     * Runs once at construction, so the month range stays fixed for the life of the view model and
     * filterData never changes it.
     */
    init {
        // 默认查询最近 6 个月
        val date = Date()
        // The end month is the current month.
        param.endMonth = date.YYYY_MMDateFormat()
        // The day is moved to the 1st before the month shift so the shift cannot spill into
        // another month. Without it, 31 July minus 5 months would become 31 February, which Date
        // rolls forward into March.
        date.date = 1
        // Date's setters are lenient, so a negative month rolls back the year. In February (month
        // 1) the value becomes -4, which lands on September of the previous year. Begin and end
        // months both count, giving six months, September through February.
        date.month -= 5
        param.beginMonth = date.YYYY_MMDateFormat()
    }

    /**
     * Builds the income charts for a contract income type: rent, deposit and other fees always,
     * plus property fees unless the type is house contract income. Chart series use every row,
     * while the header figures and the month label come from the last row only. An empty or null
     * list posts null and builds nothing. filterData calls this only with non-empty data, so the
     * guard matters for direct callers.
     */
    fun transIncomData(incomeSummarys: List<IncomeSummary>?) {
        if (incomeSummarys.isNullOrEmpty()) {
            liveData.notifyDataChange(null)
            return
        }
        // Each fee has two series keyed by the row's timeScope label. The list ending in 1 holds
        // actual amounts and the list ending in 2 holds receivable amounts. Null amounts are kept
        // as null points rather than dropped, so every series has one entry per row.
        val rentList1 =  ArrayList<Pair<String, Double?>>()
        val rentList2 =  ArrayList<Pair<String, Double?>>()

        val rentBailList1 =  ArrayList<Pair<String, Double?>>()
        val rentBailList2 =  ArrayList<Pair<String, Double?>>()

        val otherCostList1 =  ArrayList<Pair<String, Double?>>()
        val otherCostList2 =  ArrayList<Pair<String, Double?>>()

        val propertyCostList1 =  ArrayList<Pair<String, Double?>>()
        val propertyCostList2 =  ArrayList<Pair<String, Double?>>()

        // After the loop this holds the last row's label, or an empty string if that row had no
        // timeScope.
        var label = ""
        // Rows are appended in the order received, so chart points follow the repository's
        // ordering.
        incomeSummarys.forEach {
            label = it.timeScope ?: ""
            rentList1.add(Pair(label, it.rentActualAmt))
            rentList2.add(Pair(label, it.rentReceivableAmt))

            rentBailList1.add(Pair(label, it.payDepositActualAmt))
            rentBailList2.add(Pair(label, it.payDepositReceivableAmt))

            otherCostList1.add(Pair(label, it.integratedActualAmt))
            otherCostList2.add(Pair(label, it.integratedReceivableAmt))

            propertyCostList1.add(Pair(label, it.propertyActualAmt))
            propertyCostList2.add(Pair(label, it.propertyReceivableAmt))
        }

        // The month label comes from the last row. Since label already equals that row's timeScope
        // or an empty string, the fallback gives the same value. A null parse result leaves
        // timeStr null.
        val timeStr = YYYY_MMDATE_FORMATER.parse(incomeSummarys.last().timeScope ?: label)?.let { showDateFormat.format(it) }

        // Items are added in display order: rent, deposit, other fees, then property fees. Each
        // map is a linkedMapOf with the receivable series first and the actual series second, and
        // linkedMapOf keeps that order for the chart. House, business and office contract income
        // each map to their own detail type, and any other type falls through to the parking one.
        val list = mutableListOf<StatisticsItem>()
        //租金
        list.add(
                StatisticsItem(
                        headTitle = R.string.rental_statistics,
                        timeInfo = timeStr,
                        head1Data = Pair(R.string.should_rental_unit, getPrice2(incomeSummarys.last().rentReceivableAmt)),
                        head2Data = Pair(R.string.actual_rental_unit, getPrice2(incomeSummarys.last().rentActualAmt)),
                        head3Data = Pair(R.string.minus_rental_unit, getPrice2(incomeSummarys.last().gapAcceptRentHouseAmt)),
                        chartType = EnumChartType.STACK_BAR.key,
                        map = linkedMapOf(
                                Pair(R.string.should_rental_unit, rentList2),
                                Pair(R.string.actual_rental_unit, rentList1)
                        ),
                        detailType = if (statisticsType == EnumStatisticsType.HOUSE_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.HOUSE_RENTAL
                        else if (statisticsType == EnumStatisticsType.BUSINESS_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.BUSINESS_RENTAL
                        else if (statisticsType == EnumStatisticsType.OFFICE_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.OFFICE_RENTAL
                        else
                            EnumStatisticsDetailType.PARKING_RENTAL
                )
        )
        //押金
        list.add(
                StatisticsItem(
                        headTitle = R.string.deosit_statistics,
                        timeInfo = timeStr,
                        head1Data = Pair(R.string.should_deposit_unit, getPrice2(incomeSummarys.last().payDepositReceivableAmt)),
                        head2Data = Pair(R.string.actual_deposit_unit, getPrice2(incomeSummarys.last().payDepositActualAmt)),
                        head3Data = Pair(R.string.minus_deposit_unit, getPrice2(incomeSummarys.last().gapAcceptDepositAmt)),
                        chartType = EnumChartType.STACK_BAR.key,
                        map = linkedMapOf(
                                Pair(R.string.should_deposit_unit, rentBailList2),
                                Pair(R.string.actual_deposit_unit, rentBailList1)
                        ),
                        detailType = if (statisticsType == EnumStatisticsType.HOUSE_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.HOUSE_DEPOSIT
                        else if (statisticsType == EnumStatisticsType.BUSINESS_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.BUSINESS_DEPOSIT
                        else if (statisticsType == EnumStatisticsType.OFFICE_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.OFFICE_DEPOSIT
                        else
                            EnumStatisticsDetailType.PARKING_DEPOSIT
                )
        )
        // 其他费用
        list.add(
                StatisticsItem(
                        headTitle = R.string.other_fee_statistics,
                        timeInfo = timeStr,
                        head1Data = Pair(R.string.should_other_fee_unit, getPrice2(incomeSummarys.last().integratedReceivableAmt)),
                        head2Data = Pair(R.string.actual_other_fee_unit, getPrice2(incomeSummarys.last().integratedActualAmt)),
                        head3Data = Pair(R.string.minus_other_fee_unit, getPrice2(incomeSummarys.last().gapAcceptIntegratedAmt)),
                        chartType = EnumChartType.STACK_BAR.key,
                        map = linkedMapOf(
                                Pair(R.string.should_other_fee_unit, otherCostList2),
                                Pair(R.string.actual_other_fee_unit, otherCostList1)
                        ),
                        detailType = if (statisticsType == EnumStatisticsType.HOUSE_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.HOUSE_OTHER_FEE
                        else if (statisticsType == EnumStatisticsType.BUSINESS_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.BUSINESS_OTHER_FEE
                        else if (statisticsType == EnumStatisticsType.OFFICE_CONTRACT_INCOME.key)
                            EnumStatisticsDetailType.OFFICE_OTHER_FEE
                        else
                            EnumStatisticsDetailType.PARKING_OTHER_FEE
                )
        )
        // 物业费
        if (statisticsType != EnumStatisticsType.HOUSE_CONTRACT_INCOME.key)
            // House contract income has no property fee chart, so this item is added only for
            // other types. Its detail chain therefore checks business and office and otherwise
            // picks parking.
            list.add(
                    StatisticsItem(
                            headTitle = R.string.property_fee_statistics,
                            timeInfo = timeStr,
                            head1Data = Pair(R.string.should_property_fee_unit, getPrice2(incomeSummarys.last().propertyReceivableAmt)),
                            head2Data = Pair(R.string.actual_property_fee_unit, getPrice2(incomeSummarys.last().propertyActualAmt)),
                            head3Data = Pair(R.string.minus_property_fee_unit, getPrice2(incomeSummarys.last().gapAcceptSelfPropertyAmt)),
                            chartType = EnumChartType.STACK_BAR.key,
                            map = linkedMapOf(
                                    Pair(R.string.should_property_fee_unit, propertyCostList2),
                                    Pair(R.string.actual_property_fee_unit, propertyCostList1)
                            ),
                            detailType = if (statisticsType == EnumStatisticsType.BUSINESS_CONTRACT_INCOME.key)
                                EnumStatisticsDetailType.BUSINESS_PROPERTY_FEE
                            else if (statisticsType == EnumStatisticsType.OFFICE_CONTRACT_INCOME.key)
                                EnumStatisticsDetailType.OFFICE_PROPERTY_FEE
                            else
                                EnumStatisticsDetailType.PARKING_PROPERTY_FEE
                    )
            )
        // All charts are posted in one update, so observers receive the complete list at once.
        liveData.notifyDataChange(list)
    }

    /**
     * Builds two charts for a rent statistics type: a grouped bar of total, rented and vacant
     * stock, and a line-bar of rented, renewal and vacancy rates. Series use every row, while the
     * header figures and the month label come from the first row, unlike transIncomData, which
     * reads the last. An empty or null list posts null.
     */
    fun transRentData(rentSummarys: List<RentSummary>?) {
        if (rentSummarys.isNullOrEmpty()) {
            liveData.notifyDataChange(null)
            return
        }
        // Rate series are passed to the chart as given, and only the header values go through
        // getPercentHundred.
        val totalList = ArrayList<Pair<String, Double?>>()
        val rentedList =  ArrayList<Pair<String, Double?>>()
        val emptyList =  ArrayList<Pair<String, Double?>>()

        val rentedRateList =  ArrayList<Pair<String, Double?>>()
        val renewalRateList =  ArrayList<Pair<String, Double?>>()
        val emptyRateList =  ArrayList<Pair<String, Double?>>()
        var label = ""
        rentSummarys.forEach {
            label = it.timeScope ?: ""
            rentedRateList.add(Pair(label, it.rentedRate))
            renewalRateList.add(Pair(label, it.renewalRate))
            emptyRateList.add(Pair(label, it.vacancyRate))

            // Counts are converted to Double so they share one series type with the area values.
            if(statisticsType == EnumStatisticsType.HOUSE_RENT_STATISTICS.key){ //房源按套数，其他按面积
                totalList.add(Pair(label, it.totalRentCnt.toDouble()))
                rentedList.add(Pair(label, it.rentedRentCnt.toDouble()))
                emptyList.add(Pair(label, it.vacancyRentCnt.toDouble()))
            }else{
                totalList.add(Pair(label, it.totalRentArea))
                rentedList.add(Pair(label, it.rentedRentArea))
                emptyList.add(Pair(label, it.vacancyRentArea))
            }
        }

        // An absent timeScope is parsed as an empty string, and a null parse result leaves timeStr
        // null.
        val timeStr = YYYY_MMDATE_FORMATER.parse(rentSummarys.first().timeScope ?: "")?.let { showDateFormat.format(it) }
        val list = mutableListOf<StatisticsItem>()
        //房源统计数据
        if(statisticsType == EnumStatisticsType.HOUSE_RENT_STATISTICS.key) {
            // House rent statistics shows its counts as plain strings in the header, under its own
            // labels for total, rented and vacant.
            list.add(
                    StatisticsItem(
                            headTitle = R.string.house_source_statistics,
                            timeInfo = timeStr,
                            head1Data = Pair(R.string.total_house_source_unit, rentSummarys.first().totalRentCnt.toString()),
                            head2Data = Pair(R.string.rented_house_source_unit, rentSummarys.first().rentedRentCnt.toString()),
                            head3Data = Pair(R.string.empty_house_source_unit, rentSummarys.first().vacancyRentCnt.toString()),
                            chartType = EnumChartType.GROUP_BAR.key,
                            map = linkedMapOf(
                                    Pair(R.string.total_house_source_unit, totalList),
                                    Pair(R.string.rented_house_source_unit, rentedList),
                                    Pair(R.string.empty_house_source_unit, emptyList)
                            ),
                            detailType = EnumStatisticsDetailType.HOUSE_HOUSE_SOURCE
                    )
            )
        }else{
            // Other rent types show area figures formatted by getPrice2. The detail type is office
            // or business by type, and parking for anything else.
            list.add(
                    StatisticsItem(
                            headTitle = R.string.house_source_statistics,
                            timeInfo = timeStr,
                            head1Data = Pair(R.string.total_area_unit, getPrice2(rentSummarys.first().totalRentArea)),
                            head2Data = Pair(R.string.rented_area_unit, getPrice2(rentSummarys.first().rentedRentArea)),
                            head3Data = Pair(R.string.empty_area_unit, getPrice2(rentSummarys.first().vacancyRentArea)),
                            chartType = EnumChartType.GROUP_BAR.key,
                            map = linkedMapOf(
                                    Pair(R.string.total_area_unit, totalList),
                                    Pair(R.string.rented_area_unit, rentedList),
                                    Pair(R.string.empty_area_unit, emptyList)
                            ),
                            detailType =
                            if (statisticsType == EnumStatisticsType.OFFICE_RENT_STATISTICS.key) EnumStatisticsDetailType.OFFICE_HOUSE_SOURCE else
                                if (statisticsType == EnumStatisticsType.BUSINESS_RENT_STATISTICS.key) EnumStatisticsDetailType.BUSINESS_HOUSE_SOURCE else
                                    EnumStatisticsDetailType.PARKING_HOUSE_SOURCE
                    )
            )
        }

        //出租率
        list.add(
                StatisticsItem(
                        headTitle = R.string.rent_statistics,
                        timeInfo = timeStr,
                        head1Data = Pair(R.string.rental_rate, getPercentHundred(rentSummarys.first().rentedRate)),
                        head2Data = Pair(R.string.renewal_rate, getPercentHundred(rentSummarys.first().renewalRate)),
                        head3Data = Pair(R.string.empty_rate, getPercentHundred(rentSummarys.first().vacancyRate)),
                        chartType = EnumChartType.LINE_BAR.key,
                        map = linkedMapOf(
                                Pair(R.string.rental_rate, rentedRateList),
                                Pair(R.string.renewal_rate, renewalRateList),
                                Pair(R.string.empty_rate, emptyRateList)
                        ),
                        detailType =
                        if(statisticsType == EnumStatisticsType.HOUSE_RENT_STATISTICS.key) //房源
                            EnumStatisticsDetailType.HOUSE_RENT
                        else if(statisticsType == EnumStatisticsType.OFFICE_RENT_STATISTICS.key) //写字楼
                            EnumStatisticsDetailType.OFFICE_RENT
                        else if(statisticsType == EnumStatisticsType.BUSINESS_RENT_STATISTICS.key) //商铺
                            EnumStatisticsDetailType.BUSINESS_RENT
                        else //车源
                            EnumStatisticsDetailType.PARKING_RENT
                )
        )
        // Posts both charts together in one update.
        liveData.notifyDataChange(list)
    }

    /**
     * Must run before the first load, because statisticsType decides which request filterData
     * sends. It loads with no project or building filter.
     */
    fun initData(type: Int) {
        statisticsType = type
        filterData(null, null)
    }

    /**
     * Stores the filters in param and sends the request for the current type. House and office
     * contract income use transIncomData, and house and office rent statistics use transRentData.
     * Every other type, including business contract income and business rent, goes to fakeData.
     * The loading status is set before the request, and LOAD_COMPLETE is set only after a
     * non-empty result has been turned into items.
     */
    fun filterData(projectId: String?, buildingId: String?) {
        param.projectId = projectId
        param.buildingId = buildingId
        if(statisticsType == EnumStatisticsType.HOUSE_CONTRACT_INCOME.key){
            mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOADING)
            // The request runs in viewModelScope, so it ends with the view model. sendAnimation
            // wraps the repository call before exeuctionRequest runs it.
            exeuctionRequest(viewModelScope, repository.getHouseIncomeData(param).sendAnimation()) {
                onSuccess {
                    // A null response or empty data posts null instead of calling the transform.
                    if (it?.data.isNullOrEmpty())
                        liveData.notifyDataChange(null)
                    else {
                        transIncomData(it!!.data)
                        mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOAD_COMPLETE)
                    }
                }
                // Failures pass the code and message to liveData so the observer gets an error
                // state.
                onFailed { message, code ->
                    liveData.notifyDataChangeError(code, message)
                }
                // Nothing is done on completion; the status changes happen in the success branch.
                onComplete { }
            }
        }else if(statisticsType == EnumStatisticsType.OFFICE_CONTRACT_INCOME.key){
            mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOADING)
            exeuctionRequest(viewModelScope, repository.getOfficeIncomeData(param).sendAnimation()) {
                onSuccess {
                    if (it?.data.isNullOrEmpty())
                        liveData.notifyDataChange(null)
                    else {
                        transIncomData(it!!.data)
                        mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOAD_COMPLETE)
                    }
                }
                onFailed { message, code ->
                    liveData.notifyDataChangeError(code, message)
                }
                onComplete { }
            }
        }else if(statisticsType == EnumStatisticsType.HOUSE_RENT_STATISTICS.key){
            mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOADING)
            exeuctionRequest(viewModelScope, repository.getHouseRentData(param).sendAnimation()) {
                onSuccess {
                    if (it?.data.isNullOrEmpty())
                        liveData.notifyDataChange(null)
                    else {
                        transRentData(it!!.data)
                        mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOAD_COMPLETE)
                    }
                }
                // These rent branches register no onComplete, unlike the income branches.
                onFailed { message, code ->
                    liveData.notifyDataChangeError(code, message)
                }
            }
        }else if(statisticsType == EnumStatisticsType.OFFICE_RENT_STATISTICS.key){
            mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOADING)
            exeuctionRequest(viewModelScope, repository.getOfficeRentData(param).sendAnimation()) {
                onSuccess {
                    if (it?.data.isNullOrEmpty())
                        liveData.notifyDataChange(null)
                    else {
                        transRentData(it!!.data)
                        mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOAD_COMPLETE)
                    }
                }
                onFailed { message, code ->
                    liveData.notifyDataChangeError(code, message)
                }
            }
        }
        else{
            // A type without its own request gets the fixed items from fakeData, whatever filters
            // were passed.
            fakeData()
        }
    }

    /**
     * Loads the choices for the project and building filter. It does not read statisticsType or
     * param.
     */
    fun getProjectAndBuilding() {
        exeuctionRequest(viewModelScope, repository.getProjectAndBuilding()) {
            onSuccess {
                // A response whose status is not 200 is treated as an error even when the request
                // itself succeeded. If the response is null, the code falls back to 666 and the
                // message is null.
                if (it?.status != 200)
                    buildingLiveData.notifyDataChangeError(it?.status ?: 666, it?.message)
                else
                    buildingLiveData.notifyDataChange(it?.data)
            }
            // Request failures go to the same error path on buildingLiveData.
            onFailed { message, code ->
                buildingLiveData.notifyDataChangeError(code, message)
            }
        }
    }

    /**
     * Shows three fixed charts (stock, rates and rent) after a short pause. The items have the
     * same shape as those from the trans methods but carry no header figures, month label or
     * detail type.
     */
    fun fakeData(){
        // Runs in viewModelScope, so it ends when the screen's view model is cleared. Each status or
        // data update below is posted to Dispatchers.Main in its own launch.
        viewModelScope.launch {
            // The loading status is set first with a message, so observers can show progress
            // during the delay.
            launch(Dispatchers.Main) {
                mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOADING, message="加载中...")
            }
            // Waits 100 ms before building the data; because delay suspends, the main thread is
            // not blocked.
            delay(100)
            // Each series has six points, labelled "9" through "2" in the order given. linkedMapOf
            // keeps the series order for the chart legend.
            val data = listOf(
                    //房源
                    StatisticsItem(
                            headTitle = R.string.house_source_statistics,
                            chartType = EnumChartType.GROUP_BAR.key,
                            map = linkedMapOf(
                                    Pair(R.string.total_house_source_unit, listOf(
                                            Pair("9", 105.3),
                                            Pair("10", 116.3),
                                            Pair("11", 127.3),
                                            Pair("12", 105.3),
                                            Pair("1", 116.3),
                                            Pair("2", 127.3)
                                    )),
                                    Pair(R.string.rented_house_source_unit, listOf(
                                            Pair("9", 106.3),
                                            Pair("10", 136.3),
                                            Pair("11", 156.3),
                                            Pair("12", 105.3),
                                            Pair("1", 116.3),
                                            Pair("2", 127.3)
                                    )),
                                    Pair(R.string.empty_house_source_unit, listOf(
                                            Pair("9", 107.3),
                                            Pair("10", 97.3),
                                            Pair("11", 77.3),
                                            Pair("12", 105.3),
                                            Pair("1", 116.3),
                                            Pair("2", 127.3)
                                    ))
                            )
                    ),

                    //出租率统计
                    StatisticsItem(
                            headTitle = R.string.rent_statistics,
                            chartType = EnumChartType.LINE_BAR.key,
                            map = linkedMapOf(
                                    Pair(R.string.rental_rate    , listOf(
                                            Pair("9", 60.5),
                                            Pair("10", 70.0),
                                            Pair("11", 76.0),
                                            Pair("12", 65.5),
                                            Pair("1", 85.2),
                                            Pair("2", 76.3)
                                    )),
                                    Pair(R.string.renewal_rate    , listOf(
                                            Pair("9", 35.2),
                                            Pair("10", 44.4),
                                            Pair("11", 82.2),
                                            Pair("12", 60.3),
                                            Pair("1", 70.0),
                                            Pair("2", 76.3)
                                    )),
                                    Pair(R.string.empty_rate     , listOf(
                                            Pair("9", 65.2),
                                            Pair("10", 85.3),
                                            Pair("11", 76.3),
                                            Pair("12", 35.3),
                                            Pair("1", 44.2),
                                            Pair("2", 29.7)
                                    ))
                            )
                    ),
                    //租金统计
                    StatisticsItem(
                            headTitle = R.string.rental_statistics,
                            chartType = EnumChartType.STACK_BAR.key,
                            map = linkedMapOf(
                                    Pair(R.string.should_rental_unit, listOf(
                                            Pair("9", 112.5),
                                            Pair("10", 95.3),
                                            Pair("11", 108.3),
                                            Pair("12", 112.5),
                                            Pair("1", 95.3),
                                            Pair("2", 108.3)
                                    )),
                                    Pair(R.string.actual_rental_unit, listOf(
                                            Pair("9", 100.3),
                                            Pair("10", 85.3),
                                            Pair("11", 95.3),
                                            Pair("12", 100.3),
                                            Pair("1", 85.3),
                                            Pair("2", 95.3)
                                    ))
                            )
                    )
            )
            // The completion status and the data are set in the same main-thread block, and the
            // status is set before the items are posted.
            launch(Dispatchers.Main) {
                mLoadType.value = UKCall.StatusInfo(loadType = UKCall.LOAD_COMPLETE, message = "")
                liveData.notifyDataChange(data)
            }
        }
    }
}
