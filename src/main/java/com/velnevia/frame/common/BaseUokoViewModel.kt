package com.velnevia.frame.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velnevia.frame.net.errorMessage
import com.velnevia.frame.repository.BaseRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base view model: holds the repository named by @InstallRepository and runs UKCalls, reporting
 * their loading through mLoadType (602 before, 800 after) for BaseActivity / BaseFragment.
 */
abstract class BaseUokoViewModel<T : BaseRepository> : ViewModel() {

    @get:JvmName("repository")
    val repository: T by lazy { initRepository() }

    fun getRepository(): T = repository

    /** Creates the repository of @InstallRepository (an object's instance for a Kotlin object). */
    @Suppress("UNCHECKED_CAST")
    open fun initRepository(): T {
        val cls = javaClass.getAnnotation(InstallRepository::class.java)?.modelRepository?.java
            ?: throw IllegalStateException("${javaClass.name} has no @InstallRepository")
        return try {
            cls.getDeclaredField("INSTANCE").get(null) as T
        } catch (e: NoSuchFieldException) {
            cls.getDeclaredConstructor().newInstance() as T
        }
    }

    val mLoadType = MutableLiveData<UKCall.StatusInfo>()

    /**
     * Runs the call; success gets (HTTP code, message, body) first (on failure: code and message,
     * no body; 1000 when there was no reply), then liveData gets the body or the error.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> subcribe(
        liveData: UKLiveData<R>?,
        call: UKCall<out R>,
        success: ((code: Int?, message: String?, data: R?) -> Unit)? = null
    ) {
        startLoad(call)
        (call.call as Call<R>).enqueue(object : Callback<R> {
            override fun onResponse(c: Call<R>, response: Response<R>) {
                val body = response.body()
                val message = if (response.isSuccessful) response.message() else errorMessage(response)
                onMain {
                    endLoad(call)
                    success?.invoke(response.code(), message, body)
                    if (response.isSuccessful) liveData?.notifyDataChange(body)
                    else liveData?.notifyDataChangeError(response.code(), message)
                }
            }

            override fun onFailure(c: Call<R>, t: Throwable) {
                onMain {
                    endLoad(call)
                    success?.invoke(NO_REPLY, t.message, null)
                    liveData?.notifyDataChangeError(NO_REPLY, t.message)
                }
            }
        })
    }

    /**
     * Runs the call and unwraps the envelope: status 200 publishes data, anything else publishes
     * the error (the envelope's status and message, or the HTTP code and message).
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> subcribe2(liveData: UKLiveData<R>, call: UKCall<out UKBaseResponse<out R>>, success: ((R?) -> Unit)? = null) {
        startLoad(call)
        (call.call as Call<UKBaseResponse<R>>).enqueue(object : Callback<UKBaseResponse<R>> {
            override fun onResponse(c: Call<UKBaseResponse<R>>, response: Response<UKBaseResponse<R>>) {
                val body = response.body()
                val message = if (response.isSuccessful) body?.message else errorMessage(response)
                onMain {
                    endLoad(call)
                    when {
                        !response.isSuccessful -> liveData.notifyDataChangeError(response.code(), message)
                        body?.status == 200 -> liveData.notifyDataChange(body.data.also { success?.invoke(it) })
                        else -> liveData.notifyDataChangeError(body?.status ?: 666, message)
                    }
                }
            }

            override fun onFailure(c: Call<UKBaseResponse<R>>, t: Throwable) {
                onMain {
                    endLoad(call)
                    liveData.notifyDataChangeError(NO_REPLY, t.message)
                }
            }
        })
    }

    private fun startLoad(call: UKCall<*>) {
        if (call.loadType != UKCall.LOAD_NORMAL) onMain {
            mLoadType.value = UKCall.StatusInfo(UKCall.LOADING, call.loadType, call.message)
        }
    }

    private fun endLoad(call: UKCall<*>) {
        if (call.loadType != UKCall.LOAD_NORMAL) {
            mLoadType.value = UKCall.StatusInfo(UKCall.LOAD_COMPLETE, call.loadType, call.message)
        }
    }

    private companion object {
        const val NO_REPLY = 1000
    }
}
