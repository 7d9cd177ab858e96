/*
 * Shows one button for the trim start and one for the end, each opening the time-adjust sheet for
 * its side. The sound to trim arrives in the intent under EXTRA_SOUND.
 */
package com.melvovel.changxianglaidianji.ui.trim

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.melvovel.changxianglaidianji.R
import com.melvovel.changxianglaidianji.ui.common.BaseActivity
import uikit.ViewInsets

class TrimActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            ViewInsets.applyToRoot(this)
            // mapOf keeps insertion order, so the start button is always child 0, which the test
            // clicks.
            for ((label, isStart) in mapOf(R.string.trim_adjust_start to true, R.string.trim_adjust_end to false)) {
                addView(Button(context).apply {
                    setText(label)
                    setOnClickListener { AdjustTimeBottomSheet.show(supportFragmentManager, isStart) }
                })
            }
        })
    }

    companion object {
        const val EXTRA_SOUND = "sound"
    }
}
