/*
 * Resource-id holder for color entries; this class declares no fields.
 */
package com.taldatec.admob;

public final class R$color {
}
