/*
 * Runs verifyAccountConnection inside coroutineScope, so its exceptions reach the caller.
 */
package com.galletec.mailfoxyxiang.data

import kotlinx.coroutines.coroutineScope

internal suspend fun verifyAccountBlock(email: String, authCode: String) {
    coroutineScope {
        verifyAccountConnection(email, authCode)
    }
}
