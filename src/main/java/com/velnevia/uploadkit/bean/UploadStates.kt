/*
 * Snapshot of one item's upload status, with the four state codes defined in the companion.
 */
package com.velnevia.uploadkit.bean

class UploadStates(
    var state: Int,
    var progress: Double? = null,
    index: Int? = null,
    errorMessage: String? = null,
    imageUrl: String? = null,
    fileId: String? = null,
    fileName: String? = null
) {
    /**
     * The constructor's index, errorMessage, imageUrl, fileId and fileName parameters are kept
     * under shorter property names.
     */
    var index = index
    var msg = errorMessage
    var url = imageUrl
    var imgId = fileId
    var imageName = fileName

    companion object {
        const val NOT_UPLOAD = 0// 未处理
        const val STATE_UPLOADING = 1// 上传中
        const val STATE_ITEM_SUCCESS = 2// 上传完成
        const val STATE_ITEM_FAIL = 3// 上传失败
    }
}
