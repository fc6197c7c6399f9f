/*
 * Keeps the game activity's loading text and failure layout in step with WebView page loads. Any
 * link the page follows is loaded in the same WebView.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class GameWebViewClient extends WebViewClient {
  public final GameActivity activity;

  public GameWebViewClient(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageCommitVisible(WebView view, String url) {
    super.onPageCommitVisible(view, url);
    if (activity.loadingText.getVisibility() == View.VISIBLE) {
      activity.loadingText.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // Each new page load brings the loading text back, even if an earlier load had hidden it.
    if (activity.loadingText.getVisibility() == View.GONE) {
      activity.loadingText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);

    // The failure layout replaces the loading text only while a load is still showing it. An error
    // after the page has become visible leaves the page as it is.
    if (activity.loadingText.getVisibility() == View.VISIBLE) {
      if (activity.failLayout.getVisibility() == View.GONE) {
        activity.failLayout.setVisibility(View.VISIBLE);
        activity.loadingText.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // After loadUrl, returning true means the WebView has handled the link itself rather than
    // passing it elsewhere.
    view.loadUrl(url);
    return true;
  }
}
