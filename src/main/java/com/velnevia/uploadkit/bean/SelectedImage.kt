/*
 * An AlbumFile that also carries upload results; its state starts at UploadStates.NOT_UPLOAD.
 */
package com.velnevia.uploadkit.bean

import com.yanzhenjie.album.AlbumFile

data class SelectedImage(
        var imageUrl: String? = null,
        var key: String? = null,
        var percent: Double? = null,
        var isSuccess: Boolean? = null,
        var imageId: String? = null,
        var imageName: String? = null,
        var state: Int = UploadStates.NOT_UPLOAD
) : AlbumFile(){
    /**
     * Prints only the inherited path and imageUrl, leaving the other fields out.
     */
    override fun toString(): String {
        return "path:${path},imageUrl:$imageUrl"
    }
}
