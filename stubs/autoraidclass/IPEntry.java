/*
 * Stand-in for the RAID agent's client library (autoraidclass), which no registry serves:
 * the address of one agent.
 */
package autoraidclass;

public class IPEntry {
  /** The agent's host name or address. */
  public String ip;

  public IPEntry(String ip) {
    this.ip = ip;
  }
}
