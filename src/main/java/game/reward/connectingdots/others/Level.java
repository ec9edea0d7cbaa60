/*
 * Plain holder for three int values, each read and written through its own getter and setter with
 * no checks or defaults beyond zero.
 */
package game.reward.connectingdots.others;

public class Level {

	int level,currentLevel,statusValue;

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
