/*
 * Declares an empty repository that only inherits from BaseRepository.
 */
package com.velnevia.approval.repository

import com.velnevia.frame.repository.BaseRepository

class ContractMoreRepository : BaseRepository()
