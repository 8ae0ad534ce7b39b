/**
 * A screen that a timer can dismiss.
 */
public interface Dismissable
{
  void onTimeout();
}
