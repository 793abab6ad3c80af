/*
 * Stand-in for an OpenFeint leaderboard (com.openfeint): its scores are kept in memory for the
 * process, by the leaderboard's id.
 */
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;

public class Leaderboard {

	static final HashMap<String, ArrayList<Long>> SCORES = new HashMap<String, ArrayList<Long>>();

	final String mID;

	public Leaderboard(final String pID) {
		mID = pID;
	}
}
