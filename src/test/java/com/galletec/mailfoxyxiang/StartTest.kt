/*
 * Boots the app the way a launcher would and checks what the user first sees. startApp resolves
 * the launch intent and runs the launcher activity, which must finish after starting the next one.
 * It then builds MainActivity from that started intent, and both tests begin from the activity it
 * returns.
 */
package com.galletec.mailfoxyxiang

import android.content.Intent
import android.view.View
import com.galletec.mailfoxyxiang.ui.mail.MailFragment
import com.galletec.mailfoxyxiang.ui.mailbox.MailboxFragment
import com.galletec.mailfoxyxiang.ui.mine.MineFragment
import com.ybkj.uibase.widget.tab.StableFragmentTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Starts the app from its launcher activity, as `mvn test -Dtest=StartTest` does for a run. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun startApp(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MailApplication)
        // The package's launch intent must name LauchActivity as its entry point.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LauchActivity::class.java.name, launch.component!!.className)
        val launcher = Robolectric.buildActivity(LauchActivity::class.java, launch).setup().get()
        // The launcher must finish itself after forwarding, so only MainActivity carries on.
        assertTrue(launcher.isFinishing)
        val next: Intent = shadowOf(launcher).nextStartedActivity
        // Built from the intent the launcher started, so it receives whatever extras the launcher
        // passed.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun launcherLandsOnTheThreeTabsWithTheAddMailboxPrompt() {
        val main = startApp()
        // At start only the mail tab's fragment exists, and with no account the add-mailbox prompt
        // shows.
        assertEquals(listOf(MailFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
        assertTrue(main.find<View>(R.id.btnAddMailbox).isShown)

        val tabHost = main.find<StableFragmentTabHost>(R.id.tabHost)
        // Selects tabs 0 to 2 in turn and records the one visible fragment after each; idle lets
        // the switch take effect first.
        val shown = listOf(0, 1, 2).map { index ->
            tabHost.currentTab = index
            idle()
            main.supportFragmentManager.fragments.single { it.isVisible }.javaClass
        }
        assertEquals(listOf(MailFragment::class.java, MailboxFragment::class.java, MineFragment::class.java), shown)
    }

    @Test
    fun mineTabShowsAboutAndFeedback() {
        val main = startApp()
        main.find<StableFragmentTabHost>(R.id.tabHost).currentTab = 2
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is MineFragment })

        tap(main.find(R.id.rowAbout))
        val about = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(about.message.toString().contains(main.getString(R.string.app_name)))
        // The about text must contain the app name and 1.0.
        assertTrue(about.message.toString().contains("1.0"))

        tap(main.find(R.id.rowFeedback))
        val feedback = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(feedback.isShowing)
        // Confirming the feedback dialog must close it once the looper has run.
        feedback.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(!feedback.isShowing)
    }
}
