/*
 * Host-platform hooks; LionJumpGame takes an implementation in its constructor and hands it to
 * GameScreen.
 */
package com.garnorio.jump;

public interface PlatformCallbacks {
	public boolean hasNewerPromo();
	public void submitScore(int score);
	public void shareText(String message);
	public void showMoreApps();
	public void setInterstitialEnabled(boolean enabled);
	public void askToShare(String text);
	public void setAdsEnabled(boolean enabled);
}
