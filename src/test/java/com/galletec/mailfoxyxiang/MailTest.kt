/*
 * Drives the mail screens end to end against the local server. Each test puts mail on the server
 * or in the local cache, hosts a screen, then checks rows, toasts, spinners and the server's
 * store. Results that depend on a server round trip are awaited with waitUntil or settle; only
 * state that the cache supplies at once is asserted straight away. The shared helpers host,
 * screen, follow, tap, rows and idle open screens and act on them, and server, ALICE, BOB and CODE
 * name the server and test accounts.
 */
package com.galletec.mailfoxyxiang

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.galletec.mailfoxyxiang.data.EmailMessage
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.data.MailFolderType
import com.galletec.mailfoxyxiang.ui.mail.EmailDetailFragment
import com.galletec.mailfoxyxiang.ui.mail.MailFolderListFragment
import com.galletec.mailfoxyxiang.ui.mail.MailFragment
import com.galletec.mailfoxyxiang.ui.mail.MailSearchFragment
import com.galletec.mailfoxyxiang.ui.mailbox.AddMailboxFragment
import com.ybkj.uibase.base.FragmentContainActivity
import java.util.Calendar
import java.util.Date
import javax.mail.Flags
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class MailTest : MailServerTest() {

    /**
     * Sets the day and the hour with minute 0 in the default time zone; seconds and milliseconds
     * stay as they are now. For example, day(3, 9) and day(3, 18) fall on the same date but are
     * ordered by hour.
     */
    private fun day(dayOfMonth: Int, hour: Int = 12): Date =
        Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, dayOfMonth, hour, 0) }.time

    private fun account(): EmailAccount = AccountRepository.addAccount(ALICE, CODE, "Alice")

    /**
     * Reads the subject of each row currently laid out in the list, in display order.
     */
    private fun subjects(list: RecyclerView): List<String> =
        rows(list).map { it.find<TextView>(R.id.tvSubject).text.toString() }

    /**
     * Returns once the adapter holds exactly count items; with 0 that can be as soon as the list
     * is empty.
     */
    private fun inbox(count: Int): Pair<FragmentContainActivity, RecyclerView> {
        val screen = host(MailFragment::class)
        val list = screen.find<RecyclerView>(R.id.recyclerView)
        waitUntil("$count rows") { list.adapter!!.itemCount == count }
        return screen to list
    }

    @Test
    fun inboxShowsCachedMailAtOnceThenServerMailNewestFirst() {
        server.deliver(ALICE, "INBOX", "first", BOB, "one", day(1))
        server.deliver(ALICE, "INBOX", "second", BOB, "two", day(2))
        server.deliver(ALICE, "INBOX", "third", BOB, "three", day(3))
        val account = account()
        // A cached row with UID 99, dated day 5 and unknown to the server. It is newer than all
        // delivered mail, so after the merge it stays first: cached, third, second, first.
        EmailCacheRepository.saveMessages(account.id, MailFolderType.INBOX, listOf(EmailMessage(99, "cached", BOB, "Bob", day(5).time, "", false, account.id)))
        val screen = host(MailFragment::class)
        val list = screen.find<RecyclerView>(R.id.recyclerView)
        // Checked without waiting: the cached row must already show before the server answers.
        assertEquals(1, list.adapter!!.itemCount)
        // The cached row was saved with the read flag false, so its unread dot shows.
        assertEquals(View.VISIBLE, rows(list)[0].find<View>(R.id.viewUnreadDot).visibility)
        waitUntil("the server's mail") { list.adapter!!.itemCount == 4 }
        assertEquals(listOf("cached", "third", "second", "first"), subjects(list))

        server.deliver(ALICE, "INBOX", "fourth", BOB, "four", day(4))
        // Takes the listener from SwipeRefreshLayout's private field and calls it directly, in
        // place of a swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(screen.find<SwipeRefreshLayout>(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener
        refresh.onRefresh()
        // The day-4 message makes five rows: the cached one plus four from the server.
        waitUntil("five rows") { list.adapter!!.itemCount == 5 }

        // With the server stopped, the next refresh cannot connect. The test then expects a toast
        // with the connection text, and all five rows kept.
        server.stop()
        refresh.onRefresh()
        waitUntil("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("连接邮箱服务器"))
        assertEquals(5, list.adapter!!.itemCount)
    }

    @Test
    fun datePickerFiltersTheListByDay() {
        server.deliver(ALICE, "INBOX", "early", BOB, "a", day(1))
        // Two messages on day 3, at 9 and at 18 hours, so picking day 1 must leave only the early
        // one.
        server.deliver(ALICE, "INBOX", "late", BOB, "b", day(3, 9))
        server.deliver(ALICE, "INBOX", "later", BOB, "c", day(3, 18))
        account()
        val (screen, list) = inbox(3)
        tap(screen.find(R.id.btnCalendar))
        val picker = screen.supportFragmentManager.findFragmentByTag("MailDatePickerDialog") as DialogFragment
        val grid = picker.requireView().find<GridLayout>(R.id.calendarGrid)
        // Picks the grid child whose text is exactly "1"; children that aren't TextViews never
        // match.
        val dayOne = (0 until grid.childCount).map { grid.getChildAt(it) }.first { (it as? TextView)?.text == "1" }
        tap(dayOne)
        assertEquals(listOf("early"), subjects(list))
        // Clearing the date brings back all three rows.
        tap(screen.find(R.id.btnClearDate))
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun drawerOffersAddingAMailboxThenOpensSentAndDrafts() {
        // With no account yet, the drawer shows the no-account text and its header starts the
        // add-mailbox screen.
        val empty = host(MailFragment::class)
        tap(empty.find(R.id.btnMenu))
        val drawer = empty.supportFragmentManager.findFragmentByTag("MailDrawerDialog") as DialogFragment
        assertEquals(empty.getString(R.string.drawer_no_account), drawer.requireView().find<TextView>(R.id.tvName).text.toString())
        tap(drawer.requireView().find<View>(R.id.headerContainer))
        // The started activity names the fragment to show under intent_fragment_name.
        assertEquals(AddMailboxFragment::class.java.name, shadowOf(empty).nextStartedActivity.getStringExtra("intent_fragment_name"))

        val account = account()
        // One sent message on the server and one local draft, so each drawer entry must open a
        // list with exactly that one row.
        server.deliver(ALICE, "Sent", "sent one", ALICE, "hi")
        DraftRepository.saveDraft(account.id, null, BOB, "a draft", "text")
        // The inbox is empty here; this only hosts the screen the drawer opens from.
        val (screen, _) = inbox(0)
        for ((item, subject) in listOf(R.id.itemSent to "sent one", R.id.itemDrafts to "a draft")) {
            tap(screen.find(R.id.btnMenu))
            val menu = screen.supportFragmentManager.findFragmentByTag("MailDrawerDialog") as DialogFragment
            tap(menu.requireView().find<View>(item))
            val folder = follow(screen)
            val list = folder.find<RecyclerView>(R.id.recyclerView)
            waitUntil(subject) { list.adapter!!.itemCount == 1 }
            assertEquals(listOf(subject), subjects(list))
            // Waits until the drawer has gone, so the next pass finds the newly opened one by its
            // tag.
            waitUntil("the drawer to close") { screen.supportFragmentManager.findFragmentByTag("MailDrawerDialog") == null }
        }
    }

    @Test
    fun openingAMessageShowsItAndMarksItRead() {
        val uid = server.deliver(ALICE, "INBOX", "Hello", "Carol <carol@example.test>", "Lunch at noon?")
        val account = account()
        // Saved as unread so the test can see the cached row turn read.
        EmailCacheRepository.saveMessages(account.id, MailFolderType.INBOX, listOf(EmailMessage(uid, "Hello", "carol@example.test", "Carol", 1, "", false, account.id)))
        val detail = host(EmailDetailFragment::class, "email_uid" to uid, "email_account_id" to account.id, "email_folder_type" to "INBOX")
        waitUntil("the detail") { detail.find<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals("Hello", detail.find<TextView>(R.id.tvSubject).text.toString())
        assertEquals("Carol", detail.find<TextView>(R.id.tvSender).text.toString())
        assertTrue(shadowOf(detail.find<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Lunch at noon?"))
        // Opening the message must set SEEN on the server copy as well as mark the cached row
        // read.
        assertTrue(server.messages(ALICE, "INBOX").single().flags.contains(Flags.Flag.SEEN))
        assertTrue(EmailCacheRepository.getCachedMessages(account.id, MailFolderType.INBOX).single().isRead)
    }

    @Test
    fun deleteMovesToTrashWhereItIsReadAndDeletedForGood() {
        server.deliver(ALICE, "INBOX", "Bye", BOB, "old news")
        val account = account()
        val (screen, list) = inbox(1)
        tap(rows(list)[0])
        deleteFrom(follow(screen))
        // Deleting from the inbox moves the message: INBOX empties and Trash holds one.
        assertTrue(server.messages(ALICE, "INBOX").isEmpty())
        assertEquals(1, server.messages(ALICE, "Trash").size)

        val trash = host(MailFolderListFragment::class, "folder_type" to "TRASH")
        val trashList = trash.find<RecyclerView>(R.id.recyclerView)
        // Checked without waiting: the trash list shows the moved row from the local cache.
        assertEquals(listOf("Bye"), subjects(trashList))
        tap(rows(trashList)[0])
        val detail = follow(trash)
        assertTrue(shadowOf(detail.find<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("old news"))
        // Deleting again from trash removes the local entry only, so the server's Trash still
        // holds its one message.
        deleteFrom(detail)
        assertTrue(EmailCacheRepository.getCachedMessages(account.id, MailFolderType.TRASH).isEmpty())
        assertEquals(1, server.messages(ALICE, "Trash").size)
    }

    /**
     * Waits for the detail to load, taps delete, confirms the dialog and waits until the detail
     * activity is finishing.
     */
    private fun deleteFrom(detail: FragmentContainActivity) {
        waitUntil("the detail") { detail.find<View>(R.id.progressBar).visibility == View.GONE }
        tap(detail.find(R.id.btnDelete))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the detail to close") { detail.isFinishing }
    }

    @Test
    fun clearAllEmptiesTheLocalTrash() {
        server.deliver(ALICE, "INBOX", "junk mail", BOB, "x")
        val account = account()
        inbox(1)
        val uid = EmailCacheRepository.getCachedMessages(account.id, MailFolderType.INBOX).single().uid
        // Deletes through the repository directly; a success result and a stored trash detail are
        // what the clear-all step starts from.
        assertTrue(runBlocking { EmailRepository.deleteEmail(account, uid) }.isSuccess)
        assertTrue(EmailCacheRepository.getTrashDetail(account.id, uid) != null)

        val trash = host(MailFolderListFragment::class, "folder_type" to "TRASH")
        tap(trash.titleButton(2))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's own confirm view, not a standard dialog button, triggers the clear.
        tap(dialog.findViewById<View>(R.id.btnConfirm)!!)
        waitUntil("the empty view") { trash.find<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertTrue(EmailCacheRepository.getCachedMessages(account.id, MailFolderType.TRASH).isEmpty())
        // Clearing removes the stored trash detail as well as the list rows.
        assertNull(EmailCacheRepository.getTrashDetail(account.id, uid))
    }

    @Test
    fun switchingAccountsWhileLoadingShowsOnlyTheNewAccountsMail() {
        // Thirty messages give the first account's load more to fetch, making the switch likelier
        // to land while it runs.
        repeat(30) { server.deliver(ALICE, "INBOX", "alice $it", BOB, "x") }
        val alice = account()
        val bob = AccountRepository.addAccount(BOB, CODE, "Bob")
        AccountRepository.setActiveAccount(alice.id)
        // The connection count before the screen opens, handed to settle with the server.
        val opened = server.imapOpened
        val tab = screen(MailFragment::class)
        AccountRepository.setActiveAccount(bob.id)
        // Pause and resume make the screen take the new active account. The earlier load's rows
        // must then not appear, so the list stays empty and the title shows the second account's
        // name.
        tab.pause().resume()
        settle(server, opened)
        assertEquals(0, tab.get().find<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("Bob", tab.get().find<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun screensLeftWhileLoadingDropTheResult() {
        val add = screen(AddMailboxFragment::class)
        add.get().find<EditText>(R.id.etEmail).setText(ALICE)
        add.get().find<EditText>(R.id.etAuthCode).setText(CODE)
        idle()
        var opened = server.imapOpened
        add.get().find<View>(R.id.btnSubmit).performClick()
        // Runs the main looper so the submit starts, then destroys the screen before the result
        // can arrive.
        shadowOf(Looper.getMainLooper()).idle()
        add.pause().stop().destroy()
        settle(server, opened)
        // The dropped result must not have added the account.
        assertTrue(AccountRepository.getAccounts().isEmpty())

        // Each screen's spinner stays up, as nothing of the dropped result reaches it.
        val account = account()
        val uid = server.deliver(ALICE, "INBOX", "Hello", BOB, "hi")
        // Each case names a screen, its extras and its spinner. The screen is destroyed right
        // after it is created, and the spinner must still be visible.
        for ((fragment, extras, spinnerId) in listOf(
            Triple(EmailDetailFragment::class, arrayOf<Pair<String, Any?>>("email_uid" to uid, "email_account_id" to account.id), R.id.progressBar),
            Triple(MailFolderListFragment::class, arrayOf<Pair<String, Any?>>("folder_type" to "SENT"), R.id.loadingOverlay),
            Triple(MailFragment::class, emptyArray(), R.id.loadingOverlay)
        )) {
            opened = server.imapOpened
            val left = screen(fragment, *extras)
            val spinner = left.get().find<View>(spinnerId)
            left.pause().stop().destroy()
            settle(server, opened)
            assertEquals(View.VISIBLE, spinner.visibility)
        }
    }

    @Test
    fun failedLoadsCloseTheirConnections() {
        val bob = AccountRepository.addAccount(BOB, CODE, "Bob")
        // Both loads for this account must fail; afterwards imapOpen must fall to 0, so each
        // failing path closes what it opened.
        assertTrue(runBlocking { EmailRepository.fetchFolder(bob, MailFolderType.SENT) }.isFailure)
        assertTrue(runBlocking { EmailRepository.fetchEmailDetail(bob, 1, MailFolderType.SENT) }.isFailure)
        waitUntil("the connections to close") { server.imapOpen() == 0 }
    }

    @Test
    fun searchFindsBySubjectAndSender() {
        server.deliver(ALICE, "INBOX", "Invoice March", "shop@example.test", "pay")
        server.deliver(ALICE, "INBOX", "Party", "Carol <carol@example.test>", "come")
        account()
        val screen = host(MailSearchFragment::class)
        val list = screen.find<RecyclerView>(R.id.recyclerView)
        fun search(query: String) {
            screen.find<EditText>(R.id.etSearch).setText(query)
            tap(screen.find(R.id.btnSearch))
            waitUntil("search $query") { screen.find<View>(R.id.loadingOverlay).visibility == View.GONE }
        }
        // A lower-case query finds a capitalised subject.
        search("invoice")
        assertEquals(listOf("Invoice March"), subjects(list))
        // An upper-case query matches the sender's display name, so sender matching ignores case
        // too.
        search("CAROL")
        assertEquals(listOf("Party"), subjects(list))
        search("nothing like it")
        assertEquals(View.VISIBLE, screen.find<View>(R.id.emptyView).visibility)
        // An empty query clears the list and also hides the empty view.
        search("")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.GONE, screen.find<View>(R.id.emptyView).visibility)
    }
}

