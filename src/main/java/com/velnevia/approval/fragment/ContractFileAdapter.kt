/*
 * Binds each contract attachment to a list row: the name, the file size, and a line that joins
 * attachCreatetime with attachCreator. The preview text is registered as a child click, so the
 * item-child click listener set on the adapter handles it.
 */
package com.velnevia.approval.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.ContractAttachmentFile

class ContractFileAdapter(data: MutableList<ContractAttachmentFile>? = null) :
    BaseQuickAdapter<ContractAttachmentFile, BaseViewHolder>(R.layout.ap_item_contract_file, data) {
    override fun convert(helper: BaseViewHolder, item: ContractAttachmentFile) {
        helper.setText(R.id.tv_item_contract_file_name, item.attachOldName)
            .setText(R.id.tv_item_contract_file_size, item.fileSize)
            .setText(
                R.id.tv_item_contract_file_creater,
                "${item.attachCreatetime} 创建人：${item.attachCreator}"
            ).addOnClickListener(R.id.tv_item_contract_file_preview)
    }
}
