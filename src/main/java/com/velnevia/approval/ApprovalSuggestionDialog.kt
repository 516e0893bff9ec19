/*
 * Collects an approval suggestion for either agreeing or refusing. showAgree or showRefuse sets
 * isAgree before showing, and onResume then sets the title, shows or hides the required marker and
 * clears the input. The confirm button checks the same flag, dismisses the dialog and hands the
 * text and mode to the listener set through setOnInputCompleteLisgener.
 */
package com.velnevia.approval

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.showToast

class ApprovalSuggestionDialog : DialogFragment() {
    private var onInputCompleteLisgener: ((result: String, isAgree: Boolean) -> Unit)? = null
    fun setOnInputCompleteLisgener(listener: ((result: String, isAgree: Boolean) -> Unit)?) {
        onInputCompleteLisgener = listener
    }
    /**
     * Read by onResume and the confirm button, so it must be set before the dialog shows, which
     * the show methods do.
     */
    private var isAgree = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       // Passing false leaves attaching the view to the DialogFragment.
       return inflater.inflate(getLayoutId(), container, false)
    }

    private fun getLayoutId(): Int {
        return R.layout.ap_dialog_approval_suggestion
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned a view, which requireView inside initView depends
        // on.
        initView(view, requireContext())
    }

    private fun initView(view: View, curContext: Context) {
        requireView().findViewById<EditText>(R.id.et_approval_suggestion_input)
            .addTextChangedListener(object : TextWatcher {
                // Typing "abc" shows "3/500", and a null Editable shows "0/500".
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<TextView>(R.id.tv_approval_suggestion_input_count)
                        .text = "${s?.length ?: 0}/500"

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        requireView().findViewById<TextView>(R.id.btn_approval_suggestion_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_approval_suggestion_sure).setOnClickListener {
            // A refusal requires a non-empty suggestion
            if (!isAgree) {
                // Only an empty field blocks a refusal, so a suggestion of only spaces passes.
                if (requireView().findViewById<EditText>(R.id.et_approval_suggestion_input).text.isNullOrEmpty()
                ) {
                    requireContext().showToast(getString(R.string.input_approval_suggestion))
                    return@setOnClickListener
                }
            }

            // The dialog dismisses first, and the listener then gets the field text, which may be
            // empty when agreeing, with the mode.
            dismiss()
            onInputCompleteLisgener?.invoke(
                requireView().findViewById<EditText>(
                    R.id.et_approval_suggestion_input
                ).text.toString(), isAgree
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the dialog also clears any typed text.
        if (isAgree) {
            requireView().findViewById<TextView>(R.id.tv_approval_suggestion_title).text =
                getString(R.string.agree_approval)
            requireView().findViewById<TextView>(R.id.tv_approval_suggestion_muse).gone()
            requireView().findViewById<EditText>(R.id.et_approval_suggestion_input).setText("")
        } else {
            requireView().findViewById<TextView>(R.id.tv_approval_suggestion_title).text =
                getString(R.string.refuse_approval)
            requireView().findViewById<TextView>(R.id.tv_approval_suggestion_muse).visible()
            requireView().findViewById<EditText>(R.id.et_approval_suggestion_input).setText("")
        }
    }

    fun showAgree(fragmentManager: FragmentManager) {
        isAgree = true
        // showNow commits at once without a tag.
        showNow(fragmentManager, null)
    }

    fun showRefuse(fragmentManager: FragmentManager) {
        isAgree = false
        showNow(fragmentManager, null)
    }
}
