package com.velnevia.workorder.bean

//输入框属性信息
data class OrderInputTypeInfo(
        val dateType: Int?,
        val formType: Int?,
        val id: String?,
        val must: Int?,
        val options: List<String>?,
        val order: Int?,
        val point: String?,
        val pointTwo: String?,
        val title: String?,
        val titleTwo: String?,
        val unit: String?
)
