package com.taldatec.mobo;

import ad.mobo.base.adapter.BaseInterceptorAdapter;

/**
 * Adds nothing to BaseInterceptorAdapter. MoboRegister registers it under "moboapps".
 */
public final class MoboAdapter extends BaseInterceptorAdapter {
}
