/*
 * Package-namespaced key strings for a user name and a password.
 */
package com.velnevia.auth

const val INTENT_USER_NAME = "com.velnevia.auth.username"

const val INTENT_PWD = "com.velnevia.auth.password"
