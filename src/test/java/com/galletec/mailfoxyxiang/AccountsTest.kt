/*
 * Robolectric tests of the account screens and AccountRepository against the test mail server from
 * MailServerTest. They cover adding a mailbox with field and server checks, the mailbox tab's list
 * with rename and logout, the switch screen, and removing the last account. Screens are hosted,
 * tapped and waited on through the base class's helpers, and results are checked in the
 * repositories and in the toasts shown.
 */
package com.galletec.mailfoxyxiang

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.data.MailFolderType
import com.galletec.mailfoxyxiang.ui.mailbox.AddMailboxFragment
import com.galletec.mailfoxyxiang.ui.mailbox.MailboxFragment
import com.galletec.mailfoxyxiang.ui.mailbox.SwitchAccountFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class AccountsTest : MailServerTest() {

    @Test
    fun addMailboxChecksFieldsThenVerifiesAgainstTheServer() {
        val screen = host(AddMailboxFragment::class)
        val submit = screen.find<View>(R.id.btnSubmit)
        tap(submit)
        // An empty form is rejected at once with the address prompt toast.
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast())

        // A wrong code, then a host whose name the server's certificate does not hold.
        server.addUser("carol@other.test", CODE)
        for ((email, code) in listOf(ALICE to "wrong", "carol@other.test" to CODE)) {
            screen.find<EditText>(R.id.etEmail).setText(email)
            screen.find<EditText>(R.id.etAuthCode).setText(code)
            // Both failures show the same text, so the toast count, not the text, proves that a
            // new toast appeared for this attempt.
            val shown = ShadowToast.shownToastCount()
            tap(submit)
            waitUntil("the error for $email") { ShadowToast.shownToastCount() > shown }
            assertEquals("邮箱服务暂时不可用，请稍后重试", ShadowToast.getTextOfLatestToast())
            // A failed check stores nothing.
            assertTrue(AccountRepository.getAccounts().isEmpty())
        }

        screen.find<EditText>(R.id.etEmail).setText(ALICE)
        screen.find<EditText>(R.id.etAuthCode).setText(CODE)
        tap(submit)
        // Success closes the screen; the new account becomes active and gets the default display
        // name checked below.
        waitUntil("the screen to close") { screen.isFinishing }
        val account = AccountRepository.getActiveAccount()!!
        assertEquals(ALICE, account.email)
        assertEquals("我的邮箱", account.displayName)
    }

    @Test
    fun mailboxTabListsAccountsRenamesAndLogsOut() {
        val alice = AccountRepository.addAccount(ALICE, CODE, "Alice")
        // bob is added last, so he is the active account before the tab opens.
        val bob = AccountRepository.addAccount(BOB, CODE, "Bob")
        EmailCacheRepository.saveMessages(alice.id, MailFolderType.INBOX, listOf(EmailMessage(1, "s", ALICE, "A", 1, "", true, alice.id)))
        DraftRepository.saveDraft(alice.id, null, BOB, "draft", "body")

        val tab = host(MailboxFragment::class)
        val rows = rows(tab.find<RecyclerView>(R.id.recyclerAccounts))
        // The last row is the add-account row, which uses the same tvName view.
        assertEquals(listOf("Alice", "Bob", "添加新账户"), rows.map { it.find<TextView>(R.id.tvName).text.toString() })
        tap(rows[0])
        assertEquals(alice.id, AccountRepository.getActiveAccount()!!.id)

        // Tapping a row also opens a manage screen, which is taken from the started activities.
        val manage = open(shadowOf(tab).nextStartedActivity)
        assertEquals(ALICE, manage.get().find<TextView>(R.id.tvEmail).text.toString())
        manage.get().find<EditText>(R.id.etName).setText("Work")
        // Pausing saves the typed name, as the repository reading Work right afterwards shows.
        manage.pause()
        assertEquals("Work", AccountRepository.getAccountById(alice.id)!!.displayName)
        manage.resume()

        tap(manage.get().find(R.id.btnLogout))
        // Confirming logout removes alice: bob becomes active, and alice's cached inbox and draft
        // are gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(manage.get().isFinishing)
        assertEquals(listOf(bob.id), AccountRepository.getAccounts().map { it.id })
        assertEquals(bob.id, AccountRepository.getActiveAccount()!!.id)
        assertTrue(EmailCacheRepository.getCachedMessages(alice.id, MailFolderType.INBOX).isEmpty())
        assertTrue(DraftRepository.getDrafts(alice.id).isEmpty())
    }

    @Test
    fun switchAccountMarksTheCurrentOneAndSwitches() {
        val alice = AccountRepository.addAccount(ALICE, CODE, "Alice")
        AccountRepository.addAccount(BOB, CODE, "Bob")

        val screen = host(SwitchAccountFragment::class)
        val rows = rows(screen.find<RecyclerView>(R.id.recyclerAccounts))
        // bob, added last, is the current account, so only his row shows tvCurrent.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.take(2).map { it.find<View>(R.id.tvCurrent).visibility })
        tap(rows[0])
        assertEquals(alice.id, AccountRepository.getActiveAccount()!!.id)
        // Choosing an account closes the switch screen at once.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun removingTheLastAccountLeavesNoneActive() {
        val alice = AccountRepository.addAccount(ALICE, CODE, "Alice")
        // With no account left, removeAccount clears the active id, so getActiveAccount returns
        // null.
        AccountRepository.removeAccount(alice.id)
        assertNull(AccountRepository.getActiveAccount())
    }
}
