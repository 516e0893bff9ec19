/*
 * Declares the Retrofit endpoints that load each section of a contract's details: base info for
 * business and housing approvals, room facilities, incremental rent, discount modes, other housing
 * fees, bills, cost details and attachments. The contractApi property builds one implementation
 * over the shared base URL, and every method here returns a UKCall wrapping the response body
 * type.
 */
package com.velnevia.approval.network

import com.velnevia.approval.bean.ContractAttachmentFile
import com.velnevia.approval.bean.ContractBaseInfo
import com.velnevia.approval.bean.ContractBills
import com.velnevia.approval.bean.ContractBusinessLaws
import com.velnevia.approval.bean.ContractDiscount
import com.velnevia.approval.bean.ContractHouseOtherFee
import com.velnevia.approval.bean.ContractIncrease
import com.velnevia.approval.bean.ContractRoomFacility
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * contractId reaches the server in three ways: as a path segment in most methods, as a contractId
 * query parameter in the two commerce calls, and inside a string map body for the incremental and
 * discount calls, whose keys the caller supplies because none are fixed here.
 */
interface ApiContract {

    /** 商业审批基本信息**/
    @GET("contract/details/business/approval/{contractId}")
    fun businessContractDetail(@Path("contractId") contractId: String): UKCall<UKBaseResponse<ContractBaseInfo>>

    /** 住房审批基本信息**/
    @GET("contract/details/housing/approval/{contractId}")
    fun houseContractDetail(@Path("contractId") contractId: String): UKCall<UKBaseResponse<ContractBaseInfo>>

    /** 房屋附属设施**/
    @GET("contract/details/facility/{contractId}")
    fun houseContractFacility(@Path("contractId") contractId: String): UKCall<UKBaseResponse<List<ContractRoomFacility>>>

    /** 住房合同递增租金**/
    @POST("contract/details/housing/incremental")
    fun houseContractIncrease(@Body param: Map<String, String>): UKCall<UKBaseResponse<List<ContractIncrease>>>

    /** 住房合同优惠模式**/
    @POST("contract/details/housing/discount")
    fun houseContractDiscount(@Body param: Map<String, String>): UKCall<UKBaseResponse<List<ContractDiscount>>>

    /** 住房合同其它费用 */
    @GET("contract/details/housing/expense/{contractId}")
    fun houseContractOtherFee(@Path("contractId") contractId: String): UKCall<UKBaseResponse<List<ContractHouseOtherFee>>>

    /** 办公合同账单明细**/
    @GET("contract/details/commerce/bill/detail")
    fun contractBills(@Query("contractId") contractId: String):UKCall<UKBaseResponse<ContractBills>>

    /** 办公合同费用明细**/
    @GET("contract/details/commerce/cost/detail")
    fun contractBusinessLaws(@Query("contractId") contractId: String):UKCall<UKBaseResponse<ContractBusinessLaws>>

    /** 合同详情附件**/
    @GET("contract/details/housing/details/attachment/{contractId}")
    fun contractFile(@Path("contractId") contractId: String):UKCall<UKBaseResponse<List<ContractAttachmentFile>>>
}
