/*
 * Models each entry of a ringtone list as one of four variants. Every variant builds its key from
 * its own prefix plus a sound id or string resource id, so entries of different variants never get
 * equal keys.
 */
package com.melvovel.changxianglaidianji.ui.ringtone

import androidx.annotation.StringRes
import com.melvovel.changxianglaidianji.data.model.Sound
import uikit.SoundRowItem

sealed interface RingtoneItem {
    val key: String

    data class SubHeader(
        @param:StringRes val text: Int,
    ) : RingtoneItem {
        override val key: String = "sub:$text"
    }

    data class Row(
        val row: SoundRowItem,
    ) : RingtoneItem {
        override val key: String = "row:${row.sound.id()}"
    }

    data class Card(
        val sound: Sound,
        val playing: Boolean,
        val big: Boolean,
    ) : RingtoneItem {
        override val key: String = "card:${sound.id()}"
    }

    data class Footer(
        val loading: Boolean,
        val hasMore: Boolean,
        @param:StringRes val empty: Int?,
        val showCreate: Boolean,
    ) : RingtoneItem {
        /**
         * The key is the same for every Footer, so a list holding two Footers would have two
         * entries with one key.
         */
        override val key: String = "footer"
    }
}
