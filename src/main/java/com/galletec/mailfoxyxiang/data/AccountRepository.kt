/*
 * Stores mail accounts in one private preferences file: the account list as a JSON array string,
 * and the active account's id under a separate key. Every read parses the whole array again and
 * every change rewrites it, so callers always see the last saved state. Removing an account also
 * clears that account's cached mail and drafts in the other two repositories, and it picks a new
 * active account.
 */
package com.galletec.mailfoxyxiang.data

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Keeps the accounts as one JSON array string and the active account's id beside it. init must
 * run before any other call, or prefs is uninitialized.
 */
object AccountRepository {
    private const val PREFS_NAME = "email_accounts"
    private const val KEY_ACCOUNTS = "accounts"
    private const val KEY_ACTIVE_ID = "active_account_id"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * A missing key parses as "[]" and gives an empty list. Fields missing from an item read as
     * empty strings. providerType is worked out again from the email on every read, because it is
     * never stored.
     */
    fun getAccounts(): List<EmailAccount> {
        val array = JSONArray(prefs.getString(KEY_ACCOUNTS, "[]") ?: "[]")
        val result = mutableListOf<EmailAccount>()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val email = item.optString("email")
            result.add(
                EmailAccount(
                    id = item.optString("id"),
                    email = email,
                    authCode = item.optString("authCode"),
                    displayName = item.optString("displayName"),
                    providerType = EmailProvider.fromEmail(email)
                )
            )
        }
        return result
    }

    fun getAccountById(id: String): EmailAccount? = getAccounts().firstOrNull { it.id == id }

    fun getActiveAccount(): EmailAccount? {
        val activeId = prefs.getString(KEY_ACTIVE_ID, null) ?: return null
        return getAccountById(activeId)
    }

    fun setActiveAccount(id: String) {
        prefs.edit().putString(KEY_ACTIVE_ID, id).apply()
    }

    /** The added account becomes the active one. */
    fun addAccount(email: String, authCode: String, displayName: String): EmailAccount {
        val account = EmailAccount(
            id = UUID.randomUUID().toString(),
            email = email,
            authCode = authCode,
            displayName = displayName,
            providerType = EmailProvider.fromEmail(email)
        )
        // There is no duplicate check, so adding the same address twice stores two entries with
        // different random ids.
        saveAccounts(getAccounts() + account)
        setActiveAccount(account.id)
        return account
    }

    fun updateAccountName(id: String, name: String) {
        // An unknown id leaves every entry unchanged, but the array is still written back.
        saveAccounts(getAccounts().map { if (it.id == id) it.copy(displayName = name) else it })
    }

    /** Drops the account with its cached mail and drafts; another account becomes active, or none. */
    fun removeAccount(id: String) {
        val remaining = getAccounts().filterNot { it.id == id }
        saveAccounts(remaining)
        EmailCacheRepository.clearAccount(id)
        DraftRepository.clearAccount(id)
        // Example: with accounts A and B and A active, removing A makes B active. Removing the
        // last account writes null, which clears the key, so getActiveAccount then returns null.
        if (prefs.getString(KEY_ACTIVE_ID, null) == id) {
            prefs.edit().putString(KEY_ACTIVE_ID, remaining.firstOrNull()?.id).apply()
        }
    }

    private fun saveAccounts(accounts: List<EmailAccount>) {
        val array = JSONArray()
        accounts.forEach { account ->
            array.put(JSONObject().apply {
                put("id", account.id)
                put("email", account.email)
                put("authCode", account.authCode)
                put("displayName", account.displayName)
            })
        }
        prefs.edit().putString(KEY_ACCOUNTS, array.toString()).apply()
    }
}
