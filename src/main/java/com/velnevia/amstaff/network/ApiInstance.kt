/*
 * Builds the Api proxy through RetrofitNet only once, on first access.
 */
package com.velnevia.amstaff.network

import com.velnevia.frame.net.RetrofitNet

object ApiInstance {
    val api by lazy {
        RetrofitNet.createApi(
            "https://app-server.example/api/h5/",
            Api::class.java
        )
    }
}
