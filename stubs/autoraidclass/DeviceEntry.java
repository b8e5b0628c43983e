/*
 * Stand-in for the RAID agent's client library (autoraidclass), which no registry serves:
 * one RAID controller that an agent reports.
 */
package autoraidclass;

public class DeviceEntry {
  public int uid;
  /** The address of the agent that reported the controller. */
  public String ip;
  public int deviceID;
  public String ctlrName;
  public String modelName;
  public String fw;
}
