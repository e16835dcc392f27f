/*
 * Loads alpha, font size and dock side from UserSettings into static fields when the process
 * starts, and sets up the database adapter, so other code can read these values without going to
 * preferences. onCreate sets applicationContext before it reads any setting, because every
 * UserSettings call goes through that field.
 */
package com.calrofen.stickynotes.application;

import android.app.Application;
import android.content.Context;

import com.calrofen.stickynotes.core.UserSettings;
import com.calrofen.stickynotes.database.DBAdapter;

public class StickyNotesApplication extends Application {

	public static Context applicationContext;
	static int currentAlpha;
	static int currentFontSize;
	static int autoDockSide;
	
	@Override
    public void onCreate() {
		
        applicationContext = getApplicationContext();
        currentAlpha = UserSettings.getAlphaAmount();
        currentFontSize = UserSettings.getNoteFontSize();
        autoDockSide = UserSettings.getAutodockSide();
        
        DBAdapter.initializeInstance(applicationContext);
        
	}
	
	/**
	 * Values above 255 are clamped, but only the cache changes here. saveCurrentAlpha writes the
	 * value to preferences, while the font size and dock setters write through at once.
	 */
	public static void setCurrentAlpha(int newCurrentAlpha) {
		if (newCurrentAlpha > 255) {
			newCurrentAlpha = 255;
		}
		StickyNotesApplication.currentAlpha = newCurrentAlpha;
	}

	public static void setCurrentFontSize(int newCurrentFontSize) {
		currentFontSize = newCurrentFontSize;
		UserSettings.setNotesFontSize(newCurrentFontSize);
	}

	public static int getCurrentAlpha() {
		return currentAlpha;
	}
	
	public static int getCurrentFontSize() {
		return currentFontSize;
	}
	
	public static void saveCurrentAlpha() {
		UserSettings.setAlphaAmount(currentAlpha);
	}

	public static int getAutoDockSide() {
		return autoDockSide;
	}

	public static void setAutoDockSide(int newAutoDockSide) {
		autoDockSide = newAutoDockSide;
		UserSettings.setAutodockSide(autoDockSide);
	}
}
