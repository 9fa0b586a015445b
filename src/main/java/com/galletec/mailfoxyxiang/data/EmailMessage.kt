/*
 * Summary of a message for list display, carrying a short snippet instead of full bodies;
 * Parcelable so it can travel in Android bundles.
 */
package com.galletec.mailfoxyxiang.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailMessage(
    val uid: Long,
    val subject: String,
    val from: String,       // email address
    val fromName: String,   // display name
    val date: Long,
    val snippet: String,
    val isRead: Boolean,
    val accountId: String,
    val folderType: MailFolderType = MailFolderType.INBOX,
    val draftId: String? = null, // non-null for draft entries
) : Parcelable
