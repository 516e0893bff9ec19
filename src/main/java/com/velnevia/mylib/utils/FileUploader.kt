/*
 * Uploader subclass that reports a chosen file type and points each upload request at one fixed
 * endpoint before the base class fills in the rest.
 */
package com.velnevia.mylib.utils

import com.velnevia.uploadkit.Uploader
import com.velnevia.uploadkit.network.OkHttpInstance

import okhttp3.Interceptor
import okhttp3.Request

class FileUploader(var fileType: String): Uploader(500) {
    companion object {
        /**
         * Rebuilds the shared client with these interceptors appended; it must run before uploads,
         * and each call adds them again on top of any already present.
         */
        fun init(vararg intercepters: Interceptor){
            val client = OkHttpInstance.okhttpClient.newBuilder()
            intercepters.forEach {
                client.addInterceptor(it)
            }
            OkHttpInstance.okhttpClient = client.build()
        }
    }

    override fun fileType(): String {
        return fileType
    }

    override fun setRequestData(requestBuilder: Request.Builder): Request.Builder {
        requestBuilder
            .url("https://upload.example/api/file/fileManage/uploadFile")

        return super.setRequestData(requestBuilder)
    }
}
