/*
 * Ties CopyMeterFilterRepository to the base view model through the InstallRepository annotation;
 * the class body is empty, so it adds no state or methods.
 */
package com.velnevia.copymeter.viewmodel

import com.velnevia.copymeter.repository.CopyMeterFilterRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = CopyMeterFilterRepository::class)
class CopyMeterFilterViewModel: BaseUokoViewModel<CopyMeterFilterRepository>(){

}
