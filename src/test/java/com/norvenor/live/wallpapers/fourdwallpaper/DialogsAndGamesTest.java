/*
 * Drives FourDActivity and its child screens through reward unlocks, the rating dialog, sensor
 * tips, the games tab, the new-game dialog and layer progress. Each test gets its own TestServer.
 * Because the application is lazy, a test that must write preferences before the activity reads
 * them calls RuntimeEnvironment.getApplication() first. Fragment index 0 is the 3D tab and index 4
 * the games tab. Network-bound state is awaited with waitFor. Purely main-thread effects only need
 * idle().
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.fragment.ThreeDFragment;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.SPManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DialogsAndGamesTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Builds, creates, starts and resumes FourDActivity. Unless a test touched the application
     * earlier, this is also what starts the application.
     */
    private static FourDActivity main() {
        return Robolectric.buildActivity(FourDActivity.class).setup().get();
    }

    /**
     * Runs only the main-looper tasks already queued. Unlike waitFor, it does not wait for network
     * threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardUnlocksAndOpensThePreviewWhileClosingWithoutItShowsAnInterstitial() {
        FourDActivity activity = main();
        ThreeDFragment threeD = (ThreeDFragment) activity.fragments.get(0);
        // Twenty items means the first page from the server has been bound, so row 0 has a view
        // holder.
        waitFor(() -> threeD.adapter.items.size() == 20);
        threeD.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(threeD.rewardAdDialog.isShowing());
        // The confirm button's text is checked only after queued updates to the dialog have run.
        idle();
        assertEquals(activity.getString(R.string.get_it), ((TextView) threeD.rewardAdDialog.findViewById(R.id.tv_confirm)).getText().toString());
        threeD.rewardAdDialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Confirming stores the first wallpaper's id, 1000, in 3d_unlock_ids and starts the
        // preview carrying that same item.
        assertTrue(SPManager.getInstance().getUnLockIds("3d_unlock_ids").contains(1000));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreeDPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1000, ((ThreeDWallpaperItem.DataBean) preview.getParcelableExtra("wallpaper")).getId());

        threeD.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Logs are cleared so the last FirebaseAnalytics entry read below can only come from the
        // early close.
        ShadowLog.clear();
        // The reward ad closes before its reward.
        RewardVideoManager.getInstance().listener.onRewardedVideoAdClosed(null);
        assertEquals("interrupt_reward_inter_ad_show", ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg);
    }

    @Test
    public void ratingOpensTheStoreAboveThreeStarsAndFeedbackBelow() {
        FourDActivity activity = main();
        activity.showRatingDialog(false);
        RatingDialog rating = activity.ratingDialog;
        // The listener is called directly with fromUser true, as a touch on the bar would call it.
        rating.ratingBar.getOnRatingBarChangeListener().onRatingChanged(rating.ratingBar, 5f, true);
        // At five stars the store link opens, RATING_VALUE is set and the dialog closes.
        assertEquals(activity.getString(R.string.rating_url), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(SPManager.getInstance().getBoolean("RATING_VALUE", false));
        assertFalse(rating.isShowing());

        // The flag is cleared so the second round starts as if no rating had been given.
        SPManager.getInstance().setBoolean("RATING_VALUE", false);
        activity.showRatingDialog(false);
        // At two stars the same dialog switches to the feedback title and shows the suggestion
        // input. Submitting closes it and also sets the flag.
        rating.ratingBar.getOnRatingBarChangeListener().onRatingChanged(rating.ratingBar, 2f, true);
        assertEquals(activity.getString(R.string.rating_dialog_title2), rating.titleText.getText().toString());
        assertEquals(View.VISIBLE, rating.suggestionInput.getVisibility());
        rating.submitButton.performClick();
        assertFalse(rating.isShowing());
        assertTrue(SPManager.getInstance().getBoolean("RATING_VALUE", false));
    }

    @Test
    public void sensorTipsOpenFromTheBannerAndContactUsOpensTheRating() {
        // Starting the application first lets SPManager be written before the activity is built.
        RuntimeEnvironment.getApplication();
        SPManager.getInstance().setBoolean("has_watched_reward", true);
        FourDActivity activity = main();
        ThreeDFragment threeD = (ThreeDFragment) activity.fragments.get(0);
        // With has_watched_reward set, the sensor banner shows, and its error link opens the tips
        // dialog.
        assertEquals(View.VISIBLE, threeD.includeLayout.getVisibility());
        threeD.getView().findViewById(R.id.tv_sensor_error).performClick();
        assertTrue(threeD.sensorErrorDialog.isShowing());
        threeD.sensorErrorDialog.findViewById(R.id.tv_contact_us).performClick();
        assertTrue(activity.ratingDialog.isShowing());
    }

    @Test
    public void gamesOpenTheirCategoryAndPlayAndPlayedGamesBecomeMyGames() {
        FourDActivity activity = main();
        // The games fragment loads its groups even before its page is shown.
        GameFragment games = (GameFragment) activity.fragments.get(4);
        waitFor(() -> games.gameAdapter.items.size() == 2);
        // Showing the page lays out its rows, so view holders exist for the click below.
        activity.viewPager.setCurrentItem(4);
        idle();
        games.gameRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Puzzle", ((GameBean) list.getParcelableExtra("game_item")).getCate_name());

        GameListActivity listActivity = Robolectric.buildActivity(GameListActivity.class, list).setup().get();
        List<Integer> played = new ArrayList<>();
        // Each played id is inserted at the front, so played ends newest first. For example, games
        // a, b, c give [c, b, a].
        for (int position = 0; position < 3; position++) {
            listActivity.gameList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_thumb).performClick();
            Intent play = shadowOf(listActivity).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, play).setup();
            GameActivity game = controller.get();
            // The game screen loads the game's own link in its WebView.
            assertEquals(game.game.getLink(), shadowOf(game.webView).getLastLoadedUrl());
            played.add(0, game.game.getId());
            // Closing the game screen unregisters its receiver.
            controller.destroy();
            // mActions is LocalBroadcastManager's private map of registered actions. A missing key
            // means no receiver is left for that action.
            Map<?, ?> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(game), "mActions");
            assertFalse(actions.containsKey("com.parallax4d.live.VIP_BROADCAST_ACTION"));
        }
        // The most recently played game first, in order.
        List<Integer> recent = new ArrayList<>();
        BasePreference.getInstance().getGameBean().forEach(bean -> recent.add(bean.getId()));
        assertEquals(played, recent);

        // A refetch now yields three groups instead of two, with My Game first.
        games.fetchData();
        waitFor(() -> games.gameAdapter.items.size() == 3);
        assertEquals("My Game", ((GameBean) games.gameAdapter.items.get(0)).getCate_name());
    }

    @Test
    public void theNewGameDialogOffersTheFirstGameNotOfferedBefore() {
        RuntimeEnvironment.getApplication();
        // With game_first_push on and 5000 and 5001 already offered, 5002 is the first game left
        // to offer.
        BasePreference.getInstance().setBoolean("game_first_push", true);
        BasePreference.getInstance().putGamePush(new ArrayList<>(List.of(5000, 5001)));
        FourDActivity activity = main();
        GameFragment games = (GameFragment) activity.fragments.get(4);
        activity.viewPager.setCurrentItem(4);
        // gameList stays null until the fragment has chosen the game to offer.
        waitFor(() -> games.gameList != null);
        assertEquals(5002, games.gameList.getId());
        assertTrue(games.loadingDialog.isShowing());
        // The offered id is appended, so a later dialog skips it as well.
        assertEquals(List.of(5000, 5001, 5002), BasePreference.getInstance().getGamePush());
    }

    @Test
    public void layerProgressIsTheMeanOfTheThreeLayers() {
        ThreeDPreViewActivity preview = Robolectric.buildActivity(ThreeDPreViewActivity.class).setup().get();
        // Each listener reports one layer, and the bar shows the mean of three with unreported
        // layers at 0. That gives (90 + 60 + 0) / 3 = 50, then (100 + 60 + 0) / 3 = 53.33, shown
        // as 53.
        new LayerDownloadListener(preview, 0).onProgress("a", 90);
        new LayerDownloadListener(preview, 1).onProgress("b", 60);
        assertEquals(50, preview.progressBar.getProgress());
        new LayerDownloadListener(preview, 0).onProgress("a", 100);
        assertEquals(53, preview.progressBar.getProgress());
    }

    @Test
    public void onlyTheBuiltInGamesStayOutOfMyGamesAndOutOfTheRecentList() {
        RuntimeEnvironment.getApplication();
        List<GameListBean> played = new ArrayList<>();
        // Ids -100 and -101 are expected to be left out, leaving only 5000 in the group.
        for (int id : new int[]{-100, -101, 5000}) {
            played.add(new com.google.gson.Gson().fromJson("{\"id\":" + id + "}", GameListBean.class));
        }
        BasePreference.getInstance().putGameBean(played);
        List<GameBean> groups = new ArrayList<>();
        GameFragment.addMyGames(groups);
        assertEquals(1, groups.get(0).getItems().size());
        assertEquals(5000, groups.get(0).getItems().get(0).getId());

        // A Featured group holding only game -102 is opened at position 0 with isGame set.
        GameBean featured = new com.google.gson.Gson().fromJson("{\"cate_name\":\"Featured\",\"items\":[{\"id\":-102,\"link\":\"file:///android_asset/game.html\"}]}", GameBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class)
                .putExtra("game_item", featured).putExtra("isGame", true).putExtra("position", 0);
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        // Opening this list starts a game right away, marked with MY_GAME.
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("MY_GAME", false));
    }
}
