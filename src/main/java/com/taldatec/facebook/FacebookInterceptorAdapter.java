/*
 * Abstract, empty BaseInterceptorAdapter subtype that FacebookRegister registers under "facebook".
 */
package com.taldatec.facebook;

import ad.mobo.base.adapter.BaseInterceptorAdapter;

public abstract class FacebookInterceptorAdapter extends BaseInterceptorAdapter {
}
