/*
 * Shows the stored mail accounts and opens the add and manage screens. The list reloads from
 * AccountRepository on every resume, so changes made on those screens appear on return. Both
 * screens open in FragmentContainActivity, which gets the target fragment's class name as an
 * extra. Each resume also requests a native ad for the tabtwo container.
 */
package com.galletec.mailfoxyxiang.ui.mailbox

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.databinding.FragmentMailboxBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.base.FragmentContainActivity
import com.ybkj.uibase.utils.setOnSingleClickListener
import com.ybkj.uibaseads.YbAdTool

class MailboxFragment : BaseFragment<FragmentMailboxBinding>() {

    private var adapter: AccountListAdapter? = null
    /**
     * refreshAccounts clears and refills this same list rather than reassigning it, then notifies
     * the adapter built from it.
     */
    private val accounts = mutableListOf<EmailAccount>()

    override fun onFragmentCreated() {
        setupAccountList()
        setupAddButton()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than only at creation picks up accounts added, renamed or removed
        // while another screen was on top.
        refreshAccounts()
        YbAdTool.showADNative("tabtwo",requireActivity(),mViewBinding.tabtwo)
    }

    private fun refreshAccounts() {
        val list = AccountRepository.getAccounts()
        accounts.clear()
        accounts.addAll(list)
        // With zero accounts the empty state shows and the list is hidden; otherwise the reverse,
        // and the adapter is told the data changed.
        if (list.isEmpty()) {
            mViewBinding.emptyState.visibility = View.VISIBLE
            mViewBinding.accountListState.visibility = View.GONE
        } else {
            mViewBinding.emptyState.visibility = View.GONE
            mViewBinding.accountListState.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupAccountList() {
        // The first callback receives the clicked account and opens its manage screen; the second
        // takes no argument and opens the add screen.
        adapter = AccountListAdapter(accounts,
            { account -> openAccountManage(account) },
            { openAddMailbox() })
        mViewBinding.recyclerAccounts.layoutManager = LinearLayoutManager(requireContext())
        mViewBinding.recyclerAccounts.adapter = adapter
    }

    private fun setupAddButton() {
        setOnSingleClickListener(mViewBinding.btnAddMailboxEmpty) {
            openAddMailbox()
        }
    }

    private fun openAddMailbox() {
        val intent = Intent(requireContext(), FragmentContainActivity::class.java)
        intent.putExtra("intent_fragment_name", AddMailboxFragment::class.java.name)
        startActivity(intent)
    }

    private fun openAccountManage(account: EmailAccount) {
        // The account is made active before its manage screen opens. Its id also travels in
        // "account_id", which MailboxManageFragment reads from the activity intent.
        AccountRepository.setActiveAccount(account.id)
        val intent = Intent(requireContext(), FragmentContainActivity::class.java)
        intent.putExtra("intent_fragment_name", MailboxManageFragment::class.java.name)
        intent.putExtra("account_id", account.id)
        startActivity(intent)
    }
}
