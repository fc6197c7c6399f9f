/*
 * Declares an open class that extends o0a0O0 with no members of its own.
 */
package kotlin.text

open class o00aO0 : o0a0O0()
