/*
 * Declares a repository with no members beyond those inherited from BaseRepository.
 */
package com.velnevia.amstaff.repository

import com.velnevia.frame.repository.BaseRepository

class HomeRepository : BaseRepository()
