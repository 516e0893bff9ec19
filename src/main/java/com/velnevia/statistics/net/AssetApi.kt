/*
 * Fetches the cascading project and building options used by the statistics filters.
 */
package com.velnevia.statistics.net

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.statistics.bean.ProjectBuilding
import retrofit2.http.GET
import retrofit2.http.Headers

interface AssetApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so it drops the path
     * part of the base URL.
     */
    @GET("/api/assets/projects/select/cascade/options")
    @Headers("cache_time:86400", "cache_type:cache_first")
    fun getProjectAndBuilding(): UKCall<UKBaseResponse<List<ProjectBuilding>>>
}
