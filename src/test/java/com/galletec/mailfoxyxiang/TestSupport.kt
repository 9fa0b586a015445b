/*
 * Shared Robolectric helpers for screen tests against a LocalMailServer. MailServerTest gives each
 * test its own running server with ALICE and BOB, and only ALICE gets createFolders. Tests open a
 * fragment in FragmentContainActivity through screen or host, and tap views, which also moves the
 * paused main looper on. They then use waitUntil or settle to let the app's background IMAP work
 * finish and run what it posted back to the main thread.
 */
package com.galletec.mailfoxyxiang

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ybkj.uibase.base.FragmentContainActivity
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import kotlin.reflect.KClass

const val ALICE = "alice@example.test"
const val BOB = "bob@example.test"
const val CODE = "code-1234"

/** Screen tests against the local mail server; alice has INBOX, Sent, Drafts, Junk and Trash, bob only INBOX. */
@RunWith(RobolectricTestRunner::class)
abstract class MailServerTest {
    /**
     * JUnit creates a new instance for every test method, so no server state carries from one test
     * to the next.
     */
    val server = LocalMailServer()

    @Before
    fun startServer() {
        server.start()
        server.addUser(ALICE, CODE)
        server.addUser(BOB, CODE)
        server.createFolders(ALICE)
    }

    @After
    fun stopServer() {
        // JUnit runs this even when the test fails, so a failure does not leave the server
        // running.
        server.stop()
    }
}

/** Runs the main looper, one second of its clock on, so single-click guards let the next tap through. */
fun idle() {
    // idleFor moves the looper clock on and runs every task due by then, including tasks posted
    // with a delay of up to one second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Runs the main looper until [done] holds, while the app's IO work goes on in its own threads. */
fun waitUntil(what: String, done: () -> Boolean) {
    // The deadline uses wall-clock time because the IO threads run in real time, not on the
    // looper's clock.
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        // idle() runs only tasks that are already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // done() is checked before the deadline, so a success found on the last pass still
        // returns; a timeout throws IllegalStateException naming what.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

fun tap(view: View) {
    // Idling first puts one second between this tap and any earlier one, more than the 500 ms
    // single-click guard. The idle after the click runs whatever the click posted.
    idle()
    view.performClick()
    idle()
}

/**
 * The !! makes a wrong id fail right here rather than at a later use.
 */
fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

/** The title bar's back (0), title (1) or right (2) view. */
fun Activity.titleButton(index: Int): View = find<ViewGroup>(R.id.titleBar).getChildAt(index)!!

/** The row views of a list, laid out. */
fun rows(list: RecyclerView): List<View> {
    idle()
    // The list is laid out at a fixed 1080x4000 px, and the layout manager binds rows only for
    // that size, so a long list can give fewer rows than its adapter holds.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it)!! }
}

/** Opens [fragment] in FragmentContainActivity, as the app's screens do. */
fun host(fragment: KClass<*>, vararg extras: Pair<String, Any?>): FragmentContainActivity = screen(fragment, *extras).get()

fun screen(fragment: KClass<*>, vararg extras: Pair<String, Any?>): ActivityController<FragmentContainActivity> =
    open(Intent(RuntimeEnvironment.getApplication(), FragmentContainActivity::class.java)
        .putExtras(bundleOf("intent_fragment_name" to fragment.java.name, *extras)))

/** Waits until the IMAP work started after [opened] connections has closed them all, then runs what it posted back. */
fun settle(server: LocalMailServer, opened: Int) {
    // Both conditions are needed. For example, with opened = 3, imapOpen() is already 0 before the
    // work starts, so the wait also requires a fourth connection to have been opened.
    waitUntil("the IMAP connections to close") { server.imapOpened > opened && server.imapOpen() == 0 }
    // The pause gives the IO thread time to post its result after closing the connection, and the
    // idle then runs that result.
    Thread.sleep(300)
    idle()
}

/** Follows the activity that [from] started last. */
fun follow(from: Activity): FragmentContainActivity = open(shadowOf(from).nextStartedActivity).get()

/**
 * setup() takes the activity through create, start and resume, and makes it visible.
 */
fun open(intent: Intent): ActivityController<FragmentContainActivity> =
    Robolectric.buildActivity(FragmentContainActivity::class.java, intent).setup()
