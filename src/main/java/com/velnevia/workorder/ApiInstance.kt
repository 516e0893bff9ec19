/*
 * Builds the ApiService client once, on first access to workOrderApi.
 */
package com.velnevia.workorder

import com.velnevia.frame.net.RetrofitNet

object ApiInstance {
    val workOrderApi by lazy { RetrofitNet.createApi("https://workorder.example/api/h5/", ApiService::class.java) }
}
