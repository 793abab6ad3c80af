/*
 * Stand-in for an OpenFeint score (com.openfeint): submitting records it on its leaderboard and
 * answers at once, with whether it beats every score that the leaderboard held before.
 */
package com.openfeint.api.resource;

import java.util.ArrayList;

public class Score {

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);

		void onBlobUploadSuccess();

		void onBlobUploadFailure(String exceptionMessage);
	}

	/** Data uploaded with the score; null unless set. */
	public byte[] blob;

	private final long mScore;

	public Score(final long pScore, final String pDisplayText) {
		mScore = pScore;
	}

	public void submitTo(final Leaderboard pLeaderboard, final SubmitToCB pCallback) {
		ArrayList<Long> scores = Leaderboard.SCORES.get(pLeaderboard.mID);
		if (scores == null) {
			scores = new ArrayList<Long>();
			Leaderboard.SCORES.put(pLeaderboard.mID, scores);
		}
		boolean newHighScore = true;
		for (final long score : scores) {
			newHighScore &= mScore > score;
		}
		scores.add(mScore);
		pCallback.onSuccess(newHighScore);
	}
}
