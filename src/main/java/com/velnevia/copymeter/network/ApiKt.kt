/*
 * Creates the Api proxy lazily on first use, against one fixed base URL, and shares it through
 * getApi.
 */
package com.velnevia.copymeter.network

import com.velnevia.frame.net.RetrofitNet

/**
 * Without this JvmName, the property getter would also be named getApi on the JVM and clash with
 * the function below.
 */
@get:JvmName("api")
private val api: Api by lazy { RetrofitNet.createApi("https://meter.example/api/h5/", Api::class.java) }

fun getApi(): Api {
    return api
}
