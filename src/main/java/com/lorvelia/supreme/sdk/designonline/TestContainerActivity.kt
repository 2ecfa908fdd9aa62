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
        initFragment()
    }

    /**
     * Adds a new fragment on every onCreate, so after recreation the restored and the new fragment
     * can both be present.
     */
    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.framelayout, TDesignOnline2DFragment())
            .commit()
    }
}
