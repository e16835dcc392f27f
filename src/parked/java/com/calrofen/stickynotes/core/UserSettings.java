/*
 * Reads and writes user preferences in one private SharedPreferences file. Each getter returns the
 * stored value or a fixed default, and each setter writes one key and commits it at once. Every
 * method reaches the file through StickyNotesApplication.applicationContext, so nothing here works
 * before the application's onCreate has set that field. StickyNotesApplication also caches alpha,
 * font size and dock side, reading them at start and writing changes back through these setters.
 */
package com.calrofen.stickynotes.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrofen.stickynotes.application.StickyNotesApplication;

public class UserSettings {
	/**
	 * Name of the preferences file; the other strings are keys inside it, including the ones whose
	 * names end in File.
	 */
	private static final String preferencesName = "userSettings";
	private static final String firstRunFile = "firstRun";
	private static final String notesActiveFile = "notesActive";
	private static final String noteFontSize = "noteFontSize";
	private static final String autodockSide = "autodockSide";
	private static final String alphaAmount = "alphaAmount";
	
	private static final String lastNewsSeen = "lastNewsSeen";
	private static final String defaultFont = "defaultFont";
	private static final String proVersionImported = "proVersionImported";
	
	/**
	 * Fully opaque on the 0 to 255 alpha scale, and also the upper bound that setAlphaAmount
	 * clamps to.
	 */
	public static final int DEFAULT_ALPHA = 255;
	public static final int NEWS_VERSION_6 = 1;
	
	/**
	 * getAutodockSide falls back to 1, which is DOCK_RIGHT.
	 */
	public static final int DOCK_LEFT = 0;
	public static final int DOCK_RIGHT = 1;
	
	public static final int NOTE_FONT_BIG_VALUE = 22;
	public static final int NOTE_FONT_NORMAL_VALUE = 18;
	public static final int NOTE_FONT_SMALL_VALUE = 14;
	
	/**
	 * getNoteFontSize falls back to 1, the value of NOTE_FONT_NORMAL.
	 */
	public static final int NOTE_FONT_BIG = 2;
	public static final int NOTE_FONT_NORMAL = 1;
	public static final int NOTE_FONT_SMALL = 0;
	
	/**
	 * Removes every key, so each getter returns its default afterwards; getFirstRun, for example,
	 * reports true again.
	 */
	public static void clearInfo() {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.clear();
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in each setter below.
		prefEditor.commit();
	}

	public static boolean getFirstRun() {
		// Defaults to true, so a fresh install reports a first run until setFirstRun(false) is
		// stored.
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(firstRunFile, true);
	}
	
	public static void setFirstRun(boolean value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putBoolean(firstRunFile, value);
		prefEditor.commit();
	}
	
	public static boolean getNotesActive() {
		// Also defaults to true when the key has never been written.
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(notesActiveFile, true);
	}
	
	public static void setNotesActive(boolean value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putBoolean(notesActiveFile, value);
		prefEditor.commit();
	}
	
	public static int getNoteFontSize() {
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(noteFontSize, 1);
	}
	
	public static void setNotesFontSize(int value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putInt(noteFontSize, value);
		prefEditor.commit();
	}
	
	public static int getAutodockSide() {
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(autodockSide, 1);
	}
	
	public static void setAutodockSide(int value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putInt(autodockSide, value);
		prefEditor.commit();
	}

	public static int getAlphaAmount() {
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(alphaAmount, DEFAULT_ALPHA);
	}
	
	public static void setAlphaAmount(int value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		// Only the upper bound is clamped: 300 is stored as 255, while a negative value is stored
		// unchanged.
		if(value > 255){
			value = 255;
		}
		prefEditor.putInt(alphaAmount, value);
		prefEditor.commit();
	}

	public static int getLastNewsSeen() {
		// Defaults to 0, which is below NEWS_VERSION_6 (1).
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(lastNewsSeen, 0);
	}
	
	public static void setLastNewsSeen(int value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putInt(lastNewsSeen, value);
		prefEditor.commit();
	}

	public static int getDefaultFont() {
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(defaultFont, 0);
	}
	
	public static void setDefaultFont(int value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putInt(defaultFont, value);
		prefEditor.commit();
	}

	public static boolean getProVersionImported() {
		// Defaults to false until setProVersionImported stores a value.
		return StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(proVersionImported, false);
	}
	
	public static void setProVersionImported(boolean value) {
		SharedPreferences.Editor prefEditor = StickyNotesApplication.applicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		prefEditor.putBoolean(proVersionImported, value);
		prefEditor.commit();
	}
}
