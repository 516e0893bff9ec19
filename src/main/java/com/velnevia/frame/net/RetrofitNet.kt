package com.velnevia.frame.net

import com.blankj.utilcode.util.SPUtils
import com.velnevia.frame.common.UKCall
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the module APIs: Gson bodies, UKCall return types, one shared OkHttp client.
 * When the setting "baseUrl" (SPUtils) holds a URL, every request goes to its scheme, host and
 * port, keeping the module's path.
 */
object RetrofitNet {
    private val interceptors = mutableListOf<Interceptor>()

    /** Adds an app interceptor (e.g. auth headers); call before the first createApi. */
    fun addInterceptor(interceptor: Interceptor) {
        if (interceptors.none { it.javaClass == interceptor.javaClass }) interceptors.add(interceptor)
    }

    /** Points a request at the "baseUrl" setting, when set; usable by other clients too. */
    val baseUrlInterceptor = Interceptor { chain ->
        val setting = SPUtils.getInstance().getString("baseUrl")
        val base = if (setting.isNullOrEmpty()) null else setting.toHttpUrlOrNull()
        val request = chain.request()
        if (base == null) {
            chain.proceed(request)
        } else {
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
            addInterceptor(baseUrlInterceptor)
            addInterceptor(CacheInterceptor)
        }.build()
    }

    fun <S> createApi(baseUrl: String, service: Class<S>): S = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(UKCallAdapterFactory)
        .build()
        .create(service)

    private object UKCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != UKCall::class.java) return null
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, UKCall<Any>> {
                override fun responseType(): Type = bodyType
                override fun adapt(call: Call<Any>): UKCall<Any> = UKCall(call)
            }
        }
    }

    private class CachedReply(val time: Long, val code: Int, val message: String, val headers: Headers,
                              val contentType: MediaType?, val body: ByteArray)

    /**
     * Requests with the headers "cache_type: cache_first" and "cache_time: <seconds>" are answered
     * from memory while an earlier 2xx reply to the same method, URL and body is younger than that.
     */
    private object CacheInterceptor : Interceptor {
        private val cache = HashMap<String, CachedReply>()

        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val cacheFirst = original.header("cache_type") == "cache_first"
            val seconds = original.header("cache_time")?.toLongOrNull() ?: 0L
            val request = original.newBuilder().removeHeader("cache_type").removeHeader("cache_time").build()
            if (!cacheFirst || seconds <= 0) return chain.proceed(request)

            val key = request.method + " " + request.url + " " +
                    (request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: "")
            val now = System.currentTimeMillis()
            synchronized(cache) { cache[key] }?.takeIf { now - it.time < seconds * 1000 }?.let {
                return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(it.code)
                    .message(it.message).headers(it.headers).body(it.body.toResponseBody(it.contentType)).build()
            }
            val response = chain.proceed(request)
            if (!response.isSuccessful) return response
            val body = response.body ?: return response
            val contentType = body.contentType()
            val bytes = body.bytes()
            synchronized(cache) {
                cache[key] = CachedReply(now, response.code, response.message, response.headers, contentType, bytes)
            }
            return response.newBuilder().body(bytes.toResponseBody(contentType)).build()
        }
    }
}
