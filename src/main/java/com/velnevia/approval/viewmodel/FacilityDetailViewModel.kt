/*
 * Declares a view model bound to RoomConfigRepository that adds no members beyond its base class.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.repository.RoomConfigRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = RoomConfigRepository::class)
class FacilityDetailViewModel : BaseUokoViewModel<RoomConfigRepository>() {

}
