package com.velnevia.uploadkit.bean

class UploadStates(
    var state: Int,
    var progress: Double? = null,
    var index: Int? = null,
    var msg: String? = null,
    var url: String? = null,
    var imgId: String? = null,
    var imageName: String? = null
) {
    /**
     * Values for the state field here and in SelectedImage.state, starting at 0.
     */
    companion object {
        const val NOT_UPLOAD = 0// 未处理
        const val STATE_UPLOADING = 1// 上传中
        const val STATE_ITEM_SUCCESS = 2// 上传完成
        const val STATE_ITEM_FAIL = 3// 上传失败
    }
}
