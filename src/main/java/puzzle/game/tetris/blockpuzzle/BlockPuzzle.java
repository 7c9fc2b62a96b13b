/*
 * Hosts the Cocos2d-x game activity and runs its ads, plus a few platform actions, for the native
 * side. The ad-related public static JNI_ methods put an int code into a Bundle under AD_MESSAGE
 * and send it to the shared MyHandler, whose handleMessage calls the private init and ad_ methods.
 * The other JNI_ methods act directly. Static fields hold the one activity instance and the ad
 * objects that these methods share. Ad setup waits for an MSG_INIT_AD posted 4000 ms after
 * onCreate; until then the banner and interstitial calls find null ad objects and do nothing. A
 * completed Unity rewarded video is reported back through JNIHelper.
 */
package puzzle.game.tetris.blockpuzzle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BlockPuzzle extends Cocos2dxActivity
{		

	/**
	 * Assigned in onCreate and used by every static method as the Context or Activity for ads,
	 * store intents and Unity Ads.
	 */
	private static BlockPuzzle instance = null;

	/**
	 * Null until MSG_INIT_AD is handled, which is why ad_ShowBanner and ad_HideBanner test for
	 * null.
	 */
	private static AdView mAdView;
    private static RewardedVideoAd	mRewardedVideoAd;				
    /**
     * Created in initAdmobInterstitial and loaded again after each close or failed load.
     */
    private static InterstitialAd	mAdmobInterstitial;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * against it.
     */
    private long mKeyTime = 0;

	private static int 		mRetryTime = 0;		//广告retry次数



	@Override
    protected void onCreate(Bundle savedInstanceState){
    	instance = this;

        super.setEnableVirtualButton(false);
    	super.onCreate(savedInstanceState);
		// When this activity is not the root of its task, the SDK setup and the ad timer are
		// skipped, although instance has already been reassigned above.
		if(!this.isTaskRoot())
			return;		

		UMConfigure.init(instance,UMConfigure.DEVICE_TYPE_PHONE,"");
		
    	MobileAds.initialize(this, Const.ADMOB_APP_ID);	
	
		// One-shot timer: after 4000 ms it posts MSG_INIT_AD and then cancels itself so its thread
		// ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt(AD_MESSAGE_STR, MSG_INIT_AD);
				msg.setData(bundle);
				myHandler.sendMessage(msg);
				timer.cancel();
			}
					
		}, 4000);
    	
    }   
    
	//ADMOB设置Banner
	private static void initAdmobBanner()
	{	

    	System.out.println("init admob banner");
   
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    
	    // With Const.BANNER_POSITION at 5 the banner sits bottom-centre; any value outside 1 to 6
	    // keeps the default gravity of the layout params.
	    switch (Const.BANNER_POSITION) {
		case 1:
			//左上
			params.gravity = Gravity.START | Gravity.TOP;
			break;
		case 2:
			//上中
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;			
		case 3:
			//右上
			params.gravity = Gravity.END | Gravity.TOP;
			break;

		case 4:
			//左下
			params.gravity = Gravity.START | Gravity.BOTTOM;
			break;
		case 5:
			//下中
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;	
		case 6:
			//右下
			params.gravity =  Gravity.END | Gravity.BOTTOM;
			break;
		default:
			break;
		}
	    
        mAdView = new AdView(instance);


		//高分屏用大一些的 banner，其余用自适应 banner
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		System.out.println(dm.heightPixels + "," + dm.widthPixels);
		// The choice depends on the height-to-width ratio. For example, 2160x1080 gives 2.0, which
		// is above the threshold, so LARGE_BANNER is used; 800x480 gives about 1.67, so
		// SMART_BANNER is used.
		if( dm.heightPixels * 1.0 / dm.widthPixels > 1.7555555555555555 ) {

			mAdView.setAdSize(AdSize.LARGE_BANNER);
		}
		else
		{

			mAdView.setAdSize(AdSize.SMART_BANNER);
		}


        mAdView.setAdUnitId(Const.ADMOB_BANNER_ID);               
        // Added over the game view as an extra content view and placed within the frame by params.
        instance.addContentView(mAdView, params);
 
        AdRequest adRequest = new AdRequest.Builder().build();                
        // Made visible here and again in onAdLoaded, so a hide that arrives before loading
        // finishes is undone when the ad loads.
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);                
        
        mAdView.setAdListener(new AdListener() {
				
			@Override
			public void onAdClosed() {
			}
				
			@Override
			public void onAdFailedToLoad(int errorCode) {	
				
				System.out.println("Admob Banner加载失败, 错误原因:");
				// Codes 0 to 3 are logged by name and any other code logs only the heading line; a
				// failed banner load is not retried.
				switch(errorCode)
				{
					case 0:
					System.out.println("ERROR_CODE_INTERNAL_ERROR");
					break;
		
					case 1:
					System.out.println("ERROR_CODE_INVALID_REQUEST");
					break;

					case 2:
					System.out.println("ERROR_CODE_NETWORK_ERROR");
					break;

					case 3:
					System.out.println("ERROR_CODE_NO_FILL");
					break;
				}
			}
				
			@Override
			public void onAdLoaded() {
				System.out.println("ADMOB_Banner广告加载完成!");
					
				//show banner 
				mAdView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	//初始化ADMOB_全屏广告

	private static void initAdmobInterstitial(){
		mAdmobInterstitial = new InterstitialAd(instance);		
		mAdmobInterstitial.setAdUnitId(Const.ADMOB_INTERSTITIAL_ID);			
		loadInterstitialAd();	
		
    	// A failed load schedules another load after 10000 ms through MSG_LOAD_INTERSTITIAL, and a
    	// close starts the next load at once; both paths also make the banner visible again.
    	mAdmobInterstitial.setAdListener(new AdListener() {	
    			
    			@Override
    			public void onAdLoaded() {
    				System.out.println("ADMOB_全屏广告加载完成!" + mAdmobInterstitial.isLoaded());
    			}			
    			
    			@Override
				public void onAdFailedToLoad(int errorCode) {
					
					System.out.println("Admob全屏加载失败, 错误原因:");
					switch(errorCode)
					{
						case 0:
						System.out.println("ERROR_CODE_INTERNAL_ERROR");
						break;
			
						case 1:
						System.out.println("ERROR_CODE_INVALID_REQUEST");
						break;

						case 2:
						System.out.println("ERROR_CODE_NETWORK_ERROR");
						break;

						case 3:
						System.out.println("ERROR_CODE_NO_FILL");
						break;
					}


					// One-shot retry timer that cancels itself after posting, so each failure
					// creates and ends one timer thread.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt(AD_MESSAGE_STR, MSG_LOAD_INTERSTITIAL);
							msg.setData(bundle);
							myHandler.sendMessage(msg);
							timer.cancel();
						}
					}, 10000);

					//全屏没显示过，现在重新显示下Banner
					ad_ShowBanner();
					
				}
			
				@Override
				public void onAdClosed() {
					loadInterstitialAd();						
					ad_ShowBanner();
				}    			
    		});
	
	}
	
	//admob load全屏广告
	private static void loadInterstitialAd()
	{
		AdRequest adrequest = new AdRequest.Builder().build();
		mAdmobInterstitial.loadAd(adrequest);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha, a
		// 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);	
		return glSurfaceView;
	}
	
	private static void ad_ShowBanner()
	{
		if(mAdView != null)
			mAdView.setVisibility(View.VISIBLE);
	}
	
	private static void ad_HideBanner()
	{
		// GONE rather than INVISIBLE, so the hidden banner takes no layout space.
		if(mAdView != null)
			mAdView.setVisibility(View.GONE);
	}
	
	private static void ad_ShowInterstitial()
	{		
		System.out.print("ad show interstitial");

		if(mAdmobInterstitial != null)
		{
			// Only a loaded ad is shown. Otherwise this call just starts a load, so nothing
			// appears this time and a later call may show the ad.
			if(mAdmobInterstitial.isLoaded())
				mAdmobInterstitial.show();
			else
			{
				AdRequest adrequest = new AdRequest.Builder().build();
				mAdmobInterstitial.loadAd(adrequest);
			}
		}
	}

	//显示激励型广告视频
	private static void ad_ShowRewardedVideo()
	{
		System.out.println("show rewarded video");
		// Readiness is checked separately by JNI_isRewardedVideoReady, which callers can query
		// before this.
		UnityAds.show(instance, Const.UNITYADS_PLACEMENT); //显示广告
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
	}	

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(instance);
		
	}
	
	//home按下
	@Override
	public void onPause() {

		super.onPause();		
		MobclickAgent.onPause(instance);
	}
	
	//被其他页面遮挡
	@Override
	public void onStop() {
	
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
	
		super.onDestroy();	
	}
	
	@Override
	public void onBackPressed() {
	
		System.out.println("back pressed....");

		super.onBackPressed();
	}
	
	/////////////////////////////////安卓Handler///////////////////////////数据同步/////////////
    static MyHandler myHandler = new MyHandler();

	/**
	 * Codes are carried in the Bundle under AD_MESSAGE_STR. A Bundle without that key reads as 0,
	 * which is MSG_INIT_AD, and any code without a case is ignored.
	 */
	private static final int  MSG_INIT_AD				= 0;
	private static final int  MSG_HIDE_BANNER			= 1;
	private static final int  MSG_SHOW_BANNER			= 2;
	private static final int  MSG_LOAD_INTERSTITIAL		= 3;

	private static final int  MSG_SHOW_FULLSCREEN_AD	= 6; //显示admob全屏
	private static final int  MSG_SHOW_REWARDED_VIDEO	= 7; //显示激励视频
	
    private static final String AD_MESSAGE_STR = "AD_MESSAGE";
    
    static class MyHandler extends Handler {    	
    	
    	public MyHandler() {
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		
    		super.handleMessage(msg);
    		Bundle bundle = msg.getData();
    		int adMessage = bundle.getInt(AD_MESSAGE_STR);

    		switch(adMessage)
    		{
    			case MSG_INIT_AD:
    				
    				// Each MSG_INIT_AD builds new ad objects, so a second one would add a second
    				// AdView to the layout.
    				initAdmobBanner();
    				
    				initAdmobInterstitial();
    				
    				initUnityAds();

    				break;
    				
    		

    			case MSG_SHOW_BANNER:
    				ad_ShowBanner();
    				break;
    				
    			case MSG_HIDE_BANNER:
    				ad_HideBanner();
    				break;
    				
    			case MSG_LOAD_INTERSTITIAL:
    				loadInterstitialAd();
    				break;

    			case MSG_SHOW_FULLSCREEN_AD:    				

    				ad_ShowInterstitial();

    			
    				break;
    				
    				
    			case MSG_SHOW_REWARDED_VIDEO:
    				
    				ad_ShowRewardedVideo();
    				
    			
    				break;
    				
    			default:
    				break;
    		
    		}
    		
    	}
    }
    
    private static void initUnityAds()
    {


    	// Only onUnityAdsFinish reports to the native side; readiness, start and errors are only
    	// logged.
    	UnityAds.initialize(instance, Const.UNITYADS_GAME_ID, new IUnityAdsListener() {
    		
    		@Override
    		public void onUnityAdsReady(final String placementId) {
    			
    			System.out.println("Unity广告加载完成~" + placementId);

    			// The callback can name any placement, so it is matched against
    			// Const.UNITYADS_PLACEMENT before being treated as the rewarded video.
    			if (placementId.equals(Const.UNITYADS_PLACEMENT) && UnityAds.isReady(Const.UNITYADS_PLACEMENT)) {


    				System.out.println("unity ads ready");

    			}
    			
    		}
    		
    		@Override
    		public void onUnityAdsStart(final String placementId) {
    			System.out.println("Unity广告开始播放~");

    		}
    		
    		@Override
    		public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState result) {
    			// Only COMPLETED triggers the reward callback; skipped or failed plays send
    			// nothing.
    			if (result == UnityAds.FinishState.COMPLETED) {
    				
    				System.out.println("Unity广告播放Complete~");
    				JNIHelper.onRewardVideoComplete("");
    			}
    		}
    		
    		@Override
    		public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
    			
    			System.out.println("Unity Ads Error~");
    			
    		}
    	});
    	
    }
    
    
    //////////////////////////////////////JNI接口/////////////////////////////////////
    public static void JNI_showBanner()
    {
    	// Posts a message instead of touching the view, so the AdView is changed only on the
    	// handler's thread.
    	System.out.println("C++ CALL SHOW BANNER ADS");
    	Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(AD_MESSAGE_STR, MSG_SHOW_BANNER);
		msg.setData(bundle);
		myHandler.sendMessage(msg);
    }
    
    public static void JNI_hideBanner()
    {
    	System.out.println("C++ CALL HIDE BANNER ADS");
    	Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(AD_MESSAGE_STR, MSG_HIDE_BANNER);
		msg.setData(bundle);
		myHandler.sendMessage(msg);
    }
  
    
    public static void JNI_showFullScreenAd()
    {
		System.out.println("jni: show full screen ad.");
    	Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(AD_MESSAGE_STR, MSG_SHOW_FULLSCREEN_AD);
		msg.setData(bundle);
		myHandler.sendMessage(msg);
    }

	public static void JNI_OpenVoteUs()
	{
		try {
			// Tries the market: scheme first. If no app handles it, the web store URL is tried,
			// and if that also fails the failure is only logged.
			instance.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + Const.PACKAGE_NAME)));
		} catch (ActivityNotFoundException error) {
			try {
				instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Const.PACKAGE_NAME)));
			} catch (ActivityNotFoundException noBrowser) {
				System.out.println("No app can open the store page.");
			}
		}
	}

	/**
	 * Opens path with whatever app handles ACTION_VIEW for that URI; when none exists, the failure
	 * is only logged.
	 */
	public static void JNI_ShowMoreGame(String path, final int apk_version)
	{
		//show more google play
		final Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		// Runs on the calling thread.
		try {
			instance.startActivity(it);
		} catch (ActivityNotFoundException error) {
			System.out.println("No app can open " + path);
		}
	}

	//判断系统语言是否为简体中文
	public static int JNI_IsChineseSimplified()
	{
		Locale locale = Locale.getDefault();
		// Only an exact zh_CN locale matches, so for example zh_TW or a locale with a script tag
		// returns 0.
		if(locale.equals(Locale.SIMPLIFIED_CHINESE))
			return 1;
		
		return 0;
	}
	
	
	//判断rewardedvideo是否预加载好
	public static int JNI_isRewardedVideoReady()
	{
		System.out.println("Android: Check rewarded video ready." + UnityAds.isReady(Const.UNITYADS_PLACEMENT));
		// Returns an int instead of a boolean, with 1 for ready and 0 otherwise, to match
		// JNI_IsChineseSimplified.
		if (UnityAds.isReady(Const.UNITYADS_PLACEMENT)) {
			return 1;
		}
		else
			return 0;
	}
	
	
	//显示激励型广告视频
	public static void JNI_showRewardedVideo()
	{
		System.out.println("jni: show rewarded video...");
    	Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(AD_MESSAGE_STR, MSG_SHOW_REWARDED_VIDEO);
		msg.setData(bundle);
		myHandler.sendMessage(msg);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)	
	{		
		if(keyCode == KeyEvent.KEYCODE_BACK)	
		{		
			// mKeyTime starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms exits.
			if(System.currentTimeMillis() - mKeyTime > 2000)			
			{				
				mKeyTime = System.currentTimeMillis();
				Toast.makeText(this, R.string.back_string, Toast.LENGTH_LONG).show();				
			}			
			else			
			{
				finish();
				// System.exit(0) ends the process right after finish().
				System.exit(0);			
			}

			// Both branches return false without calling super.onKeyDown, so the base class never
			// receives the back key.
			return false;

		}

		return super.onKeyDown(keyCode, event);

	}
}
