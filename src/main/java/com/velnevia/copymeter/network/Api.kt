/*
 * Declares the Retrofit endpoints of the meter-reading service, all relative to the base URL given
 * in ApiKt. Callers reach it through getApi and receive UKCall objects, which the repositories
 * wrap before returning them. The project, building and house lists come back as bare lists. Every
 * other call wraps its payload in UKBaseResponse.
 */
package com.velnevia.copymeter.network

import com.velnevia.copymeter.bean.Building
import com.velnevia.copymeter.bean.CopyMeterPostBodyNew
import com.velnevia.copymeter.bean.CopymeterRecords
import com.velnevia.copymeter.bean.House
import com.velnevia.copymeter.bean.HouseCopyMeterTenantInfo
import com.velnevia.copymeter.bean.HouseQueryBody
import com.velnevia.copymeter.bean.MeterInfo
import com.velnevia.copymeter.bean.ProjectAndBuilding
import com.velnevia.copymeter.bean.ProjectQueryBody
import com.velnevia.copymeter.bean.RecordDetail
import com.velnevia.copymeter.bean.RecordQueryBody
import com.velnevia.copymeter.bean.RecordSearchBody
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The return types decide how each body is parsed, so a list endpoint and an enveloped endpoint
 * cannot swap return types without changing what the server sends.
 */
interface Api {

    @POST("newfactility/tree")
    fun getProjectList(@Body param: ProjectQueryBody): UKCall<ArrayList<ProjectAndBuilding>>

    /**
     * The cache_type and cache_time headers are sent with the request as ordinary headers;
     * buildings carry cache_time 2592000, far larger than the 14400 given to house lists.
     */
    @Headers("cache_type:cache_first", "cache_time:2592000")
    @POST("meter/getResourceBuildings")
    fun getBuildingList(@Body body: HouseQueryBody): UKCall<List<Building>>

    @Headers("cache_type:cache_first", "cache_time:14400")
    @POST("meter/getResourceLeases")
    fun getHouseList(@Body body: HouseQueryBody): UKCall<List<House>>

    /**
     * The Kotlin parameter is named houseId, but its value fills the {rentId} path segment.
     */
    @GET("newfactility/queryInfoByRentId/{rentId}")
    fun getMeterInfo(@Path("rentId") houseId: String): UKCall<UKBaseResponse<MeterInfo>>

    @POST("newfactility/meter")
    fun postMeterInfo(@Body copyMeterPostBody: CopyMeterPostBodyNew): UKCall<UKBaseResponse<Any>>

    @POST("newfactility/pageList")
    fun copymeterRecord(@Body body: RecordQueryBody): UKCall<UKBaseResponse<CopymeterRecords>>

    @POST("meter/findMeterReadingOther")
    fun copymeterRecordSearch(@Body body: RecordSearchBody): UKCall<UKBaseResponse<CopymeterRecords>>

    @GET("newfactility/queryInfoById/{id}")
    fun getRecordDetail(@Path("id") id: String): UKCall<UKBaseResponse<RecordDetail>>

    /**
     * The map's keys become the field names of the request body, so callers must use exactly the
     * names the server expects.
     */
    @POST("newfactility/queryTenantInfoBRentIdAndTime")
    fun getHouseCopyMeterTenantInfo(@Body body: Map<String, String>): UKCall<UKBaseResponse<HouseCopyMeterTenantInfo>>

}
