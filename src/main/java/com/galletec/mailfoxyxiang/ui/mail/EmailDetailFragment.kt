/*
 * Shows one email opened from a list. Header fields arrive as intent extras and appear at once.
 * The full detail then comes from the trash cache or from EmailRepository on a main-thread
 * coroutine scope, and showDetail overwrites the header, fills the collapsible info block and
 * renders the body in a WebView. The loaded detail is kept in currentDetail, which reply and
 * forward need before they can open the compose screen with prefilled extras. Deleting asks for
 * confirmation, calls EmailRepository and closes the screen on success.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.text.format.DateFormat
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.galletec.mailfoxyxiang.data.EmailDetail
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.data.MailFolderType
import com.galletec.mailfoxyxiang.databinding.FragmentEmailDetailBinding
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
 * 邮件详情页
 */
class EmailDetailFragment : BaseFragment<FragmentEmailDetailBinding>() {

    override fun onFragmentCreated() {
        // Missing extras fall back to 0L and an empty account id rather than failing here.
        emailUid = requireActivity().intent.getLongExtra("email_uid", 0L)
        accountId = requireActivity().intent.getStringExtra("email_account_id").orEmpty()
        // The extra is compared exactly with enum names, so an absent or non-matching value such
        // as "Trash" falls back to INBOX.
        folderType = requireActivity().intent.getStringExtra("email_folder_type")
            ?.let { value -> MailFolderType.entries.firstOrNull { it.name == value } }
            ?: MailFolderType.INBOX

        // 从列表页传入的头信息先填充，等详情加载完再覆盖
        val subject = requireActivity().intent.getStringExtra("email_subject").orEmpty()
        val fromName = requireActivity().intent.getStringExtra("email_from_name").orEmpty()
        mViewBinding.tvSubject.text = subject
        mViewBinding.tvSender.text = fromName

        // JavaScript stays off for the mail bodies loaded later, and the encoding setting applies
        // to every later loadDataWithBaseURL call.
        mViewBinding.webView.webViewClient = WebViewClient()
        mViewBinding.webView.settings.javaScriptEnabled = false
        mViewBinding.webView.settings.defaultTextEncodingName = "UTF-8"

        mViewBinding.titleBar.setBackClick { requireActivity().finish() }

        // 详情按钮：展开/收起顶部发件人、收件人与时间信息。
        mViewBinding.tvDetail.setOnSingleClickListener { toggleDetailInfo() }
        // 回复：打开撰写页并预填收件人、主题和原文。
        mViewBinding.btnReply.setOnSingleClickListener { startCompose(MODE_REPLY) }
        // 转发：打开撰写页并带入原邮件正文。
        mViewBinding.btnForward.setOnSingleClickListener { startCompose(MODE_FORWARD) }
        // 删除：确认后删除当前邮件。
        mViewBinding.btnDelete.setOnSingleClickListener {
            // Nothing is deleted unless the positive button is pressed; the negative button has no
            // listener and only dismisses the dialog.
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.delete_confirm))
                .setPositiveButton(getString(R.string.confirm)) { _, _ -> deleteEmail() }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }

        // Loading runs after all views and listeners are set up, because a trash cache hit calls
        // showDetail synchronously.
        loadDetail()
    }

    override fun onDestroy() {
        // Work still running for a closed screen is dropped.
        scope.cancel()
        super.onDestroy()
    }

    /** 加载邮件详情；回收站优先读本地缓存，缓存缺失或其他文件夹时通过 EmailRepository 拉取。 */
    private fun loadDetail() {
        // Trash mail is read from the local cache first, and a hit returns before any account
        // lookup or progress bar.
        if (folderType == MailFolderType.TRASH) {
            val trashDetail = EmailCacheRepository.getTrashDetail(accountId, emailUid)
            if (trashDetail != null) {
                showDetail(trashDetail)
                return
            }
        }

        // With no matching account the method returns silently, leaving only the header passed in
        // from the list.
        val account = AccountRepository.getAccountById(accountId) ?: return
        mViewBinding.progressBar.isVisible = true
        scope.launch {
            val result = EmailRepository.fetchEmailDetail(account, emailUid, folderType)
            // The bar is hidden before both branches, so it also disappears when the fetch fails.
            mViewBinding.progressBar.isGone = true
            result.onSuccess { detail -> showDetail(detail) }
            result.onFailure { _ ->
                YbToast.show("加载邮件内容失败")
            }
        }
    }

    /** 渲染详情数据，并在 HTML 正文为空时退回纯文本展示。 */
    private fun showDetail(detail: EmailDetail) {
        // Stored for startCompose, so reply and forward do nothing until a detail has been shown.
        currentDetail = detail
        mViewBinding.progressBar.isGone = true
        mViewBinding.tvSubject.text = detail.subject
        mViewBinding.tvSender.text = detail.fromName
        bindDetailInfo(detail)
        // A blank htmlBody such as " " falls through, so a plainBody of "a<b" becomes
        // "<pre>a&lt;b</pre>".
        val html = when {
            detail.htmlBody.isNotBlank() -> detail.htmlBody
            // 纯文本需转义，避免其中的尖括号被当作 HTML 标签
            else -> "<pre>${TextUtils.htmlEncode(detail.plainBody)}</pre>"
        }
        mViewBinding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /** 填充顶部发件人、收件人和时间等详情信息。 */
    private fun bindDetailInfo(detail: EmailDetail) {
        val emptyText = "-"
        // Dates of 0 or less count as unknown and show as "-".
        val date = if (detail.date > 0) {
            DateFormat.format("yyyy/MM/dd HH:mm", detail.date).toString()
        } else emptyText

        val fromText = buildString {
            append(getString(R.string.from_label)).append(" ")
            append(detail.fromName)
            if (detail.fromAddress.isNotEmpty()) {
                append(" (").append(detail.fromAddress).append(")")
            }
        }
        // joinToString separates with ", ", so ["a@x","b@y"] becomes "a@x, b@y" and an empty list
        // becomes "-".
        val toText = detail.toAddresses.joinToString().ifEmpty { emptyText }
        mViewBinding.tvFromDetail.text = fromText
        mViewBinding.tvToDetail.text = "${getString(R.string.to_label)} $toText"
        mViewBinding.tvTimeDetail.text = "${getString(R.string.time_label)} $date"
        // Reapplies the current toggle state so new content keeps the expanded or collapsed view.
        refreshDetailToggle()
    }

    /** 启动撰写页；回复/转发都复用同一页面。 */
    private fun startCompose(mode: String) {
        val detail = currentDetail ?: return
        startActivity(
            Intent(requireContext(), FragmentContainActivity::class.java).apply {
                putExtra(
                    "intent_fragment_name",
                    ComposeEmailFragment::class.java.name
                )
                putExtra("compose_account_id", detail.accountId)
                putExtra("compose_mode", mode)
                // Forwarding leaves the recipient empty, while replying targets replyToAddress
                // instead of fromAddress.
                putExtra("compose_to", if (mode == MODE_FORWARD) "" else detail.replyToAddress)
                putExtra("compose_subject", buildSubject(detail.subject, mode))
                putExtra("compose_original_meta", buildOriginalMeta(detail))
                putExtra("compose_quoted_body", buildQuotedBody(detail))
            }
        )
    }

    /** 生成撰写页的 Re/Fwd 主题前缀。 */
    private fun buildSubject(subject: String, mode: String): String = when (mode) {
        // The prefix check ignores case, so prefixes don't stack: "RE: hi" stays as it is and "hi"
        // becomes "Re: hi".
        MODE_REPLY -> if (subject.startsWith("Re:", true)) subject else "Re: $subject"
        MODE_FORWARD -> if (subject.startsWith("Fwd:", true)) subject else "Fwd: $subject"
        else -> subject
    }

    /** 按当前账号和邮件 UID 调用 Repository 删除。 */
    private fun deleteEmail() {
        // Returns silently for an unknown account, the same way loadDetail does.
        val account = AccountRepository.getAccountById(accountId) ?: return
        scope.launch {
            val result = EmailRepository.deleteEmail(account, emailUid, folderType)
            result.onSuccess {
                // The screen closes only on success; a failure keeps it open and shows the error
                // message.
                YbToast.show(getString(R.string.delete_success))
                // 删除成功后关闭详情页
                requireActivity().finish()
            }
            result.onFailure { error ->
                YbToast.show("删除失败: ${error.message}")
            }
        }
    }

    /** 切换详情信息折叠状态。 */
    private fun toggleDetailInfo() {
        // The info block starts collapsed because detailExpanded is initially false.
        detailExpanded = !detailExpanded
        refreshDetailToggle()
    }

    /** 按 detailExpanded 刷新详情按钮文案和信息区显隐。 */
    private fun refreshDetailToggle() {
        mViewBinding.layoutDetailInfo.isVisible = detailExpanded
        mViewBinding.tvDetail.text =
            getString(if (detailExpanded) R.string.collapse else R.string.detail)
    }

    /** 构造发给撰写页的原始邮件信息片段。 */
    private fun buildOriginalMeta(detail: EmailDetail): String {
        val time = if (detail.date > 0) {
            DateFormat.format("yyyy/MM/dd HH:mm", detail.date).toString()
        } else "-"
        // An empty fromAddress falls back to replyToAddress, so "" with "r@x" yields "Name <r@x>".
        val fromAddress =
            detail.fromAddress.ifEmpty { detail.replyToAddress }
        return "发件人：${detail.fromName} <$fromAddress>\n时间：$time"
    }

    /** 构造撰写页正文区附带的原邮件引用。 */
    private fun buildQuotedBody(detail: EmailDetail): String {
        val toText = detail.toAddresses.joinToString().ifEmpty { "-" }
        val time = if (detail.date > 0) {
            DateFormat.format("yyyy/MM/dd HH:mm", detail.date).toString()
        } else "-"
        val fromAddress =
            detail.fromAddress.ifEmpty { detail.replyToAddress }
        // The leading newlines leave room above the quote for the user's own text. Only plainBody
        // is quoted, so a mail with only an HTML body quotes an empty body.
        return "\n\n\n----- 原始邮件 -----\n" +
            "发件人：${detail.fromName} <$fromAddress>\n" +
            "收件人：$toText\n" +
            "时间：$time\n" +
            "主题：${detail.subject}\n\n" +
            detail.plainBody
    }

    companion object {
        /** The compose_mode values that the compose screen reads. */
        private const val MODE_REPLY = "reply"
        private const val MODE_FORWARD = "forward"
    }

    private var emailUid: Long = 0L
    private var accountId: String = ""
    private var folderType: MailFolderType = MailFolderType.INBOX
    private var currentDetail: EmailDetail? = null
    private var detailExpanded = false
    /**
     * The Main dispatcher lets the coroutine bodies in loadDetail and deleteEmail update views and
     * finish the activity directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
}
