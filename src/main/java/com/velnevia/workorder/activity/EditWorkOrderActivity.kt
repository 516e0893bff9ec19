/*
 * Builds a work-order submission form at runtime from a field list that the view model loads, then
 * submits it. initData reads the form definition from the launching intent and asks the view model
 * for its fields through SponsorOrder. On each result, generateLay clears order_lay and lets
 * generateItem append a separator and one or more rows per field, choosing the row kind from
 * formType. Input rows carry their field id in the view tag. The menu action hands order_lay to
 * installData, after first uploading pictures when a picture row was built; a successful save
 * shows a toast and closes the screen.
 */
package com.velnevia.workorder.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.dp2px
import com.velnevia.frame.common.showToast
import com.velnevia.frame.common.sp2px
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.dialog.HMTimePickDialog
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.PicSelectUploadView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.OrderInputTypeInfo
import com.velnevia.workorder.bean.OrderTypeItemInfo
import com.velnevia.workorder.viewmodel.EditWorkOrderViewModel

/**
 * 发起工单
 */
@InstallViewModel(viewModelclass = EditWorkOrderViewModel::class)
class EditWorkOrderActivity : BaseActivity<EditWorkOrderViewModel>() {


    /*布局*/
    override fun LayoutId(): Int = R.layout.wo_activity_edit_work_order


    /*表单数据*/
    val formData: OrderTypeItemInfo by lazy {

        // The launching intent must carry an OrderTypeItemInfo under this key; it is read once, on
        // first access of formData.
        intent.getParcelableExtra<Parcelable>("order_form_data") as OrderTypeItemInfo

    }


    override fun initListener() {

    }


    override fun initData(savedInstanceState: Bundle?) {

        title = formData.name


        // The id is stored on the view model before the load starts, and an absent id becomes an
        // empty string in both places.
        viewModel.orderSettingId = formData.id ?: ""
        // Starts the field load; the result arrives later through sponsorData, observed below, not
        // as a return value.
        viewModel.SponsorOrder(formData.id ?: "")
        // Each successful result builds its rows in order_lay through generateLay, in place of
        // the rows of an earlier result.
        viewModel.sponsorData.onObserver(
                this,
                onResult = {

                    generateLay(it)

                },
                onError = { _, msg ->
                    showToast(msg)
                }
        )



        // Only a successful save closes the screen; on error the filled-in rows stay in place, so
        // the action can be tapped again.
        viewModel.saveData.onObserver(
                this,
                onResult = {
                    showToast("已发起工单")
                    finish()
                },
                onError = { _, msg ->
                    showToast(msg)
                }
        )

    }


    /**
     * Rebuilds the whole form from one result; a null list leaves order_lay empty.
     */
    fun generateLay(formList: List<OrderInputTypeInfo>?) {
        // Clearing first keeps rows from piling up when sponsorData delivers more than once.
        findViewById<LinearLayout>(R.id.order_lay).removeAllViews()
        formList?.forEach {
            generateItem(it)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // The group and item ids come from resources, so onOptionsItemSelected can recognise this
        // entry by R.id.wo_save_log.
        menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "发起")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)


        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.wo_save_log) {

            // isHasImageView turns true only when generateItem has built a type 9 row.
            if (isHasImageView) {

                // 先上传图片，完成后再提交表单
                imageLoadView?.startUploadImage { _, _, _, _ ->

                    viewModel.installData(findViewById<LinearLayout>(R.id.order_lay))

                }

            } else {

                // With no picture row, the form is submitted straight away.
                viewModel.installData(findViewById<LinearLayout>(R.id.order_lay))

            }


        }
        // Every item, this one included, is still passed on to the superclass handler.
        return super.onOptionsItemSelected(item)
    }



    /**
     * Set by the type 9 branch of generateItem; it selects the upload-then-submit path in
     * onOptionsItemSelected.
     */
    var isHasImageView 	= false
    /**
     * Holds the picture row built by generateItem; with several type 9 fields, only the last one
     * built is kept here.
     */
    var imageLoadView   : PicSelectUploadView? = null

    /**
     * Appends the rows for one field to order_lay. Most branches add a lineView separator first,
     * then the row tagged with the field id. A formType with no branch, such as 11, adds nothing.
     */
    @SuppressLint("SetTextI18n")
    fun generateItem(item: OrderInputTypeInfo) {

        when (item.formType) {

            //1；输入框
            1 -> UKLRView(this).also { view ->
                view.setLeftTxtStr(item.title)
                view.editHintStr = item.point
                view.setRightGravity(4)
                view.setLeftTextSize(sp2px(16F))
                view.setLeftBold(true)
                view.setEditable(true)
                // must == 1 marks the field as required; any other value leaves it optional.
                view.isMustBe = item.must == 1
                view.setPadding(dp2px(15F), 0, dp2px(15F), 0)
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))
                // The separator goes in before the row, so each field sits below its own gap.
                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())
                // The field id in the tag is the only link kept from this row back to its field.
                view.tag = item.id
                findViewById<LinearLayout>(R.id.order_lay).addView(view)
            }

            //2 多行输入框
            2 -> layoutInflater.inflate(R.layout.wo_mulitple_input, findViewById<LinearLayout>(R.id.order_lay), false).also {

                (it.findViewById<TextView>(R.id.input_title)).text = item.title

                (it.findViewById<EditText>(R.id.inpit_edit)).hint = item.point

                // Unlike the single-line rows, no required flag is set, and the tag goes on the
                // inner EditText rather than on the inflated row.
                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                (it.findViewById<EditText>(R.id.inpit_edit)).tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(it)
            }

            //3 数字（带单位）
            3 -> UKLRView(this).also { view ->

                view.setLeftTxtStr(item.title + "(" + item.unit + ")")

                // The label set above adds the unit in brackets: a title of Weight with a unit of
                // kg gives Weight(kg).
                view.editHintStr = item.point

                view.setRightGravity(4)

                view.setLeftTextSize(sp2px(16F))

                view.setLeftBold(true)

                view.setEditable(true)

                // Restricts the editor to numeric input, on top of making it editable.
                view.setInputNumber(true)

                view.isMustBe = item.must == 1

                view.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                view.tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(view)
            }

            //4 下拉选择
            4 -> UKLRView(this).also { itemLay ->

                itemLay.setLeftTxtStr(item.title)
                itemLay.editHintStr = item.point
                itemLay.setRightGravity(4)
                itemLay.setLeftTextSize(sp2px(16F))
                itemLay.setLeftBold(true)
                // setEditable is not called here; the value comes from the selection dialog
                // instead.
                itemLay.setShowArrow(true)

                itemLay.editText?.click {

                    // Opens a bottom list of item.options each time the field's editor is tapped.
                    DialogFactory.getBottomSingleSelect(
                        this,
                        "请选择",
                        itemsArray = item.options,
                        clickListener = OnRvItemClickListener { _, position ->

                            val editText = itemLay.editText
                            // A null options list, or a row without an editor, shows a toast
                            // instead of writing a value.
                            if (item.options != null && editText != null) {
                                // position indexes item.options directly, so tapping the second
                                // entry writes options[1] into the field.
                                editText.text = item.options!![position]
                            } else {
                                showToast("没有选项可供选择!")
                            }
                            true
                        }

                    ).show(supportFragmentManager)

                }


                itemLay.isMustBe = item.must == 1

                itemLay.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                itemLay.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                itemLay.tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(itemLay)

            }

            // Type 5 shows an arrow like the selection row, but this method gives it no click
            // handler and no editable flag.
            5 -> UKLRView(this).also { itemLay ->

                itemLay.setLeftTxtStr(item.title)
                itemLay.editHintStr = item.point
                itemLay.setRightGravity(4)
                itemLay.setLeftTextSize(sp2px(16F))
                itemLay.setLeftBold(true)
                itemLay.isMustBe = item.must == 1
                itemLay.setShowArrow(true)

                itemLay.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                itemLay.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                itemLay.tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(itemLay)
            }

            //6 日期
            6 -> UKLRView(this).also { itemLay ->

                itemLay.setLeftTxtStr(item.title)
                itemLay.editHintStr = item.point
                itemLay.setRightGravity(4)
                itemLay.setLeftTextSize(sp2px(16F))
                itemLay.setLeftBold(true)
                itemLay.isMustBe = item.must == 1
                itemLay.setShowArrow(true)

                itemLay.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                itemLay.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                // Each tap opens a new date picker; the chosen date replaces the field text,
                // formatted by toyyyy_MM_dd.
                itemLay.editText?.click {

                    YMDDatePickerDialog().also { it ->

                        it.onDateSelectedListener = { date ->

                            itemLay.editText?.text = date.toyyyy_MM_dd()

                        }

                    }.show(supportFragmentManager, "")

                }

                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                itemLay.tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(itemLay)

            }

            //7 日期区间（两个日期）
            7 -> {

                // Builds two rows for one field: a start row from title and point, and an end row
                // from titleTwo and pointTwo. Both rows use the same must value.
                UKLRView(this).also { view ->

                view.setLeftTxtStr(item.title)

                view.editHintStr = item.point

                view.setRightGravity(4)

                view.setLeftTextSize(sp2px(16F))

                view.setLeftBold(true)

                view.isMustBe = item.must == 1

                view.setShowArrow(true)

                view.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                view.editText?.click {

                    YMDDatePickerDialog().also { it ->

                        it.onDateSelectedListener = { date ->
                            view.editText?.text = date.toyyyy_MM_dd()
                        }

                    }.show(supportFragmentManager, "")
                }

                    // The end row repeats the start row's setup, using the second title and hint,
                    // and has its own picker.
                    val endView = UKLRView(this)

                    endView.setLeftTxtStr(item.titleTwo)

                    endView.editHintStr = item.pointTwo

                    endView.setRightGravity(4)

                    endView.setLeftTextSize(sp2px(16F))

                    endView.setLeftBold(true)

                    endView.isMustBe = item.must == 1

                    endView.setShowArrow(true)

                    endView.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                    endView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                    endView.editText?.click {

                        YMDDatePickerDialog().also { it ->

                            it.onDateSelectedListener = { date ->

                                endView.editText?.text = date.toyyyy_MM_dd()

                            }

                        }.show(supportFragmentManager, "")


                            }

                            // One separator comes before the pair; the end row follows the start
                            // row with no gap between them.
                            findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                            view.tag = item.id

                            findViewById<LinearLayout>(R.id.order_lay).addView(view)
                            //second
                            endView.tag = item.id + "datetwo"
                            // The end row's tag is the field id plus datetwo, so an id of 17 gives
                            // 17datetwo, which keeps the two dates apart.
                            findViewById<LinearLayout>(R.id.order_lay).addView(endView)


                        }
            }

            //8 时间
            8 -> UKLRView(this).also { itemLay ->

                itemLay.setLeftTxtStr(item.title)
                itemLay.editHintStr = item.point
                itemLay.setRightGravity(4)
                itemLay.setLeftTextSize(sp2px(16F))
                itemLay.setLeftBold(true)
                itemLay.isMustBe = item.must == 1
                itemLay.setShowArrow(true)

                itemLay.setPadding(dp2px(15F), 0, dp2px(15F), 0)

                itemLay.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))

                itemLay.editText?.click {

                    // The picked hour and minute are joined with a colon; no padding is added in
                    // this method.
                    HMTimePickDialog().also { it ->

                        it.onDateSelectedListener = { h, m ->

                            itemLay.editText?.text = "$h:$m"

                        }

                    }.show(supportFragmentManager, "")

                }

                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                itemLay.tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(itemLay)
            }

            //上传图片
            9 -> {

                // Switches onOptionsItemSelected to upload pictures before it submits.
                isHasImageView = true

                // A new upload view replaces any earlier one held in imageLoadView.
                imageLoadView = PicSelectUploadView(this)

                findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                imageLoadView!!.tag = item.id

                findViewById<LinearLayout>(R.id.order_lay).addView(imageLoadView!!)

            }

            //10 金额（元）
            10 ->{

                // Built like the type 3 number row, but the label carries a fixed 元 unit instead
                // of item.unit.
                UKLRView(this).also { view ->
                    view.setLeftTxtStr(item.title + "(元)")
                    view.editHintStr = item.point
                    view.setRightGravity(4)
                    view.setLeftTextSize(sp2px(16F))
                    view.setLeftBold(true)
                    view.setEditable(true)
                    view.setInputNumber(true)
                    view.isMustBe = item.must == 1
                    view.setPadding(dp2px(15F), 0, dp2px(15F), 0)
                    view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52F))
                    findViewById<LinearLayout>(R.id.order_lay).addView(lineView())

                    view.tag = item.id

                    findViewById<LinearLayout>(R.id.order_lay).addView(view)
                }

            }

           //12：提示
            12 -> {
                // Hint rows show title and point as read-only text, with no separator and no tag.
                layoutInflater.inflate(R.layout.wo_hint_item_lay, findViewById<LinearLayout>(R.id.order_lay), false).also {

                    (it.findViewById<TextView>(R.id.tip_txt)).text = item.title
                    (it.findViewById<TextView>(R.id.hit_txt)).text = item.point
                    findViewById<LinearLayout>(R.id.order_lay).addView(it)

                }
            }
            }

    }



    /**
     * Creates the separator placed before each field row: full width, 8dp tall and filled with
     * editTextColorBg. A new view is made on every call, because a view can have only one parent.
     */
    fun lineView() = View(this).also {

        it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(8F))

        it.setBackgroundColor(ContextCompat.getColor(this, R.color.editTextColorBg))

    }




}
