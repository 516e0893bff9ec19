/*
 * An empty BaseRepository subclass, named as the repository of GesturePwdViewModel.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.repository.BaseRepository

class GesturePwdRepository : BaseRepository()
