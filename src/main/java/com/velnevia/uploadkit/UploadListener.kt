/*
 * Per-index upload callbacks: failure with a message, success with a url, percent progress.
 */
package com.velnevia.uploadkit

interface UploadListener {
    fun onFailer(index: Int, message: String?)
    fun onSuccess(index: Int, url: String?)
    fun onLoading(index: Int, percent: Double)
}
