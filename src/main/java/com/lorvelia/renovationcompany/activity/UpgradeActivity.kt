/*
 * Shows an upgrade prompt whose message and force flag come from a serializable HashMap extra
 * named "args". The confirm button opens the app's store page and falls back to a web download
 * page in the browser if that fails; the underlined link opens that page directly. Tapping the
 * version text closes the screen unless isForce is true, which hides that text, and the back key
 * is swallowed, so the prompt can't be dismissed that way.
 */
package com.lorvelia.renovationcompany.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.lorvelia.renovationcompany.R

class UpgradeActivity : FragmentActivity() {

    var tvOk: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade)
        val args = intent.getSerializableExtra("args") as HashMap<*, *>?
        tvOk = findViewById(R.id.tv_ok)
        tvOk?.setOnClickListener { v: View -> update() }
        var tvMessage: TextView = findViewById(R.id.tv_message)
        var tvVersion: TextView = findViewById(R.id.tv_version)
        tvMessage.setText(args?.get("message") as CharSequence?)

        tvVersion.setOnClickListener { v: View ->
            finish()
        }

        // This replaces the listener set above, so a tap opens the store rather than calling
        // update.
        tvOk?.setOnClickListener {
            openApplicationMarket(this@UpgradeActivity.getPackageName())
        }


        var unable = findViewById<TextView>(R.id.tv_unable)


        unable.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)

        unable.setOnClickListener {
            openUpdateLinkBySystem()
        }

        val isForce = args?.get("isForce")

        // Any value other than a Boolean true, including a missing key, leaves the close option
        // visible.
        if (isForce is Boolean) {
            if (isForce) {
                //强制更新
                tvVersion.visibility = View.GONE
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key keeps the prompt on screen; other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun openApplicationMarket(packageName: String) {
        try {
            val str = "market://details/detailmini?id=$packageName"
            val localIntent = Intent(Intent.ACTION_VIEW)
            localIntent.data = Uri.parse(str)
            startActivity(localIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "打开应用商店失败", Toast.LENGTH_SHORT).show()
            openUpdateLinkBySystem()
        }
    }

    private fun openUpdateLinkBySystem() {
        openLinkBySystem("https://m.seller-app.example/download.html")
    }
    private fun openLinkBySystem(url: String) {
        val intent =Intent(Intent.ACTION_VIEW)
        intent.data= Uri.parse(url)
        startActivity(intent)
    }

    private fun update() {

    }

}
