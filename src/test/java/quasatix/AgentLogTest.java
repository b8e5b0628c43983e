/*
 * Checks the agent log dialog opened from an agent's popup menu: its tabs and lines, and how
 * Apply, Cancel, Default and OK in the event level dialog change what it shows.
 */
package quasatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AgentLogTest {

  static RootAgentLogDialog open() throws Exception {
    MainFrame frame = Gui.start("127.0.0.1");
    AgentListPanel.MyAgent agent = (AgentListPanel.MyAgent) frame.panAgent.agents.get(0);
    Gui.choose(agent.myLabel, MouseEvent.BUTTON3, agent.pmnu, "Show Agent Log");
    return Gui.window(RootAgentLogDialog.class);
  }

  /**
   * Returns the lines of the selected tab's list, read back from its model.
   */
  static List<String> shown(RootAgentLogDialog log) {
    ListModel model = log.lists[log.jTabbedPane1.getSelectedIndex()].getModel();
    List<String> lines = new ArrayList<>();
    for (int i = 0; i < model.getSize(); i++) lines.add((String) model.getElementAt(i));
    return lines;
  }

  static EventOption option(RootAgentLogDialog log) throws Exception {
    // The click is queued rather than run and waited for, because it opens a modal dialog that
    // blocks until closed.
    SwingUtilities.invokeLater(log.butOption::doClick);
    return Gui.window(EventOption.class);
  }

  @Test
  public void showAgentLogHasATabPerControllerWithItsEvents() throws Exception {
    RootAgentLogDialog log = open();
    assertEquals("Show Agent Log - 127.0.0.1", log.getTitle());
    assertEquals(2, log.jTabbedPane1.getTabCount());
    assertEquals("Front array, ID:1A2B", log.jTabbedPane1.getTitleAt(0));
    // Adding the first tab has already loaded its three events.
    assertEquals(3, shown(log).size());
    // Selecting another tab loads that controller's events.
    SwingUtilities.invokeAndWait(() -> log.jTabbedPane1.setSelectedIndex(1));
    assertEquals(Arrays.asList("2026-12-02 08:00:00  Information  Rebuild completed",
                               "2026-12-02 08:05:00  Warning  Battery low"), shown(log));
  }

  @Test
  public void eventOptionsApplyOkCancelAndDefault() throws Exception {
    RootAgentLogDialog log = open();
    EventOption first = option(log);
    SwingUtilities.invokeAndWait(() -> {
      // Unticking Warning and applying reloads the tab without its Warning event.
      first.chkLevel[1].setSelected(false);
      first.applyBut.doClick();
    });
    assertEquals(Arrays.asList("2026-12-01 09:00:00  Information  Controller started",
                               "2026-12-01 11:30:00  Critical  Disk 3 failed"), shown(log));
    // Cancel after an apply keeps the applied flags.
    SwingUtilities.invokeAndWait(first.cancelBut::doClick);

    EventOption second = option(log);
    // A new dialog starts from the applied flags.
    assertFalse(second.chkLevel[1].isSelected());
    SwingUtilities.invokeAndWait(() -> {
      second.chkLevel[0].setSelected(false);
      second.cancelBut.doClick();
    });
    // The box unticked before Cancel was never applied.
    assertArrayEquals(new boolean[] {true, false, true}, log.levels);

    EventOption third = option(log);
    // Default ticks every box but changes no flags until OK.
    SwingUtilities.invokeAndWait(third.defBut::doClick);
    assertArrayEquals(new boolean[] {true, false, true}, log.levels);
    SwingUtilities.invokeAndWait(third.okBut::doClick);
    assertFalse(third.isDisplayable());
    // OK applies all three levels, and the tab shows all of its events again.
    assertEquals(3, shown(log).size());
  }
}
