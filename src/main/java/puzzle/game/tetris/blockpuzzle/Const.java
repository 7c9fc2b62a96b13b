/*
 * Compile-time settings shared by the activity: the banner position code, the AdMob and Unity Ads
 * identifiers, the rewarded placement name and the package name used in store links.
 */
package puzzle.game.tetris.blockpuzzle;

public class Const {
	//banner位置定义
	public final static int BANNER_POSITION = 5; //1：左上 2:上中 3：右上 4:左下 5：下中 6：右下
	
	//Admob广告	
	public final static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	
	public final static String ADMOB_BANNER_ID 		= "YOUR_ADMOB_BANNER_ID";
	public final static String ADMOB_BANNER_TEST = "ca-app-pub-3940256099942544/6300978111"; 	
	
	public final static String ADMOB_INTERSTITIAL_ID	="YOUR_ADMOB_INTERSTITIAL_ID";		
	public final static String ADMOB_INTERSTITIAL_TEST ="ca-app-pub-3940256099942544/1033173712";
	
	//激励型广告id
	public final static String ADMOB_REWARDED_ID	="YOUR_ADMOB_REWARDED_ID";
	/**
	 * Passed to UnityAds.show and compared with the placementId in the Unity callbacks.
	 */
	public final static String UNITYADS_PLACEMENT = "rewardedVideo";
	
	public final static String UNITYADS_GAME_ID ="YOUR_UNITYADS_GAME_ID";

	//包名
	public final static String PACKAGE_NAME = "puzzle.game.tetris.blockpuzzle";	
}
