/*
 * Builds the MineApi client lazily on first access, against the backend's h5 API base.
 */
package com.velnevia.mine.net

import com.velnevia.frame.net.RetrofitNet

val mineApi: MineApi by lazy {
    RetrofitNet.createApi("https://backend.example/api/h5/", MineApi::class.java)
}
