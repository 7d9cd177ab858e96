/*
 * Bottom sheet for nudging either the trim start or the trim end time, picked by a boolean
 * argument set in show(). Each button sends a fixed millisecond delta to the activity-scoped
 * TrimViewModel. The shown value is redrawn from the view model's flow, not from the button
 * handlers.
 */
package com.melvovel.changxianglaidianji.ui.trim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melvovel.changxianglaidianji.R
import com.melvovel.changxianglaidianji.databinding.SheetAdjustTimeBinding
import com.melvovel.changxianglaidianji.ui.common.BaseBottomSheet
import com.melvovel.changxianglaidianji.viewmodel.TrimViewModel
import util.TimeFormatter
import presentation.ViewModelFactories
import kotlinx.coroutines.launch

/**
 * 微调开始/结束时间：每次点击调整 ±100ms 或 ±1000ms。
 * 显示随状态流实时刷新。
 */
class AdjustTimeBottomSheet : BaseBottomSheet() {

    private var _binding: SheetAdjustTimeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this sheet changes the same TrimViewModel instance the hosting
     * screen uses.
     */
    private val viewModel: TrimViewModel by activityViewModels { ViewModelFactories.factory() }
    /**
     * Read from the arguments on every access; requireArguments throws if the sheet was built
     * without show().
     */
    private val isStart: Boolean get() = requireArguments().getBoolean(ARG_IS_START)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = SheetAdjustTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dimBackground(binding.root)

        binding.adjustTitle.setText(
            if (isStart) R.string.trim_adjust_start else R.string.trim_adjust_end,
        )

        binding.minusOne.setOnClickListener { adjustTime(-1000L) }
        binding.minusTenth.setOnClickListener { adjustTime(-100L) }
        binding.plusTenth.setOnClickListener { adjustTime(100L) }
        binding.plusOne.setOnClickListener { adjustTime(1000L) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so binding is only written
            // while the view exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.adjustValueFlow().collect { time ->
                    val value = if (isStart) time.startMs() else time.endMs()
                    binding.adjustValue.text = TimeFormatter.format(value)
                }
            }
        }
    }

    private fun adjustTime(deltaMs: Long) {
        if (isStart) {
            viewModel.adjustStart(deltaMs)
        } else {
            viewModel.adjustEnd(deltaMs)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the destroyed view is not retained by the fragment.
        _binding = null
    }

    companion object {
        private const val ARG_IS_START = "start"

        fun show(fm: FragmentManager, isStart: Boolean) {
            // Any existing sheet with this tag blocks a new one, whatever its isStart value, so a
            // double tap opens only one.
            if (fm.findFragmentByTag("adjust_time") != null) return
            // showNow commits synchronously, so the tag lookup above finds this sheet on the next
            // call.
            AdjustTimeBottomSheet().apply {
                arguments = bundleOf(ARG_IS_START to isStart)
            }.showNow(fm, "adjust_time")
        }
    }
}
