/*
 * Fixed set of five mailbox folder kinds.
 */
package com.galletec.mailfoxyxiang.data

enum class MailFolderType {
    INBOX,
    SPAM,
    DRAFTS,
    SENT,
    TRASH
}
