// Stand-in for the maker's UI base library (not served by any registry): an activity that hosts
// the fragment whose class name comes in the "intent_fragment_name" extra.
package com.ybkj.uibase.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class FragmentContainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val name = intent.getStringExtra("intent_fragment_name")
            if (name == null) {
                finish()
                return
            }
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
        }
    }
}
