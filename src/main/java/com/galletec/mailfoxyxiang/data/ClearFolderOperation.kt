/*
 * Empties one mail folder for an account and returns the outcome as a Result instead of throwing.
 * Trash is cleared only in the local cache, both its message list and its stored details, without
 * contacting the server; any other folder has all its server messages flagged deleted before the
 * cached list is replaced with an empty one.
 */
package com.galletec.mailfoxyxiang.data

import com.sun.mail.imap.IMAPStore

import javax.mail.Flags

suspend fun clearFolderOperation(folderType: MailFolderType, account: EmailAccount): Result<Boolean> {
    var store: IMAPStore? = null
    return try {
        if (folderType == MailFolderType.TRASH) {
            EmailCacheRepository.saveMessages(account.id, MailFolderType.TRASH, emptyList())
            EmailCacheRepository.clearTrashDetails(account.id)
            Result.success(true)
        } else {
            store = EmailRepository.connectStore(account.email, account.authCode)
            val imapFolder = EmailRepository.openFolder(store, folderType, readOnly = false)
            if (imapFolder.messageCount > 0) {
                imapFolder.messages.forEach { it.setFlag(Flags.Flag.DELETED, true) }
            }
            // Passing true expunges the messages flagged DELETED above, and the cache is emptied
            // only after this succeeds.
            imapFolder.close(true)
            store.close()

            EmailCacheRepository.saveMessages(account.id, folderType, emptyList())
            Result.success(true)
        }
    } catch (error: Exception) {
        // Closing the store also closes its open folder.
        runCatching { store?.close() }
        Result.failure(error)
    }
}
