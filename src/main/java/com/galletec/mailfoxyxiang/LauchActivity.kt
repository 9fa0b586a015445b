/*
 * Launcher screen that inflates its view-bound layout, starts the main screen at once and then
 * closes itself.
 */
package com.galletec.mailfoxyxiang

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galletec.mailfoxyxiang.databinding.ActivityLauchBinding

/**
 * Launcher screen: shows activity_lauch, then goes on to the main screen.
 */
class LauchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityLauchBinding.inflate(layoutInflater).root)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps this screen off the back stack, so back from the main screen skips it.
        finish()
    }
}
