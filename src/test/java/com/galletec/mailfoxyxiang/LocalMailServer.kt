/*
 * Runs an in-process GreenMail server for the tests. Helpers add users and folders, append
 * messages straight into a folder's store and read that store back, so a test can set up mail
 * without sending any. createServices replaces the IMAPS entry with IdImapServer. For each
 * accepted connection, IdImapServer counts it and patches three commands into that connection's
 * command table by reflection. Tests compare imapOpened before and after a screen's work, and read
 * imapOpen() to see which connections are still live.
 */
package com.galletec.mailfoxyxiang

import com.icegreen.greenmail.Managers
import com.icegreen.greenmail.imap.ImapHandler
import com.icegreen.greenmail.imap.ImapRequestHandler
import com.icegreen.greenmail.imap.ImapRequestLineReader
import com.icegreen.greenmail.imap.ImapResponse
import com.icegreen.greenmail.imap.ImapSession
import com.icegreen.greenmail.imap.ImapSessionState
import com.icegreen.greenmail.imap.commands.ImapCommand
import com.icegreen.greenmail.imap.commands.ImapCommandFactory
import com.icegreen.greenmail.server.AbstractServer
import com.icegreen.greenmail.server.ProtocolHandler
import com.icegreen.greenmail.store.MailFolder
import com.icegreen.greenmail.store.StoredMessage
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import java.net.Socket
import java.util.Date
import javax.mail.Flags
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/**
 * The tests' mail server in place of the real ones: IMAPS on 993 and SMTPS on 465 at 127.0.0.1, reached as
 * imap.<domain> / smtp.<domain> through src/test/resources/hosts and trusted through mailserver.p12 (both
 * given to the test JVM by the surefire argLine). Users log in with their full address. Stop it in `finally`.
 */
class LocalMailServer : GreenMail(
    arrayOf(ServerSetup(993, "127.0.0.1", "imaps"), ServerSetup(465, "127.0.0.1", "smtps"))
) {

    /**
     * The address is passed as both the email and the login name, which is why logins with the
     * full address find the user.
     */
    fun addUser(email: String, password: String) {
        setUser(email, email, password)
    }

    /** Creates Sent, Drafts, Junk and Trash beside the user's INBOX. */
    fun createFolders(email: String) {
        // user() looks the account up by address, so addUser must have run for this address first.
        listOf("Sent", "Drafts", "Junk", "Trash").forEach { managers.imapHostManager.createMailbox(user(email), it) }
    }

    /** Appends a plain text message to [folder] of [email] and returns its UID. */
    fun deliver(
        email: String,
        folder: String,
        subject: String,
        from: String,
        body: String,
        date: Date = Date(),
        seen: Boolean = false
    ): Long {
        // A null Session is enough because the message is only built in memory and appended to the
        // store.
        val message = MimeMessage(null as Session?).apply {
            setFrom(InternetAddress(from))
            setRecipient(Message.RecipientType.TO, InternetAddress(email))
            setSubject(subject, "UTF-8")
            setText(body, "UTF-8")
            // The same date is used as the sent date and as the internal date given to
            // appendMessage, so date-sorted and date-filtered lists see the day the test chose.
            sentDate = date
        }
        // The returned UID is what tests later pass as email_uid; with seen=true the message is
        // stored with SEEN and starts out read.
        return folder(email, folder).appendMessage(message, if (seen) Flags(Flags.Flag.SEEN) else Flags(), date)
    }

    /**
     * Reads the live store, so tests see what the app changed over IMAP, e.g. a message leaving
     * INBOX for Trash.
     */
    fun messages(email: String, folder: String): List<StoredMessage> = folder(email, folder).messages

    /** IMAP connections opened since the start. */
    @Volatile
    var imapOpened = 0

    /** IMAP connections still open: each leaves the server's list when its client has gone. */
    fun imapOpen(): Int = (field(AbstractServer::class.java, "handlers", services.getValue("imaps")) as List<*>).size

    private fun user(email: String) = managers.userManager.getUserByEmail(email)

    /**
     * Shared by deliver and messages, so both address the same mailbox of the same user.
     */
    private fun folder(email: String, name: String): MailFolder =
        managers.imapHostManager.getFolder(user(email), name, true)

    // GreenMail has no IMAP ID, which EmailRepository.connectStore sends: its IMAPS server is replaced by one
    // that adds ID and a CAPABILITY reply listing it to each connection's command table, and answers LOGIN
    // after an untagged CAPABILITY line, as common servers do.
    override fun createServices(config: Array<ServerSetup>, mgr: Managers): Map<String, AbstractServer> =
        super.createServices(config, mgr) + ("imaps" to IdImapServer(config.first { it.protocol == "imaps" }, mgr))

    /**
     * Built from the same setup and managers as the stock service, so it serves the IMAPS port
     * over the same users and mailboxes; only the per-connection handler differs.
     */
    private inner class IdImapServer(setup: ServerSetup, managers: Managers) : AbstractServer(setup, managers) {
        override fun createProtocolHandler(clientSocket: Socket): ProtocolHandler =
            ImapHandler(managers.userManager, managers.imapHostManager, clientSocket).also {
                // Incremented once per accepted connection and never decremented; imapOpen() gives
                // the live count instead.
                imapOpened++
                val requestHandler = field(ImapHandler::class.java, "requestHandler", it)
                val factory = field(ImapRequestHandler::class.java, "imapCommands", requestHandler)
                @Suppress("UNCHECKED_CAST")
                val commands = field(ImapCommandFactory::class.java, "imapCommands", factory) as MutableMap<String, Any>
                // The table holds command classes rather than instances, so each added class keeps
                // a no-argument constructor.
                commands["ID"] = IdCommand::class.java
                commands["CAPABILITY"] = CapabilityCommand::class.java
                commands["LOGIN"] = LoginCommand::class.java
            }
    }

    /** Base of the added commands: they read their line up to, not including, the line feed GreenMail consumes. */
    abstract class LineCommand(private val command: String, private val reply: String) : ImapCommand {
        override fun getName() = command

        /**
         * Accepted in every session state, so ID and CAPABILITY work both before and after login.
         */
        override fun validForState(state: ImapSessionState) = true

        override fun process(request: ImapRequestLineReader, response: ImapResponse, session: ImapSession) {
            // Skips the rest of the line, e.g. the client parameter list sent with ID, so
            // arguments are ignored.
            while (request.nextChar() != '\n') request.consume()
            // The untagged reply must come before the tagged completion, which ends the command
            // for the client.
            response.untaggedResponse(reply)
            response.commandComplete(this)
        }
    }

    class IdCommand : LineCommand("ID", "ID NIL")

    class CapabilityCommand : LineCommand("CAPABILITY", CAPABILITY)

    class LoginCommand : ImapCommand {
        /**
         * The stock login command is created through setAccessible; name, state check and
         * processing are all forwarded to it.
         */
        private val login = Class.forName("com.icegreen.greenmail.imap.commands.LoginCommand")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance() as ImapCommand

        override fun getName(): String = login.name

        override fun validForState(state: ImapSessionState) = login.validForState(state)

        override fun process(request: ImapRequestLineReader, response: ImapResponse, session: ImapSession) {
            // Sent before the login result, and even when that login then fails, so the client
            // learns the capabilities, ID included, in the same exchange.
            response.untaggedResponse(CAPABILITY)
            login.process(request, response, session)
        }
    }
}

/**
 * One list serves both the CAPABILITY reply and the line sent ahead of LOGIN, so the two never
 * disagree.
 */
private const val CAPABILITY = "CAPABILITY IMAP4rev1 LITERAL+ UIDPLUS SORT IDLE MOVE ID"

/**
 * getDeclaredField searches only the given class, so type must be the class that declares the
 * field, not a subclass.
 */
private fun field(type: Class<*>, name: String, target: Any): Any =
    type.getDeclaredField(name).apply { isAccessible = true }.get(target)
