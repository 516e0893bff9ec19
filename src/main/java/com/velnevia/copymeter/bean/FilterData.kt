/*
 * Carries the filter through an Intent or Bundle as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the three strings in the same order, and CREATOR is what Android calls
 * to rebuild the object.
 */
package com.velnevia.copymeter.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 抄表记录筛选条件：抄表日期范围（yyyy-MM-dd）与抄表人
 */
data class FilterData(
        var startTime: String? = null,
        var endTime: String? = null,
        var copyPerson: String? = null
) : Parcelable {
    /**
     * Reads start, end and person in the order writeToParcel writes them; reordering one side
     * alone swaps the fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(startTime)
        writeString(endTime)
        writeString(copyPerson)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterData> = object : Parcelable.Creator<FilterData> {
            override fun createFromParcel(source: Parcel): FilterData = FilterData(source)
            override fun newArray(size: Int): Array<FilterData?> = arrayOfNulls(size)
        }
    }
}
