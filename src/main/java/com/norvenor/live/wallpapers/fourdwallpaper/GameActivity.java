/*
 * Shows one game in a WebView. onCreate reads the game from the launching intent, may store it
 * through BasePreference, sets up the WebView with JavaScript and no cache, and loads the game's
 * link. The reload button in the failure layout shows the loading text again and reloads the same
 * link, so onCreate and onClick share the game field. onCreate also registers a VipReceiver for a
 * VIP broadcast action on the app's LocalBroadcastManager.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.ServerConfig;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public class GameActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public TextView loadingText;
    public LinearLayout failLayout;
    public GameListBean game;
    public Intent intent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        FirebaseTracker.getInstance().logEvent2("game_page_show_control");
        loadingText = findViewById(R.id.tv_load_game);
        webView = findViewById(R.id.web_view);
        failLayout = findViewById(R.id.ll_fail);
        findViewById(R.id.tv_reload).setOnClickListener(this);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setBackgroundResource(R.color.colorPrimary);
        intent = this.getIntent();
        this.game = intent.getParcelableExtra("GAME_KEY");
        // MY_GAME defaults to true, so a caller that leaves it out never reaches addGameBean
        // below.
        boolean isMyGame = intent.getBooleanExtra("MY_GAME", true);
        if (game != null) {
            if (!isMyGame) {
                // Only a game launched with MY_GAME set to false is stored with addGameBean.
                BasePreference.getInstance().addGameBean(game);
            }
            // The special game ids are only looked up; nothing follows from them
            ServerConfig.getInstance();
            if (game.getId() != -100 && game.getId() != -101) {
                game.getId();
            }
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new JsAlertWebChromeClient());
        // LOAD_NO_CACHE makes every load, including a reload from onClick, fetch the page instead
        // of reusing the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(game.getLink());
        webView.setWebViewClient(new GameWebViewClient(this));
        localReceiver = new VipReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.parallax4d.live.VIP_BROADCAST_ACTION");
        // Only broadcasts sent through LocalBroadcastManager in this app's process with this exact
        // action reach VipReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // The loading text is shown and the failure layout hidden before the reload
                // starts.
                loadingText.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                // The reload uses the game read in onCreate, so it always reopens the same link.
                webView.loadUrl(game.getLink());
                break;
            default:
                break;
        }
    }

    public final class VipReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Each VIP broadcast reads the remove_all_ads preference, with false as its default.
            BasePreference.getInstance().getBoolean("remove_all_ads", false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
    public static final int DEFAULT_FLAG = 0;

}
