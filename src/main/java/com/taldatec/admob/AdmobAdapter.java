/*
 * Empty abstract adapter that AdmobRegister registers as the "admob" object class.
 */
package com.taldatec.admob;

import ad.mobo.base.adapter.BaseInterceptorAdapter;

public abstract class AdmobAdapter extends BaseInterceptorAdapter {

}
