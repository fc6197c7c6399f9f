package com.taldatec.push.parse

import ad.mobo.base.AdUtils
import com.taldatec.firebase.FcmData

interface MessageParser {
    /**
     * The nullable return lets an implementation produce no result for the given data.
     */
    fun parse(data: FcmData): AdUtils?
}
