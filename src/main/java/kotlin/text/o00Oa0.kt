/*
 * Declares an open class that extends o00aO0 and adds no members.
 */
package kotlin.text

open class o00Oa0 : o00aO0()
