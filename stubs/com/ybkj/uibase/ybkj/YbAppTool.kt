// Stand-in for the maker's UI base library (not served by any registry): the "about" dialog, and
// a feedback dialog in place of the maker's feedback service (nothing is sent anywhere).
package com.ybkj.uibase.ybkj

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText

object YbAppTool {

    /**
     * Shows the app's label and version name, both read from the PackageManager.
     */
    fun showAbout(activity: Activity) {
        val pm = activity.packageManager
        val label = activity.applicationInfo.loadLabel(pm)
        val versionName = pm.getPackageInfo(activity.packageName, 0).versionName
        AlertDialog.Builder(activity)
            .setTitle("关于")
            .setMessage("$label\n版本 $versionName")
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * A text box and a send button that closes the dialog.
     */
    fun showFeedBack(activity: Activity) {
        val input = EditText(activity).apply { hint = "请输入您的意见或建议" }
        AlertDialog.Builder(activity)
            .setTitle("意见反馈")
            .setView(input)
            .setPositiveButton("发送", null)
            .show()
    }
}
