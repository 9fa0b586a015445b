// Stand-in for the maker's UI base library (not served by any registry): a title bar with a back
// button, a centred title and an optional text button on the right, built in code.
package com.ybkj.uibase.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Children in order: back ("返回"), title, right text. The title can be given in a layout as
 * android:title.
 */
class BaseTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val backView = label("返回")
    private val titleView = label("")
    private val rightView = label("")

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp(48)
        setBackgroundColor(0xFFE82C1B.toInt())
        titleView.gravity = Gravity.CENTER
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        rightView.visibility = GONE
        addView(backView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView)

        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        titleView.text = a.getText(0)
        a.recycle()
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Sets the right text and shows the right view.
     */
    fun setRightText(text: CharSequence?) {
        rightView.text = text
        rightView.visibility = VISIBLE
    }

    fun setRightTextColor(color: Int) {
        rightView.setTextColor(color)
    }

    fun showRightView() {
        rightView.visibility = VISIBLE
    }

    fun hideRightView() {
        rightView.visibility = GONE
    }

    fun setBackClick(onClick: () -> Unit) {
        backView.setOnClickListener { onClick() }
    }

    fun setRightClick(onClick: () -> Unit) {
        rightView.setOnClickListener { onClick() }
    }

    private fun label(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(0xFFFFFFFF.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setPadding(dp(16), dp(12), dp(16), dp(12))
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
