package com.velnevia.uploadkit

import com.velnevia.uploadkit.bean.SelectedImage

import java.io.File

/**
 * index is optional and defaults to null; the listener gets the image list, a Boolean flag and a
 * message string.
 */
interface BaseUploader {
    fun uploadFiles(filePaths: MutableList<SelectedImage>?, index: Int? = null, listener: ((List<SelectedImage>?, Boolean, String?) -> Unit)?)

    /**
     * Both single-file variants pass the key, token and index back through completeHandler.
     */
    fun uploadSingleFile(file: File, key: String, token: String,
                         completeHandler: ((filePath: String, success: Boolean, index: Int, key: String?, token: String?, msg: String?, imgName: String?) -> Unit)?,
                         progressHandler: ((filePath: String, percent: Double) -> Unit)?)

    fun uploadSingleFileByteArray(fileByteArray: ByteArray, key: String, token: String,
                         completeHandler: ((filePath: String, success: Boolean, index: Int, key: String?, token: String?, msg: String?, imgName: String?) -> Unit)?,
                         progressHandler: ((filePath: String, percent: Double) -> Unit)?)

    fun stopUpload()

    fun uploadSuccess(): Boolean
}
