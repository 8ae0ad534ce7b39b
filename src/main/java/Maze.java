import javax.microedition.lcdui.game.TiledLayer;

public final class Maze extends TiledLayer
{

  private static int[] animatedTiles = {14, 15};
  private int animFrame = 0;
  private int dotsLeft = 147;

  public Maze()
  {
    // 21 by 17 tiles of 10 px, so the maze is 210 by 170 px.
    super(21, 17, Platform.loadImage("field.png"), 10, 10);
    createAnimatedTile(animatedTiles[0]);
    loadLevel();
  }

  public final void loadLevel()
  {
    Platform.load("level.map", this);
    // 147 must match the dot and animated tiles in level.map, since the level ends only when
    // eating brings this to 0.
    dotsLeft = 147;
  }

  public final void animate()
  {
    // Switch tiles every 16 frames
    int index = animFrame++ >> 4;
    // Calls 0 to 15 show tile 14, calls 16 to 31 tile 15, and so on.
    setAnimatedTile(-1/*first animated tile*/, animatedTiles[index % 2]);
  }

  /**
   * Tiles 1 to 12 are walls. The box is shrunk by 1 px on each side: x 105 with w 8 spans pixels
   * 102 to 108, column 10 only. Rows and columns are clamped to the grid.
   */
  public final boolean isAreaBlocked(int x, int y, int w, int h)
  {
    int tly, bry, tlx, brx;
    // Tile rows and columns covered by the box centred on (x, y)
    tly = (y - h / 2 + 1) / 10;
    bry = (y + h / 2 - 1) / 10;
    tlx = (x - w / 2 + 1) / 10;
    brx = (x + w / 2 - 1) / 10;
    tly = tly > 0 ? tly : 0;
    bry = bry < 17 ? bry : 16;
    tlx = tlx > 0 ? tlx : 0;
    brx = brx < 21 ? brx : 20;
    int i, j, tx;

    for (i = tly; i <= bry; ++i)
    {

      for (j = tlx; j <= brx; ++j)
      {
        tx = getCell(j, i);

        if (tx < 13 && tx > 0)
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Tiles 1 to 11 are closed; tile 12 counts as open here though isAreaBlocked treats it as a
   * wall.
   */
  public final boolean isOpen(int tx, int ty)
  {
    tx = tx < 0 ? 0 : tx;
    tx = tx > 20 ? 20 : tx;
    ty = ty < 0 ? 0 : ty;
    ty = ty > 16 ? 16 : ty;
    int cell = getCell(tx, ty);

    if (cell < 12 && cell > 0)
    {
      return false;
    }

    return true;
  }

  public final boolean eatDot(int x, int y)
  {
    final int cell = getCell(x, y);

    if (cell == 13)
    { // Eat a dot
      setCell(x, y, 16);
      --dotsLeft;
      return true;
    }

    return false;
  }

  /**
   * Cell -1 is the animated tile; eating it counts toward dotsLeft like a dot.
   */
  public final boolean eatPowerPellet(int x, int y)
  {
    final int cell = getCell(x, y);

    if (cell == -1)
    {
      setCell(x, y, 16);
      --dotsLeft;
      return true;
    }

    return false;
  }

  public final int getDotsLeft()
  {
    return dotsLeft;
  }

  // Checks whether the cell (x, y) and the object at pixel (objx, objy) share
  // a row or column with no wall between them.
  public final boolean hasClearPath(int x, int y, int objx, int objy)
  {
    int fromY = y;
    int toY = objy / 10;
    int fromX = x;
    int toX = objx / 10;

    // (x, y) is a cell, and the pixel position is converted to one. Swapping puts the smaller
    // index first so one loop serves both orders; a different row and column gives false.
    if (y == toY)
    {

      if (toX < x)
      {
        fromX = toX;
        toX = x;
      }

      // they are next to each other - detect path
      if (toX - fromX <= 1)
      {
        return true;
      }

      for (int ii = 1, cell; ii < toX - fromX; ++ii)
      {
        cell = getCell(fromX + ii, y);

        if (cell < 13 && cell > 0)
        {
          return false;
        }
      }

      return true;
    }

    if (x == toX)
    {

      if (toY < y)
      {
        fromY = toY;
        toY = y;
      }

      // they are next to each other - detect path
      if (toY - fromY <= 1)
      {
        return true;
      }

      for (int ii = 1, cell; ii < toY - fromY; ++ii)
      {
        cell = getCell(x, fromY + ii);

        if (cell < 13 && cell > 0)
        {
          return false;
        }
      }

      return true;
    }

    return false;
  }

}
