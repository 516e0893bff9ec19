/*
 * Declares the Retrofit endpoints for messages: a paged list query, deleting one message by id,
 * marking a list of ids read, and marking all messages read. Each method returns a UKCall wrapping
 * a UKBaseResponse, and the msgApi value creates the instance.
 */
package com.velnevia.message.network

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.message.bean.MessageListData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MsgApi {
    /**
     * Retrofit leaves a null type or status out of the query, so omitted filters are not sent;
     * noticeType defaults to 1.
     */
    @GET("app/message")
    fun messageList(@Query("type") type: Int? = null,
                    @Query("pageIndex") pageIndex: Int,
                    @Query("pageSize") pageSize: Int,
                    @Query("userId") userId: String,
                    @Query("status") status: Int? = null,
                    @Query("noticeType") noticeType: Int? = 1)
            : UKCall<UKBaseResponse<MessageListData>>

    @DELETE("app/message/{id}")
    fun delete(@Path("id") id: String): UKCall<UKBaseResponse<Any>>

    @PUT("app/message")
    fun read(@Body messageids: List<String>): UKCall<UKBaseResponse<Any>>

    @POST("app/message/all")
    fun readAll(): UKCall<UKBaseResponse<Any>>
}
