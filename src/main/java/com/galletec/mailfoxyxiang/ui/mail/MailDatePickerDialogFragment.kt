/*
 * Shows a bottom-sheet month calendar for picking one day. newInstance stores an optional selected
 * time and anchor time in the arguments. onViewCreated picks the starting month from them and
 * wires the previous and next buttons, and updateCalendar rebuilds the whole grid each time the
 * displayed month changes. Tapping a day sends it as a yyyy-MM-dd string to the parent fragment
 * manager under RESULT_KEY and RESULT_DATE_KEY, then dismisses. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.databinding.DialogMailDatePickerBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MailDatePickerDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_SELECTED_TIME = "arg_selected_time"
        private const val ARG_ANCHOR_TIME = "arg_anchor_time"
        const val RESULT_KEY = "mail_date_picker_result"
        const val RESULT_DATE_KEY = "result_date_key"
        const val TAG = "MailDatePickerDialog"

        /**
         * A null time becomes -1L so the bundle holds plain longs. onViewCreated treats any value
         * not above zero as absent.
         */
        fun newInstance(selectedTime: Long?, anchorTime: Long?): MailDatePickerDialogFragment {
            return MailDatePickerDialogFragment().apply {
                arguments = bundleOf(
                    ARG_SELECTED_TIME to (selectedTime ?: -1L),
                    ARG_ANCHOR_TIME to (anchorTime ?: -1L)
                )
            }
        }

        private val monthFormat = SimpleDateFormat("yyyy年MM月", Locale.CHINA)
        /**
         * Format of the result string that a listener receives and must parse.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding throws outside that
     * window.
     */
    private var binding: DialogMailDatePickerBinding? = null
    /**
     * Holds the highlighted day. The arrows move only displayedCalendar, whose year and month
     * choose the grid.
     */
    private val selectedCalendar = Calendar.getInstance()
    private val displayedCalendar = Calendar.getInstance()
    /**
     * True only when a real selected time was given. An anchor or the current time sets the
     * starting month without highlighting any day.
     */
    private var hasSelection = false

    override fun getTheme(): Int = R.style.Theme_MailDatePickerDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMailDatePickerBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val selectedTime = arguments?.getLong(ARG_SELECTED_TIME, -1L) ?: -1L
        val anchorTime = arguments?.getLong(ARG_ANCHOR_TIME, -1L) ?: -1L
        // Preference runs selected, then anchor, then now. For example, selected -1 with anchor
        // 5000 starts at 5000 but highlights nothing.
        val defaultTime = when {
            selectedTime > 0L -> selectedTime
            anchorTime > 0L -> anchorTime
            else -> System.currentTimeMillis()
        }

        selectedCalendar.timeInMillis = defaultTime
        displayedCalendar.timeInMillis = defaultTime
        hasSelection = selectedTime > 0L

        requireBinding().btnPrevMonth.setOnClickListener {
            // Calendar.add carries into the year, so January minus one month gives December of the
            // year before.
            displayedCalendar.add(Calendar.MONTH, -1)
            updateCalendar()
        }
        requireBinding().btnNextMonth.setOnClickListener {
            displayedCalendar.add(Calendar.MONTH, 1)
            updateCalendar()
        }

        updateCalendar()
    }

    private fun updateCalendar() {
        val binding = requireBinding()
        binding.tvMonth.text = monthFormat.format(Date(displayedCalendar.timeInMillis))
        // Clears the weekday headers too, so they are added again below on every rebuild.
        binding.calendarGrid.removeAllViews()

        val weekdays = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        weekdays.forEach { weekday ->
            binding.calendarGrid.addView(createWeekdayHeader(weekday))
        }

        // The clone leaves displayedCalendar untouched, and day 1 gives the weekday on which the
        // month starts.
        val monthCursor = (displayedCalendar.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
        }
        // Gives Sunday-first column offsets. Calendar.SUNDAY is 1, so a month starting on
        // Wednesday (4) gets 3 blank cells.
        val firstDayOffset = monthCursor.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val daysInMonth = monthCursor.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Blank cells before the first day of the month
        repeat(firstDayOffset) {
            binding.calendarGrid.addView(createEmptyCell())
        }

        for (day in 1..daysInMonth) {
            val dayCalendar = (monthCursor.clone() as Calendar).apply {
                set(Calendar.DAY_OF_MONTH, day)
            }
            binding.calendarGrid.addView(createDayView(dayCalendar))
        }

        // Pad the last week so the grid row is complete
        val trailingCount = (firstDayOffset + daysInMonth) % 7
        // Example: an offset of 3 plus 31 days is 34, and 34 % 7 is 6, so 1 blank cell completes
        // the row. A sum that divides by 7 adds nothing.
        if (trailingCount != 0) {
            repeat(7 - trailingCount) {
                binding.calendarGrid.addView(createEmptyCell())
            }
        }
    }

    private fun createWeekdayHeader(text: String): TextView {
        return TextView(requireContext()).apply {
            layoutParams = GridLayout.LayoutParams().apply {
                // Width 0 with a column weight of 1 makes the cells share the row width equally.
                width = 0
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(0, 0, 0, dp(16))
            }
            gravity = Gravity.CENTER
            this.text = text
            textSize = 14f
            setTextColor(0xFFCCCCCC.toInt())
        }
    }

    private fun createEmptyCell(): View {
        return View(requireContext()).apply {
            layoutParams = GridLayout.LayoutParams().apply {
                width = 0
                // Uses the same height and margin as day cells so blanks line up with days.
                height = dp(42)
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(0, 0, 0, dp(16))
            }
        }
    }

    private fun createDayView(dayCalendar: Calendar): TextView {
        val day = dayCalendar.get(Calendar.DAY_OF_MONTH)
        // Compares only year, month and day, so the time of day is ignored.
        val isSelected = hasSelection && isSameDay(dayCalendar, selectedCalendar)

        return TextView(requireContext()).apply {
            layoutParams = GridLayout.LayoutParams().apply {
                width = 0
                height = dp(42)
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(0, 0, 0, dp(16))
            }
            gravity = Gravity.CENTER
            text = day.toString()
            textSize = 14f
            background = ContextCompat.getDrawable(
                requireContext(),
                if (isSelected) R.drawable.bg_date_selected else R.drawable.bg_date_normal
            )
            setTextColor(if (isSelected) 0xFFE82C1B.toInt() else 0xFF999999.toInt())

            // Each cell captures its own dayCalendar. The listener must be registered on the
            // parent fragment manager with RESULT_KEY to receive the date.
            setOnClickListener {
                parentFragmentManager.setFragmentResult(
                    RESULT_KEY,
                    bundleOf(RESULT_DATE_KEY to dateFormat.format(Date(dayCalendar.timeInMillis)))
                )
                dismiss()
            }
        }
    }

    private fun isSameDay(first: Calendar, second: Calendar): Boolean {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.MONTH) == second.get(Calendar.MONTH) &&
            first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH)
    }

    private fun dp(value: Int): Int {
        // Truncates toward zero, so 42 at density 2.75 gives 115 pixels.
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * checkNotNull throws IllegalStateException if called before onCreateView or after
     * onDestroyView.
     */
    private fun requireBinding(): DialogMailDatePickerBinding = checkNotNull(binding)
}
