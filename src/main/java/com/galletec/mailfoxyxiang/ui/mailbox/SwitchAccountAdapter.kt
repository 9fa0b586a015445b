/*
 * Renders the switch-account list as one row per account plus one trailing row for adding an
 * account, and both kinds of row use the same item layout. The position decides the view type, and
 * the view type decides which holder class is created. Binding then branches on that holder class
 * to fill the shared views differently. Row clicks go to the two constructor callbacks, so the
 * caller decides what selecting or adding does.
 */
package com.galletec.mailfoxyxiang.ui.mailbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.databinding.ItemSwitchAccountBinding

/**
 * 文件说明：切换邮箱账号的列表适配器，负责展示账号信息及“添加账号”入口
 */
class SwitchAccountAdapter(
    private val accounts: List<EmailAccount>,     // 现有的所有邮件账号列表
    private val currentAccountId: String?,        // 当前已激活选中的账号ID（用于高亮显示）
    private val onAccountClick: (EmailAccount) -> Unit, // 点击某个具体账号时的回调处理
    private val onAddClick: () -> Unit                 // 点击底部【添加邮箱】时的回调处理
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // 定义列表项类型常量：0 代表具体账号，1 代表底部的“添加账号”特殊控制项
        private const val TYPE_ACCOUNT = 0
        /**
         * Only the trailing row gets TYPE_ADD. With three accounts the item count is four:
         * positions 0 to 2 are accounts and position 3 is the add row. An empty list yields just
         * the add row at position 0.
         */
        private const val TYPE_ADD = 1
    }

    /**
     * 标准方法：返回列表的总数。等于数据源账号数量再加上一个固定的“添加邮箱”项
     */
    override fun getItemCount(): Int = accounts.size + 1

    /**
     * 标准方法：判定 ViewType。如果是普通的邮箱账号，则分配给类型 0，否则分配给 1
     */
    override fun getItemViewType(position: Int): Int = if (position < accounts.size) TYPE_ACCOUNT else TYPE_ADD

    /**
     * 标准方法：加载布局并创建 Holder 实例
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both types inflate the same layout without attaching it to the parent, so only the
        // holder class records which role a row plays.
        val binding = ItemSwitchAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // 根据 viewType 类型创建不同的 Holder
        return if (viewType == TYPE_ACCOUNT) AccountHolder(binding) else AddHolder(binding)
    }

    /**
     * 标准方法：绑定数据，并为每一行设置点击事件
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ----- 根据类型针对特化的 Holder 执行具体数据更新 -----
        if (holder is AccountHolder && position < accounts.size) {
            val account = accounts[position]
            // 判断当前行是否就是已激活的账号
            val isCurrent = account.id == currentAccountId

            // Each visibility below is set on every bind because account holders are recycled
            // between accounts; leaving one out would keep the badge or arrow of the account bound
            // before.
            holder.binding.ivLogo.setImageResource(account.providerType.logoResId)
            holder.binding.tvName.text = account.displayName
            holder.binding.tvEmail.text = account.email

            // 显示邮件地址
            holder.binding.tvEmail.isVisible = true
            // 当前账号显示“当前”标识
            holder.binding.tvCurrent.isGone = !isCurrent
            // 当前账号隐藏箭头，其他账号显示箭头
            holder.binding.ivArrow.isGone = isCurrent

            // 点击账号行整条区域，提交变更激活状态
            holder.itemView.setOnClickListener {
                // The account captured at bind time is passed, so the callback receives the
                // account this row was last bound to.
                onAccountClick(account)
            }
        } else if (holder is AddHolder) {
            // The add row reuses the account layout, so the email and current badge are hidden and
            // the arrow is forced visible.
            holder.binding.ivLogo.setImageResource(R.drawable.ic_add_square)
            holder.binding.tvName.text = holder.itemView.context.getString(R.string.add_new_account)
            holder.binding.tvEmail.isGone = true
            holder.binding.tvCurrent.isGone = true
            holder.binding.ivArrow.isVisible = true

            // 点击添加项，交由回调处理添加账号
            holder.itemView.setOnClickListener {
                onAddClick()
            }
        }
    }

    /**
     * 账号项的 Holder
     */
    class AccountHolder(val binding: ItemSwitchAccountBinding) : RecyclerView.ViewHolder(binding.root)
    
    /**
     * “添加账号”项的 Holder
     */
    class AddHolder(val binding: ItemSwitchAccountBinding) : RecyclerView.ViewHolder(binding.root)
}
