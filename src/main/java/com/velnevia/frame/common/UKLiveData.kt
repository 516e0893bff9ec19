package com.velnevia.frame.common

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.Utils

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal fun onMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/**
 * LiveData carrying either a result (errorCode 200) or an error code and message.
 */
open class UKLiveData<T> : MutableLiveData<T>() {
    var errorCode: Int? = null
        private set
    var errorMessage: String? = null
        private set

    /** Publishes a result (from any thread). */
    fun notifyDataChange(data: T?) = onMain {
        errorCode = 200
        errorMessage = null
        super.setValue(data)
    }

    /** Publishes an error; the value stays as it was. */
    fun notifyDataChangeError(code: Int, message: String?) = onMain {
        errorCode = code
        errorMessage = message
        super.setValue(value)
    }

    override fun setValue(value: T?) {
        errorCode = 200
        errorMessage = null
        super.setValue(value)
    }

    /**
     * Results go to the first success callback given (onSuccess, successed, onNext or onResult),
     * errors to the first error callback (onFailed, error or onError); with none, errors are toasted.
     */
    fun onObserver(
        owner: LifecycleOwner,
        onSuccess: ((T?) -> Unit)? = null,
        onFailed: ((code: Int, msg: String) -> Unit)? = null,
        successed: ((T?) -> Unit)? = null,
        onNext: ((T?) -> Unit)? = null,
        onResult: ((T?) -> Unit)? = null,
        error: ((code: Int, msg: String) -> Unit)? = null,
        onError: ((code: Int, msg: String) -> Unit)? = null
    ) {
        val success = onSuccess ?: successed ?: onNext ?: onResult
        val failed = onFailed ?: error ?: onError
        observe(owner, Observer { data ->
            val code = errorCode
            if (code == null || code == 200) {
                success?.invoke(data)
            } else if (failed != null) {
                failed(code, errorMessage ?: "")
            } else {
                showToast(Utils.getApp(), errorMessage)
            }
        })
    }
}
