/*
 * Caches per-account email lists and the full bodies of trashed messages as JSON strings in one
 * private SharedPreferences file. init must run before any other call, because every read and
 * write goes through prefs. Each list operation reads the whole stored array, changes it in memory
 * and writes it all back. Every save sorts by date descending, so stored arrays stay newest first.
 * Trash lists use their own key per account instead of the per-folder pattern, and a separate key
 * per account holds EmailDetail bodies for trashed messages.
 */
package com.galletec.mailfoxyxiang.data

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

object EmailCacheRepository {
    private const val PREFS_NAME = "email_cache"
    private const val KEY_PREFIX_MESSAGES = "cached_messages_"
    private const val KEY_PREFIX_LOCAL_TRASH = "local_trash_messages_"
    private const val KEY_PREFIX_LOCAL_TRASH_DETAIL = "local_trash_details_"

    /**
     * Calling any method before init throws UninitializedPropertyAccessException, since this is a
     * lateinit property.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun getCachedMessages(accountId: String, folderType: MailFolderType): List<EmailMessage> {
        // A folder that has never been saved has no key, so the "[]" default makes it read as an
        // empty list.
        val raw = prefs.getString(cacheKey(accountId, folderType), "[]") ?: "[]"
        val array = JSONArray(raw)
        val result = mutableListOf<EmailMessage>()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            // Missing fields fall back to the opt defaults (0, "" or false). An unknown or missing
            // folderType name becomes INBOX. A draftId stored as "" by saveMessages reads back as
            // null.
            result.add(
                EmailMessage(
                    uid = item.optLong("uid"),
                    subject = item.optString("subject"),
                    from = item.optString("from"),
                    fromName = item.optString("fromName"),
                    date = item.optLong("date"),
                    snippet = item.optString("snippet"),
                    isRead = item.optBoolean("isRead"),
                    accountId = item.optString("accountId"),
                    folderType = runCatching { MailFolderType.valueOf(item.optString("folderType", MailFolderType.INBOX.name)) }
                        .getOrDefault(MailFolderType.INBOX),
                    draftId = item.optString("draftId").ifBlank { null }
                )
            )
        }
        return result.sortedByDescending { it.date }
    }

    fun saveMessages(accountId: String, folderType: MailFolderType, emails: List<EmailMessage>) {
        val array = JSONArray()
        emails.sortedByDescending { it.date }.forEach { email ->
            array.put(JSONObject().apply {
                put("uid", email.uid)
                put("subject", email.subject)
                put("from", email.from)
                put("fromName", email.fromName)
                put("date", email.date)
                put("snippet", email.snippet)
                put("isRead", email.isRead)
                put("accountId", email.accountId)
                put("folderType", email.folderType.name)
                put("draftId", email.draftId.orEmpty())
            })
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getCachedMessages already sees this list.
        prefs.edit().putString(cacheKey(accountId, folderType), array.toString()).apply()
    }

    /**
     * Reconciles a server fetch with the local copy, persists the result and returns it. Cached
     * messages the server did not return are kept.
     */
    fun mergeMessages(accountId: String, folderType: MailFolderType, remoteEmails: List<EmailMessage>): List<EmailMessage> {
        val cached = getCachedMessages(accountId, folderType)
        val merged = linkedMapOf<Long, EmailMessage>()
        // Remote entries go in first and cached ones only through putIfAbsent, so remote wins on a
        // uid clash. For example, remote uid 5 unread plus cached uid 5 read gives uid 5 unread.
        remoteEmails.sortedByDescending { it.date }.forEach { merged[it.uid] = it }
        cached.sortedByDescending { it.date }.forEach { merged.putIfAbsent(it.uid, it) }
        val result = merged.values.sortedByDescending { it.date }
        saveMessages(accountId, folderType, result)
        return result
    }

    /**
     * Removes every entry with this uid. An unknown uid just rewrites the same list.
     */
    fun deleteEmail(accountId: String, folderType: MailFolderType, uid: Long) {
        val remaining = getCachedMessages(accountId, folderType).filterNot { it.uid == uid }
        saveMessages(accountId, folderType, remaining)
    }

    fun markAsRead(accountId: String, folderType: MailFolderType, uid: Long) {
        val updated = getCachedMessages(accountId, folderType).map {
            if (it.uid == uid) it.copy(isRead = true) else it
        }
        saveMessages(accountId, folderType, updated)
    }

    /**
     * Deleting from TRASH is final: the message leaves the trash list and its stored detail is
     * dropped. From any other folder, it moves into the trash list. No detail is saved here;
     * saveTrashDetail is a separate call.
     */
    fun moveEmailToTrash(accountId: String, fromFolderType: MailFolderType, uid: Long) {
        if (fromFolderType == MailFolderType.TRASH) {
            deleteEmail(accountId, MailFolderType.TRASH, uid)
            deleteTrashDetail(accountId, uid)
            return
        }
        val source = getCachedMessages(accountId, fromFolderType)
        val target = source.firstOrNull { it.uid == uid }
        // The source list is rewritten even when the uid is absent, in which case target is null
        // and trash stays as it was.
        saveMessages(accountId, fromFolderType, source.filterNot { it.uid == uid })
        target?.let { trashItem ->
            val trashCache = getCachedMessages(accountId, MailFolderType.TRASH)
            // The moved item is retagged as TRASH, and any older trash entry with the same uid is
            // dropped to avoid duplicates.
            val updated = mutableListOf(trashItem.copy(folderType = MailFolderType.TRASH))
            updated.addAll(trashCache.filterNot { it.uid == uid })
            saveMessages(accountId, MailFolderType.TRASH, updated.sortedByDescending { it.date })
        }
    }

    fun getTrashDetail(accountId: String, uid: Long): EmailDetail? {
        return getTrashDetails(accountId).find { it.uid == uid }
    }

    /**
     * Replaces any detail with the same uid rather than appending a second copy.
     */
    fun saveTrashDetail(accountId: String, detail: EmailDetail) {
        val current = getTrashDetails(accountId).filterNot { it.uid == detail.uid }
        val updated = mutableListOf(detail.copy(folderType = MailFolderType.TRASH))
        updated.addAll(current)
        saveTrashDetails(accountId, updated.sortedByDescending { it.date })
    }

    fun deleteTrashDetail(accountId: String, uid: Long) {
        val updated = getTrashDetails(accountId).filterNot { it.uid == uid }
        saveTrashDetails(accountId, updated)
    }

    /**
     * Clears the per-folder lists, the trash list and the trash details for this account in a
     * single editor commit.
     */
    fun clearAccount(accountId: String) {
        val editor = prefs.edit()
        prefs.all.keys
            .filter {
                it.startsWith("$KEY_PREFIX_MESSAGES${accountId}_") ||
                    it == "$KEY_PREFIX_LOCAL_TRASH$accountId" ||
                    it == trashDetailKey(accountId)
            }
            .forEach(editor::remove)
        editor.apply()
    }

    fun clearTrashDetails(accountId: String) {
        prefs.edit().remove(trashDetailKey(accountId)).apply()
    }

    private fun cacheKey(accountId: String, folderType: MailFolderType): String {
        // For account "x", INBOX maps to "cached_messages_x_INBOX", while TRASH maps to
        // "local_trash_messages_x".
        return if (folderType == MailFolderType.TRASH) {
            "$KEY_PREFIX_LOCAL_TRASH$accountId"
        } else {
            "$KEY_PREFIX_MESSAGES${accountId}_${folderType.name}"
        }
    }

    private fun trashDetailKey(accountId: String): String {
        return "$KEY_PREFIX_LOCAL_TRASH_DETAIL$accountId"
    }

    /**
     * folderType is not stored, so every detail reads back as TRASH. A missing toAddresses array
     * gives an empty list.
     */
    private fun getTrashDetails(accountId: String): List<EmailDetail> {
        val array = JSONArray(prefs.getString(trashDetailKey(accountId), "[]") ?: "[]")
        val result = mutableListOf<EmailDetail>()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            result.add(
                EmailDetail(
                    uid = item.optLong("uid"),
                    subject = item.optString("subject"),
                    fromAddress = item.optString("fromAddress"),
                    fromName = item.optString("fromName"),
                    replyToAddress = item.optString("replyToAddress"),
                    toAddresses = item.optJSONArray("toAddresses")?.toStringList().orEmpty(),
                    date = item.optLong("date"),
                    htmlBody = item.optString("htmlBody"),
                    plainBody = item.optString("plainBody"),
                    isRead = item.optBoolean("isRead"),
                    accountId = item.optString("accountId"),
                    folderType = MailFolderType.TRASH
                )
            )
        }
        return result
    }

    private fun saveTrashDetails(accountId: String, details: List<EmailDetail>) {
        val array = JSONArray()
        // Sorting again here keeps the stored order newest first even for callers that pass an
        // unsorted list, such as deleteTrashDetail.
        details.sortedByDescending { it.date }.forEach { detail ->
            array.put(JSONObject().apply {
                put("uid", detail.uid)
                put("subject", detail.subject)
                put("fromAddress", detail.fromAddress)
                put("fromName", detail.fromName)
                put("replyToAddress", detail.replyToAddress)
                // The address list is stored as a nested JSON array, which toStringList turns back
                // into strings.
                put("toAddresses", JSONArray(detail.toAddresses))
                put("date", detail.date)
                put("htmlBody", detail.htmlBody)
                put("plainBody", detail.plainBody)
                put("isRead", detail.isRead)
                put("accountId", detail.accountId)
            })
        }
        prefs.edit().putString(trashDetailKey(accountId), array.toString()).apply()
    }

    /**
     * optString turns each element into a string, so this never throws on a non-string entry.
     */
    private fun JSONArray.toStringList(): List<String> {
        val result = mutableListOf<String>()
        for (i in 0 until length()) {
            result.add(optString(i))
        }
        return result
    }
}
