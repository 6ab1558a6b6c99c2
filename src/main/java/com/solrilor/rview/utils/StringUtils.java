/*
 * Replaces each literal occurrence of a substring, with no regex.
 */
package com.solrilor.rview.utils;

public final class StringUtils {

	public static String replaceAll(String contents, String oldText, String newText) {
		String result = contents;
		int startAt = 0;
		int location = 0;
		while ((location = result.indexOf(oldText,startAt)) >=0) {
			result = result.substring(0,location) 
				+ newText
				+ result.substring(location + oldText.length());
			// The search resumes after the inserted text, so replaceAll("aa", "a", "ab") gives
			// "abab".
			startAt = location + newText.length();
		}
		return result;
	}
}
