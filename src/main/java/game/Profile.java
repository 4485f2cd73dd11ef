/*
 * Plain data holder for one player's statistics, times and item lists; it has no behaviour, and
 * its fields are filled and read elsewhere.
 */
package game;

public final class Profile {
	public byte category;
	public int pageIndex;
	public int playerLevel;
	public String playerName;
	public String guildName;
	public byte flags;
	public int score;
	public long startTime, endTime, totalTime;
	public int rank;
	public int gold, gems;
	public int hp, mp, attack, defense, speed, level;
	public String[] skillNames;
	public String[] skillLevels;
	public int[] itemCounts;
	public int[] itemIds;
	public String[] tags;
}
