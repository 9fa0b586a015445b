/*
 * Robolectric tests of the compose screen against the test mail server. They cover replying and
 * forwarding from a delivered message, sending a photo and a file as attachments, and saving,
 * reopening and sending a draft. Each test drives the screen through its views and the title bar's
 * buttons, then reads what bob received on the server or what DraftRepository holds.
 */
package com.galletec.mailfoxyxiang

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailAccount
import com.galletec.mailfoxyxiang.ui.mail.ComposeEmailFragment
import com.galletec.mailfoxyxiang.ui.mail.EmailDetailFragment
import com.galletec.mailfoxyxiang.ui.mail.MailFolderListFragment
import com.ybkj.uibase.base.FragmentContainActivity
import java.io.File
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class ComposeTest : MailServerTest() {

    /**
     * Each call adds another alice account with a new id, so a test calls it only once.
     */
    private fun account(): EmailAccount = AccountRepository.addAccount(ALICE, CODE, "Alice")

    /**
     * Extras passed in come after the new-mode pair; the draft test relies on its later
     * compose_mode taking effect.
     */
    private fun compose(account: EmailAccount, vararg extras: Pair<String, Any?>) =
        host(ComposeEmailFragment::class, "compose_account_id" to account.id, "compose_mode" to "new", *extras)

    private fun FragmentContainActivity.text(id: Int) = find<EditText>(id).text.toString()

    /**
     * titleButton(2) is the send action. Waiting for finish works because only a successful send
     * closes the screen here.
     */
    private fun sendAndWait(screen: FragmentContainActivity) {
        tap(screen.titleButton(2))
        waitUntil("the send") { screen.isFinishing }
    }

    /**
     * single() fails the test unless bob's inbox holds exactly one message.
     */
    private fun received(): MimeMessage = server.messages(BOB, "INBOX").single().mimeMessage

    @Test
    fun replyQuotesTheOriginalAndForwardStartsWithNoRecipient() {
        val uid = server.deliver(ALICE, "INBOX", "Plans", BOB, "See you at ten")
        val account = account()
        val detail = host(EmailDetailFragment::class, "email_uid" to uid, "email_account_id" to account.id, "email_folder_type" to "INBOX")
        // Reply and forward are tapped only after the detail screen's progress bar is gone.
        waitUntil("the detail") { detail.find<View>(R.id.progressBar).visibility == View.GONE }

        tap(detail.find(R.id.btnForward))
        val forward = follow(detail)
        // Forward leaves the recipient empty and prefixes the subject with Fwd:.
        assertEquals("", forward.text(R.id.etTo))
        assertEquals("Fwd: Plans", forward.text(R.id.etSubject))

        tap(detail.find(R.id.btnReply))
        val reply = follow(detail)
        assertEquals(BOB, reply.text(R.id.etTo))
        assertEquals("Re: Plans", reply.text(R.id.etSubject))
        assertEquals(View.VISIBLE, reply.find<View>(R.id.groupOriginalSection).visibility)
        reply.find<EditText>(R.id.etBody).setText("Ten works.")
        sendAndWait(reply)
        val body = received().content.toString()
        assertEquals("Re: Plans", received().subject)
        // Both texts must appear, with the typed reply before the quoted original, in the order
        // composeBody joins them.
        assertTrue(body.indexOf("Ten works.") in 0 until body.indexOf("See you at ten"))
    }

    private fun pick(screen: FragmentContainActivity, button: Int, file: File) {
        tap(screen.find(button))
        // The picker request is intercepted and answered with the file's URI, as a content picker
        // would answer.
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun newMessageArrivesWithItsPhotoAndFile() {
        val screen = compose(account())
        val photo = File(screen.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val notes = File(screen.cacheDir, "notes.txt").apply { writeText("meeting notes") }
        pick(screen, R.id.btnPickPhoto, photo)
        pick(screen, R.id.btnPickFile, notes)
        // Each picked item adds one label row to its matching container.
        assertEquals(1, screen.find<ViewGroup>(R.id.layoutImageAttachments).childCount)
        assertEquals(1, screen.find<ViewGroup>(R.id.layoutFileAttachments).childCount)
        screen.find<EditText>(R.id.etSubject).setText("Files")
        screen.find<EditText>(R.id.etBody).setText("Both attached.")

        // Without a recipient, send only shows a toast and the screen stays open.
        tap(screen.titleButton(2))
        assertEquals(screen.getString(R.string.compose_to_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        screen.find<EditText>(R.id.etTo).setText(BOB)
        sendAndWait(screen)
        val parts = received().content as MimeMultipart
        // Three parts: the body, then the photo, then the file, in the order they were picked.
        assertEquals(3, parts.count)
        assertEquals("photo.png", parts.getBodyPart(1).fileName)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), parts.getBodyPart(1).inputStream.readBytes())
        assertEquals("notes.txt", parts.getBodyPart(2).fileName)
        assertEquals("meeting notes", parts.getBodyPart(2).inputStream.readBytes().decodeToString())
    }

    @Test
    fun leavingSavesADraftThatReopensAndIsRemovedOnSend() {
        val account = account()
        val untouched = compose(account)
        // With nothing typed, back finishes the screen without a dialog.
        untouched.onBackPressedDispatcher.onBackPressed()
        assertTrue(untouched.isFinishing)

        val screen = compose(account)
        screen.find<EditText>(R.id.etTo).setText(BOB)
        screen.find<EditText>(R.id.etSubject).setText("Later")
        screen.find<EditText>(R.id.etBody).setText("half done")
        screen.onBackPressedDispatcher.onBackPressed()
        // Edits make back show the dialog, and saving closes the screen.
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnSaveDraft)!!)
        assertTrue(screen.isFinishing)

        val drafts = host(MailFolderListFragment::class, "folder_type" to "DRAFTS")
        // The drafts folder lists exactly the one saved draft, and tapping it opens compose with
        // the draft's fields.
        tap(rows(drafts.find<RecyclerView>(R.id.recyclerView)).single())
        val draft = follow(drafts)
        assertEquals(listOf(BOB, "Later", "half done"), listOf(draft.text(R.id.etTo), draft.text(R.id.etSubject), draft.text(R.id.etBody)))
        draft.find<EditText>(R.id.etBody).setText("done")
        // titleButton(0) is back. Saving again reuses the draft id, so the list still holds one
        // draft, now with the new body.
        tap(draft.titleButton(0))
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnSaveDraft)!!)
        assertEquals(listOf("done"), DraftRepository.getDrafts(account.id).map { it.body })

        // Opens the stored draft in draft mode; sending it delivers the draft's subject and
        // deletes the draft.
        val again = compose(account, "compose_mode" to "draft", "compose_draft_id" to DraftRepository.getDrafts(account.id).single().id)
        sendAndWait(again)
        assertEquals("Later", received().subject)
        assertTrue(DraftRepository.getDrafts(account.id).isEmpty())
    }
}
