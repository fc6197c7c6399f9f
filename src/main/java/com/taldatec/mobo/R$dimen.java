/*
 * Empty dimen resource class for the mobo package; it declares no fields.
 */
package com.taldatec.mobo;

public final class R$dimen {
    public R$dimen() {
    }
}
