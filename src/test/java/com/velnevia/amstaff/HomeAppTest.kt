package com.velnevia.amstaff

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.amstaff.activity.HomeActivity
import com.velnevia.amstaff.utils.UpgradeUtils
import com.velnevia.auth.bean.LoginModel
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.net.ApiInstance
import com.velnevia.auth.reposity.LoginRepository
import com.velnevia.testing.AppTest
import org.junit.Before

/** Signs in as the login screen does (the account's companies stored, one of them chosen) and opens the home. */
abstract class HomeAppTest : AppTest() {

    @Before
    fun noDownloadRunning() {
        UpgradeUtils.isLoading = false
    }

    fun signInAt(phone: String = "13800000001", pwd: String = "abc12345", company: Int = 0): TokenInfo {
        val companies = ApiInstance.authApi.company(LoginModel(phone, pwd)).call.execute().body()!!.data!!
        companies[company].selected = true
        LoginRepository().saveCompanys(phone, companies)
        return signIn(phone, pwd, companies[company].routeUrl!!)
    }

    fun openHome(): HomeActivity = launch(HomeActivity::class.java)

    /** The list row holding data item [index] (the header is row 0), scrolled into view. */
    fun row(list: RecyclerView, index: Int): View {
        list.scrollToPosition(index + 1)
        var holder: RecyclerView.ViewHolder? = null
        waitUntil(what = "row $index") { holder = list.findViewHolderForAdapterPosition(index + 1); holder != null }
        return holder!!.itemView
    }

    companion object {
        /** The visible text view in the tree that shows exactly [text]. */
        fun withText(v: View, text: String): TextView? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) withText(v.getChildAt(i), text)?.let { return it }
            return null
        }
    }
}
