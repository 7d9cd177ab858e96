/*
 * Two view models that screens observe through read-only StateFlows. One loads sound lists from
 * the media store and tracks the picked sound. The other keeps a trim window inside one sound's
 * duration.
 */
package com.melvovel.changxianglaidianji.viewmodel

import android.app.Application
import android.provider.MediaStore.Audio.Media
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvovel.changxianglaidianji.data.model.Sound
import com.melvovel.changxianglaidianji.ui.trim.TrimActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import presentation.SoundPickState

class SoundPickViewModel(private val app: Application) : ViewModel() {
    private val _state = MutableStateFlow(SoundPickState())
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Three queries run on the IO dispatcher: all audio, audio owned by this app, and
            // favorites. The state is replaced whole, so a selectedId set before loading ends
            // becomes null.
            _state.value = SoundPickState(sounds(null), sounds(Media.OWNER_PACKAGE_NAME, app.packageName), sounds(Media.IS_FAVORITE, "1"))
        }
    }

    fun selectSound(sound: Sound) = _state.update { it.copy(selectedId = sound.id()) }

    /**
     * A null column means no filter; otherwise value binds the single "= ?" placeholder. Rows come
     * sorted by title, and each URI is the base URI plus the _ID, so _ID 1 ends in /1. A null
     * cursor throws.
     */
    private fun sounds(column: String?, vararg value: String) = app.contentResolver
        .query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID, Media.TITLE, Media.DURATION), column?.let { "$it = ?" }, value, Media.TITLE)!!
        .use { cursor ->
            List(cursor.count) {
                cursor.moveToNext()
                Sound("${Media.EXTERNAL_CONTENT_URI}/${cursor.getLong(0)}", cursor.getString(1), cursor.getLong(2))
            }
        }
}

class TrimViewModel(handle: SavedStateHandle) : ViewModel() {
    /**
     * The sound must be in the saved state, taken from the intent extras; without it, construction
     * throws.
     */
    private val duration = handle.get<Sound>(TrimActivity.EXTRA_SOUND)!!.duration
    private val range = MutableStateFlow(TrimRange(0, duration))

    fun adjustValueFlow() = range.asStateFlow()

    /**
     * Start is clamped to 0..end. For example, start 0 and delta -1000 gives 0, and start 2000
     * with end 2500 and delta +1000 gives 2500.
     */
    fun adjustStart(deltaMs: Long) = range.update { TrimRange((it.start + deltaMs).coerceIn(0, it.end), it.end) }

    /**
     * End is clamped to start..duration, so end 2500 plus 1000 in a 2500 ms sound stays 2500.
     */
    fun adjustEnd(deltaMs: Long) = range.update { TrimRange(it.start, (it.end + deltaMs).coerceIn(it.start, duration)) }

    class TrimRange(val start: Long, val end: Long) {
        fun startMs() = start

        fun endMs() = end
    }
}
