/*
 * Lazily builds one shared MsgApi instance on first use, bound to the message service base URL.
 */
package com.velnevia.message.network

import com.velnevia.frame.net.RetrofitNet

val msgApi: MsgApi by lazy {
    RetrofitNet.createApi("https://message.example/api/h5/", MsgApi::class.java)
}
