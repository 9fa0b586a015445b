/*
 * Checks the shared rules without any screen: how the cache merges and moves rows, how drafts are
 * replaced, how mail hosts are derived from an address, and how exceptions become user-facing
 * text. Each test writes through a repository and reads the result back. Account ids "a" and "ab"
 * are plain strings, chosen to test exact matching.
 */
package com.galletec.mailfoxyxiang

import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.galletec.mailfoxyxiang.data.EmailDetail
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.data.EmailProvider
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.data.MailFolderType
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.mail.AuthenticationFailedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that the screens rest on: the local cache and trash, drafts, provider hosts and error texts. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * Builds an unread row where only uid, subject, date and account vary.
     */
    private fun message(uid: Long, subject: String, date: Long, account: String = "a") =
        EmailMessage(uid, subject, "x@example.test", "X", date, "", false, account)

    private fun detail(uid: Long) =
        EmailDetail(uid, "s", "x@example.test", "X", "x@example.test", emptyList(), 1, "", "body", true, "a", MailFolderType.INBOX)

    @Test
    fun mergeKeepsRemoteCopiesAndCachedGapsNewestFirst() {
        EmailCacheRepository.saveMessages("a", MailFolderType.INBOX, listOf(message(2, "old 2", 20), message(3, "cached 3", 30)))
        // The cache holds UIDs 2 and 3, and the remote list holds 1 and 2. UID 2 takes the remote
        // subject and 3 is kept as a cached gap, with everything ordered by date 30, 20, 10.
        val merged = EmailCacheRepository.mergeMessages("a", MailFolderType.INBOX, listOf(message(1, "new 1", 10), message(2, "new 2", 20)))
        assertEquals(listOf("cached 3", "new 2", "new 1"), merged.map { it.subject })
        // The merge result also replaces the cache.
        assertEquals(merged, EmailCacheRepository.getCachedMessages("a", MailFolderType.INBOX))
    }

    @Test
    fun trashingMovesTheEntryAndTrashingFromTrashRemovesItsDetail() {
        EmailCacheRepository.saveMessages("a", MailFolderType.SENT, listOf(message(7, "s", 1)))
        // Trashing from Sent removes the row there and lists it under Trash with its folder type
        // changed.
        EmailCacheRepository.moveEmailToTrash("a", MailFolderType.SENT, 7)
        assertTrue(EmailCacheRepository.getCachedMessages("a", MailFolderType.SENT).isEmpty())
        assertEquals(MailFolderType.TRASH, EmailCacheRepository.getCachedMessages("a", MailFolderType.TRASH).single().folderType)

        EmailCacheRepository.saveTrashDetail("a", detail(7))
        assertNotNull(EmailCacheRepository.getTrashDetail("a", 7))
        // Trashing a row that is already in Trash removes both the row and its saved detail.
        EmailCacheRepository.moveEmailToTrash("a", MailFolderType.TRASH, 7)
        assertTrue(EmailCacheRepository.getCachedMessages("a", MailFolderType.TRASH).isEmpty())
        assertNull(EmailCacheRepository.getTrashDetail("a", 7))
    }

    @Test
    fun clearingAnAccountLeavesAnAccountWhoseIdStartsTheSame() {
        EmailCacheRepository.saveMessages("a", MailFolderType.INBOX, listOf(message(1, "a", 1)))
        // "ab" starts with "a", so clearing "a" must match ids exactly, or the other account's row
        // would go too.
        EmailCacheRepository.saveMessages("ab", MailFolderType.INBOX, listOf(message(1, "ab", 1, "ab")))
        EmailCacheRepository.saveTrashDetail("a", detail(1))
        EmailCacheRepository.clearAccount("a")
        assertTrue(EmailCacheRepository.getCachedMessages("a", MailFolderType.INBOX).isEmpty())
        assertNull(EmailCacheRepository.getTrashDetail("a", 1))
        assertEquals(1, EmailCacheRepository.getCachedMessages("ab", MailFolderType.INBOX).size)
    }

    @Test
    fun savingADraftAgainKeepsOneAndListsItAsADraftRow() {
        val first = DraftRepository.saveDraft("a", null, "b@example.test", "hi", "one")
        // Saving with the first draft's id replaces it, leaving one draft with the second body.
        DraftRepository.saveDraft("a", first.id, "b@example.test", "hi", "two")
        val row = DraftRepository.getDrafts("a").single().toEmailMessage()
        assertEquals(MailFolderType.DRAFTS, row.folderType)
        // The row keeps the draft's id, so opening it can find the draft again.
        assertEquals(first.id, row.draftId)
        assertEquals("two", row.snippet)
    }

    @Test
    fun providersAndHostsFollowTheAddress() {
        // Detection ignores case in the address and also matches an address on a subdomain.
        assertEquals(EmailProvider.QQ, EmailProvider.fromEmail("Me@QQ.com"))
        assertEquals(EmailProvider.ALIYUN, EmailProvider.fromEmail("me@mail.aliyun.com"))
        // A known provider domain maps to its own host; any other domain gets imap. or smtp. plus
        // the lower-cased domain.
        assertEquals("imap.163.com", EmailProvider.resolveImapHost("me@163.com"))
        assertEquals("imap.example.test", EmailProvider.resolveImapHost("me@Example.test"))
        assertEquals("smtp.example.test", EmailProvider.resolveSmtpHost("me@example.test"))
    }

    @Test
    fun errorsReadAsTheirKind() {
        assertEquals("连接邮箱服务器超时，请检查当前网络后重试", EmailRepository.readableErrorMessage(SocketTimeoutException()))
        assertEquals("当前无法连接邮箱服务器，请稍后重试", EmailRepository.readableErrorMessage(ConnectException()))
        assertEquals("邮箱账号或授权码不正确，请重新检查", EmailRepository.readableErrorMessage(AuthenticationFailedException("AUTHENTICATE failed")))
        // Each exception type gets its own text; a type with no mapping of its own, like
        // IllegalStateException, gets the general service text.
        assertEquals("邮箱服务暂时不可用，请稍后重试", EmailRepository.readableErrorMessage(IllegalStateException("x")))
    }
}
