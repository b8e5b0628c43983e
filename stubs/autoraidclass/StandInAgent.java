/*
 * Stand-in for the RAID agent, the server on port 58699 that commands RAID controllers.
 * It commands none: it answers the Agent requests from a plain-text data file (see
 * agent-data.txt), read again for each connection, one connection after another.
 * Start: java -cp raidtool.jar autoraidclass.StandInAgent <data file> [address, 127.0.0.1 by default]
 */
package autoraidclass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

public class StandInAgent {
  public static void main(String[] args) throws Exception {
    ServerSocket server = new ServerSocket(58699, 50,
        InetAddress.getByName(args.length > 1 ? args[1] : "127.0.0.1"));
    System.out.println("agent listening on " + server.getLocalSocketAddress());
    while (true) {
      Socket socket = server.accept();
      try {
        List lines = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
        String request;
        // DEVICES: a row per controller; EVENTS <uid>: a row per event of that controller.
        while ((request = in.readLine()) != null) {
          String[] words = request.split(" ");
          for (Iterator i = lines.iterator(); i.hasNext();) {
            String[] field = ((String) i.next()).split("\\|", 3);
            if (words[0].equals("DEVICES") && field[0].equals("ctlr")) {
              out.println(field[1] + "|" + field[2]);
            } else if (words[0].equals("EVENTS") && field[0].equals("event")
                       && Integer.parseInt(field[1], 16) == Integer.parseInt(words[1], 16)) {
              out.println(field[2]);
            }
          }
          out.println("END");
          out.flush();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        socket.close();
      }
    }
  }
}
