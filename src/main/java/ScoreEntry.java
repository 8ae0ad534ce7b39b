/**
 * Holds a name, score, level and lives, both for the running game and as a stored high-score row;
 * the default name is a dash.
 */
public final class ScoreEntry
{

  public String name;
  protected int score = 0;
  protected int level = 0;
  private int lives = 0;

  public ScoreEntry()
  {
    name = "-";
  }

  public ScoreEntry(String name, int level, int score)
  {
    this.name = name;
    this.level = level;
    this.score = score;
  }

  public final void reset(int totalLives, int score, int level)
  {
    this.score = score;
    lives = totalLives;
    this.level = level;
  }

  public final void nextLevel()
  {
    ++level;
  }

  public final void addScore(int score)
  {
    this.score += score;
  }

  public final int getLevel()
  {
    return level;
  }

  public final boolean loseLife()
  {
    // Returns true while at least one life remains after the loss.
    --lives;

    if (lives > 0)
    {
      return true;
    }

    return false;
  }

  public final int getLives()
  {
    return lives;
  }

  public final int getScore()
  {
    // A negative total is reported as its absolute value.
    return Math.abs(score);
  }

}
