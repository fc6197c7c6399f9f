/*
 * An empty final class; it declares no fields, methods or constructors.
 */
package ad.mobo.base;

public final class R$styleable {}
