/*
 * Uploads selected images as multipart form posts, one request per image, and reports each item's
 * progress and result to java.util.Observable observers. It also calls one listener when the whole
 * batch ends. uploadFiles counts the items that still have no image URL, then starts uploadOneFile
 * for each; that method checks the local file, makes a key and hands off to uploadSingleFile. The
 * OkHttp callbacks parse the JSON reply and run the completion handler on the main thread, where
 * the shared pending and error counters change. When the pending count reaches zero, the listener
 * gets the list, whether every item succeeded, and the last error message.
 */
package com.velnevia.uploadkit

import android.os.Build
import com.velnevia.uploadkit.bean.SelectedImage
import com.velnevia.uploadkit.bean.UploadStates
import com.velnevia.uploadkit.network.FileProgressRequestBody
import com.velnevia.uploadkit.network.OkHttpInstance
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Observable
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * One instance runs one batch at a time, because every item of the batch shares the counters
 * below. pieceSizeK is passed to FileProgressRequestBody as pieceByteSizeKB on every upload.
 */
abstract class Uploader(val pieceSizeK: Int = 2) : Observable(), BaseUploader {

    /**
     * Items of the current batch still waiting for a result. While it is above zero, uploadFiles
     * returns at once and uploadSuccess returns false.
     */
    private var needUploadCount: Int = 0
    /**
     * Failed items in the current batch. uploadFiles resets it, and the batch reports success only
     * while it stays zero.
     */
    private var errCount: Int = 0
    /**
     * Message of the most recent failure, handed to the listener as the batch's error message.
     */
    private var lastErrorMsg: String? = null

    override fun uploadFiles(filePaths: MutableList<SelectedImage>?, index: Int?, listener: ((List<SelectedImage>?, uploadSuccess: Boolean, errorMessage: String?) -> Unit)?) {
        // A second call while items are still pending is ignored, and its listener is never
        // invoked.
        if (needUploadCount > 0) return
        errCount = 0
        // A null or negative index means every item without a URL; otherwise only that one item is
        // considered.
        if (index == null || index < 0) {
            filePaths?.forEach {
                if (it.imageUrl.isNullOrEmpty())
                    needUploadCount++
            }
        } else if (index < filePaths?.size ?: 0) {
            val item = filePaths?.get(index)
            if (item?.imageUrl.isNullOrEmpty())
                needUploadCount++

        }
        // Every item is counted before any upload starts, because uploadOneFile can fail
        // synchronously and decrement the counter. Counting first stops the listener from firing
        // before the last item. Example: A has a URL, B and C do not, so the count is 2. B's file
        // is missing, giving 1 and errCount 1. C succeeds, giving 0, and the listener gets false
        // with the missing-file message.
        if (needUploadCount == 0) {
            listener?.invoke(filePaths, true, null)
        } else {
            if (index == null || index < 0) {
                filePaths?.forEachIndexed { i, image ->
                    if (image.imageUrl.isNullOrEmpty()) uploadOneFile(filePaths, image, i, listener)
                }
            } else {
                // Reached only when the count above is positive, so the list is non-null and the
                // index is in range.
                uploadOneFile(filePaths, filePaths!![index], index, listener)
            }
        }

    }

    private fun uploadOneFile(filePaths: MutableList<SelectedImage>?, selectedImage: SelectedImage, index: Int, listener: ((List<SelectedImage>?, uploadSuccess: Boolean, errorMessage: String?) -> Unit)?) {
        // The hook runs before any check, so changes it makes to the item's URL or path are what
        // the checks below see.
        doBeforeUpload(selectedImage)
        if (!selectedImage.imageUrl.isNullOrBlank()) {
            // java.util.Observable ignores notifyObservers unless setChanged was called first, so
            // each notification here is paired with one.
            setChanged()
            // This is the same state a successful upload reports. The already-set URL is passed
            // through unchanged.
            notifyObservers(UploadStates(UploadStates.STATE_ITEM_SUCCESS, index = index, errorMessage = "图片已上传", imageUrl = selectedImage.imageUrl))
            needUploadCount--
            if (needUploadCount <= 0) listener?.invoke(filePaths, errCount <= 0, lastErrorMsg)
            return
        } else if (selectedImage.path.isNullOrBlank()) {
            setChanged()
            lastErrorMsg = "文件不存在"
            notifyObservers(UploadStates(UploadStates.STATE_ITEM_FAIL, index = index, errorMessage = "文件不存在"))
            needUploadCount--
            errCount++
            if (needUploadCount <= 0) listener?.invoke(filePaths, errCount <= 0, lastErrorMsg)
            return
        }
        val file = File(selectedImage.path)
        // A path that is set but names no existing file fails the same way as an empty path.
        if (!file.exists()) {
            setChanged()
            lastErrorMsg = "文件不存在"
            notifyObservers(UploadStates(UploadStates.STATE_ITEM_FAIL, index = index, errorMessage = "文件不存在"))
            needUploadCount--
            errCount++
            if (needUploadCount <= 0)
                listener?.invoke(filePaths, errCount <= 0, lastErrorMsg)
            return
        }
        val key = fileKey(file, selectedImage)
        // The key is stored on the item and also serves as the uploaded part's file name and the
        // progress key.
        selectedImage.key = key
        // The token is empty. This handler runs on the main thread, where it updates the counters.
        uploadSingleFile(file, key, "", { _, success, _, message, imageUrl, fileId, fileName ->
            needUploadCount--
            if (!success) {
                errCount++
                lastErrorMsg = message
            }
            setChanged()
            notifyObservers(UploadStates(if (success) UploadStates.STATE_ITEM_SUCCESS else UploadStates.STATE_ITEM_FAIL, index = index, errorMessage = message, imageUrl = imageUrl, fileId = fileId, fileName = fileName))
            // Stored even on failure, when it is null, so a failed item stays empty and the next
            // uploadFiles call picks it up again.
            selectedImage.imageUrl = imageUrl
            // Called after the URL is stored, so the listener sees the updated list.
            if (needUploadCount <= 0) listener?.invoke(filePaths, errCount <= 0, lastErrorMsg)
        }) { _, percent ->
            setChanged()
            notifyObservers(UploadStates(UploadStates.STATE_UPLOADING, percent, index))
        }
    }

    // Upload name: a random UUID followed by the local file name
    open fun fileKey(file: File, selectedImage: SelectedImage) = UUID.randomUUID().toString() + file.name

    override fun uploadSingleFile(file: File, key: String, token: String, completeHandler: ((key: String, success: Boolean, code: Int, message: String?, data: String?, fileId: String?, fileName: String?) -> Unit)?, progressHandler: ((key: String, percent: Double) -> Unit)?) {
        val mimeStr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Files.probeContentType(file.toPath()) ?: "image/*"
        else
            "image/*"
        // ascriptionType comes from the subclass and ascriptionId is empty. The file part carries
        // the key as its file name, not the local name.
        val requestBody: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("ascriptionType", fileType())
            .addFormDataPart("ascriptionId", "")
            .addPart(
                MultipartBody.Part.createFormData("file", key,
                    FileProgressRequestBody(progressHandler = { progressHandler?.invoke(key, it) }, mediaType = mimeStr.toMediaType(), file = file, pieceByteSizeKB = pieceSizeK))
            ).build()
        // Request.Builder.build throws if no URL has been set, so setRequestData must supply it.
        val request = Request.Builder()
            .post(requestBody)
            .also { setRequestData(it) }
            .build()

        OkHttpInstance.okhttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // runBlocking waits for the launched coroutine, so the OkHttp thread blocks until
                // the handler has run on the main thread.
                runBlocking {
                    launch(Dispatchers.Main) {
                        completeHandler?.invoke(key, false, -1, e.message, null, null, null)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                var code: String? = null
                var message: String? = null
                var imageUrl: String? = null
                var fileId: String? = null
                var fileName: String? = null
                try {
                    // Read inside the try, so a connection lost while reading still reaches the
                    // handler, as a failure.
                    val str = response.body?.string()
                    if (str != null) {
                        val json = JSONObject(str)
                        // getString turns a numeric status into its text, so both 200 and "200"
                        // count as success below. The HTTP status code itself is never checked.
                        code = if (json.has("status")) json.getString("status") else null
                        message = if (json.has("message")) json.getString("message") else null
                        if (json.has("data")) {
                            // This throws if data is not an object. Fields read before that keep
                            // their values, so a reply with status 200 can still report success
                            // with a null URL.
                            val data = json.getJSONObject("data")
                            imageUrl = if (data.has("fileUrl")) data.getString("fileUrl") else null
                            fileId = if (data.has("fileId")) data.getString("fileId") else null
                            fileName = if (data.has("fileName")) data.getString("fileName") else null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    runBlocking {
                        launch(Dispatchers.Main) {
                            // Hands on whatever was parsed. A null body, bad JSON or a missing
                            // status gives success false and code -1.
                            completeHandler?.invoke(key, code == "200", code?.toIntOrNull() ?: -1, message, imageUrl, fileId, fileName)
                        }
                    }
                }
            }

        })
    }

    override fun uploadSingleFileByteArray(fileByteArray: ByteArray, key: String, token: String, completeHandler: ((key: String, success: Boolean, code: Int, message: String?, data: String?, fileId: String?, fileName: String?) -> Unit)?, progressHandler: ((key: String, percent: Double) -> Unit)?) {

        val requestBody: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("ascriptionType", fileType())
            .addFormDataPart("ascriptionId", key)
            .addPart(
                MultipartBody.Part.createFormData("file", key,
                    FileProgressRequestBody(progressHandler = { progressHandler?.invoke(key, it) }, mediaType = "image/*".toMediaType(), byteArray = fileByteArray, pieceByteSizeKB = pieceSizeK))
            ).build()
        val request = Request.Builder()
            .post(requestBody)
            .also { setRequestData(it) }
            .build()

        OkHttpInstance.okhttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runBlocking {
                    launch(Dispatchers.Main) {
                        completeHandler?.invoke(key, false, -1, e.message, null, null, null)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                var code: String? = null
                var message: String? = null
                var imageUrl: String? = null
                var fileId: String? = null
                var fileName: String? = null
                try {
                    // Read inside the try, so a connection lost while reading still reaches the
                    // handler, as a failure.
                    val str = response.body?.string()
                    if (str != null) {
                        val json = JSONObject(str)
                        code = if (json.has("status")) json.getString("status") else null
                        message = if (json.has("message")) json.getString("message") else null
                        if (json.has("data")) {
                            val data = json.getJSONObject("data")
                            imageUrl = if (data.has("fileUrl")) data.getString("fileUrl") else null
                            fileId = if (data.has("fileId")) data.getString("fileId") else null
                            fileName = if (data.has("fileName")) data.getString("fileName") else null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    runBlocking {
                        launch(Dispatchers.Main) {
                            completeHandler?.invoke(key, code == "200", code?.toIntOrNull() ?: -1, message, imageUrl, fileId, fileName)
                        }
                    }
                }
            }

        })
    }

    override fun stopUpload() {
        // Only removes observers. Requests in flight go on, the counters still change and the
        // batch listener is still called.
        deleteObservers()
    }

    // Value sent as the "ascriptionType" form field
    abstract fun fileType(): String

    /**
     * Hook for the request's URL and headers; by default it returns the builder unchanged.
     */
    open fun setRequestData(requestBuilder: Request.Builder): Request.Builder = requestBuilder

    /**
     * True whenever no batch is pending, including before the first upload.
     */
    override fun uploadSuccess(): Boolean = needUploadCount <= 0

    /**
     * Does nothing by default.
     */
    open fun doBeforeUpload(selectedImage: SelectedImage) {

    }
}
