/*
 * Sets a gesture password on a nine-node lock view by asking for the same pattern twice and saving
 * it to shared preferences as JSON. step drives the flow: at 0 the first pattern is kept in pwd
 * and mirrored in the dot grid, at 1 each new pattern is compared with pwd. The reset link clears
 * pwd, step, the grid and the saved value, returning to the first step.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.click
import com.velnevia.frame.common.showToast
import com.velnevia.mine.MineConstant.MINE_GESTURE_SP_KEY
import com.velnevia.mine.MineConstant.MINE_SP_FILE
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.GesturePwdViewModel
import com.velnevia.mylib.wdiget.Lock9View
import kotlinx.android.synthetic.main.mi_activity_gesture_pwd.*

@InstallViewModel(viewModelclass = GesturePwdViewModel::class)
class GesturePwdActivity : BaseActivity<GesturePwdViewModel>() {
    override fun LayoutId(): Int {
        return R.layout.mi_activity_gesture_pwd
    }

    // Holds the first pattern's node numbers; set before step becomes 1, which the !! reads rely
    // on.
    private var pwd: IntArray? = null
    private var step = 0 //标记执行到第几步，默认为0，表示第一步

    private lateinit var dotAdapter: DotAdapter

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.gesture_pwd)
        rv_gesture_pwd_dot.layoutManager = GridLayoutManager(this, 3)
        dotAdapter = DotAdapter()
        rv_gesture_pwd_dot.adapter = dotAdapter
        initListener()
    }

    override fun initListener() {
        lock9_gesture_pwd.setGestureCallback(object : Lock9View.GestureCallback {
            override fun onNodeConnected(numbers: IntArray) {
                // Only the first drawing updates the preview, so during confirmation the grid
                // keeps showing the pattern being confirmed.
                if (step == 0) {
                    dotAdapter.selectedNumbers.clear()
                    dotAdapter.selectedNumbers.addAll(numbers.asList())
                    dotAdapter.notifyDataSetChanged()
                }
            }

            override fun onGestureFinished(numbers: IntArray): Boolean {
                // Checked before the step, so a short pattern neither advances nor is compared;
                // three nodes leave step unchanged.
                if (numbers.size < 4) {
                    showToast(getString(R.string.connect_at_lest_4))
                    return true
                }
                when (step) {
                    0 -> {
                        //连接的点不少于4个，把数字数组存起来
                        pwd = numbers
                        hint_desc_tv.text = getString(R.string.draw_gesture_pwd_again)
                        step = 1
                    }
                    1 -> {
                        // The size check comes first so the fold never indexes past pwd: [1,2,3,4]
                        // then [1,2,3,4,5] fails here, while [1,2,3,4] then [1,2,3,5] passes it
                        // and fails in the fold at index 3.
                        var correct = numbers.size == pwd!!.size
                        //比较两次绘制的结果
                        correct = correct && numbers.foldIndexed(
                            true, { index, acc, i ->
                                acc && i == pwd!![index]
                            }
                        )
                        if (correct) {
                            hint_desc_tv.text = getString(R.string.gesture_set_success)
                            SPUtils.getInstance(MINE_SP_FILE)
                                .put(MINE_GESTURE_SP_KEY, Gson().toJson(numbers))
                        }
                        // True on a mismatch and false on a match; step stays 1 either way, so a
                        // later drawing is compared with pwd again.
                        return correct.not()
                    }
                }
                return false
            }
        })
        tv_gesture_pwd_reset.click {
            // 重绘
            pwd = null
            step = 0
            dotAdapter.selectedNumbers.clear()
            dotAdapter.notifyDataSetChanged()
            // An empty string overwrites the saved JSON; the key itself is kept.
            SPUtils.getInstance(MINE_SP_FILE).put(MINE_GESTURE_SP_KEY, "")
            hint_desc_tv.text = getString(R.string.please_set_gesture_pwd)
        }
    }

    // Grid of nine dots numbered 1 to 9; a dot is shown selected when its number is in
    // selectedNumbers.
    inner class DotAdapter :
        BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.mi_item_dot,
            listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
        ) {

        var selectedNumbers = ArrayList<Int>()

        override fun convert(helper: BaseViewHolder, item: Int) {
            helper.getView<ImageView>(R.id.iv_item_dot).isSelected =
                selectedNumbers.contains(item)
        }

    }
}
