// Stand-in for the maker's ad service (not served by any registry): shows no ad, so every ad
// container stays as the layout leaves it.
package com.ybkj.uibaseads

import android.app.Activity
import android.view.ViewGroup

@Suppress("UNUSED_PARAMETER")
object YbAdTool {

    fun showADNative(name: String, activity: Activity, container: ViewGroup) {
    }

    fun showMineADNative(activity: Activity, container: ViewGroup) {
    }
}
