/*
 * Stand-in for the RAID agent's client library (autoraidclass), which no registry serves:
 * one event in a controller's log.
 */
package autoraidclass;

public class EventEntry {
  /** 0 Information, 1 Warning, 2 Critical. */
  public int level;
  public String time;
  public String text;
}
