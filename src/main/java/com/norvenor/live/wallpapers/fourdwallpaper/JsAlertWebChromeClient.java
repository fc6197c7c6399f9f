/*
 * A WebChromeClient whose JavaScript alert hook passes straight to the default handling, so alerts
 * behave as they would without it.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class JsAlertWebChromeClient extends WebChromeClient {

  @Override
  public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    return super.onJsAlert(view, url, message, result);
  }

}
