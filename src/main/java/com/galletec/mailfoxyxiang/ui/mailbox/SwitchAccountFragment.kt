/*
 * Lists every stored account and lets the user choose the active one or open the add-mailbox
 * screen. The accounts and the active ID are read from AccountRepository once, at creation, and
 * handed to SwitchAccountAdapter. Its callbacks either write the choice back or launch another
 * activity.
 */
package com.galletec.mailfoxyxiang.ui.mailbox

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.databinding.FragmentSwitchAccountBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.base.FragmentContainActivity

/**
 * 文件说明：切换/管理邮箱账户的界面，负责渲染数据和分发操作动作
 */
class SwitchAccountFragment : BaseFragment<FragmentSwitchAccountBinding>() {

    /**
     * 标准方法：Fragment 创建完成后的初始化回调
     */
    override fun onFragmentCreated() {
        // 设置标题栏返回按钮：关闭当前页面
        mViewBinding.titleBar.setBackClick { requireActivity().finish() }

        // 列表以垂直方向排列
        mViewBinding.recyclerAccounts.layoutManager = LinearLayoutManager(requireContext())

        // 通过共享单例获取账号列表与当前选中的账号
        // Read once here. A null ID marks no row as current, so every account row shows its arrow.
        val activeId = AccountRepository.getActiveAccount()?.id

        // The chosen account is saved to the repository before the activity finishes. The add path
        // starts a container activity and passes the target fragment's class name under
        // intent_fragment_name.
        mViewBinding.recyclerAccounts.adapter = SwitchAccountAdapter(
            AccountRepository.getAccounts(),
            activeId,
            // 点击某个具体邮件账户：切换为当前账号并关闭页面
            onAccountClick = { account ->
                AccountRepository.setActiveAccount(account.id)
                requireActivity().finish()
            },
            // 点击底端加号项：打开添加邮箱页面
            onAddClick = {
                val intent = Intent(requireContext(), FragmentContainActivity::class.java)
                intent.putExtra("intent_fragment_name", AddMailboxFragment::class.java.name)
                startActivity(intent)
            }
        )
    }
}
