/*
 * Empty drawable resource class for the mobo package; it declares no fields.
 */
package com.taldatec.mobo;

public final class R$drawable {
    public R$drawable() {
    }
}
