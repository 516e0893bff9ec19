package com.velnevia.uploadkit.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * Shared client with a 10 s connect timeout, 20 s call and read timeouts, and a 600 s write
 * timeout.
 */
object OkHttpInstance {
    var okhttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout((1000 * 10).toLong(), TimeUnit.MILLISECONDS)
        .callTimeout((1000 * 20).toLong(), TimeUnit.MILLISECONDS)
        .readTimeout((1000 * 20).toLong(), TimeUnit.MILLISECONDS)
        .writeTimeout((1000 * 60 * 10).toLong(), TimeUnit.MILLISECONDS)
        .build()
}
