/*
 * Empty Mobo adapter type that adds nothing to BaseInterceptorAdapter.
 */
package com.taldatec.mobo;

import ad.mobo.base.adapter.BaseInterceptorAdapter;

public abstract class MoboAdapter extends BaseInterceptorAdapter {
}
