/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldatec.push;

public final class R$styleable {
}
