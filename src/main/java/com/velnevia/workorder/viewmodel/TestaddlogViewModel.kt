/*
 * Binds TestaddlogRepository through the InstallRepository annotation and declares no fields or
 * methods of its own.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.workorder.repository.TestaddlogRepository

@InstallRepository(modelRepository = TestaddlogRepository::class)
class TestaddlogViewModel : BaseUokoViewModel<TestaddlogRepository>() {

}
