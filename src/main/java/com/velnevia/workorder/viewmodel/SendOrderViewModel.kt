/*
 * Binds SendOrderRepository to a view model that adds no members beyond what BaseUokoViewModel
 * provides.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.workorder.repository.SendOrderRepository

@InstallRepository(modelRepository = SendOrderRepository::class)
class SendOrderViewModel : BaseUokoViewModel<SendOrderRepository>() {
}
