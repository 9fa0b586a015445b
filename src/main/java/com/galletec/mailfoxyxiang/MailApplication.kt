/*
 * Process start-up: before any activity runs, it hands the application context to the three
 * storage repositories and the toast helper, and that context outlives every screen that uses
 * them.
 */
package com.galletec.mailfoxyxiang

import android.app.Application
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.DraftRepository
import com.galletec.mailfoxyxiang.data.EmailCacheRepository
import com.ybkj.uibase.utils.YbToast

class MailApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The repositories keep lateinit prefs, so they are set up before any screen reads them.
        EmailCacheRepository.init(this)
        DraftRepository.init(this)
        AccountRepository.init(this)
        YbToast.init(this)
    }
}
