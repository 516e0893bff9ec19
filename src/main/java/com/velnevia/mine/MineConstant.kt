/*
 * Names the preferences file and key holding the saved gesture password.
 */
package com.velnevia.mine

object MineConstant {
    const val MINE_SP_FILE = "mineSP"
    const val MINE_GESTURE_SP_KEY = "com.velnevia.mine.gesturePWD"
}
