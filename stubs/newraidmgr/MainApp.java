/*
 * Stand-in for the firmware-specific RAID manager that ConnectDialog launches from
 * newRAIDMgr.<version>.jar: it manages nothing, it appends the arguments it was given,
 * separated by tabs, as one line to manager-launch.txt in the working folder, and exits.
 */
package newraidmgr;

import java.io.FileWriter;

public class MainApp {
  public static void main(String[] args) throws Exception {
    FileWriter out = new FileWriter("manager-launch.txt", true);
    out.write(String.join("\t", args) + "\n");
    out.close();
  }
}
