/*
 * Maps an email address to a known mail provider with fixed server hosts, or to OTHER. The resolve
 * functions return the provider's host, or build "imap." or "smtp." plus the domain for OTHER.
 */
package com.galletec.mailfoxyxiang.data

import androidx.annotation.DrawableRes

import com.galletec.mailfoxyxiang.R

/**
 * Ports default to 993 for IMAP over TLS and 465 for SMTP over TLS, and no entry overrides them.
 */
enum class EmailProvider(
    val displayName: String,
    val imapHost: String,
    val smtpHost: String,
    val imapPort: Int = 993,
    val smtpPort: Int = 465,
    @DrawableRes val logoResId: Int,
) {
    QQ("QQ邮箱", "imap.qq.com", "smtp.qq.com", logoResId = R.drawable.logo_qq),
    NETEASE_163("163邮箱", "imap.163.com", "smtp.163.com", logoResId = R.drawable.logo_163),
    NETEASE_126("126邮箱", "imap.126.com", "smtp.126.com", logoResId = R.drawable.logo_126),
    ALIYUN("阿里邮箱", "imap.aliyun.com", "smtp.aliyun.com", logoResId = R.drawable.logo_aliyun),
    /**
     * The empty hosts are never returned by the resolve functions, which derive OTHER hosts from
     * the domain.
     */
    OTHER("其他邮箱", "", "", logoResId = R.drawable.logo_other);

    companion object {
        fun fromEmail(email: String): EmailProvider {
            val domain = email.substringAfter("@").lowercase()
            return when {
                domain == "qq.com" -> QQ
                domain == "163.com" -> NETEASE_163
                domain == "126.com" -> NETEASE_126
                // This is a suffix match, so "mail.aliyun.com" maps to ALIYUN, while "vip.qq.com"
                // fails the exact checks above and becomes OTHER.
                domain.endsWith("aliyun.com") || domain.endsWith("alimail.com") -> ALIYUN
                else -> OTHER
            }
        }

        fun resolveImapHost(email: String): String {
            val provider = fromEmail(email)
            if (provider != OTHER) return provider.imapHost
            val domain = email.substringAfter("@").lowercase()
            return "imap.$domain"
        }

        fun resolveSmtpHost(email: String): String {
            val provider = fromEmail(email)
            if (provider != OTHER) return provider.smtpHost
            val domain = email.substringAfter("@").lowercase()
            return "smtp.$domain"
        }
    }
}
