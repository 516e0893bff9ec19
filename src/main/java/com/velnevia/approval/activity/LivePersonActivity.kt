/*
 * Shows one person's name, phone and check date. initData fills type and position from the route
 * extras, titles the page by type, and asks the view model for the entry at position. A null entry
 * shows the empty state instead of filling the rows.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.viewmodel.LivePersonViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(
  viewModelclass = LivePersonViewModel::class
)
class LivePersonActivity : BaseActivity<LivePersonViewModel>(){
    /**
     * Values the caller passes as the "com.velnevia.approval.type" extra.
     */
    companion object {
        const val LIVE_PERSON = 0
        const val TOGETER_LIVE_PERSON = 1
    }
    override fun LayoutId(): Int {
        return R.layout.ap_activity_live_person
    }
    @JvmField
    @Autowired(name = "com.velnevia.approval.type")
    var type :Int ? = LIVE_PERSON
    @JvmField
    @Autowired(name = "com.velnevia.approval.position")
    var position : Int ? = 0
    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // LIVE_PERSON selects the live_person title. Every other value, including null,
        // selects live_together_person.
        setTitle(if (type == LIVE_PERSON) R.string.live_person else R.string.live_together_person)
        // A null position asks for the entry at index 0.
        val data = viewModel.getData(position ?: 0)
        // Here the empty state is reached through findViewById directly rather than through
        // installLoadingLayout.
        if (data == null) findViewById<UKLoadingLayout>(R.id.loading_live_person).loadEmpty() else {
            findViewById<UKLRView>(R.id.lr_live_person_name).setText(data.inmateName)
            findViewById<UKLRView>(R.id.lr_live_person_phone).setText( data.phoneNum)
            findViewById<UKLRView>(R.id.lr_live_person_date).setText(data.dateCheck)
        }
    }

    override fun initListener() {
    }
}
