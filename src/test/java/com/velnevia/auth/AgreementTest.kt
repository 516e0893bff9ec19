/*
 * Checks that the agreement screen, opened through the router with an Int "type" extra, shows the
 * user-service image for 1 and the privacy image for 0. The check reads the resource id that the
 * shown ImageView drawable came from.
 */
package com.velnevia.auth

import android.content.Intent
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.auth.activity.AgreementActivity
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AgreementTest : AppTest() {

    /**
     * Navigates by route path, follows the started intent into the activity and returns the
     * resource id that the shown drawable was created from.
     */
    private fun shownImage(type: Int): Int {
        ARouter.getInstance().build("/auth/agreement").withInt("type", type).navigation()
        val screen = follow<AgreementActivity>(awaitStarted())
        return shadowOf(screen.findViewById<ImageView>(R.id.iv_agree_content).drawable).createdFromResId
    }

    @Test
    fun typeChoosesTheAgreementShown() {
        assertEquals(R.mipmap.user_service_agreement, shownImage(1))
        assertEquals(R.mipmap.privacy_agreement, shownImage(0))
    }
}
