/*
 * Lazily builds one Api client against the shared base URL on first use.
 */
@file:JvmName("ApiKt")

package com.velnevia.approval.network

import com.velnevia.frame.net.RetrofitNet

val api: Api by lazy {
    RetrofitNet.createApi(
        "https://api.example/api/h5/",
        Api::class.java
    )
}
