/*
 * Creates the ApiContract client lazily on first access, then reuses that instance.
 */
@file:JvmName("ApiContractKt")

package com.velnevia.approval.network

import com.velnevia.frame.net.RetrofitNet

val contractApi: ApiContract by lazy {
    RetrofitNet.createApi(
        "https://api.example/api/h5/",
        ApiContract::class.java
    )
}
