/*
 * Shows the active account's messages for one folder, with an optional single-day filter. onResume
 * calls reloadMessages, which shows cached messages at once and then starts a server fetch whose
 * merged result replaces them; drafts come from the local draft store with no fetch. Every load
 * goes through showMessages, which sorts newest first into sourceEmails, and then applyDateFilter
 * copies the matching subset into displayedEmails for the adapter. Drawer and date-picker choices
 * come back through fragment result listeners registered at creation. Fetches run in a
 * main-dispatcher scope, so their callbacks update views directly, and the scope is cancelled in
 * onDestroy.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.data.MailFolderType
import com.galletec.mailfoxyxiang.databinding.FragmentMailBinding
import com.galletec.mailfoxyxiang.ui.mailbox.AddMailboxFragment
import com.galletec.mailfoxyxiang.ui.mailbox.SwitchAccountFragment
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.base.FragmentContainActivity
import com.ybkj.uibase.utils.YbToast
import com.ybkj.uibase.utils.setOnSingleClickListener
import com.ybkj.uibaseads.YbAdTool
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MailFragment : BaseFragment<FragmentMailBinding>() {

    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear/addAll) and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing stale
     * rows.
     */
    private val displayedEmails = mutableListOf<EmailMessage>()
    /**
     * The full loaded set, newest first, before the date filter. Its emptiness decides whether the
     * loading overlay appears and whether a failed fetch falls back to cache, and its first
     * element sets the date picker's latest selectable day.
     */
    private val sourceEmails = mutableListOf<EmailMessage>()
    private var adapter: EmailListAdapter? = null
    private var currentFolder = MailFolderType.INBOX
    /**
     * A "yyyy-MM-dd" string from the date picker, or null for no date filter.
     */
    private var selectedDate: String? = null
    /**
     * Set on each reload; null or empty hides the compose button in the list and empty states.
     */
    private var accountId: String? = null
    /**
     * The account seen on the previous resume. It starts null, so the first resume with an account
     * counts as a change and loads with the blocking overlay.
     */
    private var lastAccountId: String? = null
    /** The running server fetch, cancelled when the messages are reloaded for the active account. */
    private var fetchJob: Job? = null

    override fun onFragmentCreated() {
        setupList()
        setupClickListeners()
        registerResultListeners()
        // The search field cannot take focus, so a tap reaches the click listener and opens the
        // search screen instead of raising the keyboard.
        mViewBinding.etSearch.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isCursorVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        val currentAccountId = AccountRepository.getActiveAccount()?.id
        // A changed account resets the date filter and forces the blocking loader
        val shouldBlockingLoad = currentAccountId != lastAccountId
        if (shouldBlockingLoad) clearSelectedDate()
        reloadMessages(forceBlockingLoading = shouldBlockingLoad)
        // Recorded after the reload, so the next resume compares against the account just loaded.
        lastAccountId = currentAccountId
        YbAdTool.showADNative("tabone", requireActivity(), mViewBinding.tabone)
    }

    override fun onDestroy() {
        // Work still running for a closed screen is dropped.
        scope.cancel()
        super.onDestroy()
    }

    private fun setupList() {
        // A draft row that has a draftId reopens the composer; every other row opens the detail
        // screen, with the message fields passed as extras.
        adapter = EmailListAdapter(displayedEmails) { email ->
            if (email.folderType == MailFolderType.DRAFTS && !email.draftId.isNullOrEmpty()) {
                openDraft(email)
                return@EmailListAdapter
            }
            startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
                putExtra("intent_fragment_name", EmailDetailFragment::class.java.name)
                putExtra("email_uid", email.uid)
                putExtra("email_account_id", email.accountId)
                putExtra("email_subject", email.subject)
                putExtra("email_from_name", email.fromName)
                putExtra("email_from_address", email.from)
                putExtra("email_date", email.date)
                putExtra("email_folder_type", email.folderType.name)
            })
        }
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mViewBinding.recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        mViewBinding.swipeRefresh.setColorSchemeColors(0xFFE82C1B.toInt())
        // Pull-to-refresh never uses the blocking overlay; drafts reload from local storage, and
        // other folders refetch from the server.
        mViewBinding.swipeRefresh.setOnRefreshListener {
            if (currentFolder == MailFolderType.DRAFTS) loadDrafts(showBlockingLoading = false)
            else refreshEmails(showBlockingLoading = false)
        }

        mViewBinding.btnAddMailbox.setOnSingleClickListener { openAddMailbox() }
        mViewBinding.fabCompose.setOnSingleClickListener { openCompose() }
        mViewBinding.btnMenu.setOnSingleClickListener { openDrawer() }
        mViewBinding.btnCalendar.setOnSingleClickListener { openDatePicker() }
        // Clearing the date only re-filters sourceEmails; nothing is fetched again.
        mViewBinding.btnClearDate.setOnSingleClickListener {
            clearSelectedDate()
            applyDateFilter()
        }
        mViewBinding.searchBar.setOnSingleClickListener { openSearch() }
        mViewBinding.etSearch.setOnSingleClickListener { openSearch() }
    }

    private fun reloadMessages(forceBlockingLoading: Boolean) {
        // Cancelling the earlier fetch keeps a slow response for a previous account or folder from
        // overwriting this load.
        fetchJob?.cancel()
        val account = AccountRepository.getActiveAccount()
        accountId = account?.id
        updateAccountHeader(account)
        updateClearDateButton()
        if (account == null) {
            showEmptyMailbox()
            return
        }
        if (currentFolder == MailFolderType.DRAFTS) {
            loadDrafts(showBlockingLoading = forceBlockingLoading)
            return
        }

        // With a cache hit, the cached list appears at once and the fetch blocks only if forced.
        // With an empty cache, the overlay is always shown, because there is nothing to display
        // meanwhile.
        val cachedEmails = EmailCacheRepository.getCachedMessages(account.id, currentFolder)
        if (cachedEmails.isNotEmpty()) {
            showMessages(cachedEmails)
            refreshEmails(showBlockingLoading = forceBlockingLoading)
        } else {
            refreshEmails(showBlockingLoading = true)
        }
    }

    private fun loadDrafts(showBlockingLoading: Boolean) {
        val account = AccountRepository.getActiveAccount()
        if (account == null) {
            showEmptyMailbox()
            return
        }
        if (showBlockingLoading) showLoading(force = true)
        // Drafts are read at once from DraftRepository and converted to EmailMessage rows, so the
        // overlay and spinner are cleared right after.
        showMessages(DraftRepository.getDrafts(account.id).map { it.toEmailMessage() })
        hideLoading()
        mViewBinding.swipeRefresh.isRefreshing = false
    }

    private fun refreshEmails(showBlockingLoading: Boolean) {
        // With no active account, the refresh spinner stops and the add-mailbox empty state is
        // shown instead of a fetch.
        val account = AccountRepository.getActiveAccount() ?: run {
            mViewBinding.swipeRefresh.isRefreshing = false
            showEmptyMailbox()
            return
        }

        if (showBlockingLoading) showLoading(force = true)
        fetchJob = scope.launch {
            val result = EmailRepository.fetchFolder(account, currentFolder)
            // The spinner and overlay are cleared before either branch, so both success and
            // failure end the loading state.
            mViewBinding.swipeRefresh.isRefreshing = false
            hideLoading()

            result.onSuccess { fetchedEmails ->
                val mergedEmails = EmailCacheRepository.mergeMessages(account.id, currentFolder, fetchedEmails)
                showMessages(mergedEmails)
            }.onFailure { error ->
                if (sourceEmails.isEmpty()) {
                    val cachedEmails = EmailCacheRepository.getCachedMessages(account.id, currentFolder)
                    if (cachedEmails.isNotEmpty()) showMessages(cachedEmails)
                    else showEmptyState(getEmptyFolderHint())
                }
                YbToast.show(EmailRepository.readableErrorMessage(error))
            }
        }
    }

    private fun showMessages(emails: List<EmailMessage>) {
        sourceEmails.clear()
        // Sorting by date descending puts the newest first: dates 300, 100, 200 become 300, 200,
        // 100.
        sourceEmails.addAll(emails.sortedByDescending { it.date })
        applyDateFilter()
    }

    private fun applyDateFilter() {
        // Each message's millis are formatted as yyyy-MM-dd in the device time zone and compared
        // as text with the selected day. This means a message matches the local calendar day it
        // fell on.
        val filtered = sourceEmails.filter { email ->
            selectedDate == null || dateFormat.format(Date(email.date)) == selectedDate
        }
        renderMessages(filtered)
    }

    private fun renderMessages(emails: List<EmailMessage>) {
        displayedEmails.clear()
        displayedEmails.addAll(emails)
        adapter?.notifyDataSetChanged()

        val isEmpty = emails.isEmpty()
        mViewBinding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        mViewBinding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        mViewBinding.loadingOverlay.visibility = View.GONE
        // The add-mailbox button appears only in showEmptyMailbox; any rendered list hides it.
        mViewBinding.btnAddMailbox.visibility = View.GONE
        mViewBinding.fabCompose.visibility = if (accountId.isNullOrEmpty()) View.GONE else View.VISIBLE

        if (isEmpty) {
            mViewBinding.ivEmpty.setImageResource(R.drawable.ic_empty_mail)
            // The empty text depends on whether a date filter is active (see getEmptyHint).
            mViewBinding.tvEmptyText.text = getEmptyHint()
        }
    }

    private fun showLoading(force: Boolean) {
        // Without force, the overlay appears only while nothing is loaded, so an existing list is
        // not covered.
        if (force || sourceEmails.isEmpty()) {
            mViewBinding.emptyView.visibility = View.GONE
            mViewBinding.loadingOverlay.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        mViewBinding.loadingOverlay.visibility = View.GONE
    }

    /**
     * Unlike showEmptyMailbox, this keeps sourceEmails and leaves the add-mailbox button hidden,
     * because an account exists.
     */
    private fun showEmptyState(message: String) {
        displayedEmails.clear()
        adapter?.notifyDataSetChanged()
        mViewBinding.recyclerView.visibility = View.GONE
        mViewBinding.emptyView.visibility = View.VISIBLE
        mViewBinding.loadingOverlay.visibility = View.GONE
        mViewBinding.ivEmpty.setImageResource(R.drawable.ic_empty_mail)
        mViewBinding.tvEmptyText.text = message
        mViewBinding.btnAddMailbox.visibility = View.GONE
        mViewBinding.fabCompose.visibility = if (accountId.isNullOrEmpty()) View.GONE else View.VISIBLE
        mViewBinding.swipeRefresh.isRefreshing = false
    }

    private fun showEmptyMailbox() {
        // Clearing sourceEmails too means the date picker falls back to the current time as its
        // latest day.
        sourceEmails.clear()
        displayedEmails.clear()
        adapter?.notifyDataSetChanged()
        mViewBinding.recyclerView.visibility = View.GONE
        mViewBinding.emptyView.visibility = View.VISIBLE
        mViewBinding.loadingOverlay.visibility = View.GONE
        mViewBinding.ivEmpty.setImageResource(R.drawable.ic_empty_mail)
        mViewBinding.tvEmptyText.text = getString(R.string.empty_mailbox_hint)
        mViewBinding.btnAddMailbox.visibility = View.VISIBLE
        mViewBinding.fabCompose.visibility = View.GONE
        mViewBinding.swipeRefresh.isRefreshing = false
    }

    private fun updateAccountHeader(account: EmailAccount?) {
        if (account == null) {
            mViewBinding.tvTitle.text = getString(R.string.no_mailbox_added)
            mViewBinding.tvEmailHint.visibility = View.GONE
        } else {
            mViewBinding.tvTitle.text = account.displayName
            mViewBinding.tvEmailHint.text = "(${account.email})"
            mViewBinding.tvEmailHint.visibility = View.VISIBLE
        }
    }

    private fun getEmptyHint(): String {
        // An active date filter gets a date-specific hint; otherwise the hint names the current
        // folder.
        return when {
            !selectedDate.isNullOrBlank() -> getString(R.string.empty_selected_date_hint)
            else -> getEmptyFolderHint()
        }
    }

    private fun getEmptyFolderHint(): String {
        // The `when` over the enum is exhaustive, so adding a folder type requires a new branch
        // here.
        return when (currentFolder) {
            MailFolderType.INBOX -> getString(R.string.empty_mail_hint)
            MailFolderType.SPAM -> getString(R.string.empty_spam_hint)
            MailFolderType.DRAFTS -> getString(R.string.empty_draft_hint)
            MailFolderType.SENT -> getString(R.string.empty_sent_hint)
            MailFolderType.TRASH -> getString(R.string.empty_trash_hint)
        }
    }

    private fun updateClearDateButton() {
        mViewBinding.btnClearDate.visibility = if (selectedDate.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun clearSelectedDate() {
        selectedDate = null
        updateClearDateButton()
    }

    private fun openDrawer() {
        // The tag lookup stops repeated taps from stacking a second drawer while one is showing.
        if (parentFragmentManager.findFragmentByTag(MailDrawerDialogFragment.TAG) == null) {
            val dialog = MailDrawerDialogFragment.newInstance(currentFolder)
            dialog.show(parentFragmentManager, MailDrawerDialogFragment.TAG)
        }
    }

    private fun openDatePicker() {
        // The current selection is parsed back to millis so the picker opens on it; a parse
        // failure gives null.
        val selectedTime = selectedDate?.let { runCatching { dateFormat.parse(it)?.time }.getOrNull() }
        // Because sourceEmails is sorted newest first, its first date is the newest message; with
        // no messages the limit is now.
        val maxTime = sourceEmails.firstOrNull()?.date ?: System.currentTimeMillis()
        MailDatePickerDialogFragment
            .newInstance(selectedTime, maxTime)
            .show(parentFragmentManager, MailDatePickerDialogFragment.TAG)
    }

    private fun openSearch() {
        startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", MailSearchFragment::class.java.name)
        })
    }

    private fun openCompose() {
        // Without an active account, composing sends the user to add a mailbox instead.
        if (AccountRepository.getActiveAccount() == null) {
            openAddMailbox()
            return
        }
        startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", ComposeEmailFragment::class.java.name)
            putExtra("compose_account_id", AccountRepository.getActiveAccount()?.id)
            putExtra("compose_mode", "new")
        })
    }

    private fun openDraft(email: EmailMessage) {
        startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", ComposeEmailFragment::class.java.name)
            putExtra("compose_account_id", email.accountId)
            putExtra("compose_mode", "draft")
            putExtra("compose_draft_id", email.draftId)
        })
    }

    private fun openAddMailbox() {
        startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", AddMailboxFragment::class.java.name)
        })
    }

    private fun openSwitchAccount() {
        startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", SwitchAccountFragment::class.java.name)
        })
    }

    private fun openFolder(folder: MailFolderType) {
        // A chosen folder opens on its own screen; this fragment's currentFolder is not changed by
        // it.
        startActivity(Intent(requireContext(), FragmentContainActivity::class.java).apply {
            putExtra("intent_fragment_name", MailFolderListFragment::class.java.name)
            putExtra(MailFolderListFragment.EXTRA_FOLDER_TYPE, folder.name)
        })
    }

    private fun registerResultListeners() {
        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is started and the listener is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener(
            MailDrawerDialogFragment.RESULT_KEY,
            this
        ) { _, bundle ->
            when (bundle.getString(MailDrawerDialogFragment.RESULT_ACTION)) {
                MailDrawerDialogFragment.ACTION_ADD_MAILBOX -> openAddMailbox()
                MailDrawerDialogFragment.ACTION_SWITCH_ACCOUNT -> openSwitchAccount()
                MailDrawerDialogFragment.ACTION_SWITCH_FOLDER -> {
                    bundle.getString(MailDrawerDialogFragment.RESULT_FOLDER)?.let {
                        // valueOf needs the exact enum name that the drawer put in the bundle.
                        openFolder(MailFolderType.valueOf(it))
                    }
                }
            }
        }

        parentFragmentManager.setFragmentResultListener(
            MailDatePickerDialogFragment.RESULT_KEY,
            this
        ) { _, bundle ->
            selectedDate = bundle.getString(MailDatePickerDialogFragment.RESULT_DATE_KEY)
            updateClearDateButton()
            applyDateFilter()
        }
    }
}
