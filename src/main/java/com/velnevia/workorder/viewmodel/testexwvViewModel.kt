/*
 * Declares a view model bound to testexwvRepository through InstallRepository, with no members of
 * its own.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.workorder.repository.testexwvRepository

@InstallRepository(modelRepository = testexwvRepository::class)
class testexwvViewModel : BaseUokoViewModel<testexwvRepository>() {


}
