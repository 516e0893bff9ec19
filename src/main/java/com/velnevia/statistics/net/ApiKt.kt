/*
 * Lazily builds the two Retrofit service proxies against one shared base URL, on first access.
 */
package com.velnevia.statistics.net

import com.velnevia.frame.net.RetrofitNet

val api: Api by lazy {
    RetrofitNet.createApi("https://statistics.example/api/h5/", Api::class.java)
}

val assetApi: AssetApi by lazy {
    RetrofitNet.createApi("https://statistics.example/api/h5/", AssetApi::class.java)
}
