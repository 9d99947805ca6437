/*
 * Drives AppActivity under Robolectric, checking ads, billing, notifications, outgoing intents,
 * key handling and screen metrics. launch() resets the activity's static ad fields and the savePay
 * property, starts the launcher activity and waits for both banners to be hidden, so every test
 * begins from the same state. Each test then calls AppActivity's static methods and uses await to
 * run the main looper until a view or field reaches the expected state. contentViews, footer and
 * header find views among the content root's direct children.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

// Every test runs in one Robolectric sandbox: the game's native library stand-in loads into one class loader only.
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The tests expect savePay to record a purchase by setting this system property to "saved".
     */
    private static final String SAVE_PAY = "cocos2dcpp.savePay";

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    // The process starts with no ad loaded; Android launches the manifest's launcher activity.
    @Before
    public void launch() {
        // Statics outlive each activity, so without this reset an ad left by an earlier test would
        // count as loaded.
        ReflectionHelpers.setStaticField(AppActivity.class, "mInterstitialAd", null);
        ReflectionHelpers.setStaticField(AppActivity.class, "mRewardedVideoAd", null);
        ReflectionHelpers.setStaticField(AppActivity.class, "isLoadedRewardedVideoAd", false);
        System.clearProperty(SAVE_PAY);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible in that order.
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
        // If the banners never both report INVISIBLE, await fails the test after five seconds.
        await(() -> footer().getVisibility() == View.INVISIBLE && header().getVisibility() == View.INVISIBLE);
    }

    // The show and hide calls post from a new thread: run the main looper until that post has done its work.
    private static void await(BooleanSupplier done) {
        // Sets a five-second deadline on the monotonic nanoTime clock.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each idle, so a state that never comes fails as
            // "timed out" instead of looping forever.
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(getMainLooper()).idle();
            // Idle runs only what is queued now; yielding lets the posting thread queue its work
            // before the next check.
            Thread.yield();
        }
    }

    /**
     * Only direct children of android.R.id.content are searched, in child order; deeper views are
     * not found.
     */
    private <T extends View> List<T> contentViews(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<T> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                views.add(type.cast(content.getChildAt(i)));
            }
        }
        return views;
    }

    /**
     * The first AdView child is taken as the footer and the second as the header, so both helpers
     * depend on the order in which the activity adds them.
     */
    private AdView footer() {
        return contentViews(AdView.class).get(0);
    }

    private AdView header() {
        return contentViews(AdView.class).get(1);
    }

    private static Object staticField(String name) {
        return ReflectionHelpers.getStaticField(AppActivity.class, name);
    }

    @Test
    public void launchStartsTheGameScreen() {
        assertEquals(2, contentViews(AdView.class).size());
        // Both full-screen ads must already be loaded by the end of launch.
        assertNotNull(staticField("mInterstitialAd"));
        assertTrue(AppActivity.isLoadedRewardedVideoAd());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, AppActivity.getContext());
    }

    @Test
    public void bannersShowAndHide() {
        // Each step is awaited before the next call, so the visibility seen comes from this call
        // and not an earlier post.
        AppActivity.showFooterBanner();
        await(() -> footer().getVisibility() == View.VISIBLE);
        AppActivity.hideFooterBanner();
        await(() -> footer().getVisibility() == View.INVISIBLE);
        AppActivity.showHeaderBanner();
        await(() -> header().getVisibility() == View.VISIBLE);
        AppActivity.hideHeaderBanner();
        await(() -> header().getVisibility() == View.INVISIBLE);
    }

    @Test
    public void interstitialIsShownThenReloadedAndLoadedWhenMissing() {
        // Holding the shown ad lets the await recognise a reload: the field must end up non-null
        // and a different object.
        Object shown = staticField("mInterstitialAd");
        AppActivity.showIntersAd();
        await(() -> staticField("mInterstitialAd") != null && staticField("mInterstitialAd") != shown);

        // With no ad held, showIntersAd is expected to load one.
        ReflectionHelpers.setStaticField(AppActivity.class, "mInterstitialAd", null);
        AppActivity.showIntersAd();
        await(() -> staticField("mInterstitialAd") != null);
    }

    @Test
    public void rewardedVideoRewardsThenReloads() {
        Object shown = staticField("mRewardedVideoAd");
        assertTrue(AppActivity.isLoadedRewardedVideoAd());
        AppActivity.showRewardedVideoAd();
        await(AppActivity::isFinishRewardedVideoAd);
        assertTrue(AppActivity.isLoadedRewardedVideoAd());
        // A different object shows that a new ad was loaded after the reward.
        assertNotSame(shown, staticField("mRewardedVideoAd"));
        AppActivity.setRewardedVideoAdFlg(false);
        assertFalse(AppActivity.isFinishRewardedVideoAd());

        // An ad that fails to show is no longer loaded, and another one is loaded in its place.
        FullScreenContentCallback callback = ReflectionHelpers.getField(shown, "callback");
        callback.onAdFailedToShowFullScreenContent(new AdError());
        // Reads the field rather than the getter, because the getter is expected to start a load
        // when nothing is loaded, as the next test checks.
        assertFalse((boolean) staticField("isLoadedRewardedVideoAd"));
        await(() -> staticField("mRewardedVideoAd") != null);
        assertTrue(AppActivity.isLoadedRewardedVideoAd());
    }

    @Test
    public void rewardedVideoNotLoadedAsksForALoad() {
        ReflectionHelpers.setStaticField(AppActivity.class, "mRewardedVideoAd", null);
        ReflectionHelpers.setStaticField(AppActivity.class, "isLoadedRewardedVideoAd", false);
        // Here the getter itself returns false and is expected to start a load, which the await
        // then sees finish.
        assertFalse(AppActivity.isLoadedRewardedVideoAd());
        await(() -> (boolean) staticField("isLoadedRewardedVideoAd"));
    }

    @Test
    public void nativeAdPanelsAreLaidOutOnFocusAndShownByIndex() {
        // Panels are laid out on window focus, so focus is given before the test looks for them.
        controller.windowFocusChanged(true);
        List<NativeAdView> panels = contentViews(NativeAdView.class);
        assertEquals(4, panels.size());
        // This NativeAd serves only as the source of the headline and call-to-action text that
        // every panel is expected to show.
        NativeAd ad = new NativeAd();
        for (NativeAdView panel : panels) {
            assertEquals(View.INVISIBLE, panel.getVisibility());
            assertEquals(ad.getHeadline(), ((TextView) panel.getHeadlineView()).getText().toString());
            assertEquals(ad.getCallToAction(), ((TextView) panel.getCallToActionView()).getText().toString());
        }
        // Panel 0's translation must equal the x and y that getCGRectArray gives for the design
        // rect 324, 360, 640, 480.
        float[] first = AppActivity.getCGRectArray(324, 360, 640, 480);
        assertEquals(first[0], panels.get(0).getTranslationX(), 0.001f);
        assertEquals(first[1], panels.get(0).getTranslationY(), 0.001f);
        assertEquals(0.46875f, panels.get(0).getScaleX(), 0f);
        assertEquals(0.171875f, panels.get(3).getScaleY(), 0f);

        AppActivity.showPanelView(2);
        await(() -> panels.get(2).getVisibility() == View.VISIBLE);
        AppActivity.showPanelView(3);
        await(() -> panels.get(3).getVisibility() == View.VISIBLE);
        AppActivity.hidePanelView(2);
        AppActivity.hidePanelView(3);
        await(() -> panels.get(2).getVisibility() == View.INVISIBLE && panels.get(3).getVisibility() == View.INVISIBLE);
        // Indices 4 and 5 lie outside the four panels; the test only needs these calls not to
        // throw.
        AppActivity.showPanelView(4);
        AppActivity.hidePanelView(5);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsNoNativeAdPanels() {
        controller.windowFocusChanged(true);
        assertTrue(contentViews(NativeAdView.class).isEmpty());
    }

    @Test
    public void removeAdsPurchaseSavesOnlyWhenBoughtAndIsRestoredOnFocus() {
        // Focus runs the owned-purchase query; with nothing owned, nothing is saved.
        controller.windowFocusChanged(true);
        assertNull("nothing owned, nothing restored", System.getProperty(SAVE_PAY));

        AppActivity.purchase();
        // The billing result is posted to the main looper, so idling delivers it before the
        // assert.
        shadowOf(getMainLooper()).idle();
        assertNull("a cancelled purchase saves nothing", System.getProperty(SAVE_PAY));
        InAppBilling cancelled = (InAppBilling) staticField("inAppBilling");
        // A cancel leaves exactly one error message, which is the billing client's debug text.
        assertEquals(Collections.singletonList("User canceled the purchase."), cancelled.getErrorMessage());

        // The product then stays owned for the rest of this sandbox, because the billing client
        // keeps owned products in a static set.
        BillingClient.purchaseNextFlow();
        AppActivity.purchase();
        shadowOf(getMainLooper()).idle();
        assertEquals("saved", System.clearProperty(SAVE_PAY));

        // The owned product now answers ITEM_ALREADY_OWNED, which must also save.
        AppActivity.purchase();
        shadowOf(getMainLooper()).idle();
        assertEquals("already owned", "saved", System.clearProperty(SAVE_PAY));

        controller.windowFocusChanged(true);
        assertEquals("restored", "saved", System.getProperty(SAVE_PAY));
    }

    @Test
    public void dailyNotificationIsScheduledDeliveredAndDeleted() throws Exception {
        // The third argument becomes the notification ID, 12, which is looked up below.
        AppActivity.push("Come back!", 2026, 12);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time must be within 60 s of 86,400,000 ms (one day) from now.
        assertEquals(System.currentTimeMillis() + 24 * 60 * 60 * 1000L, alarm.getTriggerAtMs(), 60_000);

        // Sending the alarm's PendingIntent delivers the broadcast, and idling runs the receiver.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("Come back!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());

        // Deleting an ID that has no alarm leaves the scheduled alarm in place.
        AppActivity.deletePush(11);
        assertEquals(1, alarms.getScheduledAlarms().size());
        AppActivity.deletePush(12);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void jumpUrlOpensTheWebPage() {
        AppActivity.jumpUrl("https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }

    @Test
    public void tweetIsSharedOrFallsBackToTheWebPage() {
        AppActivity.openTweetDialog("100点");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("100点", share.getStringExtra(Intent.EXTRA_TEXT));

        // The web fallback sends the text with a fixed suffix appended, URL-encoded.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/intent/tweet?text=" + Uri.encode("100点ストアで検索！")));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With activity checks on, startActivity throws for an intent that nothing resolves. Only
        // the web intent is registered, so the share fails and the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppActivity.openTweetDialog("100点");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void reviewFlowIsLaunchedWithTheReviewInfo() {
        AppActivity.showReviewAlart();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), review.getData());
    }

    @Test
    public void backKeyIsReportedAndDoesNotCloseTheGame() {
        // Back down and back up both leave the flag set without finishing the activity; any other
        // key clears it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppActivity.isBackKeySelected());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(AppActivity.isBackKeySelected());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(AppActivity.isBackKeySelected());
    }

    // The default screen is 320 x 470 px: scaled to the 640 wide design it is 940 high, 222.5 short of 1385 at each end.
    @Test
    public void screenMetricsForTheGame() {
        assertEquals(222.5f, AppActivity.getFrameOutHeight(), 0.01f);
        // r = 470/1136 ≈ 0.4137 scales design units to pixels here, so the expected rect is about
        // x 29.26, y −49.65, width 264.79 and height 198.59.
        float r = 470f / 1136;
        float[] rect = AppActivity.getCGRectArray(324, 360, 640, 480);
        assertEquals((320 - 640 * r) / 2 + 4 * r, rect[0], 0.01f);
        assertEquals(-120 * r, rect[1], 0.01f);
        assertEquals(640 * r, rect[2], 0.01f);
        assertEquals(480 * r, rect[3], 0.01f);

        // A taller screen must give 0, not a negative margin.
        RuntimeEnvironment.setQualifiers("h800dp");
        assertEquals("never below 0", 0f, AppActivity.getFrameOutHeight(), 0f);
    }
}
