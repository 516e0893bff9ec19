/*
 * Loads month-by-month statistics for one detail type and publishes them as rows of three labelled
 * values for a screen to show. initData fixes the type and a default twelve-month window.
 * getRangeData stores the window in the shared request parameter and calls requestData, which
 * picks one of four repository calls by type and sets the operating category. Each call shows a
 * loading state, then on success hands the list to transRentData or transIncomeData, which pick
 * fields and string labels by the same type; on failure it forwards the error to liveData.
 * initData must run first, since only it sets the type.
 */
package com.velnevia.statistics.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.common.getPrice2
import com.velnevia.frame.net.exeuctionRequest
import com.velnevia.mylib.utils.getPercentHundred
import com.velnevia.statistics.R
import com.velnevia.statistics.YYYY_MMDateFormat
import com.velnevia.statistics.bean.EnumOperationCategory
import com.velnevia.statistics.bean.EnumStatisticsDetailType
import com.velnevia.statistics.bean.IncomeRentDetail
import com.velnevia.statistics.bean.IncomeSummary
import com.velnevia.statistics.bean.RentSummary
import com.velnevia.statistics.bean.SummaryRequestParam
import com.velnevia.statistics.repository.StatisticsIncomeRepository
import java.util.Date

/**
 * Holds the selected detail type and one reused request parameter; every request reads both, so
 * changing either between calls changes what the next request fetches and how its result is
 * labelled.
 */
@InstallRepository(modelRepository = StatisticsIncomeRepository::class)
class IncomeRentDetailViewModel : BaseUokoViewModel<StatisticsIncomeRepository>() {

    /**
     * Receives the mapped rows, null when the response or its list is null or empty, or an error
     * through notifyDataChangeError.
     */
    val liveData = UKLiveData<List<IncomeRentDetail>>()

    /**
     * Carries the chosen begin and end month so the screen can show the current range; set before
     * each range request starts.
     */
    val dateRangeLiveData = UKLiveData<Pair<Date, Date>>()

    /**
     * One instance shared by every request: getRangeData writes the months and requestData writes
     * the operating category, so earlier values stay until overwritten.
     */
    private val param: SummaryRequestParam = SummaryRequestParam()

    /**
     * Key from EnumStatisticsDetailType; it chooses both which endpoint requestData calls and
     * which fields the transform methods read.
     */
    private var statisticsDetailType: Int = 0

    fun initData(statisticsDetailType: Int) {
        this.statisticsDetailType = statisticsDetailType
        val currentDate = Date()
        val startDate = Date()
        // The day is set to 1 before the month moves, so a day such as 31 cannot roll past the end
        // of a shorter target month.
        startDate.date = 1
        // Date normalizes a negative month into the previous year: in March (month 2) this gives
        // -9, which becomes April of last year, so the range spans twelve months including the
        // current one.
        startDate.month = currentDate.month - 11
        getRangeData(startDate, currentDate)
    }

    /**
     * House rent and source types go to the rent endpoint and income types to the income endpoint,
     * each with its category; any other key sends no request and leaves liveData as it was.
     */
    fun requestData() {
        if (statisticsDetailType == EnumStatisticsDetailType.HOUSE_HOUSE_SOURCE.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_RENT.key
        ) {
            //房源/租金
            param.operatingCategory = EnumOperationCategory.HOUSE.key
            getHouseRentStatisticsData()
        } else if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_RENT.key
            || statisticsDetailType == EnumStatisticsDetailType.OFFICE_HOUSE_SOURCE.key
        ) {
            //办公室/租金
            param.operatingCategory = EnumOperationCategory.OFFICE.key
            getOfficeRentStatisticsData()
        } else if (statisticsDetailType == EnumStatisticsDetailType.HOUSE_RENTAL.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_DEPOSIT.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_OTHER_FEE.key
        ) {
            //房源租赁收款|房源租金保证金|房源其他费用
            param.operatingCategory = EnumOperationCategory.HOUSE.key
            getHouseIncomeStatisticsData()
        } else if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_RENTAL.key
            || statisticsDetailType == EnumStatisticsDetailType.OFFICE_DEPOSIT.key
            || statisticsDetailType == EnumStatisticsDetailType.OFFICE_PROPERTY_FEE.key
            || statisticsDetailType == EnumStatisticsDetailType.OFFICE_OTHER_FEE.key
        ) {
            //办公室租赁收款|办公室租金保证金|办公室物业费|办公室其他费用
            param.operatingCategory = EnumOperationCategory.OFFICE.key
            getOfficeIncomeStatisticsData()
        }
    }

    /**
     * The range is published first, then both months in param are rewritten before the request, so
     * the request always uses the new range.
     */
    fun getRangeData(beginMonth: Date, endMonth: Date) {
        dateRangeLiveData.notifyDataChange(Pair(beginMonth, endMonth))
        param.beginMonth = beginMonth.YYYY_MMDateFormat()
        param.endMonth = endMonth.YYYY_MMDateFormat()
        requestData()
    }

    private fun getHouseRentStatisticsData() {
        // 602: loading status shown while the request runs
        mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
        exeuctionRequest(
            viewModelScope,
            repository.getHouseRentData(param)
        ) {
            onSuccess {
                // it?.data covers both a null response and a null list; either of these, or an
                // empty list, publishes null instead of rows, which is what makes the !! in the
                // other branch hold.
                if (it?.data.isNullOrEmpty()) {
                    liveData.notifyDataChange(null)
                } else {
                    transRentData(it!!.data!!)
                }
            }
            // The lambda receives message then code, but notifyDataChangeError takes the code
            // first.
            onFailed { message, errorCode ->
                liveData.notifyDataChangeError(errorCode, message)
            }
        }
    }

    /**
     * Same flow as the house rent request, against the office rent endpoint.
     */
    private fun getOfficeRentStatisticsData() {
        mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
        exeuctionRequest(
            viewModelScope,
            repository.getOfficeRentData(param)
        ) {
            onSuccess {
                if (it?.data.isNullOrEmpty()) {
                    liveData.notifyDataChange(null)
                } else {
                    // Office rent and office source types both arrive here; transRentData then
                    // picks rate or area fields by the type.
                    transRentData(it!!.data!!)
                }
            }
            onFailed { message, errorCode ->
                liveData.notifyDataChangeError(errorCode, message)
            }
        }
    }

    /**
     * Same flow as the rent requests, but the result is an IncomeSummary list handed to
     * transIncomeData.
     */
    private fun getOfficeIncomeStatisticsData() {
        mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
        exeuctionRequest(
            viewModelScope,
            repository.getOfficeIncomeData(param)
        ) {
            onSuccess {
                if (it?.data.isNullOrEmpty()) {
                    liveData.notifyDataChange(null)
                } else {
                    transIncomeData(it!!.data!!)
                }
            }
            onFailed { message, errorCode ->
                liveData.notifyDataChangeError(errorCode, message)
            }
        }
    }

    /**
     * House rental, deposit and other fee types come here; none of them reaches the property fee
     * branch of transIncomeData.
     */
    private fun getHouseIncomeStatisticsData() {
        mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
        exeuctionRequest(
            viewModelScope,
            repository.getHouseIncomeData(param)
        ) {
            onSuccess {
                if (it?.data.isNullOrEmpty()) {
                    liveData.notifyDataChange(null)
                } else {
                    transIncomeData(it!!.data!!)
                }
            }
            onFailed { message, errorCode ->
                liveData.notifyDataChangeError(errorCode, message)
            }
        }
    }

    /**
     * Maps each IncomeSummary to one row keyed by its timeScope, holding receivable, actual and
     * gap amounts formatted by getPrice2 and labelled by string resources; the type picks which
     * trio of amount fields is read, and a type matching no branch publishes nothing.
     */
    private fun transIncomeData(data: List<IncomeSummary>) {
        if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_RENTAL.key
            || statisticsDetailType == EnumStatisticsDetailType.BUSINESS_RENTAL.key
            || statisticsDetailType == EnumStatisticsDetailType.PARKING_RENTAL.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_RENTAL.key
        ) {
            // Rental rows read the rent amounts, with gapAcceptRentHouseAmt as the gap value.
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.should_rental_unit, it.rentReceivableAmt.getPrice2()),
                    Pair(R.string.actual_rental_unit, it.rentActualAmt.getPrice2()),
                    Pair(R.string.minus_rental_unit, it.gapAcceptRentHouseAmt.getPrice2())
                )
            })
        } else if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_DEPOSIT.key
            || statisticsDetailType == EnumStatisticsDetailType.BUSINESS_DEPOSIT.key
            || statisticsDetailType == EnumStatisticsDetailType.PARKING_DEPOSIT.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_DEPOSIT.key
        ) {
            // Deposit rows read the pay-deposit amounts, with gapAcceptDepositAmt as the gap
            // value.
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.should_deposit_unit, it.payDepositReceivableAmt.getPrice2()),
                    Pair(R.string.actual_deposit_unit, it.payDepositActualAmt.getPrice2()),
                    Pair(R.string.minus_deposit_unit, it.gapAcceptDepositAmt.getPrice2())
                )
            })
        } else if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_OTHER_FEE.key
            || statisticsDetailType == EnumStatisticsDetailType.BUSINESS_OTHER_FEE.key
            || statisticsDetailType == EnumStatisticsDetailType.PARKING_OTHER_FEE.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_OTHER_FEE.key
        ) {
            // Other fee rows read the integrated amounts, with gapAcceptIntegratedAmt as the gap
            // value.
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.should_other_fee_unit, it.integratedReceivableAmt.getPrice2()),
                    Pair(R.string.actual_other_fee_unit, it.integratedActualAmt.getPrice2()),
                    Pair(R.string.minus_other_fee_unit, it.gapAcceptIntegratedAmt.getPrice2())
                )
            })
        } else if (
            statisticsDetailType == EnumStatisticsDetailType.OFFICE_PROPERTY_FEE.key
            || statisticsDetailType == EnumStatisticsDetailType.BUSINESS_PROPERTY_FEE.key
            || statisticsDetailType == EnumStatisticsDetailType.PARKING_PROPERTY_FEE.key
        ) {
            // No house key is listed for property fees, so only office, business and parking types
            // map here.
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.should_property_fee_unit, it.propertyReceivableAmt.getPrice2()),
                    Pair(R.string.actual_property_fee_unit, it.propertyActualAmt.getPrice2()),
                    Pair(
                        R.string.minus_property_fee_unit,
                        it.gapAcceptSelfPropertyAmt.getPrice2()
                    )
                )
            })
        }
    }

    /**
     * Maps each RentSummary to one row per timeScope; the type decides whether the row shows unit
     * counts, areas or rates, and a type matching no branch publishes nothing.
     */
    private fun transRentData(data: List<RentSummary>) {
        // Only house sources are shown as counts, converted with toString, so they show as plain
        // numbers without getPrice2 formatting.
        if (statisticsDetailType == EnumStatisticsDetailType.HOUSE_HOUSE_SOURCE.key) {
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.total_house_source_unit, it.totalRentCnt.toString()),
                    Pair(R.string.rented_house_source_unit, it.rentedRentCnt.toString()),
                    Pair(R.string.empty_house_source_unit, it.vacancyRentCnt.toString())
                )
            })
        } else if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_HOUSE_SOURCE.key
            || statisticsDetailType == EnumStatisticsDetailType.PARKING_HOUSE_SOURCE.key
            || statisticsDetailType == EnumStatisticsDetailType.BUSINESS_HOUSE_SOURCE.key
        ) {
            // Office, parking and business source types show total, rented and vacant areas
            // formatted by getPrice2.
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.total_area_unit, it.totalRentArea.getPrice2()),
                    Pair(R.string.rented_area_unit, it.rentedRentArea.getPrice2()),
                    Pair(R.string.empty_area_unit, it.vacancyRentArea.getPrice2())
                )
            })
        } else if (statisticsDetailType == EnumStatisticsDetailType.OFFICE_RENT.key
            || statisticsDetailType == EnumStatisticsDetailType.BUSINESS_RENT.key
            || statisticsDetailType == EnumStatisticsDetailType.PARKING_RENT.key
            || statisticsDetailType == EnumStatisticsDetailType.HOUSE_RENT.key
        ) {
            // Rent types show rented, renewal and vacancy rates formatted by getPercentHundred, in
            // place of amounts.
            liveData.notifyDataChange(data.map {
                IncomeRentDetail(
                    it.timeScope,
                    Pair(R.string.rental_rate, it.rentedRate.getPercentHundred()),
                    Pair(R.string.renewal_rate, it.renewalRate.getPercentHundred()),
                    Pair(R.string.empty_rate, it.vacancyRate.getPercentHundred())
                )
            })
        }
    }
}
