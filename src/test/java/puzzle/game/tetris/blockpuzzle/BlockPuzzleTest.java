/*
 * Robolectric tests launch BlockPuzzle through the manifest's launcher intent, then drive it
 * through its static JNI_ methods and check what it shows, logs, prints and starts. The AdMob and
 * Unity Ads classes in use answer on the main looper, filling or failing by the shadow
 * ConnectivityManager's active network. So setNetwork must run before launch to affect the first
 * loads, and runFor or idle must drain the looper before results can be asserted. Standard output
 * is captured for each test so assertions can search what the activity prints, and it is echoed
 * afterwards.
 */
package puzzle.game.tetris.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BlockPuzzleTest {

	/**
	 * Holds everything printed during one test; JUnit builds a new test object per method, so text
	 * never carries over between tests.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The real System.out, kept so showPrints can put it back.
	 */
	private final PrintStream console = System.out;
	private ActivityController<BlockPuzzle> controller;

	@Before
	public void capturePrints() {
		// Autoflush makes each println reach the buffer at once, so assertions see it without an
		// explicit flush.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void showPrints() {
		System.setOut(console);
		// Echoes the captured text so it still appears in the test log.
		console.print(printed);
	}

	/** Launches the manifest's launcher activity as Android does, and runs it past its 4 s ad set-up. */
	private BlockPuzzle launch() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Makes sure the manifest's launcher really is BlockPuzzle before the rest of the test
		// relies on it.
		assertEquals(BlockPuzzle.class.getName(), launcher.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so analytics and ad set-up
		// begin here.
		controller = Robolectric.buildActivity(BlockPuzzle.class, launcher).setup();
		runFor(4500);
		return controller.get();
	}

	/**
	 * Sleeps in real time and then advances the paused main looper by the same span, so code timed
	 * by either clock sees the same elapsed time.
	 */
	private static void runFor(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes AdRequest and UnityAds treat the device as offline; a
		// connected Wi-Fi entry lets their loads fill.
		shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static AdView banner() {
		// Read by reflection from a static field, so it returns whatever the latest launch stored;
		// the field name must match exactly.
		return ReflectionHelpers.getStaticField(BlockPuzzle.class, "mAdView");
	}

	private static InterstitialAd interstitial() {
		return ReflectionHelpers.getStaticField(BlockPuzzle.class, "mAdmobInterstitial");
	}

	private static void idle() {
		// Runs every task that is already due without advancing the clock, so posted callbacks
		// such as onAdLoaded or onAdClosed run here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGameAndSetsUpAnalyticsAndAds() throws Exception {
		BlockPuzzle activity = launch();

		ViewGroup content = activity.findViewById(android.R.id.content);
		View game = content.getChildAt(0);
		assertTrue(game instanceof Cocos2dxGLSurfaceView);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.getLayoutParams().height);
		Object chooser = ReflectionHelpers.getField(game, "mEGLConfigChooser");
		// Expects a chooser with red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits.
		assertEquals(Arrays.asList(5, 6, 5, 0, 16, 8), Arrays.asList(
				ReflectionHelpers.getField(chooser, "mRedSize"), ReflectionHelpers.getField(chooser, "mGreenSize"),
				ReflectionHelpers.getField(chooser, "mBlueSize"), ReflectionHelpers.getField(chooser, "mAlphaSize"),
				ReflectionHelpers.getField(chooser, "mDepthSize"), ReflectionHelpers.getField(chooser, "mStencilSize")));

		// Exactly one configuration log means analytics was set up once per launch.
		assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
		// The resume in setup logged the session start at index 0; pausing adds the session end at
		// index 1.
		controller.pause();
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.startsWith("session start"));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(1).msg.startsWith("session end"));

		assertSame(content, banner().getParent());
		assertTrue(interstitial().isLoaded());
		// 1 means ready; with the default connected network the placements became ready during
		// launch.
		assertEquals(1, BlockPuzzle.JNI_isRewardedVideoReady());
	}

	@Test
	public void backShowsToastAndOnlyAQuickSecondPressExits() throws Exception {
		BlockPuzzle activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		activity.dispatchKeyEvent(back);
		assertEquals(activity.getString(R.string.back_string), ShadowToast.getTextOfLatestToast());

		// Waits 2.1 s of real time, beyond what counts as a quick press, so the second press shows
		// another toast and doesn't finish the activity.
		Thread.sleep(2100);
		activity.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateUsOpensTheMarketOrElseThePlayPage() throws Exception {
		BlockPuzzle activity = launch();

		BlockPuzzle.JNI_OpenVoteUs();
		assertEquals(Uri.parse("market://details?id=puzzle.game.tetris.blockpuzzle"),
				shadowOf(activity).getNextStartedActivity().getData());

		// From here startActivity fails for intents no activity resolves; the market link has no
		// resolver, so nothing may be recorded and no exception may escape.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		BlockPuzzle.JNI_OpenVoteUs();
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent page = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=puzzle.game.tetris.blockpuzzle"));
		// Registering a resolver for the web page lets the fallback intent start.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, new ResolveInfo());
		BlockPuzzle.JNI_OpenVoteUs();
		assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void moreGamesOpensTheGivenUrl() throws Exception {
		BlockPuzzle activity = launch();

		BlockPuzzle.JNI_ShowMoreGame("https://example.com/games", 3);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://example.com/games"), opened.getData());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		BlockPuzzle.JNI_ShowMoreGame("https://example.com/games", 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void chineseSimplifiedIsOnlyZhCn() {
		// The default locale is JVM-wide, so it is saved and restored in finally to keep other
		// tests unaffected.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			assertEquals(1, BlockPuzzle.JNI_IsChineseSimplified());
			// Only zh_CN counts: zh_TW, bare zh and en_US must all give 0.
			for (Locale other : new Locale[] { Locale.TRADITIONAL_CHINESE, Locale.CHINESE, Locale.US }) {
				Locale.setDefault(other);
				assertEquals(0, BlockPuzzle.JNI_IsChineseSimplified());
			}
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void bannerLoadsAtTheBottomAndHidesAndShows() throws Exception {
		launch();

		AdView banner = banner();
		assertSame(AdSize.LARGE_BANNER, ReflectionHelpers.getField(banner, "adSize"));
		assertEquals(Const.ADMOB_BANNER_ID, ReflectionHelpers.getField(banner, "adUnitId"));
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The printed text shows that the banner's load callback ran.
		assertTrue(printed.toString().contains("ADMOB_Banner"));

		BlockPuzzle.JNI_hideBanner();
		// Hiding and showing are expected to be posted to the main thread, so the looper is idled
		// before visibility is checked.
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		BlockPuzzle.JNI_showBanner();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void lessTallScreenGetsSmartBanner() throws Exception {
		launch();

		assertSame(AdSize.SMART_BANNER, ReflectionHelpers.getField(banner(), "adSize"));
	}

	@Test
	public void interstitialShowsClosesAndReloads() throws Exception {
		launch();
		// The banner is hidden first so the test can tell that closing the interstitial shows it
		// again.
		BlockPuzzle.JNI_hideBanner();
		idle();

		BlockPuzzle.JNI_showFullScreenAd();
		// Runs only the posted show: the ad is used up but its onAdClosed task has not run yet.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(interstitial().isLoaded());
		// Running onAdClosed is expected to reload the interstitial at once and make the banner
		// visible.
		idle();
		assertTrue(interstitial().isLoaded());
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void completedRewardedVideoGrantsTheReward() throws Exception {
		launch();
		// Printed from the ready callback that UnityAds posted during launch.
		assertTrue(printed.toString().contains("unity ads ready"));
		assertEquals(1, BlockPuzzle.JNI_isRewardedVideoReady());

		BlockPuzzle.JNI_showRewardedVideo();
		idle();
		// Unity's show finishes as COMPLETED at once; the expected print carries an empty reward
		// type.
		assertTrue(printed.toString().contains("game: reward granted, type \"\""));
	}

	@Test
	public void withNoNetworkAdsFailNothingIsRewardedAndTheInterstitialRetries() throws Exception {
		setNetwork(false);
		launch();

		// AdRequest fails with its network error code, and the activity is expected to print it by
		// name.
		assertTrue(printed.toString().contains("ERROR_CODE_NETWORK_ERROR"));
		assertFalse(interstitial().isLoaded());
		assertEquals(0, BlockPuzzle.JNI_isRewardedVideoReady());
		// Showing an unready placement reports SHOW_ERROR and an ERROR finish, which must not
		// grant a reward.
		BlockPuzzle.JNI_showRewardedVideo();
		idle();
		assertFalse(printed.toString().contains("reward granted"));

		setNetwork(true);
		// After reconnecting, 10.5 s on both clocks is expected to be long enough for the
		// interstitial's retry to load.
		runFor(10500);
		assertTrue(interstitial().isLoaded());
	}
}
