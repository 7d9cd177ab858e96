/*
 * Shared UI bases and list adapters. Activities turn on edge-to-edge before their creation runs.
 * Dialog fragments are stretched across the bottom of the screen. Two RecyclerView adapters render
 * an optional section header and a diffed list of sound rows from platform layouts. Rows only
 * report taps through SoundRowCallbacks and never change their own check mark; the mark changes
 * only when a new item list is submitted.
 */
package com.melvovel.changxianglaidianji.ui.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import uikit.SoundRowCallbacks
import uikit.SoundRowItem

open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window is edge-to-edge before the activity's own
        // setup.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
    }
}

open class BaseBottomSheet : DialogFragment() {
    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists only once the dialog is created. The
        // sheet is full width, its height wraps the content, and it is pinned to the bottom.
        requireDialog().window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        requireDialog().window!!.setGravity(Gravity.BOTTOM)
    }

    protected fun dimBackground(root: View) = requireDialog().window!!.setDimAmount(0.5f)
}

/**
 * Has zero or one item, a header with the given string resource, for placing in front of another
 * adapter. setVisible notifies only on a real change, so repeated calls with the same value do
 * nothing.
 */
class SectionTitleAdapter(private val title: Int) : Adapter<ViewHolder>() {
    private var visible = false

    fun setVisible(visible: Boolean) {
        if (visible == this.visible) return
        this.visible = visible
        if (visible) notifyItemInserted(0) else notifyItemRemoved(0)
    }

    override fun getItemCount() = if (visible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateHolder(parent, android.R.layout.preference_category)

    /**
     * preference_category inflates to a TextView, and this cast depends on that.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = (holder.itemView as TextView).setText(title)
}

class SoundRowAdapter(private val callbacks: SoundRowCallbacks) : ListAdapter<SoundRowItem, ViewHolder>(Diff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateHolder(parent, android.R.layout.simple_list_item_single_choice)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.itemView as CheckedTextView) {
        val item = getItem(position)
        text = item.sound.title
        isChecked = item.selected
        setOnClickListener { callbacks.select(item.sound) }
        // A tap selects and a long press chooses. Returning true marks the long press as handled,
        // so no click follows it.
        setOnLongClickListener { true.also { callbacks.choose(item.sound) } }
    }

    object Diff : DiffUtil.ItemCallback<SoundRowItem>() {
        /**
         * Rows are matched by sound URI and redrawn when any field differs, including selected or
         * playing.
         */
        override fun areItemsTheSame(old: SoundRowItem, new: SoundRowItem) = old.sound.id() == new.sound.id()

        override fun areContentsTheSame(old: SoundRowItem, new: SoundRowItem) = old == new
    }
}

/**
 * ViewHolder is abstract, hence the anonymous subclass. attachToRoot is false because RecyclerView
 * adds the view itself.
 */
private fun inflateHolder(parent: ViewGroup, layout: Int) = object : ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
