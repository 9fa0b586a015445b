// Stand-in for the maker's UI base library (not served by any registry): click listeners that
// ignore a second tap on the same view within a short interval.
package com.ybkj.uibase.utils

import android.os.SystemClock
import android.view.View

private const val SINGLE_CLICK_INTERVAL_MS = 500L

/**
 * Each view gets its own listener, so the last accepted tap time is kept per view.
 */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    var lastClick = -1L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick < 0 || now - lastClick >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick = now
            onClick(view)
        }
    }
}

// Same JVM signature as the extension above, hence the other JVM name.
@JvmName("setOnSingleClickListenerOf")
fun setOnSingleClickListener(view: View, onClick: (View) -> Unit) {
    view.setOnSingleClickListener(onClick)
}
