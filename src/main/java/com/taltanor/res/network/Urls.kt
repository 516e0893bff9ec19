/*
 * Compile-time server address constants: absolute base URLs and slash-terminated route prefixes.
 */
package com.taltanor.res.network

object Urls {

    const val API_VERSION = ""

    const val AUTH_API_ROUTER = "api/auth/"
    const val ASSET_API_ROUTER = "api/assets/"
    const val MAIN_API_ROUTER = "api/h5/"
    const val COMPANY_API_ROUTER = "api/company/"
        /**
         * BASE_URL equals BASE_URL_NO_ROUTER followed by MAIN_API_ROUTER.
         */
        const val BASE_URL = "https://app-server.example/api/h5/"

    const val BASE_URL_NO_ROUTER =
        "https://app-server.example/"

    const val FILE_API_ROUTER = "api/file/"
}
