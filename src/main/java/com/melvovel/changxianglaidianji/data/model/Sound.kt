/*
 * Holds one audio item as its content URI, title and duration, and writes it to a Parcel in field
 * order so it can travel in intents and saved state. id() is the URI.
 */
package com.melvovel.changxianglaidianji.data.model

import android.os.Parcel
import android.os.Parcelable

data class Sound(val uri: String, val title: String, val duration: Long) : Parcelable {
    fun id() = uri

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
        dest.writeString(title)
        dest.writeLong(duration)
    }

    companion object CREATOR : Parcelable.Creator<Sound> {
        /**
         * Reads back in the order writeToParcel wrote; a null string throws here.
         */
        override fun createFromParcel(source: Parcel) = Sound(source.readString()!!, source.readString()!!, source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<Sound>(size)
    }
}
