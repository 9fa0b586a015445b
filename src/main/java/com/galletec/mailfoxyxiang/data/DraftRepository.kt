/*
 * Stores each account's email drafts in one private SharedPreferences file, as a JSON array string
 * under a key per account. init must run before any other call, because prefs is lateinit. Every
 * write reads the whole list, changes it in memory and writes it back with apply(), which saves in
 * the background. getDrafts and the stored array both keep drafts newest first.
 */
package com.galletec.mailfoxyxiang.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

import java.util.UUID

object DraftRepository {
  private const val PREFS_NAME = "draft_emails"
  private const val KEY_PREFIX = "drafts_"

  private lateinit var prefs: SharedPreferences

  fun init(context: Context) {
    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }

  fun getDrafts(accountId: String): List<DraftEmail> {
    // A missing key reads as an empty list, but a malformed stored string makes JSONArray throw.
    val raw = prefs.getString(key(accountId), "[]") ?: "[]"
    val array = JSONArray(raw)
    val drafts = mutableListOf<DraftEmail>()
    for (i in 0 until array.length()) {
      val obj = array.getJSONObject(i)
      // optString and optLong return an empty string or 0 for absent fields instead of failing.
      drafts.add(
        DraftEmail(
          id = obj.optString("id"),
          accountId = obj.optString("accountId"),
          to = obj.optString("to"),
          subject = obj.optString("subject"),
          body = obj.optString("body"),
          updatedAt = obj.optLong("updatedAt"),
        )
      )
    }
    return drafts.sortedByDescending { it.updatedAt }
  }

  fun getDraft(accountId: String, draftId: String): DraftEmail? {
    return getDrafts(accountId).firstOrNull { it.id == draftId }
  }

  fun saveDraft(
    accountId: String,
    draftId: String?,
    to: String,
    subject: String,
    body: String,
  ): DraftEmail {
    // A null draftId makes a new draft with a random UUID, while a given id replaces the stored
    // draft with that id.
    val id = draftId ?: UUID.randomUUID().toString()
    val draft = DraftEmail(
      id = id,
      accountId = accountId,
      to = to,
      subject = subject,
      body = body,
      updatedAt = System.currentTimeMillis(),
    )
    // Removing the old copy first keeps ids unique. The new draft goes to the front, and
    // saveDrafts sorts the list again anyway.
    val next = getDrafts(accountId).filterNot { it.id == id }.toMutableList()
    next.add(0, draft)
    saveDrafts(accountId, next)
    return draft
  }

  fun deleteDraft(accountId: String, draftId: String) {
    val next = getDrafts(accountId).filterNot { it.id == draftId }
    saveDrafts(accountId, next)
  }

  fun clearAccount(accountId: String) {
    prefs.edit().remove(key(accountId)).apply()
  }

  private fun saveDrafts(accountId: String, drafts: List<DraftEmail>) {
    val array = JSONArray()
    // Drafts are stored newest first by updatedAt, and the stable sort keeps equal timestamps in
    // list order.
    drafts.sortedByDescending { it.updatedAt }.forEach { draft ->
      array.put(
        JSONObject().apply {
          put("id", draft.id)
          put("accountId", draft.accountId)
          put("to", draft.to)
          put("subject", draft.subject)
          put("body", draft.body)
          put("updatedAt", draft.updatedAt)
        }
      )
    }
    prefs.edit().putString(key(accountId), array.toString()).apply()
  }

  /**
   * For example, account "a1" maps to the key "drafts_a1".
   */
  private fun key(accountId: String): String = KEY_PREFIX + accountId
}
