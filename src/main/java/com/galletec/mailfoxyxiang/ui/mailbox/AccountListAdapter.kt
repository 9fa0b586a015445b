/*
 * Shows the given email accounts followed by one extra row for adding an account. Taps go to the
 * two callbacks the caller supplies. getItemViewType picks the row type from the position,
 * onCreateViewHolder wraps the item layout in the matching holder, and onBindViewHolder fills it
 * in.
 */
package com.galletec.mailfoxyxiang.ui.mailbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.databinding.ItemAccountBinding

class AccountListAdapter(
    private val accounts: List<EmailAccount>,
    private val onAccountClick: (EmailAccount) -> Unit,
    private val onAddClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra item is the add row. With 2 accounts there are 3 items: positions 0 and 1 are
     * accounts and position 2 is the add row.
     */
    override fun getItemCount(): Int = accounts.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position < accounts.size) TYPE_ACCOUNT else TYPE_ADD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemAccountBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Both holder types wrap the same ItemAccountBinding layout; they differ only in how
        // onBindViewHolder fills them.
        return if (viewType == TYPE_ACCOUNT) {
            AccountViewHolder(binding)
        } else {
            AddViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AccountViewHolder && position < accounts.size) {
            val account = accounts[position]
            holder.binding.tvName.text = account.displayName
            // Each branch sets tvEmail visibility itself, visible for accounts and gone for the
            // add row.
            holder.binding.tvEmail.visibility = View.VISIBLE
            holder.binding.tvEmail.text = account.email
            holder.binding.ivLogo.setImageResource(account.providerType.logoResId)

            // The listener is set again on each bind, so it captures the account now at this
            // position.
            holder.itemView.setOnClickListener { onAccountClick(account) }
        } else if (holder is AddViewHolder) {
            holder.binding.tvName.text = "添加新账户"
            holder.binding.tvEmail.visibility = View.GONE
            holder.binding.ivLogo.setImageResource(R.drawable.ic_add_account)

            holder.itemView.setOnClickListener { onAddClick() }
        }
    }

    class AccountViewHolder(val binding: ItemAccountBinding) : RecyclerView.ViewHolder(binding.root)
    class AddViewHolder(val binding: ItemAccountBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_ACCOUNT = 0
        private const val TYPE_ADD = 1
    }
}
