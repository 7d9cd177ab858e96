/*
 * Builds two screens' view trees in code. Each binding creates its widgets as fields, then stacks
 * them top-down with column() into a vertical LinearLayout root. inflate uses the inflater only
 * for its context. The root is added to parent only when attach is true, and then parent must not
 * be null.
 */
package com.melvovel.changxianglaidianji.databinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// Without a layout compiler here, the bindings build their views in code.
class ActivitySimpleListBinding private constructor(context: Context) {
    val backButton = Button(context).apply { setText(android.R.string.cancel) }
    val titleText = TextView(context)
    val list = RecyclerView(context)
    /**
     * The list gets MATCH_PARENT width, height 0 and weight 1, so it fills the space left under
     * the button and title.
     */
    val root = column(backButton, titleText).apply { addView(list, LinearLayout.LayoutParams(-1, 0, 1f)) }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivitySimpleListBinding(inflater.context).also { if (attach) parent!!.addView(it.root) }
    }
}

class SheetAdjustTimeBinding private constructor(context: Context) {
    val adjustTitle = TextView(context)
    val adjustValue = TextView(context)
    val minusOne = Button(context).apply { text = "-1 s" }
    val minusTenth = Button(context).apply { text = "-0.1 s" }
    val plusTenth = Button(context).apply { text = "+0.1 s" }
    val plusOne = Button(context).apply { text = "+1 s" }
    /**
     * The fields are declared above root, so they exist when column adds them. This order is the
     * on-screen order, and the test reaches the value and buttons by child index.
     */
    val root = column(adjustTitle, adjustValue, minusOne, minusTenth, plusTenth, plusOne)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            SheetAdjustTimeBinding(inflater.context).also { if (attach) parent!!.addView(it.root) }
    }
}

/**
 * The context comes from views[0], so at least one view is needed; an empty call throws.
 */
private fun column(vararg views: View) = LinearLayout(views[0].context).apply {
    orientation = LinearLayout.VERTICAL
    views.forEach(::addView)
}
