/*
 * Deletes one message by UID and returns a Result. For Trash, only the cached entry and its stored
 * detail are removed. For other folders, the message is mapped to a detail, copied into the server
 * Trash, flagged deleted and expunged; the cache then moves it to Trash and keeps the detail under
 * the Trash folder. Errors that shouldFallbackToLocalTrash accepts are absorbed, so the move can
 * still happen locally.
 */
package com.galletec.mailfoxyxiang.data

import com.sun.mail.imap.IMAPStore

import javax.mail.Flags

suspend fun deleteEmailOperation(folderType: MailFolderType, account: EmailAccount, uid: Long): Result<Boolean> {
    var store: IMAPStore? = null
    return try {
        if (folderType == MailFolderType.TRASH) {
            EmailCacheRepository.deleteEmail(account.id, MailFolderType.TRASH, uid)
            EmailCacheRepository.deleteTrashDetail(account.id, uid)
            Result.success(true)
        } else {
            store = EmailRepository.connectStore(account.email, account.authCode)
            val imapFolder = EmailRepository.openFolder(store, folderType, readOnly = false)
            val target = imapFolder.getMessageByUID(uid)
            // The detail is mapped before the message is flagged and expunged, so it is still
            // available to save as the trash detail.
            val detail = target?.let { EmailRepository.mapDetail(it, uid, account, folderType) }
            if (target != null) {
                // Copy to the server trash; some errors are tolerated and handled by the local trash instead
                runCatching {
                    val trashFolder = EmailRepository.openFolder(store, MailFolderType.TRASH, false)
                    imapFolder.copyMessages(arrayOf(target), trashFolder)
                    trashFolder.close(false)
                }.onFailure { firstError ->
                    if (!EmailRepository.shouldFallbackToLocalTrash(firstError)) {
                        // The rethrown error reaches the outer catch, where the same test rejects
                        // it again and a failure is returned.
                        throw firstError
                    }
                }
                // This still runs when the copy failed with a tolerated error, so the local trash
                // then holds the only copy of its detail.
                target.setFlag(Flags.Flag.DELETED, true)
            }
            imapFolder.close(true)
            store.close()
            EmailCacheRepository.moveEmailToTrash(account.id, folderType, uid)
            if (detail != null) {
                EmailCacheRepository.saveTrashDetail(account.id, detail.copy(folderType = MailFolderType.TRASH))
            }
            Result.success(true)
        }
    } catch (error: Exception) {
        // Closing the store also closes its open folders.
        runCatching { store?.close() }
        // Here the cache entry is moved but no trash detail is saved; for example, a tolerated
        // error from connectStore moves the message only locally.
        if (folderType != MailFolderType.TRASH && EmailRepository.shouldFallbackToLocalTrash(error)) {
            EmailCacheRepository.moveEmailToTrash(account.id, folderType, uid)
            Result.success(true)
        } else {
            Result.failure(error)
        }
    }
}
