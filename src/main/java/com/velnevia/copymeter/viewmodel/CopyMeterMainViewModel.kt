/*
 * Ties CopyMeterMainRepository to the base view model through the InstallRepository annotation,
 * adding no state or methods of its own.
 */
package com.velnevia.copymeter.viewmodel

import com.velnevia.copymeter.repository.CopyMeterMainRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = CopyMeterMainRepository::class)
class CopyMeterMainViewModel: BaseUokoViewModel<CopyMeterMainRepository>()
