package quasatix;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import autoraidclass.StandInAgent;

/** Drives the tool in the tests' working folder (target/test-run), with the stand-in agent on 127.0.0.1. */
class Gui {
  static final String DATA = "agent-data.txt";

  static {
    try {
      Files.copy(Paths.get("../../stubs/autoraidclass/agent-data.txt"), Paths.get(DATA),
                 java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    Thread agent = new Thread(() -> {
      try {
        StandInAgent.main(new String[] {DATA});
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    agent.setDaemon(true);
    agent.start();
  }

  /** Waits up to 15 s for a value that is neither null nor false. */
  static <T> T waitFor(Callable<T> check) throws Exception {
    for (int i = 0; i < 150; i++) {
      T value = check.call();
      if (value != null && !Boolean.FALSE.equals(value)) return value;
      Thread.sleep(100);
    }
    fail("timed out");
    return null;
  }

  /** Starts the tool with these agents in proxy.txt (null keeps the file), and waits for its first agent list. */
  static MainFrame start(String... agents) throws Exception {
    for (Window w : Window.getWindows()) w.dispose();
    if (agents != null) Files.write(Paths.get("proxy.txt"), Arrays.asList(agents));
    MainApp.main(new String[0]);
    MainFrame frame = waitFor(() -> {
      for (Window w : Window.getWindows()) if (w instanceof MainFrame && w.isVisible()) return (MainFrame) w;
      return null;
    });
    refreshed(frame, null);
    return frame;
  }

  /** Waits until the agent panel has been rebuilt after old. */
  static AgentListPanel refreshed(MainFrame frame, AgentListPanel old) throws Exception {
    return waitFor(() -> frame.panAgent != old && frame.mitmRefresh.isEnabled() ? frame.panAgent : null);
  }

  static <T extends Window> T window(Class<T> type) throws Exception {
    return waitFor(() -> {
      for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isVisible()) return type.cast(w);
      return null;
    });
  }

  /** The first component of that type in root, and with that text where text is given. */
  static <T extends Component> T find(Container root, Class<T> type, String text) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
      T inner = c instanceof Container ? find((Container) c, type, text) : null;
      if (inner != null) return inner;
    }
    return null;
  }

  /** Answers the option pane titled title: types text when given, then presses button. */
  static void answer(String title, String text, String button) throws Exception {
    JDialog dialog = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
      return null;
    });
    SwingUtilities.invokeAndWait(() -> {
      if (text != null) find(dialog, JTextField.class, null).setText(text);
      find(dialog, JButton.class, button).doClick();
    });
    waitFor(() -> !dialog.isVisible());
  }

  /** Clicks label with button, then chooses item from the popup menu that this opens. */
  static void choose(JLabel label, int button, JPopupMenu menu, String item) throws Exception {
    SwingUtilities.invokeLater(() -> label.dispatchEvent(
        new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, button)));
    waitFor(menu::isVisible);
    for (Component c : menu.getComponents()) {
      if (item.equals(((JMenuItem) c).getText())) {
        SwingUtilities.invokeLater(() -> {
          MenuSelectionManager.defaultManager().clearSelectedPath();
          ((JMenuItem) c).doClick();
        });
        return;
      }
    }
    fail("no " + item);
  }
}
