/*
 * Declares the Retrofit endpoints of the work-order backend as methods that each return a UKCall
 * rather than running a request. The paths are relative, so Retrofit resolves them against the
 * base URL given in ApiInstance. They cover the order types and form a sponsor fills in, and
 * creating an order. They cover moving an order through accept, handle, dispatch, transfer,
 * complete, reopen, appraise and close, and also lists, search and logs. Request bodies are DTO
 * classes nested in the view models, which build the calls and read the typed payload inside
 * UKBaseResponse.
 */
package com.velnevia.workorder

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.workorder.bean.IHandleWorkOrder
import com.velnevia.workorder.bean.IManagerOrder
import com.velnevia.workorder.bean.ISponsorWorkOrder
import com.velnevia.workorder.bean.LogHistoryInfo
import com.velnevia.workorder.bean.OrderCount
import com.velnevia.workorder.bean.OrderDetail
import com.velnevia.workorder.bean.OrderInputTypeInfo
import com.velnevia.workorder.bean.OrderTypeItemInfo
import com.velnevia.workorder.bean.OtherPersonInfo
import com.velnevia.workorder.bean.RoleInfo
import com.velnevia.workorder.bean.WorkOrderSearchInfo
import com.velnevia.workorder.viewmodel.AddWorkOrderLogViewModel
import com.velnevia.workorder.viewmodel.EditWorkOrderViewModel
import com.velnevia.workorder.viewmodel.IHandleWorkOrderViewModel
import com.velnevia.workorder.viewmodel.IManagerWorkOrderViewModel
import com.velnevia.workorder.viewmodel.ISponsorWorkOrderViewModel
import com.velnevia.workorder.viewmodel.LogHistoryViewModel
import com.velnevia.workorder.viewmodel.ONceAginOpenOrderViewModel
import com.velnevia.workorder.viewmodel.OrderEvaluationViewModel
import com.velnevia.workorder.viewmodel.UndoOrCloseOrderViewModel
import com.velnevia.workorder.viewmodel.WorkOrderDetailViewModel
import com.velnevia.workorder.viewmodel.WorkOrderSearchViewModel
import com.velnevia.workorder.viewmodel.WorkOrderToOtherViewModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @GET("workorder/sponsor/settings")
    fun sendOrderType() : UKCall<UKBaseResponse<List<OrderTypeItemInfo>>>


    /**
     * The id fills the {id} path segment; sponsor below posts the filled fields as a list body to
     * the matching sponsor/{id} path.
     */
    @GET("workorder/sponsor/setting/form/{id}")
    fun sponsorOrder(@Path("id") id : String) : UKCall<UKBaseResponse<List<OrderInputTypeInfo>>>

    @POST("workorder/sponsor/{id}")
    fun sponsor(@Path("id") id : String, @Body sponsorDto : List<EditWorkOrderViewModel.SponsorDto>) : UKCall<UKBaseResponse<Any>>

    /**
     * A POST with neither parameters nor a body; the counts come back in OrderCount.
     */
    @POST("workorder/count")
    fun count() : UKCall<UKBaseResponse<OrderCount>>

    /**
     * Like handle and complete, this state change sends only the order id and types its payload as
     * Any, so no particular data is read from it.
     */
    @POST("workorder/acceptor/{id}")
    fun acceptor(@Path("id") id: String) : UKCall<UKBaseResponse<Any>>

    @POST("workorder/handle/{id}")
    fun handle(@Path("id") id: String) : UKCall<UKBaseResponse<Any>>

    /**
     * The only endpoint that mixes a path id, a type query parameter and a request body.
     */
    @POST("workorder/dispatch/{id}")
    fun dispatch(@Path("id") id: String, @Query("type") type: String,
                 @Body workOrderManageSendDTO: WorkOrderDetailViewModel.WorkOrderManageSendDTO) : UKCall<UKBaseResponse<Any>>

    @POST("workorder/complete/{id}")
    fun complete(@Path("id") id: String) : UKCall<UKBaseResponse<Any>>

    /**
     * Each of the three list endpoints takes its own search DTO as the body, one per view model.
     */
    @POST("workorder/handle/list")
    fun ihandle(@Body search : IHandleWorkOrderViewModel.HandleSearchDTO) : UKCall<UKBaseResponse<IHandleWorkOrder>>

    @POST("workorder/sponsor/list")
    fun isponsor(@Body search : ISponsorWorkOrderViewModel.SponsorSearchDTO) : UKCall<UKBaseResponse<ISponsorWorkOrder>>

    @POST("workorder/manage/list")
    fun imanage(@Body search : IManagerWorkOrderViewModel.IManagerSearchDTO) : UKCall<UKBaseResponse<IManagerOrder>>

    @GET("workorder/detail/{id}")
    fun orderDeatail(@Path("id") id : String) : UKCall<UKBaseResponse<OrderDetail>>

    /**
     * The target user goes in the userId query parameter, not in a body.
     */
    @POST("workorder/transfer/{id}")
    fun transfer(@Path("id") id: String, @Query("userId") userId: String) : UKCall<UKBaseResponse<Any>>

    @POST("workorder/user/list/{id}")
    fun personList(@Path("id") id: String, @Body userSearchDto: WorkOrderToOtherViewModel.UserSearchDto) : UKCall<UKBaseResponse<OtherPersonInfo>>

    /**
     * addLog posts to log/{id}, while Logs below reads history from logs/{id}; the two paths
     * differ only by the plural.
     */
    @POST("workorder/log/{id}")
    fun addLog(@Path("id") id: String, @Body workOrderRemarkDTO: AddWorkOrderLogViewModel.WorkOrderRemarkDTO) : UKCall<UKBaseResponse<Any>>

    @POST("workorder/logs/{id}")
    fun Logs(@Path("id") id: String, @Body pageSearchDTO: LogHistoryViewModel.PageSearchDTO) : UKCall<UKBaseResponse<LogHistoryInfo>>

    @GET("workorder/names")
    fun workOrderNames(): UKCall<UKBaseResponse<List<String>>>

    @POST("workorder/search")
    fun orderSearch(@Body appWorkOrderSearch: WorkOrderSearchViewModel.AppWorkOrderSearch) : UKCall<UKBaseResponse<WorkOrderSearchInfo>>

    /**
     * Reopen, appraise and close each carry a remark DTO from their own view model as the body.
     */
    @POST("workorder/open/{id}")
    fun aginOpen(@Path("id") id: String, @Body workOrderAginOpenReamrk: ONceAginOpenOrderViewModel.WorkOrderAginOpenReamrk) : UKCall<UKBaseResponse<Any>>

    @POST("workorder/appraise/{id}")
    fun appraise(@Path("id") id: String, @Body workOrderAppriseRemarkDTO: OrderEvaluationViewModel.WorkOrderAppriseRemarkDTO) : UKCall<UKBaseResponse<Any>>

    @POST("workorder/close/{id}")
    fun closeOrder(@Path("id") id: String, @Body workOrderCloseRemarkDTO: UndoOrCloseOrderViewModel.WorkOrderCloseRemarkDTO) : UKCall<UKBaseResponse<Any>>

    @GET("workorder/role/list/{id}")
    fun roleList(@Path("id") id: String) : UKCall<UKBaseResponse<List<RoleInfo>>>

    @POST("workorder/reminder/{id}")
    fun reminder(@Path("id") id: String) : UKCall<UKBaseResponse<Any>>
}
