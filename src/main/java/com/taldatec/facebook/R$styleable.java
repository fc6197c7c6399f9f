/*
 * Empty final class R$styleable; it declares no fields or methods.
 */
package com.taldatec.facebook;

public final class R$styleable {
}
