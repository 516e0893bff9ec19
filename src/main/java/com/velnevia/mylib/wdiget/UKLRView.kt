/*
 * Builds one form row as a ConstraintLayout: a title on the left, an optional required star and
 * colon, a right-hand value that is either an EditText or a read-only TextView, an optional arrow
 * and an optional bottom divider. The init block reads the styled attributes into the properties
 * while no child view exists yet, so most setters at that point only store their field. The
 * genterate methods then build each child from those stored fields, and later assignments push
 * changes straight to the live views. Children are linked by fixed ids in the order title, star,
 * colon, right view, arrow, so any rebuilt view must keep its id for the constraints to hold.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltanor.res.ResConstant
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.getCompatColor

/**
 * 左右动态显示的布局 ,带edittext 的可编辑 文字显示的    有字数限制
 * 传入左标题  还有右侧 editext 内容 ,也可以是一个文字
 */
class UKLRView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAattr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAattr) {
    //左侧标题固定显示   右侧文字
    private var leftTxt: TextView? = null

    //右侧编辑文字的界面    可以是edittext 还有textview
    var editText: TextView? = null

    //箭头右移 显示 onclick 事件
    private var arrow: ImageView? = null

    //冒号/星号 用于判断是否显示
    private var tvColon: TextView? = null
    private var tvStar: TextView? = null

    //分隔线
    private var lineView: View? = null

    //左侧对齐高度，低四位为竖直方向，高四位为水平方向
    var leftGravity: Int = 1
        set(value) {
            field = value
            val leftVerticalBias: Float
            // The low nibble picks vertical placement and bias: 2 centres, 4 goes to the bottom,
            // anything else goes to the top. The high nibble picks 16 for START, 64 for END, and
            // anything else for CENTER_HORIZONTAL. For example 0x42 (66) gives CENTER_VERTICAL or
            // END with bias 0.5, and the attribute default Gravity.CENTER_HORIZONTAL (1) gives TOP
            // or CENTER_HORIZONTAL with bias 0.
            val verticalGravity  = when (value and 0xf) {
                2 -> {
                    leftVerticalBias = 0.5f
                    Gravity.CENTER_VERTICAL
                }
                4 -> {
                    leftVerticalBias = 1f
                    Gravity.BOTTOM
                }
                else -> {
                    leftVerticalBias = 0f
                    Gravity.TOP
                }
            }
            val gravity =  verticalGravity.or( when (value and 0xf0) {
                16 -> Gravity.START
                64 -> Gravity.END
                else ->  Gravity.CENTER_HORIZONTAL
            })
            // The title is tied to the right view's top and bottom, so this bias moves it within
            // that view's height. The params object is changed in place.
            leftTxt?.layoutParams?.apply { (this as LayoutParams).verticalBias = leftVerticalBias}
            leftTxt?.gravity = gravity
            // The colon follows the new gravity, while the star keeps the gravity it was built
            // with.
            tvColon?.gravity = gravity
        }

    // 右侧文字对齐方式
    var rightGravity: Int = 1
        /**
         * The setter is renamed on the JVM so it does not clash with the explicit setRightGravity
         * further down. The other renamed setters follow the same pattern.
         */
        @JvmName("setRightGravityP") set(value) {
        // The field keeps the resulting Gravity flags, not the code passed in: 2 gives CENTER, 4
        // gives END with CENTER_VERTICAL, and anything else gives START with CENTER_VERTICAL.
        // Reading rightGravity and assigning it back therefore maps it again; for example CENTER
        // (17) becomes START with CENTER_VERTICAL.
        field = when (value) {
            2 -> Gravity.CENTER
            4 -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.START or Gravity.CENTER_VERTICAL
        }
        editText?.gravity = field
    }

    //左侧标题  可以赋值显示修改
    var leftTxtStr: String? = null
        @JvmName("setLeftTxtStrP") set(value) {
            field = value
            leftTxt?.text = value
        }

    //是否加粗
    var leftBold = false
        @JvmName("setLeftBoldP") set(value) {
            field = value
            leftTxt?.setTypeface(if (value) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }
    var rightBold = false
        set(value) {
            field = value
            editText?.setTypeface(if (value) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }

    //左侧标题宽度
    var leftWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        set(value) {
            field = value
            // Only the minimum width is set, so a longer title still grows past it. With
            // isEqualLength on at construction, genterateLeftView supplies the width instead.
            leftTxt?.minWidth = leftWidth
        }

    //左侧标题字体颜色
    var leftTextColor: Int? = null
        @JvmName("setLeftTextColorP") set(value) {
            field = value
            // A null colour becomes 0, which is transparent, whereas the generators fall back to
            // Color.BLACK for null.
            leftTxt?.setTextColor(value ?: 0)
            tvColon?.setTextColor(value ?: 0)
        }

    //是否显示冒号
    var showColon: Boolean = false
        set(value) {
            field = value
            tvColon?.visibility = if (value) View.VISIBLE else View.GONE

        }

    //星号颜色
    var starColor: Int = Color.BLACK
        set(value) {
            field = value
            tvStar?.setTextColor(value)
        }



    //是否添加细线分隔
    var isAddLine = false
        set(value) {
            field = value
            if (value) {
                if (lineView == null) {
                    lineView = genterateLine()
                }
                // The line is built once and reused. The parent check stops it from being added
                // twice when true is assigned again.
                if (lineView?.parent == null) {
                    addView(lineView)
                }
            } else {
                // Removing keeps lineView, so turning the line back on re-adds the same view.
                if (lineView != null && lineView?.parent != null) {
                    removeView(lineView)
                }
            }
        }

    //是否显示下拉箭头显示的imageview  是否设置onclick
    var isShowArrow = false
        @JvmName("setShowArrowP") set(value) {
            field = value
            // Only the arrow's visibility changes here. Whether the right view is a TextView or an
            // EditText is decided from isShowArrow only at construction or when isEditable is
            // assigned.
            arrow?.visibility = if (value) View.VISIBLE else View.GONE
        }

    //文字大小 px
    var leftTextSize: Float = 0F
        @JvmName("setLeftTextSizeP") set(value) {
            field = value
            // Sizes are raw pixels. The colon follows the title size, while the star keeps the
            // size it was built with.
            leftTxt?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            tvColon?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
    var rightTextSize: Float = 0F
        @JvmName("setRightTextSizeP") set(value) {
            field = value
            editText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    //是否显示可编辑 edittext 还是 textview
    var isEditable = true
        @JvmName("setEditableP") set(value) {
            field = value
            // Before init has built the right view, this only stores the flag, which init then
            // reads to choose the view.
            if (editText != null) {
                removeView(editText)
                // An arrow or a false flag gives a plain TextView, otherwise an EditText; for
                // example, isShowArrow true with isEditable true still gives a TextView. The new
                // view is filled from the stored fields, such as editTxtStr, and keeps the id
                // uk_edit_center_id, so the other children's constraints find it again.
                editText = if (isShowArrow || !isEditable) {
                    genterateRightView(context, rightTextHeight)
                } else {
                    genterateRightEditView(context)
                }
                // A freshly built view lacks the filter that isInputNumberAandz added to the old
                // one, so assigning the flag again re-adds it.
                if (isInputNumberAandz) isInputNumberAandz = true
                addView(editText)
                requestLayout()
            }
        }

    //EditText fixed characters
    var inputLength: Int = 5
        set(value) {
            field = value
            if (isEditable) {
                // This replaces every filter on the view, including one set by isInputNumberAandz.
                // As at construction, a value of 0 or below sets no length limit.
                editText?.filters = if (value > 0) arrayOf<InputFilter>(InputFilter.LengthFilter(value)) else arrayOf()
            }
        }

    //desc:EditText 字体颜色
    var txtColor: Int = 0
        @JvmName("setTxtColorP") set(value) {
            field = value
            editText?.setTextColor(value)
        }

    //desc:TextView 高度设置
    var rightTextHeight: Int = LayoutParams.WRAP_CONTENT

    //drawable 向右的箭头
    var arrowDrawable: Drawable? = null
        set(value) {
            field = value
            arrow?.setImageDrawable(value)
        }

    //desc:右侧是否可复制
    var canCopy = false
        set(value) {
            field = value
            editText?.setTextIsSelectable(value)
            // The width change happens only when this is set after construction. At construction,
            // genterateRightView takes the width from isWrapContent, and genterateRightEditView
            // does not read canCopy at all.
            editText?.layoutParams?.width = LayoutParams.WRAP_CONTENT
        }

    //是否开启文本宽度匹配模式
    var isWrapContent : Boolean = false

    //是否文字等宽对齐，仅使用于中文
    var isEqualLength = false
        set(value) {
            field = value
            // Assigning false leaves the current title view and its width as they are.
            if (value) {
                // A title built as a plain TextView is rebuilt as UokoAlignTextView, as isEditable
                // rebuilds the right view.
                if (leftTxt != null) {
                    // A rebuilt title takes its text, colour, size, bold state and constraints
                    // from the stored fields inside genterateLeftView.
                    if (leftTxt !is UokoAlignTextView) {
                        removeView(leftTxt)
                        leftTxt = genterateLeftView(context)
                        addView(leftTxt)
                    }
                    (leftTxt as UokoAlignTextView).setAlign(UokoAlignTextView.Align.ALIGN_CENTER)
                    var width = leftWidth
                    // 未指定宽度时取四个字的宽度
                    if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // An unset leftWidth is replaced by the measured width of the fixed sample
                        // string in the title's own paint, so every such title shares one minimum
                        // width.
                        width = leftTxt!!.paint.measureText("\u50bb\u903c\u4ea7\u54c1").toInt()
                    }
                    leftTxt!!.minWidth = width
                }
            }
        }

    var editTxtStr: String? = null
        set(value) {
            field = value
            // Assigning null clears the shown text. The field is written only here, so it does not
            // follow what the user types.
            editText?.text = value
        }
    var editHintStr: String? = null
        set(value) {
            field = value
            editText?.hint = value
        }

    //提示文字颜色
    var hintColor: Int = 0
        set(value) {
            // This affects the current right view; both generators also read the field when
            // building.
            field = value
            editText?.setHintTextColor(value)
        }

    //----------------------Extends of UKLRView Start ---------------------
    var isSingleLine: Boolean = false
        set(value) {
            field = value
            if (value) {
                // Unlike the generators, this leaves ellipsize unchanged.
                editText?.maxLines = 1
                editText?.setSingleLine()
            } else {
                editText?.maxLines = Int.MAX_VALUE
                editText?.setSingleLine(false)
            }
        }


    var isMustBe: Boolean = false
        set(value) {
            field = value
            this.tvStar?.visibility = if (value) View.VISIBLE else View.GONE
        }

    var isInputNumber = false
        @JvmName("setInputNumberP") set(value) {
            field = value
            if (value) {
                // Signed decimal input allows digits, a sign and a decimal point.
                editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                // An edit field takes plain text again, as genterateRightEditView sets it.
                editText?.inputType = if (editText is EditText) InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL
            }
        }

    var isInputNumberAandz = false
        set(value) {
            field = value
            // Has an effect only when the right view is an EditText, and it is added to the
            // existing filters, such as the length limit.
            if (editText != null && editText is EditText) {
                (editText as EditText).filters += arrayOf<InputFilter>(object : InputFilter {
                    // The whole inserted chunk is rejected when any character is not a letter or
                    // digit. For example, pasting ab-1 inserts nothing, while ab1 is kept;
                    // returning null accepts the input unchanged. Character.isLetterOrDigit also
                    // accepts letters from other scripts, such as Chinese.
                    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                        for (i in start until end) {
                            if (!Character.isLetterOrDigit(source[i])) {
                                return "";
                            }
                        }
                        return null
                    }
                })
            }
        }

    init {
        //第二个参数是对外配置的参数
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.UKLRView)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        leftTxtStr = array.getString(R.styleable.UKLRView_lrleftTxt)
        editTxtStr = array.getString(R.styleable.UKLRView_lreditTxt)
        editHintStr = array.getString(R.styleable.UKLRView_lreditHint)
        isShowArrow = array.getBoolean(R.styleable.UKLRView_lrisShowArrow, false)
        // This value becomes the layout height of the right view in both generators.
        rightTextHeight = array.getInt(R.styleable.UKLRView_lrrightTxtHeight, LayoutParams.WRAP_CONTENT)
        txtColor = array.getColor(R.styleable.UKLRView_lrtxtColor, context.getCompatColor(R.color.textColorNormal))
        isMustBe = array.getBoolean(R.styleable.UKLRView_lrisMustBe, false)
        isInputNumber = array.getBoolean(R.styleable.UKLRView_lrisInputNumber, false)
        isInputNumberAandz = array.getBoolean(R.styleable.UKLRView_lrisInputNumberAZ, false)
        isSingleLine = array.getBoolean(R.styleable.UKLRView_lrisSingleLine, false)
        canCopy = array.getBoolean(R.styleable.UKLRView_lrcopyable, false)
        isEqualLength = array.getBoolean(R.styleable.UKLRView_lrequalLength,false)
        leftWidth = array.getDimensionPixelOffset(R.styleable.UKLRView_lrleftWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A drawable given in XML takes precedence; otherwise the library's right-arrow icon is
        // used.
        arrowDrawable = if(array.hasValue(R.styleable.UKLRView_lrarrowDrawable)){
            array.getDrawable(R.styleable.UKLRView_lrarrowDrawable)
        }else{
            context.getDrawable(R.mipmap.icon_arrow_right)
        }
        leftTextColor = array.getColor(R.styleable.UKLRView_lrleftTextColor, context.getCompatColor(R.color.textColorNormal))
        showColon = array.getBoolean(R.styleable.UKLRView_lrisShowColon, false)
        starColor = array.getColor(R.styleable.UKLRView_lrStarColor, context.getCompatColor(R.color.textColorNormal))
        // With the attribute default Gravity.CENTER_HORIZONTAL (1), both values fall into the else
        // branches: the right side gets START with CENTER_VERTICAL, and the title gets TOP with
        // CENTER_HORIZONTAL.
        rightGravity = array.getInt(R.styleable.UKLRView_lrrightGravity,Gravity.CENTER_HORIZONTAL)
        leftGravity = array.getInt(R.styleable.UKLRView_lrleftGravity,Gravity.CENTER_HORIZONTAL)
        //desc: 都是用同一个属性 pixel尺寸
        val textSize = array.getDimension(R.styleable.UKLRView_lrtxtSize,-1f)
        // A value of -1 marks a missing lrtxtSize. In that case the separate left and right sizes
        // apply, each defaulting to 14dp; otherwise the one size drives both sides.
        if(textSize == -1f){
            //适配不同的textSize
             leftTextSize = array.getDimension(R.styleable.UKLRView_lrLeftTextSize, context.dp2px(14f).toFloat())
             rightTextSize = array.getDimension(R.styleable.UKLRView_lrRightTextSize, context.dp2px(14f).toFloat())
        }else{
             leftTextSize = textSize
             rightTextSize = textSize
        }
        isAddLine = array.getBoolean(R.styleable.UKLRView_lrisAddLine, false)
        // The attribute default here is false, unlike the property's initial true, so without the
        // attribute the right side is a TextView.
        isEditable = array.getBoolean(R.styleable.UKLRView_lrisEditable, false)
        // A value of -1 means no length limit, because genterateRightEditView adds a LengthFilter
        // only for a positive value.
        inputLength = array.getInt(R.styleable.UKLRView_lrinputLength, -1)
        hintColor = array.getColor(R.styleable.UKLRView_lrhintColor, context.getCompatColor(R.color.textColorLight))
        isWrapContent = array.getBoolean(R.styleable.UKLRView_lrisWrapContent,false)
        leftBold = array.getBoolean(R.styleable.UKLRView_lrLeftBold,false)
        rightBold = array.getBoolean(R.styleable.UKLRView_lrRightBold,false)
        array.recycle()
        // The children are built only after recycle, from the fields set above.
        leftTxt = genterateLeftView(context)
        editText = if (isShowArrow || !isEditable) {
            genterateRightView(context, rightTextHeight)
        } else {
            genterateRightEditView(context)
        }
        // The setter ran above while there was no view yet.
        if (isInputNumberAandz) isInputNumberAandz = true

        // All constraints refer to ids, so the order in which the children are created does not
        // affect placement.
        arrow = genterateArrow()
        tvColon = genterateColon(context)
        tvStar = genterateStar(context)
        addView(leftTxt)
        addView(tvStar)
        addView(tvColon)
        //right
        addView(editText)
        addView(arrow)
        // The isAddLine setter has already added the line when the attribute was read.
        if (isAddLine && lineView?.parent == null) {
            lineView = genterateLine()
            addView(lineView)
        }
        // The arrow is built without a visibility, and the isShowArrow setter ran while there was
        // no arrow yet, so visibility is applied here.
        if (isShowArrow) {
            arrow?.visibility = View.VISIBLE
        } else {
            arrow?.visibility = View.GONE
        }
    }

    /**
     * 生成左边的textview
     */
    private fun genterateLeftView(context: Context): TextView {
        // An aligned title gets its minimum width from leftWidth, or from the measured sample
        // string when leftWidth is WRAP_CONTENT, matching the isEqualLength setter.
        var tv = if (isEqualLength) {
            UokoAlignTextView(context).apply {
                setAlign(UokoAlignTextView.Align.ALIGN_CENTER)
                minWidth = if (leftWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    paint.measureText("\u50bb\u903c\u4ea7\u54c1").toInt()
                } else {
                    leftWidth
                }
            }
        }else{
            TextView(context)
        }

        tv.id = R.id.uk_edit_left_id
        if (leftTxtStr != null) {
            tv.text = leftTxtStr
        }
        // Same nibble encoding as leftGravity: a high nibble of 64 gives END.
        tv.gravity = when (leftGravity and 0xf) {
            2 -> Gravity.CENTER_VERTICAL
            4 -> Gravity.BOTTOM
            else -> Gravity.TOP
        }.or(when (leftGravity and 0xf0) {
            16 -> Gravity.START
            64 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        })
        tv.setTextColor(leftTextColor ?: Color.BLACK)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
        if(leftBold){
            tv.setTypeface(Typeface.DEFAULT_BOLD)
        }else{
            tv.setTypeface(Typeface.DEFAULT)
        }
        // A plain title gets a minimum width only when one was given; WRAP_CONTENT (-2) leaves it
        // unset.
        if (!isEqualLength && leftWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            tv.minWidth = leftWidth
        }
        // The title sits between the parent start and the star and is tied above and below to the
        // right view. Its vertical bias therefore places it within that view's height: 0 at the
        // top, 0.5 in the middle, 1 at the bottom.
        val leftParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        leftParams.rightToLeft = R.id.uk_edit_star
        leftParams.topToTop = R.id.uk_edit_center_id
        leftParams.bottomToBottom = R.id.uk_edit_center_id
        leftParams.startToStart = LayoutParams.PARENT_ID
        leftParams.verticalBias = when (leftGravity and 0xf) {
            2 -> 0.5f
            4 -> 1f
            else ->  0f
        }
        tv.layoutParams = leftParams
        return tv
    }

    /**
     * 生成冒号
     */
    private fun genterateColon(context: Context): TextView {
        val tv = TextView(context)
        tv.visibility = if (showColon) View.VISIBLE else View.GONE
        tv.id = R.id.uk_edit_colon
        tv.text = ":"
        tv.setTextColor(leftTextColor ?: Color.BLACK)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
        // Only the low nibble of leftGravity is read here; the colon is always centred
        // horizontally.
        tv.gravity = when (leftGravity and 0xf) {
            4 -> Gravity.BOTTOM
            2 -> Gravity.CENTER_VERTICAL
            else -> Gravity.TOP
        }.or(Gravity.CENTER_HORIZONTAL)
        // Height 0, with top and bottom tied to the right view, makes the colon as tall as that
        // view. Its gravity then places the character, at the top for the attribute default.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, 0)
        params.leftToRight = R.id.uk_edit_star
        params.rightToLeft = R.id.uk_edit_center_id
        params.topToTop = R.id.uk_edit_center_id
        params.bottomToBottom = R.id.uk_edit_center_id
        tv.layoutParams = params
        return tv
    }

    /**
     * 生成星号*
     */
    private fun genterateStar(context: Context): TextView {
        val tv = TextView(context)
        tv.visibility = if (isMustBe) View.VISIBLE else View.GONE
        tv.id = R.id.uk_edit_star
        tv.text = "*"
        tv.setTextColor(starColor)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize )
        tv.gravity = when (leftGravity and 0xf) {
            4 -> Gravity.BOTTOM
            2 -> Gravity.CENTER_VERTICAL
            else -> Gravity.TOP
        }.or(Gravity.CENTER_HORIZONTAL)
        // Height 0 stretches the star between the right view's top and bottom. Because it sits
        // between the title and the colon, it shows directly after the title when isMustBe is
        // true.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, 0)

        // 被右侧view约束,右侧view设置为竖直居中， 星号也就是居中了
        params.leftToRight = R.id.uk_edit_left_id
        params.rightToLeft = R.id.uk_edit_colon
        params.topToTop = R.id.uk_edit_center_id
        params.bottomToBottom = R.id.uk_edit_center_id
        tv.layoutParams = params
        return tv
    }

    //  dp 转 px
    private fun dp2px(dpValue: Float): Int {
        // Rounds to the nearest pixel: 8dp at density 2.75 gives 22 + 0.5 = 22.5, which becomes
        // 22; 0.5dp at density 3 gives 1.5 + 0.5 = 2.
        val scale = this.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 生成右侧的可编辑的 textview
     */
    private fun genterateRightEditView(context: Context): EditText {
        val rightView = EditText(context)
        rightView.setPadding(dp2px(8f), 0, 0, 0)
        rightView.id = R.id.uk_edit_center_id
        rightView.hint = editHintStr
        rightView.setText(editTxtStr)
        rightView.gravity = rightGravity
        // This default is overwritten by hintColor a few lines below.
        rightView.setHintTextColor(context.getCompatColor(R.color.textColorLight))
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
        rightView.setBackgroundResource(0)
        rightView.setTextColor(txtColor)
        rightView.setHintTextColor(hintColor)
        if(rightBold){
            rightView.setTypeface(Typeface.DEFAULT_BOLD)
        }else{
            rightView.setTypeface(Typeface.DEFAULT)
        }
        if(inputLength > 0){
            rightView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputLength))
        }
        if (isInputNumber) {
            rightView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            rightView.inputType = InputType.TYPE_CLASS_TEXT
        }
        if (isSingleLine) {
            rightView.maxLines = 1
            rightView.setSingleLine()
            rightView.ellipsize = TextUtils.TruncateAt.END
        } else {
            rightView.maxLines = Int.MAX_VALUE
            rightView.setSingleLine(false)
        }
        // Width 0 stretches the field between the colon and the arrow. Height is rightTextHeight,
        // with top and bottom tied to the parent, so a fixed height is centred vertically.
        val paramsR = LayoutParams(0, rightTextHeight)
        paramsR.leftToRight = R.id.uk_edit_colon
        paramsR.rightToLeft = R.id.uk_right_arrow_id
        paramsR.topToTop = LayoutParams.PARENT_ID
        paramsR.bottomToBottom = LayoutParams.PARENT_ID
        rightView.layoutParams = paramsR
        //适配android7 以下，右对齐旧代码
        rightView.imeOptions = EditorInfo.IME_ACTION_NEXT
        // On those versions the watcher's choice overrides rightGravity and runs on every change,
        // including text set from code. For example, typing the first character switches the view
        // to END.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            rightView.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            rightView.textDirection = View.TEXT_DIRECTION_RTL
            // 1. 综合多个系统 通过此方式 解决多行输入文字不表现为右对齐
            rightView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val content = s.toString()
                    // 2. 输入框输入文字为空状态时为左对齐，有文字输入时，右对齐；
                    if (TextUtils.isEmpty(content)) {
                        rightView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        rightView.textDirection = View.TEXT_DIRECTION_RTL
                    } else {
                        rightView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        rightView.textDirection = View.TEXT_DIRECTION_LTR
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        return rightView
    }


    //生成右侧点击的textview item
    private fun genterateRightView(context: Context, height: Int): TextView {
        val rightView = TextView(context)
        rightView.setPadding(dp2px(8f), 0, 0, 0)
        rightView.id = R.id.uk_edit_center_id
        rightView.hint = editHintStr
        rightView.gravity = rightGravity
        rightView.setHintTextColor(context.getCompatColor(R.color.textColorLight))
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
        rightView.setTextColor(txtColor)
        rightView.setHintTextColor(hintColor)
        rightView.setTextIsSelectable(canCopy)
        if(rightBold){
            rightView.setTypeface(Typeface.DEFAULT_BOLD)
        }else{
            rightView.setTypeface(Typeface.DEFAULT)
        }
        if (isSingleLine) {
            rightView.maxLines = 1
            rightView.setSingleLine()
            rightView.ellipsize = TextUtils.TruncateAt.END
        } else {
            rightView.maxLines = Int.MAX_VALUE
            rightView.setSingleLine(false)
        }
        // isWrapContent gives a wrapped width; otherwise width 0 stretches the view between the
        // colon and the arrow.
        val w = if (isWrapContent) LayoutParams.WRAP_CONTENT else 0
        val params = LayoutParams(w, height)
        params.topToTop = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        params.leftToRight = R.id.uk_edit_colon
        params.rightToLeft = R.id.uk_right_arrow_id
        rightView.layoutParams = params
        rightView.text = editTxtStr
        return rightView
    }

    /**
     * 生成向右的箭头
     */
    private fun genterateArrow(): ImageView {
        val imageView = ImageView(context)
        imageView.id = R.id.uk_right_arrow_id
        imageView.setImageDrawable(arrowDrawable)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The arrow is tied between the right view's end and the parent end, with a 5dp gap. Its
        // image comes from arrowDrawable at build time, and the arrowDrawable setter changes it
        // later.
        params.leftToRight = R.id.uk_edit_center_id
        params.topToTop = LayoutParams.PARENT_ID
        params.rightToRight = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        params.leftMargin = dp2px(5F)
        imageView.layoutParams = params
        return imageView
    }

    /**
     * 底部加一条细线
     */
    private fun genterateLine(): View {
        val view = View(context)
        view.id = R.id.uk_ed_line_id
        view.setBackgroundColor(Color.parseColor("#FFECEDF0"));
        val height = context.dp2px(0.5f)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
        params.leftToLeft = LayoutParams.PARENT_ID
        params.rightToRight = LayoutParams.PARENT_ID
        params.topToBottom = R.id.uk_edit_center_id
        // 单行时，让分隔线下移与输入框对齐
        params.bottomToBottom = LayoutParams.PARENT_ID
        params.verticalBias = 1f
        // A 5dp gap separates the line from the right view. Bias 1 against the parent bottom keeps
        // the line at the bottom when the row is taller.
        params.topMargin = dp2px(5f)
        view.layoutParams = params
        return view
    }

    /**
     * 底部错误提示语
     */
    private fun genterateErrorHintView(context: Context): TextView {
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("FFDD2727"))
        textView.id = R.id.uk_ed_error_id
        textView.setTextSize(14f)
        textView.gravity = Gravity.NO_GRAVITY
        // The view is tied below the divider by uk_ed_line_id and to the parent bottom, and it
        // starts out GONE.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, 0)
        params.leftToLeft = LayoutParams.PARENT_ID
        params.rightToRight = LayoutParams.PARENT_ID
        params.topToBottom = R.id.uk_ed_line_id
        params.bottomToBottom = LayoutParams.PARENT_ID
        textView.layoutParams = params
        textView.visibility = View.GONE
        return textView
    }

    /**
     * set click listener of UKLRView
     * @param click View.OnClickListener
     */
    fun setOperatingClick(click: View.OnClickListener) {
        // The listener is set on the whole row, not on the right view or the arrow.
        this.setOnClickListener(click)//这个click是否正常工作要看下
    }

    /**
     * Reading returns whatever the right view shows, which is ResConstant.NONE after a blank
     * assignment and null when there is no right view.
     */
    var text: CharSequence?
        get() = editText?.text
        set(value) {
            // Same rule as setText(String): blank shows ResConstant.NONE.
            editText?.text = if (value.isNullOrBlank()) ResConstant.NONE else value
        }

    // Java-style setters for the callers that use them; the properties above do the work.
    fun setRightGravity(value: Int) { rightGravity = value }
    fun setLeftTxtStr(value: String?) { leftTxtStr = value }
    fun setLeftBold(value: Boolean) { leftBold = value }
    fun setLeftTextColor(value: Int?) { leftTextColor = value }
    fun setShowArrow(value: Boolean) { isShowArrow = value }
    fun setLeftTextSize(value: Float) { leftTextSize = value }
    fun setRightTextSize(value: Float) { rightTextSize = value }
    fun setEditable(value: Boolean) { isEditable = value }
    fun setTxtColor(value: Int) { txtColor = value }
    fun setInputNumber(value: Boolean) { isInputNumber = value }

    fun setText(str: String?) {
        // Null, empty or whitespace-only text shows ResConstant.NONE instead.
        if (str.isNullOrBlank()) editText?.text = ResConstant.NONE
        else editText?.text = str
    }

    fun setTextNone(text: String?) {
        // The value is shown as given, with no ResConstant.NONE substitution, so null or blank
        // text appears as empty or blank.
        editText?.text = text
    }

    fun setText(str: SpannableString?) {
        // The blank check looks only at the characters; non-blank text keeps its spans when shown.
        if (str.isNullOrBlank()) editText?.text = ResConstant.NONE
        else editText?.text = str
    }

}
