/*
 * Integer codes for ad kinds: AdMob banner and interstitial, and Chartboost static and rewarded
 * video.
 */
package puzzle.game.tetris.blockpuzzle;

public class AdType {
	public static final int ADMOB_BANNER = 1;
	public static final int ADMOB_INTERSTITIAL = 2;
	
	//chartboost
	public static final int CHARTBOOST_STATIC = 3;			
	public static final int CHARTBOOST_REWARDEDVIDEO = 4;
}
