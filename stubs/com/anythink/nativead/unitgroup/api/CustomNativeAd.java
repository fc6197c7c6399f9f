// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {
}
