/*
 * Declares the Retrofit POST endpoints for operating, rent, income, contract-expiry warning and
 * arrears statistics, each sending its filter object as the request body and returning a UKCall
 * that wraps UKBaseResponse. Apart from the first-page summary, endpoints come in residence/office
 * pairs that share body and result types, so callers pick a variant by property category.
 * Repositories reach them through the lazily built `api` instance.
 */
package com.velnevia.statistics.net

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.statistics.bean.ArrearsStatisticsInfo
import com.velnevia.statistics.bean.HouseWithdrawalWarnInfo
import com.velnevia.statistics.bean.IncomeSummary
import com.velnevia.statistics.bean.OperationSummary
import com.velnevia.statistics.bean.RentSummary
import com.velnevia.statistics.bean.SummaryRequestParam
import com.velnevia.statistics.viewmodel.ArrearsStatisticsViewModel
import com.velnevia.statistics.viewmodel.HouseWithdrawalWarnViewModel
import retrofit2.http.Body
import retrofit2.http.POST

interface Api {

    /**
     * Single summary object for the first statistics page; it takes the same SummaryRequestParam
     * body as the four rent and income calls.
     */
    @POST("operating/summary")
    fun firstPageOperatingStatistics(@Body param: SummaryRequestParam): UKCall<UKBaseResponse<OperationSummary>>

    /**
    ↓ 数字化运营统计-统计分析 ↓
     */
    @POST("operating/residence")
    fun houseRentSummary(@Body param: SummaryRequestParam): UKCall<UKBaseResponse<List<RentSummary>>>

    /**
     * Office twin of houseRentSummary: same body and List<RentSummary> result, only the path
     * differs.
     */
    @POST("operating/office")
    fun officeRentSummary(@Body param: SummaryRequestParam): UKCall<UKBaseResponse<List<RentSummary>>>

    @POST("income/residence")
    fun houseIncomeSummary(@Body param: SummaryRequestParam): UKCall<UKBaseResponse<List<IncomeSummary>>>

    /**
     * Office twin of houseIncomeSummary, returning a List<IncomeSummary> for the same filter body.
     */
    @POST("income/office")
    fun officeIncomeSummary(@Body param: SummaryRequestParam): UKCall<UKBaseResponse<List<IncomeSummary>>>

    /**
    ↓ 合同到期预警 ↓
     */
    @POST("tenant/surrender/residence")
    fun residence(@Body searchDto: HouseWithdrawalWarnViewModel.HouseWithdSearchDto): UKCall<UKBaseResponse<HouseWithdrawalWarnInfo>>

    /**
     * Office variant of residence, sharing its search DTO and HouseWithdrawalWarnInfo result.
     */
    @POST("tenant/surrender/office")
    fun office(@Body searchDto: HouseWithdrawalWarnViewModel.HouseWithdSearchDto): UKCall<UKBaseResponse<HouseWithdrawalWarnInfo>>

    /**
    ↓ 欠费统计 ↓
     */
    @POST("tenant/arrearage/residence")
    fun arrearsResidence(@Body searchDto: ArrearsStatisticsViewModel.ArrearsSearchDto): UKCall<UKBaseResponse<ArrearsStatisticsInfo>>

    /**
     * Office variant of arrearsResidence with the same search DTO and result type.
     */
    @POST("tenant/arrearage/office")
    fun arrearsOffice(@Body searchDto: ArrearsStatisticsViewModel.ArrearsSearchDto): UKCall<UKBaseResponse<ArrearsStatisticsInfo>>
}
