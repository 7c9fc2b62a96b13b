/*
 * Declares natively implemented callbacks; the activity calls onRewardVideoComplete when a Unity
 * rewarded video completes.
 */
package puzzle.game.tetris.blockpuzzle;

public class JNIHelper {
	
	
	public static native void SendInfo(String info);
	
 
	 //激励视频
	public static native void onRewardVideoReady(String type);		//视频预加载完毕
	
	public static native void onRewardVideoClosed(String type);		//视频关闭
	
	public static native void onRewardVideoComplete(String type);	//视屏显示完毕

}
