/*
 * Holds the pick screen's state and a factory that builds both view models. SoundPickState starts
 * with empty lists and no selection until loading finishes. The factory takes the Application from
 * the creation extras and builds a SavedStateHandle whose defaults include the activity intent's
 * extras.
 */
package presentation

import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.melvovel.changxianglaidianji.data.model.Sound
import com.melvovel.changxianglaidianji.viewmodel.SoundPickViewModel
import com.melvovel.changxianglaidianji.viewmodel.TrimViewModel

data class SoundPickState(
    val local: List<Sound> = emptyList(),
    val mine: List<Sound> = emptyList(),
    val favorite: List<Sound> = emptyList(),
    val selectedId: String? = null,
)

object ViewModelFactories {
    fun factory() = viewModelFactory {
        // Activities and fragments supply APPLICATION_KEY; without it, this throws.
        initializer { SoundPickViewModel(this[APPLICATION_KEY]!!) }
        initializer { TrimViewModel(createSavedStateHandle()) }
    }
}
