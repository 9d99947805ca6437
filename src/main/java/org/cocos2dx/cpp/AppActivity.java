/*
 * Bridges a cocos2d-x game to Android services: banner, interstitial, rewarded and native ads, an
 * in-app purchase, local notifications, sharing, opening URLs and the in-app review prompt. Native
 * code calls the public static methods, and they reach the live activity through the static me set
 * in onCreate. UI work goes to mHandler from a short-lived thread, so view changes run on the
 * handler's looper rather than on the calling thread. Ad state lives in static fields: each
 * full-screen ad is cleared once it is used and then reloaded, and readiness and reward flags are
 * polled by callers rather than pushed back. onCreate must run before any static call, because it
 * creates the banners, me and the native panel arrays; native panels are placed on the first
 * window focus and are then shown or hidden by index.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.jamms.school.R;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Created when the class is initialized, so it posts to the looper of the thread that first
     * loads AppActivity; every show/hide method relies on it to run view changes there.
     */
    private static Handler mHandler = new Handler();
    /**
     * Reward flag read by isFinishRewardedVideoAd: cleared when a rewarded ad starts showing, set
     * only when the reward callback fires, and writable directly through setRewardedVideoAdFlg.
     */
    private static boolean _isFinish = false;

    
    /**
     * True only between a successful rewarded load and the ad being used or failing to show; the
     * methods below keep it in step with mRewardedVideoAd.
     */
    private static boolean isLoadedRewardedVideoAd = false;
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String ADMOB_REWARD_ID = "YOUR_ADMOB_REWARD_ID";  // リワードID
    public final static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";  // インタースティシャルID
    public final static String ADMOB_HEADER_BANNER_ID = "YOUR_ADMOB_HEADER_BANNER_ID";  // 上部バナーID
    public final static String ADMOB_FOOTER_BANNER_ID = "YOUR_ADMOB_FOOTER_BANNER_ID";  // 下部バナーID
    private static final String ADMOB_NATIVE_ADVANCE_UNIT_ID = "YOUR_ADMOB_NATIVE_ADVANCE_UNIT_ID";
    /**
     * Product queried for details before the billing flow opens; a purchase result of OK or
     * ITEM_ALREADY_OWNED for it leads to savePay.
     */
    static final String PRODUCT_ID = "org.cocos2dx.jamms.school.remove.ads";

    private static RewardedAd mRewardedVideoAd;
    /**
     * Last index passed to hidePanelView or showPanelView, recorded even when that slot has no ad
     * yet.
     */
    static int _hidePanelIndex = 0;
    static int _showPanelIndex = 0;
    /**
     * Static handle to the running activity, set in onCreate; the static bridge methods use it as
     * their Context and Activity, so none of them may run before onCreate.
     */
    public static Cocos2dxActivity me = null;
    /**
     * Next free native panel slot; each populated native ad takes slot _count and then advances
     * it, so slots fill in the order ads arrive, not the order they were requested.
     */
    int _count = 0;
    private static float HEADER_BANNER_Y;
    private static float FOOTER_BANNER_Y;
    public final static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_ID";

    public final static String HEADER_BANNER_ID = "";

    public final static String FOOTER_BANNER_ID = "";


    public final static String PANEL_ID_1 = "YOUR_PANEL_AD_ID";
    public final static String PANEL_ID_2 = "YOUR_PANEL_AD_ID";

    public final static String PANEL_ID_3 = "YOUR_PANEL_AD_ID";

    public final static String PANEL_ID_4 = "YOUR_PANEL_AD_ID";

    public final static String PANEL_ID_5 = "YOUR_PANEL_AD_ID";

    public final static String PANEL_ID_6 = "YOUR_PANEL_AD_ID";

    private static AdView _footerBannerView = null;
    private static AdView _headerBannerView = null;



    public final static int INTERSAD_CUSTOM = 1;

    public final static int INTERSAD_DEFAULT = 0;
    public final static int INTERSAD_DEFAULT_MAX = 0;

    public final static int INTERSAD_DEFAULT_FREQUENCY = 0x0001;
    public final static int NUMBER_OF_ADS = 5;
    private final static int AD_HEIGHT = 50;
    public final static String INTERSAD_TITLEBAR_TEXT = "おすすめ";


    private AdLoader adLoader;
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    static {
        // Loads the native game library when the class is initialized, before any of the native
        // methods declared below can be called.
        System.loadLibrary("cocos2dcpp");
    }
    private static InAppBilling inAppBilling;

    /**
     * Runs the purchase as a chain of callbacks: billing setup, then a query of existing
     * purchases, then a query of PRODUCT_ID details, and only when each step answers OK is the
     * billing flow launched for those details. Every call builds a new InAppBilling and replaces
     * the static one that the inner callbacks read. The purchase listener passed second receives
     * the final result of the flow.
     */
    public static void purchase() {
        inAppBilling = new InAppBilling(me, new InAppBillingSetupListener() {
            // セットアップ完了
            @Override
            public void onSetupFinished(int responseCode) {
                // OK
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // 購入履歴を取得
                    inAppBilling.queryPurchasesAsync(new InAppBillingQueryPurchaseListener() {
                        @Override
                        public void onQueryPurchasesFinished(int responseCode) {
                            // OK
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                // 商品情報を取得
                                inAppBilling.queryProductDetailsAsync(PRODUCT_ID, new InAppBillingQueryDetailListener() {
                                    @Override
                                    public void onQueryProductDetail(int responseCode) {
                                        // OK
                                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                                            // 購入フロー起動
                                            if (inAppBilling.launchBillingFlow(me, inAppBilling.getProductDetailsParams()) != BillingClient.BillingResponseCode.OK) {
                                                // エラー
                                                List<String> messages = inAppBilling.getErrorMessage();
                                                for (String message : messages) {
                                               }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    List<String> messages = inAppBilling.getErrorMessage();
                    for (String message : messages) {
                    }
                }
            }
        }, new InAppBillingPurchaseListener() {
            @Override
            public void onPurchaseUpdated(int responseCode) {
                // 購入済み or 購入完了
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED || responseCode == BillingClient.BillingResponseCode.OK) {
                    // An item that is already owned is treated like a fresh purchase, so buying
                    // again after a reinstall still records the purchase in native code.
                    savePay();
                } else {
                    // 購入キャンセル or 失敗

                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        // エラー
                        List<String> messages = inAppBilling.getErrorMessage();
                        for (String message : messages) {
                        }
                    }
                }
            }
        }, new InAppBillingQueryDetailListener() {
            @Override
            public void onQueryProductDetail(int responseCode) {
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass sets up the cocos2d-x view first, so the banners added below are layered
        // on top of the game content.
        super.onCreate(savedInstanceState);
        // Assigned before anything else here, because getAdSize, the banner setup and the ad loads
        // all go through me.
        me = this;
        sContext = this;
        setBackKeySelected(false);
        KakinManager.getInstance();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setNavigationbarHide();

        // Six panel slots; onWindowFocusChanged tests size row 0 for zero to decide whether layout
        // has already happened, so these rows must start zeroed.
        _nativeAdViewList = new FrameLayout[6];
        _nativeAdViewSizeList = new float[6][5];
        for (int i = 0; i < 6; i++) {
            _nativeAdViewList[i] = null;
        }

        AppLovinSdk.initializeSdk(me);
        AdRequest.Builder builderFooterBanner = new AdRequest.Builder();


        FrameLayout.LayoutParams layoutParamsFooterBanner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-centre gravity pins the footer to the screen edge whatever width the adaptive
        // size gives it.
        layoutParamsFooterBanner.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        _footerBannerView = new AdView(me);
        _footerBannerView.setAdUnitId(ADMOB_FOOTER_BANNER_ID);
        _footerBannerView.setBackgroundColor(Color.TRANSPARENT);
        me.addContentView(_footerBannerView, layoutParamsFooterBanner);
        // The size is set before loadAd, as the ads SDK requires a size before the first load;
        // getAdSize uses the full screen width.
        _footerBannerView.setAdSize(getAdSize());

        _footerBannerView.loadAd(builderFooterBanner.build());

        FrameLayout.LayoutParams layoutParamsHeaderBanner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsHeaderBanner.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        AdRequest.Builder builderHeaderBanner = new AdRequest.Builder();
        _headerBannerView = new AdView(me);
        _headerBannerView.setAdUnitId(ADMOB_HEADER_BANNER_ID);
        _headerBannerView.setBackgroundColor(Color.TRANSPARENT);
        me.addContentView(_headerBannerView, layoutParamsHeaderBanner );
        _headerBannerView.setAdSize(getAdSize());

        _headerBannerView.loadAd(builderHeaderBanner.build());

        // Both banners load right away but stay invisible until native code asks for them. The
        // hides are posted, so they take effect after onCreate returns.
        hideFooterBanner();
        hideHeaderBanner();
        loadInterstitial();
        // Full-screen ads are preloaded here so they are ready when native code first asks for
        // them.
        loadRewardedAd();
    }

    /**
     * Starts a rewarded load only when no ad is held, so a ready ad is never thrown away. The
     * result arrives asynchronously and is recorded in mRewardedVideoAd and
     * isLoadedRewardedVideoAd.
     */
    public static void loadRewardedAd() {

        if (mRewardedVideoAd == null) {
            RewardedAd.load(me, ADMOB_REWARD_ID, new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // After a failure the flag stays false, so the next
                            // isLoadedRewardedVideoAd call starts another load.
                            mRewardedVideoAd = null ;

                            isLoadedRewardedVideoAd = false;
                        }


                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {

                            mRewardedVideoAd = rewardedAd;

                            isLoadedRewardedVideoAd = true;
                        }
                    });
        }
    }
    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner; for example,
     * 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = me.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Create and return the AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(me,adWidth);


    }
    /**
     * Returns how far, in design units, the fixed-height design area overflows the screen
     * vertically on each side. For a 1080×1920 screen, scale is 640/1080 ≈ 0.5926, 1920 × 0.5926 ≈
     * 1137.8, and (1385 − 1137.8) / 2 ≈ 123.6. For 1080×2400 the result is negative and is clamped
     * to 0.
     */
    public static float getFrameOutHeight() {
        final View mainView = me.getWindow().getDecorView();
        Point parentSize = new Point(mainView.getWidth(), mainView.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The decor view size is replaced by the real display size from DisplaySizeCheck on
            // KitKat and later, so system bars count toward the height.
            parentSize = DisplaySizeCheck.getRealSize(me);
        }
        //hint:cocos2dxによって実際に利用されるscale
        float scale = 640.0f / parentSize.x;
        float valid_area_y = 1385.0f;

        float outHeight = (valid_area_y - parentSize.y * scale) / 2;
        //縦に隠れているところはない
        if (outHeight < 0) {
            outHeight = 0;
        }

        return outHeight;
    }
    public static void setRewardedVideoAdFlg(boolean flg) {
        _isFinish = flg;
    }

    /**
     * Doubles as a trigger: when no ad is ready it returns false at once and posts a fresh load,
     * so polling this method keeps retrying until a load succeeds.
     */
    public static boolean isLoadedRewardedVideoAd() {
        if (isLoadedRewardedVideoAd) {
            return true;
        } else {
            (new Thread(new Runnable() {
                public void run() {
                    mHandler.post(new Runnable() {
                        public void run() {
                            loadRewardedAd();
                        }
                    });
                }
            })).start();
            return false;
        }
    }

    public static boolean isFinishRewardedVideoAd() {
        return _isFinish;
    }

    /**
     * The full-screen callback is attached before show, so every outcome is tracked. A dismissal
     * or a failure to show both drop the used ad and start a new load, while only the reward
     * callback sets _isFinish.
     */
    public static void showRewardedVideoAd() {
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {

                        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            // 広告表示時の処理
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared at show time, so a reward left over from an earlier ad
                                // cannot count for this one.
                                _isFinish = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                // 広告表示に失敗した時の処理
                                mRewardedVideoAd = null ;

                                isLoadedRewardedVideoAd = false;

                                loadRewardedAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {

                                // 広告を閉じた時の処理
                                mRewardedVideoAd = null ;

                                loadRewardedAd();

                                // Setting the flag false after starting the load does no harm,
                                // because the load result arrives later through the callback and
                                // sets the flag again.
                                isLoadedRewardedVideoAd = false;
                            }
                        });
                        mRewardedVideoAd.show(me, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                _isFinish = true;
                            }
                        });

                    }
                });
            }
        })).start();
    }

    /**
     * Banner visibility changes are posted to mHandler. requestLayout runs first, so a banner
     * whose adaptive size changed while it was hidden is measured again before it appears.
     */
    public static void showFooterBanner() {
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        _footerBannerView.requestLayout();
                        _footerBannerView.setVisibility(View.VISIBLE);

                    }
                });
            }
        })).start();
    }

    public static void hideFooterBanner() {
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        // INVISIBLE keeps the banner in the layout and keeps its loaded ad, so
                        // showing it again needs no new request.
                        _footerBannerView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        })).start();
    }

    public static void showHeaderBanner() {
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        _headerBannerView.requestLayout();
                        _headerBannerView.setVisibility(View.VISIBLE);
                    }
                });
            }
        })).start();
    }

    public static void hideHeaderBanner() {
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        _headerBannerView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        })).start();
    }
    public static void showHeaderAdBanner() {
    }
    public static void setupMovie() {}
    public static void showMovie() {}


    /**
     * Maps a rectangle centred at (x, y) in a 640×1136 design space to screen pixels, scaling by
     * height. For a 1080×1920 decor view, r = 1920/1136 ≈ 1.690 and outX ≈ −0.85. The call (324,
     * 360, 640, 480) gives x ≈ 4 × 1.690 − 0.85 ≈ 5.9, y = −(120 × 1.690) ≈ −202.8, width ≈ 1081.7
     * and height ≈ 811.3.
     */
    public static float[] getCGRectArray(float x, float y, float width, float height) {
        View mainView = me.getWindow().getDecorView();
        float r = (float) mainView.getHeight() / 1136;
        float outX = (mainView.getWidth() - 640 * r) / 2;
        // Because r is height/1136, this works out to zero, so only the horizontal offset centres
        // the design area.
        float outY = (mainView.getHeight() - 1136 * r) / 2;
        return new float[]{(float) (x * r - width * 0.5 * r) + outX,
                -((float) (y * r - height * 0.5 * r) + outY),
                width * r,
                height * r};
    }
    private static Context sContext;

    /**
     * Loads one interstitial into mInterstitialAd and attaches its full-screen callback on
     * arrival. Once the ad is shown or fails to show, another load starts, which keeps a fresh ad
     * waiting.
     */
    public static void loadInterstitial(){
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropped as soon as it shows, so showIntersAd cannot show the same ad
                        // twice and will load a new one if it is called while the ad is still up.
                        mInterstitialAd = null ;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // 広告を閉じた時の処理
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // 広告表示に失敗した時の処理
                        loadInterstitial();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Handle the error.
                mInterstitialAd = null ;
            }
            public void onRewardedAdLoaded() {
                isLoadedRewardedVideoAd = mRewardedVideoAd != null;
            }
        };
        InterstitialAd.load(me, ADMOB_INTERSTITIAL_ID, new AdRequest.Builder().build(), adLoadCallback);
    }
    /**
     * Schedules a wake-up alarm exactly one day from now that broadcasts message to
     * LocalNotificationReceiver. year is not used. Because month is the PendingIntent request code
     * and FLAG_UPDATE_CURRENT is set, a second push with the same month replaces the earlier alarm
     * and message.
     */
    public static void push(String message, int year, int month) {
        PendingIntent pendingIntent = getPendingIntent(message, month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 24 × 60 × 60 = 86400 seconds, one day.
        calendar.add(Calendar.SECOND, 24 * 60 * 60);
        AlarmManager alarmManager = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
    public static void deletePush(int month) {
        System.err.println("cancel");
        // PendingIntent matching ignores extras, so a null message still finds the alarm that push
        // registered under the same month request code.
        PendingIntent pendingIntent = getPendingIntent(null, month);

        AlarmManager alarmManager = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void setNavigationbarHide() {

    }
    /**
     * month serves both as the notification_id extra and as the request code that keeps one alarm
     * per month value; FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
     */
    private static PendingIntent getPendingIntent(String message, int month) {
        System.err.println("getPendingIntent");
        Intent intent = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", month);
        intent.putExtra("message", message);

        return PendingIntent.getBroadcast(me, month, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void jumpUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        me.startActivity(intent);
    }


    public static void otherApp() {
    }
    private static InterstitialAd mInterstitialAd; // admob用のインタースティシャル
    private static InterstitialAd interstitialAd;

    /**
     * Shows the preloaded interstitial on the handler thread. If none is ready yet, nothing is
     * shown this time and a load starts for the next request.
     */
    public static void showIntersAd() {
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(me);

                        } else {
                            loadInterstitial();
                        }
                    }
                });
            }
        })).start();
    }

    /**
     * Opens the system share sheet with the comment as text. If no app accepts the send intent, it
     * falls back to a web page for composing a tweet, with the comment plus a fixed suffix
     * URL-encoded into the query.
     */
    public static void openTweetDialog(String comment) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, comment);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            me.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            System.err.println("no");
            Intent tweetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/intent/tweet?text=" + Uri.encode(comment + "ストアで検索！")));
            me.startActivity(tweetIntent);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * True while the most recent key event was a back-key press or release; read by callers that
     * poll for the back key.
     */
    public static boolean isBackKeySelected() {
        return backKeySelected;
    }

    public static void setBackKeySelected(boolean selected) {
        backKeySelected = selected;
    }

    private static boolean backKeySelected;





    /**
     * Every key event updates the flag before normal dispatch: back sets it on both ACTION_DOWN
     * and ACTION_UP, and any other key or action clears it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                setBackKeySelected(true);
            }
            else{
                setBackKeySelected(false);
            }
        }
        else if(event.getAction() == KeyEvent.ACTION_UP){
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                setBackKeySelected(true);
            }
            else{
                setBackKeySelected(false);
            }
        }
        else{
            setBackKeySelected(false);
        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Left empty so the system does not finish the activity on back; the back key is reported only
     * through backKeySelected.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called again on resume, since returning from another activity can bring the navigation
        // bar back.
        setNavigationbarHide();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Implemented in the cocos2dcpp library loaded by the static block above.
     */
    public static native boolean isJapan();

    public static native void savePay();

    public static native void showAlert(String alertButton);

    public static native void provideIncentive();

    public static native void showFrameLayer();

    /**
     * Each row holds [x, y, width, height] as returned by getCGRectArray; the row index is the
     * panel slot.
     */
    private static float[][] _nativeAdViewSizeList;
    private static float[] _nativeAdViewScaleList;
    private static FrameLayout[] _nativeAdViewList;

    /**
     * Runs on every focus change. The purchase queries repeat each time, but panel layout and the
     * four native ad loads happen only while row 0 is still zero and the device is not a tablet. A
     * smallest width of 600 dp or more counts as a tablet, so tablets never get native panels.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KakinManager.getInstance().querySkuList();
        KakinManager.getInstance().queryOwned();
        int screenSize = this.getResources().getConfiguration().smallestScreenWidthDp;
        boolean isTablet = screenSize >= 600;

        // Native ad panels are laid out only once and only on phones
        if (_nativeAdViewSizeList[0][0] != 0 || isTablet){
            return;
        }
        else{
            _nativeAdViewSizeList[0] = getCGRectArray(324, 360, 640, 480);
            _nativeAdViewSizeList[1] = getCGRectArray(311, 742, 640, 480);
            _nativeAdViewSizeList[2] = getCGRectArray(399, 760, 640, 480);
            _nativeAdViewSizeList[3] = getCGRectArray(249, 677, 640, 480);
            // Per-slot view scale applied in populateUnifiedNativeAdView; slots 0 to 3 are set
            // here.
            _nativeAdViewScaleList = new float[5];
            _nativeAdViewScaleList[0] = 0.46875f;
            _nativeAdViewScaleList[1] = 0.2421875f;
            _nativeAdViewScaleList[2] = 0.221875f;
            _nativeAdViewScaleList[3] = 0.171875f;
        }
        // One load per prepared slot; each ad that arrives takes the next _count slot.
        for (int i=0; i < 4; i++){
            refreshAd();
        }

    }


    /**
     * Binds one native ad to an inflated view, then positions it from slot _count and adds it to
     * the window hidden until showPanelView. Video ads use the MediaView and hide the image view;
     * otherwise the first image, if any, fills the image view.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaContent mediaContent = nativeAd.getMediaContent();
        VideoController vc = mediaContent.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();

            // An ad without images leaves the image view empty instead of calling get(0) on an
            // empty list.
            if (images.size() != 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setBackgroundColor(Color.WHITE);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setScaleX(_nativeAdViewScaleList[_count]);
        adView.setScaleY(_nativeAdViewScaleList[_count]);
        // setNativeAd is called after the asset views are registered, so those views are attached
        // to this ad.
        adView.setNativeAd(nativeAd);
        FrameLayout.LayoutParams layoutParamsAdLoader = new FrameLayout.LayoutParams((int)_nativeAdViewSizeList[_count][2], (int)_nativeAdViewSizeList[_count][3]);
        adView.setTranslationX(_nativeAdViewSizeList[_count][0]);
        adView.setTranslationY(_nativeAdViewSizeList[_count][1]);
        adView.setVisibility(View.INVISIBLE);
        // Bottom-left gravity makes the translations offsets from the bottom-left corner, which is
        // why getCGRectArray returns a negated y.
        layoutParamsAdLoader.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.addContentView(adView, layoutParamsAdLoader);
        _nativeAdViewList[_count] = adView;

        // Advanced only after the view is stored, so a later ad never overwrites this slot.
        _count += 1;

    }

    /**
     * Requests a single native ad with video starting muted; the listener hands it to
     * populateUnifiedNativeAdView on arrival.
     */
    private void refreshAd() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        adLoader = new AdLoader.Builder(this, ADMOB_NATIVE_ADVANCE_UNIT_ID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        boolean isDestroyed = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isDestroyed = isDestroyed();
                        }
                        // An ad that arrives after the activity is gone or being recreated is
                        // destroyed instead of attached, which releases its resources.
                        if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                            ad.destroy();
                            return;
                        }

                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(ad, adView);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .build();

        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }


    /**
     * index must be within 0 to 5, or the array access throws. A slot whose ad has not arrived yet
     * is skipped, so calling this early shows nothing, and there is no later retry.
     */
    public static void showPanelView(int index) {
        _showPanelIndex = index;
        if (_nativeAdViewList[index] == null){
            return;
        }
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        _nativeAdViewList[index].requestLayout();
                        _nativeAdViewList[index].setVisibility(View.VISIBLE);

                    }
                });
            }
        })).start();
    }

    /**
     * Hides the panel but keeps its view and ad in the slot, so showPanelView can bring it back
     * without a new load.
     */
    public static void hidePanelView(int index) {
        _hidePanelIndex = index;
        if (_nativeAdViewList[index] == null){
            return;
        }
        (new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        _nativeAdViewList[index].setVisibility(View.INVISIBLE);
                    }
                });


            }
        })).start();
    }

    /**
     * Asks Play for review info and launches the review flow only when that request succeeds; a
     * failed request ends silently.
     */
    public static void showReviewAlart() {
        ReviewManager manager = ReviewManagerFactory.create(me);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(me, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    //The flow has finished. The API does not indicate whether the user
                    //reviewed or not, or even whether the review dialog was shown. Thus, no
                    //matter the result, we continue our app flow.

                });
            }
        });
    }

}
