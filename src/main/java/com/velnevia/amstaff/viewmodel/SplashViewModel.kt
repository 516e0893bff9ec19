/*
 * Gives the splash screen the stored login info, and token returns whatever LoginInfoUtil holds,
 * which may be null.
 */
package com.velnevia.amstaff.viewmodel

import com.velnevia.amstaff.repository.SplashRepository
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = SplashRepository::class)
class SplashViewModel : BaseUokoViewModel<SplashRepository>() {

    fun token(): TokenInfo? {
        return LoginInfoUtil.obtianUserInfo()
    }

}
