/*
 * Binds HomeRepository to a view model through the annotation and adds no behaviour.
 */
package com.velnevia.amstaff.viewmodel

import com.velnevia.amstaff.repository.HomeRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = HomeRepository::class)
class HomeViewModel :
    BaseUokoViewModel<HomeRepository>() {}
