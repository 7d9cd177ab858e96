/*
 * Small UI types shared by lists and screens: a row item that pairs a sound with selected and
 * playing flags, the two row callbacks, and helpers that pad a view by system bar insets.
 */
package uikit

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type
import com.melvovel.changxianglaidianji.data.model.Sound

data class SoundRowItem(val sound: Sound, val selected: Boolean, val playing: Boolean)

class SoundRowCallbacks(val choose: (Sound) -> Unit, val select: (Sound) -> Unit)

object ViewInsets {
    fun applyToRoot(root: View) = pad(root, Type.statusBars())

    fun applyToList(list: View) = pad(list, Type.navigationBars())

    /**
     * Only top and bottom padding are set, and left and right are reset to 0. The insets are
     * returned unconsumed, so children still receive them.
     */
    private fun pad(view: View, bars: Int) = ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        insets.getInsets(bars).run { v.setPadding(0, top, 0, bottom) }
        insets
    }
}
