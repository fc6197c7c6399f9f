// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.iab.omid.library.fyber.adsession;

public final class o00Ob0 {
    public boolean o00O0a_3;
    public boolean bo00O0_2;
    public Owner oa00O0_3 = new Owner();

    public static final class Owner {
        public boolean allowed;

        public boolean o00aO0() {
            return allowed;
        }
    }
}
