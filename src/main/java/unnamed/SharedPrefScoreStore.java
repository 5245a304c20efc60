/*
 * Keeps a running score total under one key in a private preferences file and reads it back on
 * each call. apply writes to disk asynchronously, but the preferences object returns the new value
 * at once, so a later getScore sees it. The editor is created once and reused for every write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Implementation of the Score store interface
 * 
 * It persists the Score to local storage within shared preferences file
 *
 */
public class SharedPrefScoreStore implements ScoreStore {
	
	public static final String TAG = "zc";
	
	// Reference on the shared preferences file where we store the score
	SharedPreferences prefs;
	// Reference on the editor for the shared preferences file
	SharedPreferences.Editor editor;
	
	public SharedPrefScoreStore(Context context) {	
		prefs = context.getSharedPreferences(
				"user_persisted_score", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * Saves the score to the user preferences file
	 * @param score int with the new total Score
	 */
	public void saveScore(int score) {
		editor.putInt("score_not_synced_yet", score).apply();
	}

	@Override
	public int addScore(int scoreIncome) {
		
		int storedScore = getScore();
		
		storedScore += scoreIncome;
		
		saveScore(storedScore);
		
		return storedScore;
		
	}

	@Override
	public int getScore() {
		return prefs.getInt("score_not_synced_yet", 0);
	}
	
	@Override
	public void resetScore() {
		editor.putInt("score_not_synced_yet", 0).apply();
	}

}
