/*
 * Searches an account's inbox, preferring fresh server messages merged into the cache and falling
 * back to the cache when the fetch fails, then returns the newest matches up to limit; any
 * exception becomes a failure Result.
 */
package com.galletec.mailfoxyxiang.data

internal suspend fun searchEmailsBlock(
    query: String,
    account: EmailAccount,
    limit: Int
): Result<List<EmailMessage>> {
    return try {
        val normalizedQuery = query.trim().lowercase()
        val cached = EmailCacheRepository.getCachedMessages(account.id, MailFolderType.INBOX)
        // At least 100 messages are fetched, so the search covers more than limit: limit 20
        // fetches 100, while limit 250 fetches 250.
        val fetchLimit = maxOf(limit, 100)
        val latest = EmailRepository.fetchFolder(account, MailFolderType.INBOX, fetchLimit)
        // Fall back to the cached inbox when fetching from the server fails
        val source = if (latest.isSuccess) {
            EmailCacheRepository.mergeMessages(account.id, MailFolderType.INBOX, latest.getOrThrow())
        } else {
            cached
        }
        Result.success(
            source
                .filter { EmailRepository.matchesSearchQuery(it, normalizedQuery) }
                .sortedByDescending { it.date }
                .take(limit)
        )
    } catch (e: Exception) {
        Result.failure(e)
    }
}
