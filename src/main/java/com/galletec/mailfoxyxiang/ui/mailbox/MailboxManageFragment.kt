/*
 * Lets the user rename or remove one account. The account is looked up once from the "account_id"
 * extra of the host activity. A logout removes it after a confirmation dialog, and a changed name
 * is saved when the screen pauses.
 */
package com.galletec.mailfoxyxiang.ui.mailbox

import android.app.AlertDialog
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.databinding.FragmentMailboxManageBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.utils.setOnSingleClickListener
import com.ybkj.uibase.utils.YbToast

class MailboxManageFragment : BaseFragment<FragmentMailboxManageBinding>() {

    private var account: EmailAccount? = null

    override fun onFragmentCreated() {
        // A missing extra becomes an empty id; if no account is found, the fields keep their
        // layout values and both logout and the name save do nothing.
        val accountId = requireActivity().intent.getStringExtra("account_id") ?: ""
        account = AccountRepository.getAccountById(accountId)
        account?.let { acc ->
            mViewBinding.tvEmail.text = acc.email
            mViewBinding.etName.setText(acc.displayName)
        }

        mViewBinding.titleBar.setBackClick {
            requireActivity().finish()
        }
        setOnSingleClickListener(mViewBinding.btnLogout) {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.logout_confirm))
                .setPositiveButton(getString(R.string.confirm)) { _, _ -> logoutAccount() }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
    }

    /**
     * The account is removed first, then the activity is finished, which sends the user back to
     * the list that reloads on resume.
     */
    private fun logoutAccount() {
        account?.let { acc ->
            AccountRepository.removeAccount(acc.id)
            YbToast.show(getString(R.string.logout_success))
            requireActivity().finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The name is saved on pause, so leaving the screen by any route keeps the edit without a
        // save button.
        val newName = mViewBinding.etName.text.toString().trim()
        account?.let { acc ->
            if (newName.isNotEmpty() && newName != acc.displayName) {
                AccountRepository.updateAccountName(acc.id, newName)
            }
        }
    }
}
