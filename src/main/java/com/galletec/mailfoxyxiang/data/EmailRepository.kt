/*
 * Wraps JavaMail IMAP access for mail accounts. Each suspend entry point switches to
 * Dispatchers.IO and delegates to a blocking helper. The helpers below connect a store, locate and
 * open folders, and turn raw messages into EmailMessage and EmailDetail values. connectStore must
 * succeed before openFolder, and a folder must be open before mapMessage can read UIDs from it.
 * Body text is pulled from MIME trees recursively. Thrown errors are sorted into retry decisions,
 * a local-trash signal, or user-facing messages.
 */
package com.galletec.mailfoxyxiang.data

import android.text.TextUtils
import com.sun.mail.imap.IMAPFolder
import com.sun.mail.imap.IMAPStore
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Properties
import javax.activation.DataHandler
import javax.mail.Address
import javax.mail.BodyPart
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.Part
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMultipart
import javax.mail.util.ByteArrayDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no fields; connectStore builds a fresh Session and store on every call.
 */
object EmailRepository {

    /**
     * Moves the blocking verification off the caller's thread; the result type is whatever
     * verifyAccountBlock returns.
     */
    suspend fun verifyAccountAttempt(email: String, authCode: String) = withContext(Dispatchers.IO) {
        verifyAccountBlock(email, authCode)
    }

    /**
     * Shortcut for fetchFolder on INBOX, with the same default limit of 50.
     */
    suspend fun fetchInbox(account: EmailAccount, limit: Int = 50): Result<List<EmailMessage>> {
        return fetchFolder(account, MailFolderType.INBOX, limit)
    }

    suspend fun fetchFolder(
        account: EmailAccount,
        folderType: MailFolderType,
        limit: Int = 50
    ): Result<List<EmailMessage>> = withContext(Dispatchers.IO) {
        fetchFolderOperation(account, folderType, limit)
    }

    /**
     * The callee takes query before account, so keep that argument order when editing this call.
     */
    suspend fun searchEmails(
        account: EmailAccount,
        query: String,
        limit: Int = 50
    ): Result<List<EmailMessage>> = withContext(Dispatchers.IO) {
        searchEmailsBlock(query, account, limit)
    }

    suspend fun fetchEmailDetail(
        account: EmailAccount,
        uid: Long,
        folderType: MailFolderType = MailFolderType.INBOX
    ): Result<EmailDetail> = withContext(Dispatchers.IO) {
        fetchEmailDetailOperation(account, folderType, uid)
    }

    /**
     * Attachments are passed before body to the helper, unlike this function's own parameter
     * order.
     */
    suspend fun sendEmail(
        account: EmailAccount,
        to: String,
        subject: String,
        body: String,
        attachments: List<EmailAttachmentPayload> = emptyList()
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        sendEmailBlock(account, to, subject, attachments, body)
    }

    /**
     * The helper takes folderType first, then account and uid.
     */
    suspend fun deleteEmail(
        account: EmailAccount,
        uid: Long,
        folderType: MailFolderType = MailFolderType.INBOX
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        deleteEmailOperation(folderType, account, uid)
    }

    suspend fun clearFolder(
        account: EmailAccount,
        folderType: MailFolderType
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        clearFolderOperation(folderType, account)
    }

    /**
     * Checks the exception type first, then lowercase substrings of the message, and the first
     * matching branch wins. A message holding both "auth" and "unsafe login" therefore yields the
     * credentials text. A SocketTimeoutException with a null message still maps to the timeout
     * text.
     */
    fun readableErrorMessage(error: Throwable): String {
        val message = error.message.orEmpty().lowercase()
        return when {
            error is SocketTimeoutException || message.contains("timeout") ->
                "连接邮箱服务器超时，请检查当前网络后重试"
            error is ConnectException || message.contains("couldn't connect to host") ->
                "当前无法连接邮箱服务器，请稍后重试"
            message.contains("authenticationfailedexception") || message.contains("auth") ->
                "邮箱账号或授权码不正确，请重新检查"
            message.contains("unsafe login") ->
                "当前邮箱服务器限制了此操作，请稍后再试或联系邮箱服务商"
            else -> "邮箱服务暂时不可用，请稍后重试"
        }
    }

    /**
     * Only network-level failures count as retryable. Authentication errors return false, so
     * connectStore rethrows them immediately rather than retrying the same credentials.
     */
    private fun shouldRetryConnect(error: Throwable): Boolean {
        val message = error.message.orEmpty().lowercase()
        return error is SocketTimeoutException ||
            error is ConnectException ||
            message.contains("timeout") ||
            message.contains("couldn't connect to host")
    }

    /**
     * True when the lowercased message holds "unsafe login" or "no select"; a null message gives
     * false.
     */
    internal fun shouldFallbackToLocalTrash(error: Throwable): Boolean {
        val message = error.message.orEmpty().lowercase()
        return message.contains("unsafe login") || message.contains("no select")
    }

    /**
     * Caps the preview at 100 characters: a 250-character body yields its first 100, and a
     * 40-character body is returned whole. Any exception while reading content gives an empty
     * snippet, so one unreadable message does not fail a listing.
     */
    private fun getSnippet(message: Message): String {
        return try {
            val body = extractPlainText(message)
            if (body.length > 100) body.substring(0, 100) else body
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Works depth-first. For a multipart it keeps only the first child that yields non-empty text,
     * so a plain-then-HTML alternative returns just the plain text. HTML is reduced by deleting
     * anything between angle brackets and collapsing whitespace, so "<p>Hi\n  there</p>" becomes
     * "Hi there". Attachments and other types give an empty string.
     */
    internal fun extractPlainText(part: Part): String {
        if (part.isMimeType("text/plain")) return part.content?.toString().orEmpty()
        if (part.isMimeType("text/html")) {
            val html = part.content?.toString().orEmpty()
            return html.replace(Regex("<[^>]*>"), "").replace(Regex("\\s+"), " ").trim()
        }
        if (part.isMimeType("multipart/*")) {
            val multipart = part.content as? MimeMultipart ?: return ""
            val builder = StringBuilder()
            for (index in 0 until multipart.count) {
                val text = extractPlainText(multipart.getBodyPart(index))
                if (text.isNotEmpty()) {
                    builder.append(text)
                    break
                }
            }
            return builder.toString()
        }
        return ""
    }

    /**
     * Always returns HTML. Plain text is escaped with TextUtils.htmlEncode and wrapped in pre, so
     * "a<b" becomes "<pre>a&lt;b</pre>".
     */
    internal fun extractBody(part: Part): String {
        if (part.isMimeType("text/html")) return part.content?.toString().orEmpty()
        if (part.isMimeType("text/plain")) {
            val text = part.content?.toString().orEmpty()
            return "<pre>${TextUtils.htmlEncode(text)}</pre>"
        }
        if (part.isMimeType("multipart/*")) {
            val multipart = part.content as? MimeMultipart ?: return ""
            var html = ""
            var plain = ""
            for (index in 0 until multipart.count) {
                val bodyPart = multipart.getBodyPart(index)
                // An HTML child, or a non-empty nested multipart, overwrites any earlier html
                // value, so the last one wins. By contrast, plain keeps only the first text/plain
                // child. HTML is preferred over plain when both exist.
                when {
                    bodyPart.isMimeType("text/html") -> html = bodyPart.content?.toString().orEmpty()
                    bodyPart.isMimeType("text/plain") && plain.isEmpty() -> {
                        plain = bodyPart.content?.toString().orEmpty()
                    }
                    bodyPart.isMimeType("multipart/*") -> {
                        val nested = extractBody(bodyPart)
                        if (nested.isNotEmpty()) html = nested
                    }
                }
            }
            return if (html.isNotEmpty()) html else if (plain.isNotEmpty()) "<pre>${TextUtils.htmlEncode(plain)}</pre>" else ""
        }
        return ""
    }

    /**
     * Uses only the first address. An InternetAddress gives its bare address, other Address types
     * give their toString, and a null or empty array gives an empty string.
     */
    internal fun extractPrimaryAddress(addresses: Array<Address>?): String {
        val address = addresses?.firstOrNull()
        return (address as? InternetAddress)?.address ?: address?.toString().orEmpty()
    }

    /**
     * Prefers the display name, then the bare address, then the caller's fallback; mapDetail
     * passes the already-extracted address as that fallback.
     */
    internal fun extractPrimaryName(addresses: Array<Address>?, fallbackAddress: String): String {
        val address = addresses?.firstOrNull() as? InternetAddress
        return address?.personal ?: address?.address ?: fallbackAddress
    }

    /**
     * Records each folder once, keyed by fullName, and skips folders whose fullName is null. It
     * descends only when the type has HOLDS_FOLDERS. The visited set matters because list("*")
     * already returns every descendant, and recursing would reach them again. A failing list call
     * is swallowed, so one unreadable folder does not stop the scan.
     */
    private fun collectFolders(
        folder: Folder,
        output: MutableList<Folder>,
        visited: MutableSet<String>
    ) {
        val key = folder.fullName ?: return
        if (!visited.add(key)) return
        output += folder
        if ((folder.type and Folder.HOLDS_FOLDERS) != 0) {
            runCatching { folder.list("*") }.getOrNull()?.forEach { collectFolders(it, output, visited) }
        }
    }

    /**
     * timeout is in milliseconds and is applied to connect, read and write alike.
     */
    internal fun connectStore(email: String, authCode: String, timeout: Int = 20000): IMAPStore {
        // Connect by host name so the server certificate can be matched against it
        val host = EmailProvider.resolveImapHost(email)

        var lastError: Exception? = null
        // Makes at most two attempts. If the first fails with a retryable network error, it sleeps
        // 600 ms and tries once more with a new session. A non-retryable error, or any second
        // failure, is rethrown unchanged.
        repeat(2) { attempt ->
            try {
                val props = Properties().apply {
                    put("mail.imaps.host", host)
                    put("mail.imaps.port", "993")
                    put("mail.imaps.timeout", timeout.toString())
                    put("mail.imaps.connectiontimeout", timeout.toString())
                    put("mail.imaps.writetimeout", timeout.toString())
                    // Makes the TLS handshake reject a certificate whose names do not match host.
                    put("mail.imaps.ssl.checkserveridentity", "true")
                }
                val session = Session.getInstance(props)
                // Returns out of the retry loop only after both login and the ID command succeed.
                return (session.getStore("imaps") as IMAPStore).also {
                    it.connect(host, email, authCode)
                    // Identify the client via the IMAP ID command; a failure closes the connected store
                    runCatching {
                        it.id(
                            mapOf(
                                "name" to "mailboxapp",
                                "version" to "1.0.0",
                                "vendor" to "mailboxapp"
                            )
                        )
                    }.onFailure { _ -> it.close() }.getOrThrow()
                }
            } catch (error: Exception) {
                lastError = error
                if (attempt == 1 || !shouldRetryConnect(error)) throw error
                Thread.sleep(600)
            }
        }
        throw lastError ?: IllegalStateException("邮箱连接失败")
    }

    /**
     * INBOX is opened by its reserved IMAP name; every other type is searched across the server's
     * folder tree. Listing works read-only, but flag changes and deletes need READ_WRITE. Nothing
     * here closes the folder, so the caller must.
     */
    internal fun openFolder(
        store: IMAPStore,
        folderType: MailFolderType,
        readOnly: Boolean
    ): IMAPFolder {
        val folder = when (folderType) {
            MailFolderType.INBOX -> store.getFolder("INBOX")
            else -> resolveRemoteFolder(store, folderType)
        } as IMAPFolder
        folder.open(if (readOnly) Folder.READ_ONLY else Folder.READ_WRITE)
        return folder
    }

    /**
     * folder must be open and contain msg, because getUID asks that folder for the UID. The date
     * falls back from sent to received time, and to 0 when both are missing. A missing subject
     * becomes a placeholder, and the sender name falls back to the address.
     */
    internal fun mapMessage(
        msg: Message,
        folder: IMAPFolder,
        account: EmailAccount,
        folderType: MailFolderType
    ): EmailMessage {
        val from = msg.from
        val firstFrom = from?.firstOrNull()
        val fromAddress = when (firstFrom) {
            is InternetAddress -> firstFrom.address.orEmpty()
            null -> ""
            else -> firstFrom.toString().orEmpty()
        }
        val fromName = (firstFrom as? InternetAddress)?.personal ?: fromAddress
        return EmailMessage(
            uid = folder.getUID(msg),
            subject = msg.subject ?: "(无主题)",
            from = fromAddress,
            fromName = fromName,
            date = (msg.sentDate ?: msg.receivedDate)?.time ?: 0L,
            snippet = getSnippet(msg),
            isRead = msg.flags.contains(Flags.Flag.SEEN),
            accountId = account.id,
            folderType = folderType
        )
    }

    /**
     * Unlike mapMessage, the UID comes from the caller. The body is extracted twice, once as
     * display HTML and once as plain text. Reply-to falls back to the sender address when absent,
     * and only TO recipients are collected.
     */
    internal fun mapDetail(
        msg: Message,
        uid: Long,
        account: EmailAccount,
        folderType: MailFolderType
    ): EmailDetail {
        val fromAddress = extractPrimaryAddress(msg.from)
        val fromName = extractPrimaryName(msg.from, fromAddress)
        val replyToAddress = extractPrimaryAddress(msg.replyTo).ifEmpty { fromAddress }
        val recipientList = msg.getRecipients(Message.RecipientType.TO)
            ?.map { (it as? InternetAddress)?.address ?: it.toString() }
            .orEmpty()
        return EmailDetail(
            uid = uid,
            subject = msg.subject ?: "(无主题)",
            fromAddress = fromAddress,
            fromName = fromName,
            replyToAddress = replyToAddress,
            toAddresses = recipientList,
            date = (msg.sentDate ?: msg.receivedDate)?.time ?: 0L,
            htmlBody = extractBody(msg),
            plainBody = extractPlainText(msg),
            isRead = msg.flags.contains(Flags.Flag.SEEN),
            accountId = account.id,
            folderType = folderType
        )
    }

    /**
     * Holds the attachment bytes in memory. The given MIME type becomes the part's content type,
     * and fileName its attachment name.
     */
    internal fun createAttachmentPart(attachment: EmailAttachmentPayload): BodyPart {
        return MimeBodyPart().apply {
            dataHandler = DataHandler(ByteArrayDataSource(attachment.bytes, attachment.mimeType))
            fileName = attachment.fileName
        }
    }

    /**
     * Lists every folder under the root with the "*" wildcard and flattens them. It returns the
     * first match in listing order, or throws IllegalStateException naming the type when none
     * matches.
     */
    private fun resolveRemoteFolder(store: IMAPStore, folderType: MailFolderType): Folder {
        val folders = mutableListOf<Folder>()
        val visited = mutableSetOf<String>()
        store.defaultFolder.list("*").forEach { collectFolders(it, folders, visited) }
        return folders.firstOrNull { matchesFolder(it, folderType) }
            ?: throw IllegalStateException("未找到 ${folderType.name} 文件夹")
    }

    /**
     * A folder matches if any lowercased IMAP attribute, such as the special-use \Sent, or its
     * lowercased full name contains a keyword. For example, "[Gmail]/Sent Mail" matches SENT
     * through "sent". Because this is substring matching, "Sent Drafts" fits both SENT and DRAFTS,
     * and listing order decides.
     */
    private fun matchesFolder(folder: Folder, folderType: MailFolderType): Boolean {
        val fullName = folder.fullName.lowercase()
        val attributes = (folder as? IMAPFolder)?.attributes.orEmpty().map { it.lowercase() }

        return when (folderType) {
            MailFolderType.INBOX -> fullName == "inbox"
            MailFolderType.SENT -> attributes.any { it.contains("sent") } ||
                listOf("sent", "已发送").any(fullName::contains)
            MailFolderType.DRAFTS -> attributes.any { it.contains("draft") } ||
                listOf("draft", "drafts", "草稿", "草稿箱").any(fullName::contains)
            MailFolderType.SPAM -> attributes.any { it.contains("junk") || it.contains("spam") } ||
                listOf("spam", "junk", "垃圾", "垃圾邮件").any(fullName::contains)
            MailFolderType.TRASH -> attributes.any { it.contains("trash") } ||
                listOf("trash", "deleted", "bin", "已删除").any(fullName::contains)
        }
    }

    /**
     * normalizedQuery must already be lowercase, since only the fields are lowercased here. A
     * blank query matches every message. Search sees the body only through the snippet, so text
     * past the first 100 characters is never matched.
     */
    internal fun matchesSearchQuery(email: EmailMessage, normalizedQuery: String): Boolean {
        if (normalizedQuery.isBlank()) return true
        return listOf(email.subject, email.snippet, email.fromName, email.from)
            .any { it.lowercase().contains(normalizedQuery) }
    }
}
