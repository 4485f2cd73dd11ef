/*
 * Holds one saved player's state as public fields with no logic of its own: identity, level and
 * currencies, combat stats, progress counters, and arrays of item, skill and quest data.
 */
package unnamed;

public final class SaveRecord {
	public int slot;
	public String playerName;
	public String guildName;
	public byte classId;
	public int level;
	public long experience;
	public long gold;
	public long playTime;
	public int hp;
	public int mp;
	public int attack;
	public int defense;
	public int speed;
	public int luck;
	public int stageIndex;
	public int kills;
	public int deaths;
	public String[] itemNames;
	public String[] skillNames;
	public int[] itemCounts;
	public int[] skillLevels;
	public String[] questNames;
	public int rewardPoints;
	public byte difficulty;
}
