package com.velnevia.mylib.bean

/**
 * What an uploaded file belongs to; value is sent as the form field ascriptionType.
 */
enum class EnumUploadFileType(override val key: Int, override val value: String) : BaseEnum {
    TEST(0, "test")
}
