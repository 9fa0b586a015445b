/*
 * Shows one mail folder of the active account as a list, with the folder taken from the host
 * activity's intent. Loading branches by folder: trash and drafts are read only from local stores,
 * while the other folders show cached mail at once and then fetch from the server on a main-thread
 * coroutine scope, rendering the merged result. renderList and showEmpty both rewrite the shared
 * messages list the adapter reads, and both hide the loading overlay and stop the swipe spinner.
 * onFragmentCreated must set folderType before the title, recycler and first load read it.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.data.MailFolderType
import com.galletec.mailfoxyxiang.databinding.DialogClearTrashBinding
import com.galletec.mailfoxyxiang.databinding.FragmentFolderMailListBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.base.FragmentContainActivity
import com.ybkj.uibase.utils.YbToast
import com.ybkj.uibase.utils.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MailFolderListFragment : BaseFragment<FragmentFolderMailListBinding>() {

    /**
     * Mutated in place only by renderList and showEmpty, and each time followed by
     * notifyDataSetChanged.
     */
    private val messages = mutableListOf<EmailMessage>()
    private var folderType: MailFolderType = MailFolderType.INBOX
    private var adapter: EmailListAdapter? = null
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * onFragmentCreated already loaded once, so the first onResume only sets this flag; every
     * later resume reloads without the blocking overlay.
     */
    private var resumed = false

    override fun onFragmentCreated() {
        // A missing extra falls back to INBOX, but a string that is not a MailFolderType name
        // makes valueOf throw IllegalArgumentException.
        folderType = requireActivity().intent
            .getStringExtra(EXTRA_FOLDER_TYPE)
            ?.let(MailFolderType::valueOf)
            ?: MailFolderType.INBOX
        setupTitle()
        setupRecycler()
        setupListeners()
        loadMessages(showBlockingLoading = true)
    }

    override fun onResume() {
        super.onResume()
        if (resumed) {
            loadMessages(showBlockingLoading = false)
        } else {
            resumed = true
        }
    }

    override fun onDestroy() {
        // Work still running for a closed screen is dropped.
        scope.cancel()
        super.onDestroy()
    }

    private fun setupTitle() {
        mViewBinding.titleBar.setTitle(title())
        // The clear-all action is configured for every folder but shown only for TRASH below.
        mViewBinding.titleBar.setRightText(getString(R.string.clear_all))
        mViewBinding.titleBar.setRightTextColor(0xFFFFFFFF.toInt())
        if (folderType == MailFolderType.TRASH) {
            mViewBinding.titleBar.showRightView()
        } else {
            mViewBinding.titleBar.hideRightView()
        }
    }

    private fun setupRecycler() {
        adapter = EmailListAdapter(messages) { email ->
            val draftId = email.draftId
            // Only a DRAFTS item with a non-empty draftId opens the compose screen in draft mode;
            // any other item, including a draft whose id is null or empty, opens the detail
            // screen.
            if (email.folderType == MailFolderType.DRAFTS && !draftId.isNullOrEmpty()) {
                val intent = Intent(requireContext(), FragmentContainActivity::class.java)
                intent.putExtra("intent_fragment_name", ComposeEmailFragment::class.java.name)
                intent.putExtra("compose_account_id", email.accountId)
                intent.putExtra("compose_mode", "draft")
                intent.putExtra("compose_draft_id", draftId)
                startActivity(intent)
            } else {
                val intent = Intent(requireContext(), FragmentContainActivity::class.java)
                intent.putExtra("intent_fragment_name", EmailDetailFragment::class.java.name)
                intent.putExtra("email_uid", email.uid)
                intent.putExtra("email_account_id", email.accountId)
                intent.putExtra("email_subject", email.subject)
                intent.putExtra("email_from_name", email.fromName)
                intent.putExtra("email_folder_type", email.folderType.name)
                startActivity(intent)
            }
        }
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mViewBinding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        // Back finishes the whole host activity.
        mViewBinding.titleBar.setBackClick {
            requireActivity().finish()
        }
        // showClearTrashDialog repeats the TRASH check, so a click outside the trash folder does
        // nothing.
        mViewBinding.titleBar.setRightClick {
            showClearTrashDialog()
        }
        mViewBinding.swipeRefresh.setColorSchemeColors(0xFFE82C1B.toInt())
        mViewBinding.swipeRefresh.setOnRefreshListener {
            loadMessages(showBlockingLoading = false)
        }
    }

    /**
     * showBlockingLoading only decides whether the overlay is raised; every path that ends in
     * renderList or showEmpty lowers it again.
     */
    private fun loadMessages(showBlockingLoading: Boolean) {
        val account = AccountRepository.getActiveAccount()
        // Without an active account no store or server is read, and the empty view shows the
        // no-account text.
        if (account == null) {
            showEmpty(getString(R.string.no_active_account))
            return
        }
        if (showBlockingLoading) {
            mViewBinding.loadingOverlay.visibility = View.VISIBLE
        }
        // TRASH and DRAFTS return synchronously from local data and never start a server fetch.
        if (folderType == MailFolderType.TRASH) {
            renderList(
                EmailCacheRepository.getCachedMessages(
                    account.id,
                    MailFolderType.TRASH,
                )
            )
            return
        }
        if (folderType == MailFolderType.DRAFTS) {
            val drafts = DraftRepository.getDrafts(account.id)
            renderList(drafts.map { it.toEmailMessage() })
            return
        }
        val cached = EmailCacheRepository.getCachedMessages(account.id, folderType)
        // An empty cache leaves the current view as it is, overlay included, until the fetch below
        // finishes.
        if (cached.isNotEmpty()) {
            renderList(cached)
        }
        scope.launch {
            val result = EmailRepository.fetchFolder(account, folderType)
            // Reset here on both outcomes because a failure with a non-empty cache calls neither
            // renderList nor showEmpty.
            mViewBinding.swipeRefresh.isRefreshing = false
            mViewBinding.loadingOverlay.visibility = View.GONE
            result.onSuccess { freshMessages ->
                val merged = EmailCacheRepository.mergeMessages(account.id, folderType, freshMessages)
                renderList(merged)
            }
            result.onFailure { error ->
                if (cached.isEmpty()) {
                    showEmpty(emptyHint())
                }
                YbToast.show(EmailRepository.readableErrorMessage(error))
            }
        }
    }

    private fun renderList(list: List<EmailMessage>) {
        mViewBinding.loadingOverlay.visibility = View.GONE
        mViewBinding.swipeRefresh.isRefreshing = false
        messages.clear()
        // Newest first: dates 5, 9 and 7 become 9, 7, 5; the sort is stable, so equal dates keep
        // their input order.
        messages.addAll(list.sortedByDescending { it.date })
        adapter?.notifyDataSetChanged()
        val isEmpty = messages.isEmpty()
        mViewBinding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        mViewBinding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The hint text is chosen per folder by emptyHint.
        if (isEmpty) {
            mViewBinding.tvEmpty.text = emptyHint()
        }
    }

    private fun showClearTrashDialog() {
        // Guard so the dialog can open only for the trash folder.
        if (folderType != MailFolderType.TRASH) return
        val binding = DialogClearTrashBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(true)
            .create()
        // A transparent window background lets the inflated dialog layout draw its own background.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.btnConfirm.text = getString(R.string.clear_all)
        binding.btnCancel.text = getString(R.string.cancel)
        // The dialog is dismissed before clearTrash starts so it is gone while the overlay is
        // shown.
        binding.btnConfirm.setOnSingleClickListener {
            dialog.dismiss()
            clearTrash()
        }
        binding.btnCancel.setOnSingleClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun clearTrash() {
        // Without an active account the request is dropped with no overlay and no message.
        val account = AccountRepository.getActiveAccount() ?: return
        mViewBinding.loadingOverlay.visibility = View.VISIBLE
        scope.launch {
            val result = EmailRepository.clearFolder(account, MailFolderType.TRASH)
            mViewBinding.loadingOverlay.visibility = View.GONE
            result.onSuccess {
                // On success the list is emptied locally instead of being reloaded, which shows
                // the trash empty hint.
                renderList(emptyList())
                YbToast.show(getString(R.string.clear_success))
            }
            result.onFailure { error ->
                YbToast.show(EmailRepository.readableErrorMessage(error))
            }
        }
    }

    /**
     * Same view reset as renderList for an empty list, but the caller's message is shown, such as
     * the no-account text.
     */
    private fun showEmpty(message: String) {
        mViewBinding.loadingOverlay.visibility = View.GONE
        mViewBinding.swipeRefresh.isRefreshing = false
        messages.clear()
        adapter?.notifyDataSetChanged()
        mViewBinding.recyclerView.visibility = View.GONE
        mViewBinding.emptyView.visibility = View.VISIBLE
        mViewBinding.tvEmpty.text = message
    }

    /**
     * Both when expressions cover the five folder types with no else branch, so a new
     * MailFolderType value needs a branch here and in emptyHint before this compiles.
     */
    private fun title(): String = when (folderType) {
        MailFolderType.INBOX -> getString(R.string.inbox)
        MailFolderType.SPAM -> getString(R.string.spam_box)
        MailFolderType.TRASH -> getString(R.string.trash_box)
        MailFolderType.DRAFTS -> getString(R.string.draft_box)
        MailFolderType.SENT -> getString(R.string.sent_box)
    }

    private fun emptyHint(): String = when (folderType) {
        MailFolderType.INBOX -> getString(R.string.empty_mail_hint)
        MailFolderType.SPAM -> getString(R.string.empty_spam_hint)
        MailFolderType.DRAFTS -> getString(R.string.empty_draft_hint)
        MailFolderType.SENT -> getString(R.string.empty_sent_hint)
        MailFolderType.TRASH -> getString(R.string.empty_trash_hint)
    }

    companion object {
        /**
         * Intent extra key read in onFragmentCreated; its value must be a MailFolderType name.
         */
        const val EXTRA_FOLDER_TYPE = "folder_type"
    }
}
