/*
 * Shows an upgrade screen whose title, version, update time, message and package size come from
 * string extras on the starting intent. The caller must put these under the PARAM_ keys in the
 * companion. A missing extra gives a null string, so that TextView shows empty text. The back key
 * is swallowed, so the screen cannot be left that way.
 */
package com.lorvelia.t_base_app.bugly

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvelia.t_base_app.R

class TUpgradeActivity : FragmentActivity() {
    /**
     * Assigned in onCreate and left public; it stays null until then.
     */
    var seekBar: ProgressBar? = null
    var tvOk: TextView? = null


    companion object {
        const val PARAM_TITLE = "title"
        const val PARAM_VERSIONCODE = "versionCode"
        const val PARAM_UPDATETIME = "updateTime"
        const val PARAM_MESSAGE = "message"
        const val PARAM_APPSIZE = "appSize"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade)

        seekBar = findViewById(R.id.sb_progress)
        tvOk = findViewById(R.id.tv_ok)

        val tvTitle: TextView = findViewById<View>(R.id.tv_title) as TextView
        val tvVersion: TextView = findViewById<View>(R.id.tv_versioncode) as TextView
        val tvUpdateTime: TextView = findViewById<View>(R.id.tv_updatetime) as TextView
        val tvMessage: TextView = findViewById<View>(R.id.tv_message) as TextView
        val tvPackageSize: TextView = findViewById<View>(R.id.tv_appsize) as TextView
        val tvUpgradeVersionTo: TextView = findViewById<View>(R.id.tv_version) as TextView
        tvTitle.text = intent.getStringExtra(PARAM_TITLE)
        tvVersion.text = intent.getStringExtra(PARAM_VERSIONCODE)
        tvUpdateTime.text = intent.getStringExtra(PARAM_UPDATETIME)
        tvMessage.text = intent.getStringExtra(PARAM_MESSAGE)
        tvPackageSize.text = intent.getStringExtra(PARAM_APPSIZE)
        // The version code extra fills both the version row and the "upgrade to" row.
        tvUpgradeVersionTo.text = intent.getStringExtra(PARAM_VERSIONCODE)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back press. Every other key goes to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

}
