/*
 * Holds one file's id, name and URL and implements Parcelable so a Pic can be put into an Android
 * Parcel and rebuilt from it. writeToParcel and the Parcel constructor must use the same field
 * order.
 */
package com.velnevia.copymeter.bean

import android.os.Parcel
import android.os.Parcelable

data class Pic(
        val fileId: String? = "",

        val fileName: String? = "",

        val fileUrl: String? = ""
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel wrote them; a null written is read back
     * as null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(fileId)
        writeString(fileName)
        writeString(fileUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pic> = object : Parcelable.Creator<Pic> {
            override fun createFromParcel(source: Parcel): Pic = Pic(source)
            override fun newArray(size: Int): Array<Pic?> = arrayOfNulls(size)
        }
    }
}
