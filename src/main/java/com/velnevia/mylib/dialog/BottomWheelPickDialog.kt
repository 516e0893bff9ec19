/*
 * Shows a dialog pinned to the bottom with one to three wheel pickers, one per inner list of data,
 * and reports each wheel's chosen index. onCreate styles the window, fills the wheels and starts
 * each shown wheel at index 0 in positions. Each wheel's listener overwrites its own slot; submit
 * passes positions to onPick and then dismisses, while cancel only dismisses.
 */
package com.velnevia.mylib.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.dp2px

class BottomWheelPickDialog(
    context: Context,
    private val title: String,
    val data: List<List<String>>,
    private val onPick: (List<Int>) -> Unit // positions
) :
    AlertDialog(context, R.style.BottomSheetDialogTheme) {


    /**
     * Holds one index per visible wheel, in wheel order, filled in onCreate.
     */
    private val positions: ArrayList<Int> = ArrayList()
    private val view by lazy {
        View.inflate(context, R.layout.dialog_bottom_wheel_pick, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(context.dp2px(10f), 0, context.dp2px(8f), context.dp2px(10f))
        val attributes = window?.attributes
        // Full width and content height; reassigning the attributes to the window applies them.
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes


        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // onPick receives the same list object with each wheel's index at the time of the tap;
            // a wheel never moved reports 0.
            onPick.invoke(positions)
            dismiss()
        }

        // 默认第一列
        positions.add(0)
        view.findViewById<WheelPicker>(R.id.wheel_picker1).apply {
            this.data = this@BottomWheelPickDialog.data[0]

        }

        view.findViewById<WheelPicker>(R.id.wheel_picker1).setOnItemSelectedListener { picker, _, position ->
            positions[0] = position
        }

        // Because the checks are nested, a second wheel appears only when data has more than one
        // list and a third only with more than two; lists after the third are never shown.
        if (data.size != 1) { //有第二列
            positions.add(0)
            view.findViewById<WheelPicker>(R.id.wheel_picker2).apply {
                this.data = this@BottomWheelPickDialog.data[1]
                visibility = View.VISIBLE
            }

            view.findViewById<WheelPicker>(R.id.wheel_picker2).setOnItemSelectedListener { picker, _, position ->
                positions[1] = position
            }

            if (data.size != 2) { //有第三列
                positions.add(0)
                view.findViewById<WheelPicker>(R.id.wheel_picker3).apply {
                    visibility = View.VISIBLE
                    this.data = this@BottomWheelPickDialog.data[2]

                }

                view.findViewById<WheelPicker>(R.id.wheel_picker3)
                    .setOnItemSelectedListener { picker, _, position ->
                        positions[2] = position
                    }

                if (data.size != 3) {
                    //不会有第四列
                }
            }
        }
        setContentView(view)
    }
}
