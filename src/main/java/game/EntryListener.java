/*
 * Holds an entry screen reference and ignores every event passed to handle.
 */
package game;

public final class EntryListener
  implements EventListener
{
  private final EntryScreen screen;

  EntryListener(EntryScreen screen)
  {
    this.screen = screen;
  }

  public final void handle(Object event)
  {
  }
}
