/*
 * Shows an agreement as an image, and switches to the user service agreement image when the
 * intent's type is 1.
 */
package com.velnevia.auth.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.auth.R

class AgreementActivity : AppCompatActivity() {

    @JvmField
    var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_agreement)
        // This must run before the check below; otherwise type is still 0 and the layout's default
        // image stays.
        ARouter.getInstance().inject(this)
        if (type == 1) {
            findViewById<ImageView>(R.id.iv_agree_content).setImageResource(R.mipmap.user_service_agreement)
        }
    }
}
