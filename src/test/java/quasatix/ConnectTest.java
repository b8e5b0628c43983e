/*
 * Checks the connect dialog opened from a controller's popup menu. It covers the launch record
 * written for the chosen values, large output from a run command, and which firmware versions are
 * offered with and without a mapping.
 */
package quasatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConnectTest {

  static ConnectDialog connect(MainFrame frame, int index, String warning) throws Exception {
    // Always uses the first agent. index picks its controller, and warning names the button to
    // press on a warning, or is null when none is expected.
    AgentListPanel.MyAgent agent = (AgentListPanel.MyAgent) frame.panAgent.agents.get(0);
    AgentListPanel.MyDevice device = (AgentListPanel.MyDevice) agent.getDevices().get(index);
    Gui.choose(device.myLabel, MouseEvent.BUTTON1, device.pmnu, "Connect");
    if (warning != null) Gui.answer("warning", null, warning);
    return Gui.window(ConnectDialog.class);
  }

  @Test(timeout = 30000)
  public void connectLaunchesTheManagerWithTheChosenValues() throws Exception {
    Path launched = Paths.get("manager-launch.txt");
    // Removed first, so the wait below can only see a record written by this launch.
    Files.deleteIfExists(launched);
    ConnectDialog dialog = connect(Gui.start("127.0.0.1"), 0, null);
    assertEquals("Information", dialog.cbxUsrLv.getItemAt(2));
    SwingUtilities.invokeAndWait(() -> {
      dialog.chkSsl.setSelected(true);
      dialog.cbxUsrLv.setSelectedIndex(1);
      dialog.txtPassword.setText("a b'c");
      dialog.butConnect.doClick();
    });
    assertFalse(dialog.isDisplayable());
    // The password reaches the record unchanged, with its space and quote included.
    assertEquals(Arrays.asList("6699\t127.0.0.1\t0\t58632\ttrue\t1\ta b'c"),
                 Gui.waitFor(() -> Files.exists(launched) ? Files.readAllLines(launched) : null));
    // More output than a pipe holds, on either stream, must not stop the launch.
    dialog.runCommand("head -c 300000 /dev/zero; head -c 300000 /dev/zero >&2");
  }

  @Test
  public void versionsComeFromTheMapOrAfterAWarningFromAllJars() throws Exception {
    Path extra = Paths.get("newRAIDMgr.2.00.jar");
    // An empty jar with version 2.00 in its name is enough to add a second version.
    Files.write(extra, new byte[0]);
    try {
      MainFrame frame = Gui.start("127.0.0.1");
      ConnectDialog mapped = connect(frame, 0, null);
      // The first controller has a mapped version, so only that version is offered.
      assertEquals(1, mapped.cbxRw.getItemCount());
      assertEquals("1.00", mapped.cbxRw.getItemAt(0));
      SwingUtilities.invokeAndWait(mapped.butCancel::doClick);
      assertFalse(mapped.isDisplayable());

      AgentListPanel.MyDevice unmapped = (AgentListPanel.MyDevice) ((AgentListPanel.MyAgent) frame.panAgent.agents.get(0))
          .getDevices().get(1);
      Gui.choose(unmapped.myLabel, MouseEvent.BUTTON1, unmapped.pmnu, "Connect");
      Gui.answer("warning", null, "Cancel");
      // Lets pending events run, so a connect dialog would already be showing if Cancel had opened
      // one.
      SwingUtilities.invokeAndWait(() -> {});
      for (Window w : Window.getWindows()) assertFalse(w instanceof ConnectDialog && w.isVisible());
      ConnectDialog all = connect(frame, 1, "OK");
      assertEquals(2, all.cbxRw.getItemCount());
    } finally {
      Files.delete(extra);
    }
  }
}
