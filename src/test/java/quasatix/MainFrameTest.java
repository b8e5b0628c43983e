/*
 * Checks the main window through the running tool: its title, menus and empty agent panel,
 * settings overridden by customize.sets, switching language, and the about dialog. It also checks
 * leaving by the Exit menu or by closing the window, each in a separate process. Each test starts
 * a fresh main window with Gui.start.
 */
package quasatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainFrameTest {

  @Test
  public void startShowsTitleMenusAndAnEmptyAgentPanel() throws Exception {
    // With no arguments, proxy.txt is written empty, so no agents are listed.
    MainFrame frame = Gui.start();
    assertEquals("RAID Manager", frame.getTitle());
    assertEquals("Agent", frame.mnubar.getMenu(0).getText());
    assertEquals("Language", frame.mnubar.getMenu(1).getText());
    assertEquals("Help", frame.mnubar.getMenu(2).getText());
    assertEquals("Add Agent", frame.menAgent.getItem(0).getText());
    assertEquals("Refresh", frame.menAgent.getItem(1).getText());
    assertEquals("Exit", frame.menAgent.getItem(3).getText());
    assertEquals("About", frame.mitmAbout.getText());
    assertTrue(frame.prgbar.isShowing());
    assertEquals(frame.panAgent, frame.spanCenter.getViewport().getView());
    assertEquals(0, frame.panAgent.agents.size());
  }

  @Test
  public void customizeSetsOverridesTheBundledSettings() throws Exception {
    // Each line overrides one bundled setting: the product name, one colour part, an icon file and
    // a version mapping.
    Files.write(Paths.get("customize.sets"), Arrays.asList("productName=Custom Tool",
        "mainBackgroundColor_R=10", "agentListDialog_agent=controller.gif", "RX_200_2.05=1.00"));
    try {
      MainFrame frame = Gui.start();
      assertEquals("Custom Tool", frame.getTitle());
      // Only red is overridden, and green and blue stay at the bundled 255.
      assertEquals(new Color(10, 255, 255), MainFrame.mainBackground);
      assertTrue(frame.getImageIcon("agentListDialog_agent").getDescription().endsWith("gif/controller.gif"));
      assertArrayEquals(new Object[] {"1.00"}, frame.getMap("RX 200", "2.05"));
      // A mapping from the bundled settings still applies, and an unknown firmware gives an empty
      // array.
      assertArrayEquals(new Object[] {"1.00"}, frame.getMap("RX 100", "1.20"));
      assertArrayEquals(new Object[0], frame.getMap("RX 100", "9.99"));
    } finally {
      new File("customize.sets").delete();
    }
    // With the file gone, the next start shows the bundled title again.
    assertEquals("RAID Manager", Gui.start().getTitle());
  }

  @Test
  public void languageMenuRelabelsEverythingAndRebuildsThePanel() throws Exception {
    MainFrame frame = Gui.start();
    AgentListPanel old = frame.panAgent;
    frame.mitmJapan.doClick();
    // Switching language rebuilds the agent panel, so the test waits for the new one.
    AgentListPanel panel = Gui.refreshed(frame, old);
    assertEquals("管理エージェント", frame.menAgent.getText());
    assertEquals("日本語", frame.mitmJapan.getText());
    assertEquals("バージョン情報", frame.mitmAbout.getText());
    assertTrue(panel.labTitle.getText().startsWith("エージェントは右クリック"));
    frame.mitmEng.doClick();
    panel = Gui.refreshed(frame, panel);
    assertEquals("Agent", frame.menAgent.getText());
    assertTrue(panel.labTitle.getText().startsWith("Right-click an agent"));
  }

  @Test
  public void aboutShowsTheProductAndOkClosesIt() throws Exception {
    MainFrame frame = Gui.start();
    SwingUtilities.invokeLater(frame.mitmAbout::doClick);
    AboutFrame about = Gui.window(AboutFrame.class);
    assertEquals("RAID Manager", about.labProduct.getText());
    // The about text has a blank line between its parts.
    assertTrue(Gui.find(about, JTextArea.class, null).getText().contains("network.\n\nVersion"));
    SwingUtilities.invokeAndWait(about.button1::doClick);
    assertFalse(about.isDisplayable());
  }

  @Test
  public void exitMenuAndClosingTheWindowEndTheProgram() throws Exception {
    for (String how : new String[] {"menu", "close"}) {
      // Each way of leaving runs in its own JVM, so that ending the program does not end the test
      // run. It must exit with code 0 within 30 seconds.
      Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
          "-cp", System.getProperty("java.class.path"), MainFrameTest.class.getName(), how)
          .inheritIO().start();
      assertTrue(how, tool.waitFor(30, TimeUnit.SECONDS));
      assertEquals(0, tool.exitValue());
    }
  }

  /** Started by the exit test in a process of its own: starts the tool, then exits it by menu or by closing. */
  public static void main(String[] args) throws Exception {
    MainApp.main(new String[0]);
    // The main window is taken to be the process's first frame.
    MainFrame frame = (MainFrame) Frame.getFrames()[0];
    if (args[0].equals("menu")) {
      SwingUtilities.invokeLater(frame.mitmExit::doClick);
    } else {
      // Sends a closing event, as the window's close button would.
      SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }
  }
}
