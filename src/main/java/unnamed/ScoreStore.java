package unnamed;

/**
 * Interface that handles Score persistence operations
 *
 */
public interface ScoreStore {
	
	/**
	 * Adds a specified score to the user total score
	 * 
	 * @param score
	 * @return total score
	 */
	int addScore(int score);

	/**
	 * Get the total score
	 * @return int as the total
	 */
	int getScore();
	
	/**
	 * Reset the score
	 */
	void resetScore();

}
