/*
 * Screen for choosing a house, with two tabbed lists of the same fragment type and a search box
 * above them. Every edit in the box is passed to the history fragment's addSearch and to both
 * lists' searchProjects. The keyboard search action sends the same text again, with an extra true
 * argument. Focus and empty text decide whether the cancel button, delete icon and history panel
 * show. Any event posted on the "/copymeter/CopymeterSelectHouse2" bus key closes the screen.
 */
package com.velnevia.copymeter.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.copymeter.R
import com.velnevia.copymeter.fragment.SearchHistoryFragment
import com.velnevia.copymeter.fragment.SelectHouseFragment
import com.velnevia.copymeter.viewmodel.CopyMeterSelectHouseViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import kotlinx.android.synthetic.main.cm_activity_copy_meter_selct_house.*

@InstallViewModel(viewModelclass = CopyMeterSelectHouseViewModel::class)
class CopyMeterSelectHouseActivity : BaseActivity<CopyMeterSelectHouseViewModel>() {

    /**
     * 搜索历史
     */
    private val mSearchHistoryFragment: SearchHistoryFragment by lazy { supportFragmentManager.findFragmentByTag("searchHistory") as SearchHistoryFragment }
    /**
     * 选择房源
     * 数组第一个--》业务房源
     * 数组第二个--》出租房源
     */
    private val mSelectProjectFragment: ArrayList<SelectHouseFragment> by lazy {
        // Both entries are the same fragment class and differ only in the "copymeter_rent_type"
        // argument (1 first, 2 second), so list order must match the tab title order used in
        // setViewPager.
        arrayListOf(SelectHouseFragment().apply {
            arguments = Bundle().apply {
                putInt("copymeter_rent_type", 1)
            }
        }, SelectHouseFragment().apply {
            arguments = Bundle().apply {
                putInt("copymeter_rent_type", 2)
            }
        })
    }

    override fun LayoutId(): Int {
        return R.layout.cm_activity_copy_meter_selct_house
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Titles are matched to fragments by position, so index 0 (business_rent) shows the type-1
        // list and index 1 (house_rent) shows the type-2 list.
        tab_meter_house.setViewPager(vp_meter_house_project, arrayOf(getString(R.string.business_rent), getString(R.string.house_rent)), this, ArrayList(mSelectProjectFragment))
        initListener()
        // Observing with this activity as lifecycle owner ties the subscription to the screen, and
        // the payload is ignored, so any value posted to the key finishes it.
        LiveEventBus.get<Any>("/copymeter/CopymeterSelectHouse2")
                .observe(this, Observer {
                    //finish
                    finish()
                })
    }

    override fun initListener() {
        et_meter_house_search.addTextChangedListener(object : TextWatcher {
            // This also runs for the programmatic setText calls in delete, cancel and history
            // selection, so those paths also call addSearch and re-query both lists, including
            // with an empty string.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    iv_meter_house_delete.gone()
                    fl_meter_house_search_history_container.visible()
                } else {
                    iv_meter_house_delete.visible()
                    fl_meter_house_search_history_container.gone()
                }
                //添加搜索历史记录
                mSearchHistoryFragment.addSearch(s?.toString())
                //根据搜索内容进行搜索请求
                for (selectHouseFragment in mSelectProjectFragment) {
                    selectHouseFragment.searchProjects(s?.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Only IME_ACTION_SEARCH is consumed (true); other actions return false and keep the
        // editor's default handling.
        et_meter_house_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchHistoryFragment.addSearch(et_meter_house_search.text.toString())
                //根据搜索内容进行搜索请求
                for (selectHouseFragment in mSelectProjectFragment) {
                    selectHouseFragment.searchProjects(et_meter_house_search.text.toString(), true)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Both this listener and afterTextChanged toggle the history panel, so the last call wins:
        // typing "a" while focused hides the panel that gaining focus had shown.
        et_meter_house_search.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_meter_house_cancel.visible()
                fl_meter_house_search_history_container.visible()
            } else {
                tv_meter_house_cancel.gone()
                fl_meter_house_search_history_container.gone()
            }
        }
        iv_meter_house_delete.click {
            //隐藏软键盘
            KeyboardUtils.hideSoftInput(this@CopyMeterSelectHouseActivity)
            // Clearing the text first makes afterTextChanged show the history panel, then
            // clearFocus hides it, so this order leaves the panel hidden.
            et_meter_house_search.setText("")
            et_meter_house_search.clearFocus()
        }
        tv_meter_house_cancel.click {
            //隐藏软键盘
            KeyboardUtils.hideSoftInput(this@CopyMeterSelectHouseActivity)
            et_meter_house_search.setText("")
            et_meter_house_search.clearFocus()
        }
        // The cast throws if no fragment carries the "searchHistory" tag, so the layout must have
        // added it before initData calls this method.
        val fragment: SearchHistoryFragment = supportFragmentManager.findFragmentByTag("searchHistory") as SearchHistoryFragment
        // Setting the chosen text triggers afterTextChanged, which searches both lists and adds
        // the entry to history again.
        fragment.onHistorySelectedListener = {
            et_meter_house_search.setText(it)
            fl_meter_house_search_history_container.gone()
        }
        iv_meter_house_back.click {
            finish()
        }
    }

}
