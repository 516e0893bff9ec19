package com.velnevia.uploadkit.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * Shared client with a 10 s connect timeout, a 20 s read timeout, and 600 s call and write
 * timeouts, so that a large upload may take up to ten minutes.
 */
object OkHttpInstance {
    var okhttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout((1000 * 10).toLong(), TimeUnit.MILLISECONDS)
        .callTimeout((1000 * 60 * 10).toLong(), TimeUnit.MILLISECONDS)
        .readTimeout((1000 * 20).toLong(), TimeUnit.MILLISECONDS)
        .writeTimeout((1000 * 60 * 10).toLong(), TimeUnit.MILLISECONDS)
        .build()
}
