/*
 * Defines a parser turning input of type T into a nullable AdUtils.
 */
package com.taldatec.push.parse

import ad.mobo.base.AdUtils

interface MessageParser<T> {
    fun parse(data: T): AdUtils?
}
