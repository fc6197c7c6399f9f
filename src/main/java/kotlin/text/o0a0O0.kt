/*
 * Declares an open class that extends AdUtils and adds no members.
 */
package kotlin.text

import ad.mobo.base.AdUtils

open class o0a0O0 : AdUtils()
