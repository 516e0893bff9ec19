/*
 * Holds the shared page size constant of 10, used for paged message list queries.
 */
package com.velnevia.framework

class FMConstant {
    companion object {
        const val PAGE_SIZE = 10
    }
}
