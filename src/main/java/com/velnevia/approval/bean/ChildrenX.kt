/*
 * Declares an empty class with no properties, so its instances hold no data.
 */
package com.velnevia.approval.bean

class ChildrenX {
}
