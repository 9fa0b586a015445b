/*
 * Compose screen. It reads its mode and prefilled fields from the hosting activity's intent and
 * collects picked attachments. It then either sends through EmailRepository or, when the user
 * leaves with edits, offers to save a draft through DraftRepository. accountId, draftId and
 * quotedBody are set once in onFragmentCreated and are read later by send and leave. Title-bar
 * back, system back and both dialog buttons all end by finishing the activity, and a successful
 * send also deletes the draft it came from.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.app.AlertDialog
import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailAttachmentPayload
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.databinding.DialogSaveDraftBinding
import com.galletec.mailfoxyxiang.databinding.FragmentComposeEmailBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.utils.YbToast
import com.ybkj.uibase.utils.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 撰写页：新邮件、草稿、回复和转发共用。
 */
class ComposeEmailFragment : BaseFragment<FragmentComposeEmailBinding>() {

    /**
     * Uses the main dispatcher so that results can touch views. It has its own Job, so onDestroy
     * can cancel everything launched here without affecting any other scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Kept in pick order with images and files mixed; send turns them into payloads in this same
     * order.
     */
    private val attachments = mutableListOf<ComposeAttachmentItem>()
    private var accountId = ""
    /** Set only in draft mode; saving or sending then reuses or removes that draft. */
    private var draftId: String? = null
    /**
     * Empty unless replying or forwarding. composeBody appends it, so it is both sent and saved
     * after the typed text.
     */
    private var quotedBody = ""
    /** Recipient, subject and body as first shown; leaving with them unchanged asks nothing. */
    private var initialFields = emptyList<String>()

    // Registered at construction, as the activity-result API requires.
    private val pickPhoto =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let { addAttachment(it, isImage = true) }
        }
    private val pickFile =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let { addAttachment(it, isImage = false) }
        }

    override fun onFragmentCreated() {
        val intent = requireActivity().intent
        accountId = intent.getStringExtra("compose_account_id").orEmpty()
        // A missing mode means a new message. Any string other than the four constants also acts
        // as new, with no quoted section.
        val mode = intent.getStringExtra("compose_mode") ?: MODE_NEW
        mViewBinding.tvSenderValue.text = AccountRepository.getAccountById(accountId)?.email.orEmpty()

        if (mode == MODE_DRAFT) {
            draftId = intent.getStringExtra("compose_draft_id")
            // If the draft id is absent or no longer stored, the fields stay empty instead of the
            // call failing.
            draftId?.let { DraftRepository.getDraft(accountId, it) }?.let { draft ->
                mViewBinding.etTo.setText(draft.to)
                mViewBinding.etSubject.setText(draft.subject)
                mViewBinding.etBody.setText(draft.body)
            }
        } else {
            mViewBinding.etTo.setText(intent.getStringExtra("compose_to").orEmpty())
            mViewBinding.etSubject.setText(intent.getStringExtra("compose_subject").orEmpty())
        }
        // Reply and forward show the original mail under the new text.
        val hasOriginal = mode == MODE_REPLY || mode == MODE_FORWARD
        mViewBinding.groupOriginalSection.isVisible = hasOriginal
        if (hasOriginal) {
            quotedBody = intent.getStringExtra("compose_quoted_body").orEmpty()
            mViewBinding.tvOriginalMeta.text = intent.getStringExtra("compose_original_meta").orEmpty()
            mViewBinding.tvOriginalContent.text = quotedBody
        }
        // Captured after prefilling, so a reply's prefilled recipient and subject count as
        // unchanged, and leaving without edits asks nothing.
        initialFields = currentFields()

        mViewBinding.titleBar.setTitle(getString(R.string.compose))
        mViewBinding.titleBar.setRightText(getString(R.string.compose_send))
        mViewBinding.titleBar.setRightTextColor(0xFFFFFFFF.toInt())
        mViewBinding.titleBar.showRightView()
        mViewBinding.titleBar.setBackClick { leave() }
        mViewBinding.titleBar.setRightClick { send() }
        mViewBinding.btnPickPhoto.setOnSingleClickListener { pickPhoto.launch("image/*") }
        mViewBinding.btnPickFile.setOnSingleClickListener { pickFile.launch("*/*") }
        // Tied to the view lifecycle, so the callback goes away with the view, and system back
        // runs the same leave check as the title bar.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = leave()
            }
        )
    }

    override fun onDestroy() {
        // Work still running for a closed screen is dropped.
        scope.cancel()
        super.onDestroy()
    }

    /** 读取所选内容的名称、大小和类型，并加入对应的附件列表。 */
    private fun addAttachment(uri: Uri, isImage: Boolean) {
        val resolver = requireContext().contentResolver
        // When the provider gives neither value, the last URI segment is used as the name and 0 as
        // the size. Cursor columns 0 and 1 follow the order of the columns array.
        var name = uri.lastPathSegment.orEmpty()
        var size = 0L
        val columns = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        resolver.query(uri, columns, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(0)?.let { name = it }
                if (!cursor.isNull(1)) size = cursor.getLong(1)
            }
        }
        // When the resolver reports no type, the part is sent as generic binary.
        val mimeType = resolver.getType(uri) ?: "application/octet-stream"
        val item = ComposeAttachmentItem(uri, name, size, mimeType, isImage)
        attachments.add(item)
        val container = if (isImage) {
            mViewBinding.layoutImageAttachments
        } else {
            mViewBinding.layoutFileAttachments
        }
        // Adds one label row per pick. This class never removes rows or list items, so the two
        // always grow together.
        container.addView(TextView(requireContext()).apply {
            text = "${item.name}  ${Formatter.formatShortFileSize(requireContext(), item.sizeBytes)}"
        })
    }

    /** 发送：校验收件人，读取附件内容后交给 EmailRepository。 */
    private fun send() {
        val account = AccountRepository.getAccountById(accountId) ?: return
        // Only the recipient is trimmed and checked for emptiness; the subject is sent as typed,
        // even when it is empty.
        val to = mViewBinding.etTo.text.toString().trim()
        if (to.isEmpty()) {
            YbToast.show(getString(R.string.compose_to_empty))
            return
        }
        val subject = mViewBinding.etSubject.text.toString()
        val body = composeBody()
        val resolver = requireContext().contentResolver
        // On success the overlay stays up, because the activity finishes; only the failure path
        // hides it.
        mViewBinding.loadingOverlay.visibility = View.VISIBLE
        // Read failures and send failures end in one Result: fold hands the payloads to sendEmail
        // and keeps its Result, or wraps the read exception as a failure.
        scope.launch {
            // A failure reading an attachment is reported the same way as a failed send.
            val result = runCatching {
                // Files are read on the IO dispatcher. A null stream becomes an empty attachment
                // instead of an error.
                withContext(Dispatchers.IO) {
                    attachments.map { item ->
                        val bytes = resolver.openInputStream(item.uri)?.use { it.readBytes() }
                            ?: ByteArray(0)
                        EmailAttachmentPayload(item.name, item.mimeType, bytes)
                    }
                }
            }.fold(
                { EmailRepository.sendEmail(account, to, subject, body, it) },
                { Result.failure(it) }
            )
            result.onSuccess {
                YbToast.show(getString(R.string.compose_send_success))
                // The draft is removed only after a successful send, so a failed send keeps it.
                draftId?.let { DraftRepository.deleteDraft(accountId, it) }
                requireActivity().finish()
            }
            result.onFailure { error ->
                mViewBinding.loadingOverlay.visibility = View.GONE
                YbToast.show(EmailRepository.readableErrorMessage(error))
            }
        }
    }

    /** The new text, with the quoted original below it for reply and forward. */
    private fun composeBody(): String = mViewBinding.etBody.text.toString() + quotedBody

    /**
     * Uses the same order as initialFields, so list equality compares recipient with recipient,
     * subject with subject and body with body. The recipient is compared untrimmed.
     */
    private fun currentFields(): List<String> = listOf(
        mViewBinding.etTo.text.toString(),
        mViewBinding.etSubject.text.toString(),
        mViewBinding.etBody.text.toString(),
    )

    /** 离开：内容有改动时询问是否保存草稿，否则直接关闭。 */
    private fun leave() {
        // Any difference, even a trailing space, counts as an edit and brings up the dialog.
        if (currentFields() == initialFields) {
            requireActivity().finish()
            return
        }
        val binding = DialogSaveDraftBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(true)
            .create()
        // A transparent window background, so only the custom layout's own background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // draftId is passed along, so saving an opened draft again updates it instead of adding
        // another, as the draft test checks.
        binding.btnSaveDraft.setOnSingleClickListener {
            dialog.dismiss()
            // The whole outgoing body is kept, so a reply's quote survives in the draft.
            DraftRepository.saveDraft(
                accountId,
                draftId,
                mViewBinding.etTo.text.toString().trim(),
                mViewBinding.etSubject.text.toString(),
                composeBody(),
            )
            requireActivity().finish()
        }
        binding.btnDiscard.setOnSingleClickListener {
            dialog.dismiss()
            requireActivity().finish()
        }
        // The dialog is cancelable, so back closes only the dialog and the compose screen stays
        // open.
        dialog.show()
    }

    companion object {
        /**
         * Values of the compose_mode extra; callers must pass these exact strings.
         */
        private const val MODE_NEW = "new"
        private const val MODE_DRAFT = "draft"
        private const val MODE_REPLY = "reply"
        private const val MODE_FORWARD = "forward"
    }
}
