/*
 * Stand-in for the RAID agent's client library (autoraidclass), which no registry serves:
 * a connection to one agent, asked in lines of text over TCP (see StandInAgent).
 */
package autoraidclass;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class Agent {
  String ip;
  Socket socket = new Socket();
  BufferedReader in;
  PrintWriter out;

  /** Connects to ip:port; throws when nothing answers. The byte and the flag are not used here. */
  public Agent(String ip, int port, byte type, boolean secure) throws IOException {
    this.ip = ip;
    socket.connect(new InetSocketAddress(ip, port), 5000);
    in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
    out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
  }

  /** Sends one request and returns the answer's rows, split at '|', up to the line END. */
  ArrayList ask(String request) throws IOException {
    out.println(request);
    ArrayList rows = new ArrayList();
    String line;
    while (!"END".equals(line = in.readLine())) {
      if (line == null) throw new EOFException(request);
      rows.add(line.split("\\|", -1));
    }
    return rows;
  }

  /** The agent's controllers, as DeviceEntry. */
  public ArrayList getAllDevices(int option) throws IOException {
    ArrayList devices = new ArrayList();
    for (Iterator i = ask("DEVICES").iterator(); i.hasNext();) {
      String[] row = (String[]) i.next();
      DeviceEntry device = new DeviceEntry();
      device.uid = Integer.parseInt(row[0], 16);
      device.deviceID = Integer.parseInt(row[1]);
      device.ctlrName = row[2];
      device.modelName = row[3];
      device.fw = row[4];
      device.ip = ip;
      devices.add(device);
    }
    return devices;
  }

  /** The events of the controller uid, as EventEntry. */
  public ArrayList getEvents(int uid) throws IOException {
    ArrayList events = new ArrayList();
    for (Iterator i = ask("EVENTS " + Integer.toHexString(uid)).iterator(); i.hasNext();) {
      String[] row = (String[]) i.next();
      EventEntry event = new EventEntry();
      event.level = Integer.parseInt(row[0]);
      event.time = row[1];
      event.text = row[2];
      events.add(event);
    }
    return events;
  }

  public void close() throws IOException {
    socket.close();
  }
}
