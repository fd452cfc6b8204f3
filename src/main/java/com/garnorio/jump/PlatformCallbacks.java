package com.garnorio.jump;

/**
 * Platform hooks handed to LionJumpGame, which passes them on to the game screen.
 */
public interface PlatformCallbacks {
	public boolean isSignedIn();
	public void submitScore(int score);
	public void shareText(String message);
	public void showAds();
	public void setRatingPrompt(boolean score);
	public void openUrl(String url);
	public void setAdsEnabled(boolean enabled);
}
