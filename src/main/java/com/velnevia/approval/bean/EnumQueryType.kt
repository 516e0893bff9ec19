/*
 * Query filters for an approval list: value is left empty, and the label comes from the string
 * resource in valueId.
 */
package com.velnevia.approval.bean

import com.velnevia.approval.R
import com.velnevia.mylib.bean.BaseEnum

enum class EnumQueryType(override val key: Int, override val value: String, val valueId: Int) : BaseEnum {

    WAITING(1, "", R.string.waiting_approval_by_me),

    ALREADY(2, "", R.string.approvaled_by_me),

    CREATE_BY_ME(3, "", R.string.create_by_me);
}
