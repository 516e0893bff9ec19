/*
 * Lists the companies tied to a phone number in a single-choice list and logs in with the chosen
 * one. initData sets the title and runs ARouter injection so that phone and passWord hold the
 * Intent extras. It then calls initView, which wires the list and observers and requests the
 * companies. Injection must come first because initView reads phone. The confirm menu item passes
 * the selected position and the credentials to the view model, and a successful login result opens
 * /main/Home in a fresh task.
 */
package com.velnevia.auth.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.auth.R
import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.viewmodel.SelectCompanyViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.utils.getColors
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen
import com.velnevia.mylib.utils.showToast
import kotlinx.android.synthetic.main.auth_activity_select_company.*

@InstallViewModel(viewModelclass = SelectCompanyViewModel::class)
class SelectCompanyActivity : BaseActivity<SelectCompanyViewModel>() {
    override fun LayoutId(): Int {
        return R.layout.auth_activity_select_company
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.select_company))
        ARouter.getInstance().inject(this)
        initView()
    }

    override fun initListener() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = SpannableString(getString(R.string.sure))
        // Colours characters 0 up to 2 of the confirm label, so the label string needs at least
        // two characters or setSpan throws.
        item.setSpan(
            ForegroundColorSpan(getCompatColor(R.color.textBlue)),
            0,
            2,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        menu.add(
            R.id.auth_menu_select_company_sure_group, R.id.auth_menu_select_company_sure, 0,
            item
        )
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.auth_menu_select_company_sure -> {
                // The zero check keeps first() from running on an empty selection, where it would
                // throw.
                if (adapter.selectedCount() == 0) {
                    showToast("请选择公司")
                } else {
                    viewModel.selectCompany(adapter.getSelectedPositions().first(), phone ?: "", passWord ?: "")

                }
                // The menu event counts as handled whether or not a company was chosen.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Created in initView, so the menu handler relies on initData having already run.
    private lateinit var adapter: CompanyAdapter

    private fun initView() {
        rv_select_company.layoutManager = LinearLayoutManager(this)
        adapter = CompanyAdapter()
        rv_select_company.adapter = adapter
        viewModel.companyLiveData.onObserver(this, onSuccess = {
            adapter.setNewData(it)
        }, onFailed = { _, msg ->
            showToast(msg)
        })
        // A null phone is sent as an empty string rather than skipping the request.
        viewModel.getAllCompany(phone ?: "")
        viewModel.loginLiveData.onObserver(this, onSuccess = {
            ARouter.getInstance().build("/main/Home").withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ).navigation(this)
        }, onFailed = { _, msg ->
            showToast(msg)
        })

    }

    // Set by the ARouter injector from the username extra before initView reads it.
    @JvmField
    var phone: String? = null

    @JvmField
    var passWord: String? = null

    // Item layout id 0 and null data, because rows are built in code by onCreateDefViewHolder. The
    // init block sets single choice with no deselecting.
    private inner class CompanyAdapter :
        com.velnevia.mylib.adapter.SelectAdapter<CompanyInfo, BaseViewHolder>(0, null) {
        init {
            setMultiSelect(false)
            setCancel(false)
        }

        override fun convert(helper: BaseViewHolder, item: CompanyInfo) {
            val tv = helper.itemView as TextView
            tv.text = item.companyName
            // The selected flag lets the text colour selector and background drawable show the
            // current choice.
            tv.isSelected = isSelected(helper.adapterPosition)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val tv = TextView(mContext)
            val lp = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                getDimen(R.dimen.dp42)
            )
            val dp8 = getDimen(R.dimen.space_x)
            lp.setMargins(dp8, dp8, dp8, 0)
            tv.gravity = Gravity.CENTER
            tv.layoutParams = lp
            tv.setTextColor(getColors(R.color.auth_selector_company_text))
            tv.setBackgroundResource(R.drawable.auth_shape_selectd_company)
            return createBaseViewHolder(tv)
        }
    }
}
