package com.lorvelia.supreme.sdk.designonline

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Host activity that shows the 2D fragment on its own in a plain container.
 */
class TestContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_container)
        if (savedInstanceState == null) {
            initFragment()
        }
    }

    /**
     * Adds the fragment on a fresh start only; after recreation the restored one is kept.
     */
    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.framelayout, TDesignOnline2DFragment())
            .commit()
    }
}
