/*
 * Maps requestOfType, the side that asked to end the lease: 1 is the tenant, 2 the lessor.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 退租发起方（退租信息的 requestOfType）
 */
enum class EnumLeaseRequest(override val key: Int, override val value: String) : BaseEnum {
    TENANT(1, "承租方"),
    LESSOR(2, "出租方")
}
