/*
 * Shows the sounds the user can pick, in local, mine and favorite sections, and returns the chosen
 * sound to the caller as an activity result. A caller launches the screen through Contract, which
 * puts the requested SoundType into the intent. returnSound sends that type back with the chosen
 * Sound, and parseResult rebuilds the pair from the result. While the activity is started, the
 * view model's state is collected and pushed into six concatenated adapters, and a section's title
 * is hidden when its list is empty. One row callback returns the sound straight away; the other
 * only reports a selection to the view model.
 */
package com.melvovel.changxianglaidianji.ui.scheme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvovel.changxianglaidianji.R
import com.melvovel.changxianglaidianji.data.model.Sound
import com.melvovel.changxianglaidianji.databinding.ActivitySimpleListBinding
import com.melvovel.changxianglaidianji.ui.common.BaseActivity
import com.melvovel.changxianglaidianji.ui.common.SectionTitleAdapter
import com.melvovel.changxianglaidianji.ui.common.SoundRowAdapter
import com.melvovel.changxianglaidianji.viewmodel.SoundPickViewModel
import kotlinx.coroutines.launch
import model.SoundType
import presentation.SoundPickState
import presentation.ViewModelFactories
import uikit.SoundRowCallbacks
import uikit.SoundRowItem
import uikit.ViewInsets

class SoundPickActivity : BaseActivity() {
    private lateinit var binding: ActivitySimpleListBinding
    private val viewModel: SoundPickViewModel by viewModels { ViewModelFactories.factory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySimpleListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewInsets.applyToRoot(binding.root)
        ViewInsets.applyToList(binding.list)
        binding.titleText.setText(R.string.scheme_pick_title)
        binding.backButton.setOnClickListener { onBackClicked(it) }
        val callbacks = SoundRowCallbacks(
            this::choose,
            { viewModel.selectSound(it) },
        )
        val localTitle = SectionTitleAdapter(R.string.scheme_pick_local)
        val mineTitle = SectionTitleAdapter(R.string.scheme_pick_mine)
        val favoriteTitle = SectionTitleAdapter(R.string.scheme_pick_favorite)
        val localRows = SoundRowAdapter(callbacks)
        val mineRows = SoundRowAdapter(callbacks)
        val favoriteRows = SoundRowAdapter(callbacks)
        binding.list.layoutManager = LinearLayoutManager(this)
        // The order given here is the order on screen. Each title adapter sits directly above its
        // own rows.
        binding.list.adapter = ConcatAdapter(localTitle, localRows, mineTitle, mineRows, favoriteTitle, favoriteRows)
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // comes back, so no state is applied to the views while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { s ->
                    localTitle.setVisible(s.local.isNotEmpty())
                    mineTitle.setVisible(s.mine.isNotEmpty())
                    favoriteTitle.setVisible(s.favorite.isNotEmpty())
                    localRows.submitList(s.toRows(s.local))
                    mineRows.submitList(s.toRows(s.mine))
                    favoriteRows.submitList(s.toRows(s.favorite))
                }
            }
        }
    }

    private fun onBackClicked(view: View) = finish()

    private fun choose(sound: Sound) = returnSound(sound)

    // Marks the row whose sound is the currently selected one.
    private fun SoundPickState.toRows(list: List<Sound>) = list.map { SoundRowItem(it, it.id() == selectedId, false) }

    class Contract : ActivityResultContract<SoundType, Pair<SoundType, Sound>?>() {
        /**
         * The type is sent as its enum name string, and parseResult turns it back into a SoundType
         * with valueOf.
         */
        override fun createIntent(context: Context, input: SoundType) = Intent(context, SoundPickActivity::class.java).putExtra(EXTRA_TYPE, input.name)

        override fun parseResult(resultCode: Int, intent: Intent?) = if (resultCode == RESULT_OK && intent != null) {
            // valueOf throws if the name matches no SoundType constant. A missing type extra or a
            // missing sound extra yields null instead of a pair.
            intent.getStringExtra(EXTRA_TYPE)?.let(SoundType::valueOf)?.let { type ->
                IntentCompat.getParcelableExtra(intent, EXTRA_SOUND, Sound::class.java)?.let { s -> type to s }
            }
        } else {
            null
        }
    }

    fun returnSound(sound: Sound) {
        // The type is copied back from the launching intent rather than kept in a field. If the
        // caller passed no type, parseResult later returns null even though the result is
        // RESULT_OK.
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(EXTRA_SOUND, sound)
                .putExtra(EXTRA_TYPE, intent.getStringExtra(EXTRA_TYPE)),
        )
        finish()
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SOUND = "sound"
    }
}
