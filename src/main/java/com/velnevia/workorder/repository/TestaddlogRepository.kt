/*
 * Declares an empty repository that only inherits from BaseRepository.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.repository.BaseRepository

class TestaddlogRepository: BaseRepository()
