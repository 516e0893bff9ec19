/*
 * Lets the user change their password. The confirm button passes the old and new field text to the
 * view model's modifyPwd, and the activity observes the view model's liveData to close on status
 * 200 or show a toast otherwise. One shared text watcher keeps the button enabled only while both
 * fields hold at least 8 characters. An eye icon toggles whether the new password is masked.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.ModifyPwdViewModel
import kotlinx.android.synthetic.main.mi_activity_modify_pwd.*

@InstallViewModel(viewModelclass = ModifyPwdViewModel::class)
class ModifyPwdActivity : BaseActivity<ModifyPwdViewModel>() {

    // Whether the new-password field shows plain text. It starts false (masked) and only the eye
    // icon's click handler flips it.
    private var showPwd = false

    override fun LayoutId() = R.layout.mi_activity_modify_pwd

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.modify_pwd)
        initListener()
        // A null response or any status other than 200 falls through to the toast, which uses the
        // modify_fail string when the response carries no message. The second callback toasts the
        // error message it is given.
        viewModel.liveData.onObserver(this, { response ->
            if (response?.status == 200) finish()
            else showToast(response?.message ?: getString(R.string.modify_fail))
        },{ _, msg ->
            showToast(msg)
        })
    }

    override fun initListener() {
        iv_modify_pwd_show_pwd.setOnClickListener {
            // The selection is read before the transformation method is swapped and reapplied
            // after it, so the cursor stays where the user left it.
            val selectionStart = et_modify_pwd_new_pwd.selectionStart
            val selectionEnd = et_modify_pwd_new_pwd.selectionEnd
            if (showPwd) {
                showPwd = false
                et_modify_pwd_new_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                et_modify_pwd_new_pwd.setSelection(selectionStart, selectionEnd)
                iv_modify_pwd_show_pwd.setImageResource(com.velnevia.auth.R.mipmap.icon_pwd_unshow)
            } else {
                et_modify_pwd_new_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_modify_pwd_new_pwd.setSelection(selectionStart, selectionEnd)
                showPwd = true
                iv_modify_pwd_show_pwd.setImageResource(com.velnevia.auth.R.mipmap.icon_pwd_show)
            }
        }
        btn_modify_pwd_sure.setOnClickListener {
            viewModel.modifyPwd(et_modify_pwd_old_pwd.text.toString(),et_modify_pwd_new_pwd.text.toString())
        }

        val textWatcher = object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Both fields share this watcher, so editing either one re-checks both lengths and
                // ignores the argument s. For example, 7 old and 8 new characters leave the button
                // disabled.
                btn_modify_pwd_sure.isEnabled = et_modify_pwd_old_pwd.text.length >= 8 && et_modify_pwd_new_pwd.text.length >= 8
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        et_modify_pwd_old_pwd.addTextChangedListener(textWatcher)
        et_modify_pwd_new_pwd.addTextChangedListener(textWatcher)
    }
}
