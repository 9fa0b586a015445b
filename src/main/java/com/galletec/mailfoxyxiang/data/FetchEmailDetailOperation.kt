/*
 * Loads the full content of one message by UID and marks it read on the server and in the cache.
 * Sender, reply-to, recipients, date and bodies are read through EmailRepository helpers into an
 * EmailDetail. When the UID matches no message, a placeholder detail with empty fields is returned
 * instead of a failure. Any exception closes the store and becomes a failed Result.
 */
package com.galletec.mailfoxyxiang.data

import com.sun.mail.imap.IMAPStore

import javax.mail.Flags
import javax.mail.Message
import javax.mail.internet.InternetAddress

suspend fun fetchEmailDetailOperation(account: EmailAccount, folderType: MailFolderType, uid: Long): Result<EmailDetail> {
    var store: IMAPStore? = null
    return try {
        store = EmailRepository.connectStore(account.email, account.authCode)
        // Opened read-write because the SEEN flag is set on the message below.
        val imapFolder = EmailRepository.openFolder(store, folderType, readOnly = false)
        val message = imapFolder.getMessageByUID(uid)
        if (message != null) {
            message.setFlag(Flags.Flag.SEEN, true)
        }

        val detail = if (message != null) {
            val senderAddress = EmailRepository.extractPrimaryAddress(message.from)
            val senderName = EmailRepository.extractPrimaryName(message.from, senderAddress)
            // When no reply-to address is extracted, replies go to the sender address.
            val replyTo = EmailRepository.extractPrimaryAddress(message.replyTo).ifEmpty { senderAddress }
            // A null array from getRecipients becomes an empty list; InternetAddress entries give
            // the bare address and other address types fall back to toString.
            val recipients = message.getRecipients(Message.RecipientType.TO)
                ?.mapNotNull { recipient ->
                    when (recipient) {
                        is InternetAddress -> recipient.address ?: recipient.toString()
                        else -> recipient.toString()
                    }
                }
                .orEmpty()
            EmailDetail(
                uid = uid,
                subject = message.subject ?: "(无主题)",
                fromAddress = senderAddress,
                fromName = senderName,
                replyToAddress = replyTo,
                toAddresses = recipients,
                date = (message.sentDate ?: message.receivedDate)?.time ?: 0L,
                htmlBody = EmailRepository.extractBody(message),
                plainBody = EmailRepository.extractPlainText(message),
                isRead = message.flags.contains(Flags.Flag.SEEN),
                accountId = account.id,
                folderType = folderType,
            )
        } else {
            // Placeholder when the UID is not in the folder; it is marked read so it shows no
            // unread state.
            EmailDetail(
                uid = uid,
                subject = "(无主题)",
                fromAddress = "",
                fromName = "",
                replyToAddress = "",
                toAddresses = emptyList(),
                date = 0L,
                htmlBody = "",
                plainBody = "",
                isRead = true,
                accountId = account.id,
                folderType = folderType,
            )
        }
        imapFolder.close(false)
        store.close()
        // The cache is marked read even when the placeholder was built.
        EmailCacheRepository.markAsRead(account.id, folderType, uid)
        Result.success(detail)
    } catch (error: Exception) {
        // Closing the store also closes its open folder.
        runCatching { store?.close() }
        Result.failure(error)
    }
}
