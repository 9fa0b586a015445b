/*
 * Holds one fully loaded message with both HTML and plain-text bodies, its recipients, and the
 * account and folder it belongs to.
 */
package com.galletec.mailfoxyxiang.data

data class EmailDetail(
    val uid: Long,
    val subject: String,
    val fromAddress: String,
    val fromName: String,
    val replyToAddress: String,
    val toAddresses: List<String>,
    val date: Long,
    val htmlBody: String,
    val plainBody: String,
    val isRead: Boolean,
    val accountId: String,
    val folderType: MailFolderType,
)
