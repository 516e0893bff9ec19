package com.velnevia.workorder.bean

/**
 * @description: 图片路径
 **/
data class ImageInfo (val fileUrl:String ?= null)
