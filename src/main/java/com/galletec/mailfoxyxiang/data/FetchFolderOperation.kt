/*
 * Reads the newest messages of one folder, up to limit, into a list ordered newest first. The
 * folder is opened read-only, envelope and flags are fetched in one batch, and then each message
 * is mapped through EmailRepository.
 */
package com.galletec.mailfoxyxiang.data

import com.sun.mail.imap.IMAPStore

import javax.mail.FetchProfile

import kotlin.math.max

suspend fun fetchFolderOperation(account: EmailAccount, folderType: MailFolderType, limit: Int): Result<List<EmailMessage>> {
    var store: IMAPStore? = null
    return try {
        store = EmailRepository.connectStore(account.email, account.authCode)
        val imapFolder = EmailRepository.openFolder(store, folderType, readOnly = true)
        val messageCount = imapFolder.messageCount
        val messages = if (messageCount <= 0) {
            emptyList()
        } else {
            // Sequence numbers start at 1; with 120 messages and a limit of 50 this gives 71..120,
            // and with 30 messages max clamps the start to 1.
            val start = max(1, messageCount - limit + 1)
            val rawMessages = imapFolder.getMessages(start, messageCount)
            val profile = FetchProfile()
            profile.add(FetchProfile.Item.ENVELOPE)
            profile.add(FetchProfile.Item.FLAGS)
            imapFolder.fetch(rawMessages, profile)
            // Sequence numbers rise in arrival order, so reversing puts the newest message first.
            rawMessages.reversed().map { message ->
                EmailRepository.mapMessage(message, imapFolder, account, folderType)
            }
        }
        imapFolder.close(false)
        store.close()
        Result.success(messages)
    } catch (error: Exception) {
        // Closing the store also closes its open folder.
        runCatching { store?.close() }
        Result.failure(error)
    }
}
