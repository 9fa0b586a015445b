/*
 * Draft record that can be shown as a mail-list item. Its save time fills both uid and date, the
 * recipient fills both sender fields, and the snippet keeps at most the first 100 characters of
 * the body.
 */
package com.galletec.mailfoxyxiang.data

/**
 * A locally saved draft. It is shown in the drafts list through toEmailMessage.
 */
data class DraftEmail(
    val id: String,
    val accountId: String,
    val to: String,
    val subject: String,
    val body: String,
    val updatedAt: Long,
) {
    fun toEmailMessage(): EmailMessage {
        return EmailMessage(
            uid = updatedAt,
            subject = subject,
            from = to,
            fromName = to,
            date = updatedAt,
            snippet = body.take(100),
            isRead = true,
            accountId = accountId,
            folderType = MailFolderType.DRAFTS,
            draftId = id
        )
    }
}
