/*
 * Checks the agent list through the running tool: adding an agent, refreshing every agent and
 * removing one. Each case is checked against proxy.txt and the agent data served on 127.0.0.1.
 */
package quasatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AgentListTest {

  static AgentListPanel.MyAgent agent(AgentListPanel panel, int index) {
    return (AgentListPanel.MyAgent) panel.agents.get(index);
  }

  /**
   * Returns the text of the label shown for a controller, found by agent position and controller
   * position.
   */
  static String label(AgentListPanel panel, int agent, int device) {
    return ((AgentListPanel.MyDevice) agent(panel, agent).getDevices().get(device)).myLabel.getText();
  }

  @Test
  public void addAgentAsksAgainOnAnUnknownNameAndSavesTheList() throws Exception {
    MainFrame frame = Gui.start();
    AgentListPanel old = frame.panAgent;
    // The handler runs on its own thread so that this thread can answer the prompts it opens.
    Thread prompt = new Thread(() -> frame.mitmAddAgent_actionPerformed(null));
    prompt.start();
    // A name in the reserved .invalid domain never resolves, so an error is shown and the question
    // is asked again.
    Gui.answer("Question", "no-such-host.invalid", "OK");
    Gui.answer("Error", null, "OK");
    Gui.answer("Question", "127.0.0.1", "OK");
    prompt.join(15000);
    AgentListPanel panel = Gui.refreshed(frame, old);
    assertEquals("Front array, ID:1A2B, RX 100", label(panel, 0, 0));
    assertEquals(Collections.singletonList("127.0.0.1"), Files.readAllLines(Paths.get("proxy.txt")));

    prompt = new Thread(() -> frame.mitmAddAgent_actionPerformed(null));
    prompt.start();
    // Cancelling the question leaves the panel as it was, with no rebuild.
    Gui.answer("Question", null, "Cancel");
    prompt.join(15000);
    assertEquals(panel, frame.panAgent);
    // Restarting with null keeps proxy.txt, so the saved agent is loaded again.
    assertEquals("127.0.0.1", agent(Gui.start((String[]) null).panAgent, 0).proxy.ip);
  }

  @Test
  public void refreshAsksEveryAgentAgain() throws Exception {
    MainFrame frame = Gui.start("127.0.0.1", "127.0.0.2");
    AgentListPanel panel = frame.panAgent;
    AgentListPanel.MyAgent silent = agent(panel, 1);
    // The second address gets no answer, so that agent has no controller list and shows the
    // invalid icon.
    assertNull(silent.getDevices());
    assertTrue(silent.myIcon.getIcon().toString().endsWith("gif/agentInvalid.gif"));
    assertEquals(2, agent(panel, 0).getDevices().size());
    assertEquals("Backup array, ID:3C4D, RX 200", label(panel, 0, 1));

    // Adds a third controller to the data the agent answers with. The finally block copies the
    // original file back so that later tests see the original data.
    Files.write(Paths.get(Gui.DATA), Arrays.asList("ctlr|FF|2|Spare|RX 300|3.00"), StandardCharsets.UTF_8,
                StandardOpenOption.APPEND);
    try {
      frame.mitmRefresh.doClick();
      panel = Gui.refreshed(frame, panel);
      assertEquals("Spare, ID:FF, RX 300", label(panel, 0, 2));
    } finally {
      Files.write(Paths.get(Gui.DATA), Files.readAllLines(Paths.get("../../stubs/autoraidclass/agent-data.txt")));
    }
  }

  @Test
  public void removeDropsTheAgentFromPanelAndFile() throws Exception {
    MainFrame frame = Gui.start("127.0.0.1", "127.0.0.2");
    AgentListPanel panel = frame.panAgent;
    AgentListPanel.MyAgent silent = agent(panel, 1);
    // A right-click on the agent's label opens its popup menu.
    Gui.choose(silent.myLabel, MouseEvent.BUTTON3, silent.pmnu, "Remove");
    panel = Gui.refreshed(frame, panel);
    assertEquals(1, panel.agents.size());
    assertEquals(Collections.singletonList("127.0.0.1"), Files.readAllLines(Paths.get("proxy.txt")));
  }
}
