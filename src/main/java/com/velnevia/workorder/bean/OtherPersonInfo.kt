/*
 * Holds a list of contacts and a total; each row can be marked as selected.
 */
package com.velnevia.workorder.bean

data class OtherPersonInfo(
        val rows: List<Row>?,
        val total: Int?
) {

    data class Row(
            val email: String?,
            val id: String?,
            val name: String?,
            val phone: String?,
            var isChoice: Boolean = false
    ) {

        /**
         * isChoice is a constructor property, so flipping it also changes the row's equals and
         * hashCode.
         */
        fun toggle() {
            isChoice = !isChoice
        }
    }
}
