/*
 * Builds the AuthApi once, on first access, and reuses it afterwards.
 */
package com.velnevia.auth.net

import com.velnevia.frame.net.RetrofitNet

object ApiInstance {
    val authApi by lazy {
        RetrofitNet.createApi("https://auth.example/api/h5/", AuthApi::class.java)
    }
}
