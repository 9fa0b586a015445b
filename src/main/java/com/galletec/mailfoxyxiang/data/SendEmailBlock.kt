/*
 * Builds and sends one plain or multipart message over SMTP with implicit TLS, logging in with the
 * account's email and authCode; any exception, such as an unparsable address or a send error, is
 * returned as a failure Result.
 */
package com.galletec.mailfoxyxiang.data

import java.util.Properties

import javax.mail.Message
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart

internal suspend fun sendEmailBlock(
    account: EmailAccount,
    to: String,
    subject: String,
    attachments: List<EmailAttachmentPayload>,
    body: String
): Result<Boolean> {
    return try {
        val smtpHost = EmailProvider.resolveSmtpHost(account.email)
        // Port 465 expects TLS from the first byte, which is why ssl.enable is set rather than
        // STARTTLS.
        val smtpPort = 465
        val props = Properties().apply {
            put("mail.smtp.host", smtpHost)
            put("mail.smtp.port", smtpPort.toString())
            put("mail.smtp.ssl.enable", "true")
            put("mail.smtp.auth", "true")
            // Both values are in milliseconds: reads time out after 15 s and connecting after 10
            // s.
            put("mail.smtp.timeout", "15000")
            put("mail.smtp.connectiontimeout", "10000")
            put("mail.smtp.ssl.checkserveridentity", "true")
        }
        val session = Session.getInstance(props)
        val message = MimeMessage(session).apply {
            setFrom(InternetAddress(account.email))
            setRecipient(Message.RecipientType.TO, InternetAddress(to))
            setSubject(subject)
            // With no attachments the body is the whole message. Otherwise the body is the first
            // part and the attachments follow in list order.
            if (attachments.isEmpty()) {
                setText(body, "utf-8")
            } else {
                val multipart = MimeMultipart()
                multipart.addBodyPart(MimeBodyPart().apply { setText(body, "utf-8") })
                attachments.forEach { attachment ->
                    multipart.addBodyPart(EmailRepository.createAttachmentPart(attachment))
                }
                setContent(multipart)
            }
        }
        // The credentials are passed here because the session has no Authenticator.
        Transport.send(message, account.email, account.authCode)
        // This always reports true, because a failed send throws and is caught.
        Result.success(true)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
