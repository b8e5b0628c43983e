/*
 * A dialog for starting a management program against one device: the user picks a version from the
 * list passed in, an SSL flag, a user level and a password. Connect launches a separate Java
 * process from a SwingWorker, building its class path and arguments from these choices and the
 * device fields, and then disposes the dialog at once; Cancel only disposes it. On Windows the
 * command string is executed directly. Elsewhere it goes through runCommand, which runs it with
 * /bin/sh and reads its output until the output ends.
 */
package quasatix;

import autoraidclass.DeviceEntry;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import tool.SwingWorker;

public class ConnectDialog
    extends JDialog {
  BorderLayout blayThis;
  JButton butCancel;
  JButton butConnect;
  JComboBox cbxRw;
  JComboBox cbxUsrLv;
  JCheckBox chkSsl;
  DeviceEntry device;
  FlowLayout flayButton;
  FlowLayout flayPassword;
  FlowLayout flayRw;
  FlowLayout flaySsl;
  FlowLayout flayUserLv;
  JLabel labPassword;
  JLabel labRw;
  JLabel labSsl;
  JLabel labUsrLv;
  /**
   * Version entries shown in the product combo box; the selected entry names the jar
   * newRAIDMgr.<entry>.jar that is put on the launched class path.
   */
  Object[] list;
  JPanel panButton;
  JPanel panCenter;
  JPanel panPassword;
  JPanel panRw;
  JPanel panSsl;
  JPanel panUsrLv;
  MainFrame parent;

  JPasswordField txtPassword;

  VerticalFlowLayout vlayCenter;
  /**
   * The fields are created before the try so that jbInit finds them; an exception from jbInit is
   * printed, and the dialog stays as far as it was built.
   */
  public ConnectDialog(MainFrame parent, DeviceEntry device, Object[] list) {
    this.parent = null;
    this.device = null;
    this.list = null;
    this.panCenter = new JPanel();
    this.blayThis = new BorderLayout();
    this.panButton = new JPanel();
    this.flayButton = new FlowLayout();
    this.butConnect = new JButton();
    this.butCancel = new JButton();
    this.vlayCenter = new VerticalFlowLayout();
    this.panSsl = new JPanel();
    this.panUsrLv = new JPanel();
    this.panPassword = new JPanel();
    this.labSsl = new JLabel();
    this.flaySsl = new FlowLayout();
    this.labUsrLv = new JLabel();
    this.flayUserLv = new FlowLayout();
    this.flayPassword = new FlowLayout();
    this.txtPassword = new JPasswordField();
    this.labPassword = new JLabel();
    this.cbxUsrLv = new JComboBox();
    this.chkSsl = new JCheckBox();
    this.panRw = new JPanel();
    this.labRw = new JLabel();
    this.cbxRw = new JComboBox();
    this.flayRw = new FlowLayout();
    try {
      this.parent = parent;
      this.device = device;
      this.list = list;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void butCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  // Wraps a non-empty value in single quotes so /bin/sh passes it on as one literal argument
  static String shellQuote(Object value) {
    String text = String.valueOf(value);
    if (text.length() == 0) {
      return text;
    }
    return "'" + text.replace("'", "'\\''") + "'";
  }

  /**
   * The launch and the output reading are placed in a SwingWorker. dispose follows right after
   * start, and the worker still reads the user's choices from the components.
   */
  void butConnect_actionPerformed(ActionEvent e) {
    new SwingWorker() {
      public Object construct() {
        try {
          // The arguments passed to MainApp, in order, are: device uid, ip, deviceID, the fixed
          // port 58632, the SSL checkbox as true or false, the user level index (0 Configuration,
          // 1 Maintenance, 2 Information, in the order added in jbInit) and the password. On
          // Windows the class path separator is ';'.
          if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {
            String javaPath = "\"" + System.getProperty("java.home") + "/bin/javaw\"";
            Process raidwatch = Runtime.getRuntime().exec(javaPath + " -classpath " + "\"" + "newRAIDMgr." +
                cbxRw.getSelectedItem().toString() + ".jar;" + "jh.jar\"" + " newraidmgr.MainApp " +
                device.uid + " " + device.ip + " " + device.deviceID + " 58632 " + chkSsl.isSelected() + " " + cbxUsrLv.getSelectedIndex() +
                " " + txtPassword.getText());
            InputStream in = raidwatch.getInputStream();
            byte[] buffer = new byte[512];
            // Reads standard output in 512-byte chunks until the process closes it, then destroys
            // the process.
            while (in.read(buffer, 0, buffer.length) >= 0) {}
            raidwatch.destroy();
          }
          else {
            String javaPath = "\"" + System.getProperty("java.home") + "/bin/java\"";
            // Here the class path uses ':', and the class path, ip and password go through
            // shellQuote, because runCommand hands the whole string to /bin/sh -c.
            runCommand(javaPath + " -classpath " + shellQuote("newRAIDMgr." + cbxRw.getSelectedItem().toString() + ".jar:" +
                          "jh.jar") + " newraidmgr.MainApp " +
                          device.uid + " " + shellQuote(device.ip) + " " + device.deviceID + " 58632 " + chkSsl.isSelected() + " " +
                          cbxUsrLv.getSelectedIndex() +
                          " " + shellQuote(txtPassword.getText()));
          }
        }
        catch (Exception ex) {
          // Any exception while building or running the command ends in interrupt() on the worker,
          // and nothing is shown to the user.
          interrupt();
        }
        return this;
      }

      public void finished() {}
    }.start();
    dispose();
  }

  /**
   * Builds the layout: the four option rows stack in the centre in the order product, SSL, user
   * level, password, with the buttons at the bottom.
   */
  private void jbInit() throws Exception {
    getContentPane().setLayout(this.blayThis);
    this.panButton.setLayout(this.flayButton);
    this.butConnect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butConnect_actionPerformed(e);
      }
    });
    this.butCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butCancel_actionPerformed(e);
      }
    });
    this.panCenter.setLayout(this.vlayCenter);
    this.panSsl.setLayout(this.flaySsl);
    this.flaySsl.setAlignment(FlowLayout.LEFT);
    this.panUsrLv.setLayout(this.flayUserLv);
    this.flayUserLv.setAlignment(FlowLayout.LEFT);
    this.panPassword.setLayout(this.flayPassword);
    this.flayPassword.setAlignment(FlowLayout.LEFT);
    this.txtPassword.setPreferredSize(new Dimension(96, 25));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.panRw.setLayout(this.flayRw);
    this.flayRw.setAlignment(FlowLayout.LEFT);
    getContentPane().add(this.panCenter, BorderLayout.CENTER);
    getContentPane().add(this.panButton, BorderLayout.SOUTH);
    this.panButton.add(this.butConnect, null);
    this.panButton.add(this.butCancel, null);
    this.panCenter.add(this.panRw, null);
    this.panCenter.add(this.panSsl, null);
    this.panCenter.add(this.panUsrLv, null);
    this.panCenter.add(this.panPassword, null);
    this.panSsl.add(this.labSsl, null);
    this.panUsrLv.add(this.labUsrLv, null);
    this.panPassword.add(this.labPassword, null);
    this.panPassword.add(this.txtPassword, null);
    this.panRw.add(this.labRw, null);
    this.panRw.add(this.cbxRw, null);
    this.panUsrLv.add(this.cbxUsrLv, null);
    this.panSsl.add(this.chkSsl, null);
    // Fills the product box from list in its given order, so the first entry is selected by
    // default; an empty list leaves nothing selected.
    for (int i = 0; i < list.length; i++) {
      cbxRw.addItem(list[i]);
    }

    this.butConnect.setText(this.parent.getProperty("AgentListFrame_Connect"));
    this.butCancel.setText(this.parent.getProperty("userLoginDialogCancelButton"));
    this.labSsl.setText(this.parent.getProperty("userLoginDialogEnableSSL") + ": ");
    this.labUsrLv.setText(this.parent.getProperty("userLoginDialogUsername") + ": ");
    this.labPassword.setText(this.parent.getProperty("userLoginDialogPassword") + ": ");
    this.chkSsl.setText("");
    this.labRw.setText(this.parent.getSets("productName") + ": ");
    // The order of these three items sets the index that is sent as the user level.
    this.cbxUsrLv.removeAllItems();
    this.cbxUsrLv.addItem(this.parent.getProperty("LoginUserLevel_Configuration"));
    this.cbxUsrLv.addItem(this.parent.getProperty("LoginUserLevel_Maintenance"));
    this.cbxUsrLv.addItem(this.parent.getProperty("LoginUserLevel_Information"));
    // pack then sizes the dialog to its contents; the size is capped at the screen size, and the
    // dialog is centred on the screen.
    setSize(new Dimension(200, 200));
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

    // Shows the dialog from the constructor, so creating a ConnectDialog is enough to display it.
    this.show();

  }

  /**
   * Runs cmd and waits for it to end. Off Windows it runs as /bin/sh -c cmd, with standard error
   * merged into standard output, so draining one stream drains both.
   */
  void runCommand(String cmd) {
    String[] cmd1 = new String[] {
        "/bin/sh", "-c", cmd};

    String outputString = null;
    try {
      Process p = null;
      if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {
        p = Runtime.getRuntime().exec(cmd);
      }
      else {
        p = new ProcessBuilder(cmd1).redirectErrorStream(true).start();
      }

      // Reads all output before waiting, so a full pipe can not stop the manager.
      DataInputStream dis = new DataInputStream(p.getInputStream());
      byte[] b = new byte[100];
      // Keeps only the first read of up to 100 bytes and discards the rest; one read may return
      // fewer bytes, and trim removes the unfilled zero bytes.
      dis.read(b);
      while (dis.read(new byte[512]) >= 0) {}
      p.waitFor();
      // outputString is assigned only after waitFor has returned.
      outputString = new String(b);
      outputString = outputString.trim();
      p.destroy();
      p = null;
    }
    catch (IOException e) {
      System.err.println("IOException found");
    }
    catch (SecurityException e) {
      System.err.println("securityException");
    }
    catch (InterruptedException e) {
      System.err.println("InterruptedException (" + outputString + ")");
    }
    catch (NumberFormatException e) {
      System.err.println("NumberFormatException e");
    }
  }

}
