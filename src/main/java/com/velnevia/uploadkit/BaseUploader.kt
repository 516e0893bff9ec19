/*
 * Upload contract with two levels. A batch call reports the updated SelectedImage list, a success
 * flag and a message through one listener. Single-file calls send either a File or raw bytes under
 * a key and token, then report per-key progress and a completion reply with file id and name.
 */
package com.velnevia.uploadkit

import com.velnevia.uploadkit.bean.SelectedImage

import java.io.File

interface BaseUploader {
    fun uploadFiles(filePaths: MutableList<SelectedImage>?, index: Int? = null, listener: ((List<SelectedImage>?, Boolean, String?) -> Unit)?)

    /**
     * Both single-file variants pass the key back through completeHandler, with the reply's code.
     */
    fun uploadSingleFile(file: File, key: String, token: String,
                         completeHandler: ((key: String, success: Boolean, code: Int, message: String?, data: String?, fileId: String?, fileName: String?) -> Unit)?,
                         progressHandler: ((key: String, percent: Double) -> Unit)?)

    fun uploadSingleFileByteArray(fileByteArray: ByteArray, key: String, token: String,
                         completeHandler: ((key: String, success: Boolean, code: Int, message: String?, data: String?, fileId: String?, fileName: String?) -> Unit)?,
                         progressHandler: ((key: String, percent: Double) -> Unit)?)

    /**
     * Together with uploadSuccess, these let a caller halt an upload and then query a Boolean
     * outcome.
     */
    fun stopUpload()

    fun uploadSuccess(): Boolean
}
