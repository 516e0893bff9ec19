/*
 * A mutable record of attachment fields, all nullable and null by default; size is kept twice, as
 * the Double attachSize and the String fileSize.
 */
package com.velnevia.approval.bean

data class ContractAttachmentFile(
    var ascriptionId: String? = null,
    var attachCreatetime: String? = null,
    var attachCreator: String? = null,
    var attachId: String? = null,
    var attachOldName: String? = null,
    var attachSize: Double? = null,
    var attachUrl: String? = null,
    var fileSize: String? = null
)
