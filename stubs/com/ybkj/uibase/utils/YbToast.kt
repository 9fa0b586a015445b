// Stand-in for the maker's UI base library (not served by any registry): short toasts shown with
// the application context.
package com.ybkj.uibase.utils

import android.content.Context
import android.widget.Toast

object YbToast {

    private lateinit var appContext: Context

    /**
     * Called once by the Application before any toast.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun show(text: String) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
    }
}
