/*
 * Main screen that builds its tab host in code. The host is wired to the fragment manager and the
 * contentLayout container, and then the mail, mailbox and mine tabs are added in that order, each
 * with a tag, a localized label and a fragment class.
 */
package com.galletec.mailfoxyxiang

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galletec.mailfoxyxiang.databinding.ActivityMainBinding
import com.galletec.mailfoxyxiang.ui.mail.MailFragment
import com.galletec.mailfoxyxiang.ui.mailbox.MailboxFragment
import com.galletec.mailfoxyxiang.ui.mine.MineFragment

/**
 * Main screen: three tabs (mail, mailboxes, mine) hosted in contentLayout.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setup must run before any addTab, because it supplies the fragment manager and the
        // container that the tab fragments are placed in.
        binding.tabHost.setup(this, supportFragmentManager, R.id.contentLayout)
        binding.tabHost.addTab(binding.tabHost.newTabSpec("mail").setIndicator(getString(R.string.tab_mail)), MailFragment::class.java, null)
        binding.tabHost.addTab(binding.tabHost.newTabSpec("mailbox").setIndicator(getString(R.string.tab_mailbox)), MailboxFragment::class.java, null)
        binding.tabHost.addTab(binding.tabHost.newTabSpec("mine").setIndicator(getString(R.string.tab_mine)), MineFragment::class.java, null)
    }
}
