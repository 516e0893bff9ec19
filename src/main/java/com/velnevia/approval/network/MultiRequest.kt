/*
 * Runs up to seven Retrofit calls in turn on the IO dispatcher and hands their bodies together as
 * one ApiMerge to a RequestCallback built from a DSL block. The shorter overloads fill unused type
 * slots with Any and forward to the seven-call version. request() turns any non-200 response into
 * an exception, which the seven-call version reports through onFailed with code 1000, as it does
 * network errors. Cancellation of the caller's scope is passed on, not reported.
 */
package com.velnevia.approval.network

import com.google.gson.Gson
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.RequestCallback
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import retrofit2.Call
import retrofit2.HttpException

/**
 * callC through callG stay null, so their ApiMerge slots receive null.
 */
fun <A, B> CoroutineScope.multiRequest(
        callA: UKCall<A>? = null,
        callB: UKCall<B>? = null,
        va: RequestCallback<ApiMerge<A, B, Any, Any, Any, Any, Any>>.() -> Unit
) {
    multiRequest(callA, callB, delyTime = 0L, va = va)
}

fun <A, B, C> CoroutineScope.multiRequest(
        callA: UKCall<A>? = null,
        callB: UKCall<B>? = null,
        callC: UKCall<C>? = null,
        va: RequestCallback<ApiMerge<A, B, C, Any, Any, Any, Any>>.() -> Unit
) {
    multiRequest(callA, callB, callC, delyTime = 0L, va = va)
}

fun <A, B, C, D> CoroutineScope.multiRequest(
        callA: UKCall<A>? = null,
        callB: UKCall<B>? = null,
        callC: UKCall<C>? = null,
        callD: UKCall<D>? = null,
        va: RequestCallback<ApiMerge<A, B, C, D, Any, Any, Any>>.() -> Unit
) {
    multiRequest(callA, callB, callC, callD, delyTime = 0L, va = va)
}

fun <A, B, C, D, E> CoroutineScope.multiRequest(
        callA: UKCall<A>? = null,
        callB: UKCall<B>? = null,
        callC: UKCall<C>? = null,
        callD: UKCall<D>? = null,
        callE: UKCall<E>? = null,
        va: RequestCallback<ApiMerge<A, B, C, D, E, Any, Any>>.() -> Unit
) {
    multiRequest(callA, callB, callC, callD, callE, delyTime = 0L, va = va)
}

fun <A, B, C, D, E, F> CoroutineScope.multiRequest(
        callA: UKCall<A>? = null,
        callB: UKCall<B>? = null,
        callC: UKCall<C>? = null,
        callD: UKCall<D>? = null,
        callE: UKCall<E>? = null,
        callF: UKCall<F>? = null,
        va: RequestCallback<ApiMerge<A, B, C, D, E, F, Any>>.() -> Unit
) {
    multiRequest(callA, callB, callC, callD, callE, callF, delyTime = 0L, va = va)
}

/**
 * Runs the given calls one after another on the IO dispatcher and hands the merged
 * results to the callback's onSuccess, or an error message to onFailed.
 */
fun <A, B, C, D, E, F, G> CoroutineScope.multiRequest(
        callA: UKCall<A>? = null,
        callB: UKCall<B>? = null,
        callC: UKCall<C>? = null,
        callD: UKCall<D>? = null,
        callE: UKCall<E>? = null,
        callF: UKCall<F>? = null,
        callG: UKCall<G>? = null,
        delyTime: Long = 0L,
        va: RequestCallback<ApiMerge<A, B, C, D, E, F, G>>.() -> Unit
) {
    // va runs on the callback before launch, so both handlers are set before any result arrives;
    // an unset handler is skipped by ?.invoke.
    val callback = RequestCallback<ApiMerge<A, B, C, D, E, F, G>>().apply(va)
    launch {
        // Under supervisorScope a failed async child does not cancel this scope, so its exception
        // reaches the catch blocks through await.
        supervisorScope {
            try {
                // Each async is awaited at once, so the calls run strictly in order; the first
                // failure skips the remaining calls and onSuccess.
                val aResponse = async(Dispatchers.IO) { callA?.call.request() }.await()
                val bResponse = async(Dispatchers.IO) { callB?.call.request() }.await()
                val cResponse = async(Dispatchers.IO) { callC?.call.request() }.await()
                val dResponse = async(Dispatchers.IO) { callD?.call.request() }.await()
                val eResponse = async(Dispatchers.IO) { callE?.call.request() }.await()
                val fResponse = async(Dispatchers.IO) { callF?.call.request() }.await()
                val gResponse = async(Dispatchers.IO) { callG?.call.request() }.await()
                callback.onSuccess?.invoke(ApiMerge(aResponse, bResponse, cResponse, dResponse, eResponse, fResponse, gResponse))
            } catch (e: ConnectException) {
                callback.onFailed?.invoke("连接错误！", 1000)
            } catch (e: SocketTimeoutException) {
                callback.onFailed?.invoke("连接超时！", 1000)
            } catch (e: HttpException) {
                callback.onFailed?.invoke(e.message, 1000)
            } catch (e: CancellationException) {
                // A cancelled scope (the screen closed) reports nothing.
                throw e
            } catch (e: Exception) {
                // Also receives the plain Exception that request() throws with the server's
                // message; it follows the CancellationException branch because that type is itself
                // an Exception.
                callback.onFailed?.invoke(e.message, 1000)
            }
        }
    }
}

/**
 * Blocks the current thread on execute(), so callers must be off the main thread; a null receiver
 * makes no request.
 */
fun <T> Call<T>?.request(): T? {
    if (this == null) return null
    execute().apply {
        // Only 200 counts as success: a 204 goes to the error branch, and a 200 may still return a
        // null body.
        if (code() == 200) {
            return body()
        } else {
            val tip = try {
                // A 400 whose error body parses with message "bad input" throws Exception("bad
                // input"); a null message or absent body falls back to message().
                val baseResp = Gson().fromJson(this.errorBody()?.string(), UKBaseResponse::class.java)
                baseResp?.message
            } catch (e: Exception) {
                // Thrown from the catch, so an error body Gson cannot parse surfaces as
                // HttpException instead.
                throw HttpException(this)
            }
            throw Exception(tip ?: message())
        }
    }
}
