/*
 * Runs verifyAccountAttempt under a 20-second limit and wraps the outcome in a Result instead of
 * throwing; success is always true.
 */
package com.galletec.mailfoxyxiang.data

import android.util.Log
import java.net.SocketTimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun EmailRepository.verifyAccount(email: String, authCode: String): Result<Boolean> {
    return try {
        withTimeout(20000L) {
            verifyAccountAttempt(email, authCode)
        }
        Result.success(true)
    } catch (e: TimeoutCancellationException) {
        Log.e("MailVerify", "验证超时", e)
        // The timeout is reported as SocketTimeoutException, so callers can tell it apart from
        // other failures.
        Result.failure(SocketTimeoutException("连接邮箱服务器超时"))
    } catch (e: Exception) {
        Log.e("MailVerify", "验证失败", e)
        Result.failure(e)
    }
}
