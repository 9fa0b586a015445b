// Stand-in for the maker's UI base library (not served by any registry): the tab host of the main
// screen, a plain FragmentTabHost.
@file:Suppress("DEPRECATION")

package com.ybkj.uibase.widget.tab

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentTabHost

class StableFragmentTabHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FragmentTabHost(context, attrs)
