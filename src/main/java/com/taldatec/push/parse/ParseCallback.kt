/*
 * Declares one argument-free callback that signals a finished parse.
 */
package com.taldatec.push.parse

interface ParseCallback {
    fun onComplete()
}
