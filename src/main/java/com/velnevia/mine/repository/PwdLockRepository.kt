/*
 * An empty BaseRepository subclass, named as the repository of PwdLockViewModel.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.repository.BaseRepository

class PwdLockRepository : BaseRepository()
