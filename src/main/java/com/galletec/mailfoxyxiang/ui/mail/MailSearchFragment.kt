/*
 * Runs an email search for the active account and lists the hits; tapping a hit opens a message
 * detail screen. Button taps, the keyboard search action and each later onResume all lead into
 * performSearch. performSearch launches the repository call on a main-thread scope and refills the
 * results list. lastQuery, resumedOnce and searchJob carry state between those calls, and
 * onDestroy cancels the scope with any search still pending.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.databinding.FragmentMailSearchBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.base.FragmentContainActivity
import com.ybkj.uibase.utils.YbToast
import com.ybkj.uibase.utils.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 邮件搜索：复用 EmailRepository.searchEmails。
 * 输入框回车或点搜索按钮触发；返回按钮关闭页面。
 */
class MailSearchFragment : BaseFragment<FragmentMailSearchBinding>() {

    /**
     * The Main dispatcher lets the coroutine update views directly once the repository call
     * returns.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private var adapter: EmailListAdapter? = null
    /**
     * This list is handed to the adapter once and then cleared and refilled in place, never
     * reassigned.
     */
    private val results = mutableListOf<EmailMessage>()

    // 最近一次执行的搜索词，用于 onResume 重搜
    private var lastQuery: String = ""
    // 首次 onResume 跳过重搜
    private var resumedOnce = false
    // 进行中的搜索，新搜索开始时取消
    private var searchJob: Job? = null

    override fun onFragmentCreated() {
        setupRecyclerView()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume follows creation, so it only sets the flag. A later one, for example
        // after searching "invoice" and coming back from an opened email, reruns "invoice" to
        // refresh the list.
        if (resumedOnce && lastQuery.isNotBlank()) {
            // 页面再次可见时，重新执行最近一次搜索
            performSearch(lastQuery)
        } else {
            resumedOnce = true
        }
    }

    override fun onDestroy() {
        // Work still running for a closed screen is dropped.
        scope.cancel()
        super.onDestroy()
    }

    private fun setupClickListeners() {
        mViewBinding.btnBack.setOnSingleClickListener {
            requireActivity().finish()
        }
        mViewBinding.btnSearch.setOnSingleClickListener {
            // Both triggers trim the input, so whitespace-only text counts as empty and clears the
            // list.
            performSearch(mViewBinding.etSearch.text.toString().trim())
        }
        mViewBinding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(mViewBinding.etSearch.text.toString().trim())
                // Returning true consumes the search action; other IME actions return false and
                // get default handling.
                true
            } else false
        }
    }

    private fun setupRecyclerView() {
        adapter = EmailListAdapter(results, ::openEmail)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mViewBinding.recyclerView.adapter = adapter
    }

    private fun performSearch(query: String) {
        // Resetting lastQuery stops onResume from rerunning an old search after the box was
        // cleared.
        if (query.isEmpty()) {
            lastQuery = ""
            clearResults()
            return
        }
        val account = AccountRepository.getActiveAccount()
        // This returns before lastQuery is set, so an earlier query stays eligible for a rerun.
        if (account == null) {
            YbToast.show(getString(R.string.no_active_account))
            return
        }
        lastQuery = query
        // The overlay is shown before launching and is hidden only inside the coroutine, after
        // searchEmails returns.
        mViewBinding.loadingOverlay.visibility = View.VISIBLE
        searchJob?.cancel()
        searchJob = scope.launch {
            val result = EmailRepository.searchEmails(account, query)
            // The overlay is hidden for both outcomes; on failure the previous results and their
            // visibility stay as they were.
            mViewBinding.loadingOverlay.visibility = View.GONE
            result.onSuccess { list ->
                results.clear()
                results.addAll(list)
                adapter?.notifyDataSetChanged()
                // An empty success shows the empty view in place of the list, while clearResults
                // hides both.
                val empty = list.isEmpty()
                mViewBinding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
                mViewBinding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            }.onFailure { e ->
                YbToast.show("搜索失败: ${e.message}")
            }
        }
    }

    private fun clearResults() {
        results.clear()
        adapter?.notifyDataSetChanged()
        mViewBinding.recyclerView.visibility = View.GONE
        mViewBinding.emptyView.visibility = View.GONE
    }

    private fun openEmail(email: EmailMessage) {
        val intent = Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", EmailDetailFragment::class.java.name)
            putExtra("email_uid", email.uid)
            putExtra("email_account_id", email.accountId)
            putExtra("email_subject", email.subject)
            putExtra("email_from_name", email.fromName)
            // folderType is sent as its enum name string.
            putExtra("email_folder_type", email.folderType.name)
        }
        startActivity(intent)
    }
}
