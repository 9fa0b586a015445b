/*
 * Shows a fixed list of email messages in a RecyclerView, one inflated row per message, with
 * sender, subject, snippet, a short date and a one-letter avatar. Unread messages get a visible
 * dot and bold sender and subject. Tapping a row passes that row's message to onClick. Rows are
 * read from the list by position, so the list must not change without the adapter being notified.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.databinding.ItemEmailBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EmailListAdapter(
    private val emails: List<EmailMessage>,
    private val onClick: (EmailMessage) -> Unit
) : RecyclerView.Adapter<EmailListAdapter.ViewHolder>() {

    /**
     * Month-and-day pattern with no year, shared by every row this adapter binds.
     */
    private val dateFormat = SimpleDateFormat("M月d日", Locale.CHINA)

    class ViewHolder(val binding: ItemEmailBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemEmailBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val email = emails[position]
        holder.binding.apply {
            tvSender.text = email.fromName
            tvSubject.text = email.subject
            tvSnippet.text = email.snippet

            // A date of zero or less counts as missing, so a date of 0 shows an empty label.
            tvDate.text = if (email.date > 0) dateFormat.format(Date(email.date)) else ""

            // Uses the first character of the sender name, or "?" when the name is empty.
            tvAvatar.text = email.fromName.firstOrNull()?.toString() ?: "?"

            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
            viewUnreadDot.visibility = if (email.isRead) View.INVISIBLE else View.VISIBLE

            // Both branches set a style on every bind because rows are reused, so a recycled bold
            // row cannot stay bold.
            tvSender.setTypeface(null, if (!email.isRead) Typeface.BOLD else Typeface.NORMAL)
            tvSubject.setTypeface(null, if (!email.isRead) Typeface.BOLD else Typeface.NORMAL)
            tvSubject.setTextColor(if (email.isRead) 0xFF666666.toInt() else 0xFF333333.toInt())
            tvSnippet.alpha = if (email.isRead) 0.9f else 1.0f

            // Captures the message bound here, and each rebind replaces the listener.
            root.setOnClickListener { onClick(email) }
        }
    }

    override fun getItemCount() = emails.size
}
