package com.velnevia.frame.common

/**
 * The backend's reply envelope (also the shape of error bodies): status 200 means success.
 */
open class UKBaseResponse<T>(var status: Int? = null, var message: String? = null, var data: T? = null)
