/*
 * A view model tied by InstallRepository to PwdLockRepository that adds nothing to
 * BaseUokoViewModel.
 */
package com.velnevia.mine.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.mine.repository.PwdLockRepository

@InstallRepository(modelRepository = PwdLockRepository::class)
class PwdLockViewModel : BaseUokoViewModel<PwdLockRepository>()
