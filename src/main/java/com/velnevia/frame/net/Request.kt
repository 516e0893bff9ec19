package com.velnevia.frame.net

import com.google.gson.Gson
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Callbacks of exeuctionRequest (and approval's multiRequest). The onSuccess block gets the result
 * both as `it` and as `this`.
 */
class RequestCallback<T> {
    var onSuccess: ((T) -> Unit)? = null
    var onFailed: ((message: String?, code: Int) -> Unit)? = null
    var onComplete: (() -> Unit)? = null

    fun onSuccess(block: T.(T) -> Unit) {
        onSuccess = { block(it, it) }
    }

    fun onFailed(block: (message: String?, code: Int) -> Unit) {
        onFailed = block
    }

    fun onComplete(block: () -> Unit) {
        onComplete = block
    }
}

/**
 * Runs the call on IO inside scope: a 2xx reply gives onSuccess(body), another reply
 * onFailed(error body's message or the HTTP message, HTTP code), no reply onFailed(message, 1000);
 * then onComplete. Loading states are left to the caller.
 */
fun <T> exeuctionRequest(scope: CoroutineScope, call: UKCall<T>, delayMillis: Long = 0L, va: RequestCallback<T?>.() -> Unit) {
    val callback = RequestCallback<T?>().apply(va)
    scope.launch {
        val response = try {
            if (delayMillis > 0) kotlinx.coroutines.delay(delayMillis)
            withContext(Dispatchers.IO) { call.call.execute() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            callback.onFailed?.invoke(e.message, 1000)
            callback.onComplete?.invoke()
            return@launch
        }
        if (response.isSuccessful) {
            callback.onSuccess?.invoke(response.body())
        } else {
            val message = withContext(Dispatchers.IO) { errorMessage(response) }
            callback.onFailed?.invoke(message, response.code())
        }
        callback.onComplete?.invoke()
    }
}

fun <T> CoroutineScope.exeuctionRequest(call: UKCall<T>, va: RequestCallback<T?>.() -> Unit) =
    exeuctionRequest(this, call, 0L, va)

/** The error body's UKBaseResponse.message, else the HTTP message (reads the body: not on main). */
internal fun errorMessage(response: Response<*>): String? {
    val message = try {
        Gson().fromJson(response.errorBody()?.string(), UKBaseResponse::class.java)?.message
    } catch (e: Exception) {
        null
    }
    return message ?: response.message()
}
