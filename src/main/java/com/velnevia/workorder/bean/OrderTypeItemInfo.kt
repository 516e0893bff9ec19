/*
 * Carries an order type's image URL, id and name as a Parcelable, written and read back one field
 * at a time in a fixed order.
 */
package com.velnevia.workorder.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderTypeItemInfo(
        val imageUrl: String?,
        val id: String?,
        val name: String?
) : Parcelable {
    /**
     * Reads the three strings in the same order that writeToParcel writes them; changing the order
     * on only one side would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderTypeItemInfo> {
        override fun createFromParcel(parcel: Parcel): OrderTypeItemInfo {
            return OrderTypeItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<OrderTypeItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
