/*
 * Declares the Retrofit endpoints for contract approvals: the list, a single detail, the history
 * list and a history detail, agree and refuse decisions, house details and refund contract
 * details. Retrofit builds the implementation from these annotations, and the lazy api property
 * creates it once over a shared base URL. Lookups put the id into the path, while the list and the
 * decisions send a parameter object as the body.
 */
package com.velnevia.approval.network

import com.velnevia.approval.bean.ApprovalCompleteParam
import com.velnevia.approval.bean.ApprovalDetail
import com.velnevia.approval.bean.ApprovalHistory
import com.velnevia.approval.bean.ApprovalListContainer
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.bean.HouseDetail
import com.velnevia.approval.bean.RefundContractDetail
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface Api {

    /**
     * 审批列表
     */
    @POST("contract/approval/list")
    fun approvalList(@Body param: ApprovalListParam): UKCall<UKBaseResponse<ApprovalListContainer>>

    /**
     * The approvalId argument fills the {approvalId} segment, URL-encoded by Retrofit.
     */
    @GET("contract/approval/detail/{approvalId}")
    fun approvalDetail(@Path("approvalId") approvalId: String): UKCall<UKBaseResponse<ApprovalDetail>>

    @GET("contract/approval/history/list/{approvalId}")
    fun approvalHistory(@Path("approvalId") approvalId: String): UKCall<UKBaseResponse<List<ApprovalHistory>>>

    @GET("contract/approval/history/detail/{approvalId}")
    fun approvalHistoryDetail(@Path("approvalId") approvalId: String): UKCall<UKBaseResponse<ApprovalHistory>>

    @POST("contract/approval/agree")
    fun agreeApproval(@Body param: ApprovalCompleteParam): UKCall<UKBaseResponse<Any>>

    /**
     * The leading slash makes Retrofit resolve from the host root and drop the base URL's path,
     * unlike the relative contract/approval routes.
     */
    @POST("/api/contract/workflow/agreeApproval")
    fun agreeHouseApproval(@Body param: ApprovalCompleteParam): UKCall<UKBaseResponse<Any>>

    @POST("contract/approval/refuse")
    fun refuseApproval(@Body param: ApprovalCompleteParam): UKCall<UKBaseResponse<Any>>

    @POST("/api/contract/workflow/refuseApproval")
    fun refuseHouseApproval(@Body param: ApprovalCompleteParam): UKCall<UKBaseResponse<Any>>

    /** 房屋审批详情 **/
    @GET("houses/{approvalId}")
    fun houseDetail(@Path("approvalId") approvalId: String): UKCall<UKBaseResponse<HouseDetail>>


    /** 退租合同详情 **/
    @GET("contract/approval/refund/detail/{contractId}")
    fun refundContractDetail(@Path("contractId") contractId: String): UKCall<UKBaseResponse<RefundContractDetail>>
}
