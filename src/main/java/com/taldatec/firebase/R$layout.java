/*
 * Empty layout resource class for the firebase package; it declares no fields.
 */
package com.taldatec.firebase;

public final class R$layout {
    public R$layout() {
    }
}
