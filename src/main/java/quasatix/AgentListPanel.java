/*
 * Shows a diagram of agents and their devices. The constructor queries each agent entry for its
 * devices. It then lays out one icon and address label per agent, with that agent's devices in a
 * column to the right. Connecting lines are drawn into an off-screen image that paintComponent
 * copies onto the panel. The inner MyAgent and MyDevice classes own each node's icon, label and
 * right-click menu; their menu actions call back into this panel to open a log dialog, open a
 * connect dialog, or hand the parent frame a new agent set without the removed entry. Agents that
 * fail to answer get a different icon and no device column.
 */
package quasatix;

import autoraidclass.Agent;
import autoraidclass.DeviceEntry;
import autoraidclass.IPEntry;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import tool.SwingWorker;

public class AgentListPanel extends JPanel implements SetTextCall {
  /**
   * One MyAgent per entry of the set given to the constructor, in that set's iteration order;
   * initGUI lays them out top to bottom in this order.
   */
  ArrayList agents = new ArrayList();
  /**
   * Off-screen 800 by 600 image and its Graphics; initGUI draws the connecting lines into it once,
   * and paintComponent copies it to the panel origin on every repaint.
   */
  Graphics g;
  int height;
  BufferedImage imgBuf;
  JLabel labTitle;
  JPanel panContainer;
  MainFrame parent;
  JScrollPane spanAgentList;
  Set targets;
  int width;
  XYLayout xylayThis = new XYLayout();

  /**
   * Devices are fetched one entry after another before any component is built, so the panel is
   * complete once the constructor returns.
   */
  public AgentListPanel(MainFrame parent, Set agentList) {
    this.imgBuf = null;
    this.g = null;
    this.targets = new HashSet();
    this.spanAgentList = new JScrollPane();
    this.width = 800;
    this.height = 600;
    this.parent = parent;
    Iterator i = agentList.iterator();
    // Loops until the iterator is exhausted, then builds the GUI and returns, so initValue and
    // initGUI run only after every entry has its MyAgent.
    while (true) {
      if (!i.hasNext()) {
        initValue();
        initGUI();
        return;
      }
      IPEntry proxy = (IPEntry) i.next();
      try {
        // Builds an Agent for the entry's address on port 58699 and asks it for all devices; the
        // finally block closes the agent whether or not the device query succeeds.
        Agent agent = new Agent(proxy.ip, 58699, (byte) 4, false);
        try {
          this.agents.add(new MyAgent(proxy, agent.getAllDevices(0)));
        } finally {
          agent.close();
        }
      } catch (Exception e) {
        this.agents.add(new MyAgent(proxy, null));
      }
    }
  }

  /**
   * Builds the set of every listed entry except the clicked one and hands it to the parent frame's
   * setAgents; this panel's own agents list is not changed here.
   */
  void actionPerformed_MnuAgentRemove(ActionEvent e, IPEntry ip) {
    try {
      HashSet newAgents = new HashSet();
      for (int i = this.agents.size() - 1; i >= 0; i--) {
        MyAgent agent = (MyAgent) this.agents.get(i);
        // Compares by reference, which matches because the menu passes the very IPEntry object its
        // MyAgent holds.
        if (agent.proxy != ip) {
          newAgents.add(agent.proxy);
        }
      }
      this.parent.setAgents(newAgents);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Opens a ConnectDialog for the device with the version list chosen in MyDevice.showPopMenu.
   */
  void actionPerformed_MnuConnect(ActionEvent e, DeviceEntry device, Object[] list) {
    new ConnectDialog(this.parent, device, list);
  }

  void actionPerformed_MnuShowLog(ActionEvent e, final IPEntry ip) {
    // The log dialog is created inside the SwingWorker's construct; an exception is printed, and
    // the worker still returns itself as its result.
    new SwingWorker() {
      public Object construct() {
        try {
          new RootAgentLogDialog(parent, ip);
        }
        catch (Exception ee) {
          ee.printStackTrace();
        }
        return this;
      }
    }.start();
  }

  private void initGUI() {
    // hGap is the horizontal distance between the agent column and the device column, and vGap is
    // the vertical space between rows.
    int hGap = 100;
    int vGap = 50;
    Dimension panelSize = getSize();
    // Centres the two icon columns: for a panel 800 wide and two icons 48 wide, (800 - 100 - 48 -
    // 48) / 2 = 302. Before the panel has a size, getSize gives 0, and the negative result is
    // raised to the minimum of 20.
    int startX = (int) ((panelSize.getWidth() - hGap
                         - this.parent.getImageIcon("agentListDialog_agentInvalid").getIconWidth()
                         - this.parent.getImageIcon("agentListDialog_controller").getIconWidth()) / 2);
    if (startX < 20)
      startX = 20;
    int startY = 40;
    setLayout(this.xylayThis);
    setBackground(MainFrame.mainBackground);
    // Fills the buffer with the background colour so that areas without lines match the panel.
    this.imgBuf = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
    this.g = this.imgBuf.createGraphics();
    this.g.setColor(MainFrame.mainBackground);
    this.g.fillRect(0, 0, this.width, this.height);
    this.labTitle = new JLabel(this.parent.getProperty("AgentListDlg_description"));
    add(this.labTitle, new XYConstraints(0, 0, -1, -1));
    this.g.setColor(Color.BLACK);
    for (int i = 0; i < this.agents.size(); i++) {
      MyAgent myAgent = (MyAgent) this.agents.get(i);
      add(myAgent.myIcon, new XYConstraints(startX, startY, -1, -1));
      // The address label sits just below the icon, offset by the agent icon's height.
      add(myAgent.myLabel, new XYConstraints(startX, startY + myAgent.height, -1, -1));

      ArrayList devices = myAgent.getDevices();
      if ( (devices != null) && (devices.size() > 0)) {
        int j = 0;
        while (j < devices.size()) {
          MyDevice myDevice = (MyDevice) devices.get(j);
          // Each device goes one hGap to the right of the agent icon, on the current row, with its
          // label under its icon.
          add(myDevice.myIcon, new XYConstraints(startX + myAgent.width + hGap, startY, -1, -1));
          add(myDevice.myLabel, new XYConstraints(startX + myAgent.width + hGap, startY + myDevice.height, -1, -1));
          int x1;
          int y1;
          int x2;
          int y2;
          // The first device is joined by a straight line from the agent's right edge across the
          // whole gap, at the agent's mid-height.
          if (j == 0) {
            x1 = startX + myAgent.width;
            y1 = startY + myAgent.height / 2;
            x2 = x1 + hGap;
            y2 = y1;
            this.g.drawLine(x1, y1, x2, y2);
          }
          else {
            // Later devices get a horizontal stub from the middle of the gap plus a vertical line
            // upward. With agent and device icons 40 high and startY 40, the first line lies at y
            // 60; the second row starts at 130, so its stub is at 150 and its vertical line runs
            // from 150 to 130 - 50 - 20 = 60. The vertical line ends at the previous stub's height
            // when device and agent icons are equally high.
            x1 = startX + myAgent.width + hGap / 2;
            y1 = startY + myAgent.height / 2;
            x2 = x1 + hGap / 2;
            y2 = y1;
            this.g.drawLine(x1, y1, x2, y2);
            y2 = startY - vGap - myAgent.height / 2;
            this.g.drawLine(x1, y1, x1, y2);
          }
          // An agent with devices takes one row per device; an agent with none, or whose query
          // failed, takes a single row of its own icon height.
          startY = startY + myDevice.height + vGap;
          j++;
        }
      }
      else
        startY = startY + myAgent.height + vGap;
    }
    // Requests a repaint so that paintComponent shows the freshly drawn buffer.
    repaint();
  }

  private void initValue() {}

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Draws the buffered lines after the default painting; the icon and label components are
    // painted over them as children.
    g.drawImage(this.imgBuf, 0, 0, null);
  }

  /**
   * Re-reads the title text from the parent's properties, serving as the SetTextCall callback.
   */
  public void setText() {
    this.labTitle.setText(this.parent.getProperty("AgentListDlg_description"));
  }

  /**
   * One agent node: its icon and address label, its MyDevice list and a right-click menu. It is
   * the mouse listener of both its labels.
   */
  class MyAgent implements MouseListener {
    ArrayList devices;
    public int height;
    JLabel myIcon;
    JLabel myLabel;
    JPopupMenu pmnu;
    IPEntry proxy;
    public int width;

    /**
     * A null ctlrs means the agent could not be queried, so devices stays null and the invalid
     * icon is used; otherwise each DeviceEntry is wrapped in a MyDevice.
     */
    MyAgent(IPEntry proxy, ArrayList ctlrs) {
      this.proxy = null;
      this.devices = null;
      this.myIcon = null;
      this.myLabel = null;
      this.width = 0;
      this.height = 0;
      this.pmnu = new JPopupMenu();
      this.proxy = proxy;
      ImageIcon icon = null;
      if (ctlrs != null) {
        icon = AgentListPanel.this.parent.getImageIcon("agentListDialog_agent");
        this.devices = new ArrayList();
        for (int i = 0; i < ctlrs.size(); i++) {
          this.devices.add(new MyDevice( (DeviceEntry) ctlrs.get(i)));
        }
      }
      else {
        icon = AgentListPanel.this.parent.getImageIcon("agentListDialog_agentInvalid");
      }
      this.myIcon = new JLabel(icon);
      this.myIcon.addMouseListener(this);
      this.myIcon.setToolTipText(proxy.ip);
      this.myLabel = new JLabel(proxy.ip);
      this.myLabel.setToolTipText(proxy.ip);
      this.myLabel.addMouseListener(this);
      // These width and height values come from the chosen icon and drive the positions and lines
      // in initGUI.
      this.width = icon.getIconWidth();
      this.height = icon.getIconHeight();
    }

    public ArrayList getDevices() {
      return this.devices;
    }

    public void mouseClicked(MouseEvent e) {
      // Opens the menu for a click with the right button, or for one the platform marks as a popup
      // trigger.
      if ( (e.getButton() == MouseEvent.BUTTON3) || (e.isPopupTrigger())) {
        showPopMenu(e);
      }
    }

    /**
     * Hovering over either the icon or the label turns the label red; leaving either one turns it
     * black again.
     */
    public void mouseEntered(MouseEvent e) {
      this.myLabel.setForeground(Color.RED);
    }

    public void mouseExited(MouseEvent e) {
      this.myLabel.setForeground(Color.BLACK);
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    private void showPopMenu(MouseEvent e) {
      // A menu already on screen is left as it is; otherwise the menu is rebuilt on each opening,
      // so its texts follow the current properties.
      if (this.pmnu.isVisible()) {
        return;
      }
      this.pmnu.removeAll();
      // The log entry is offered only for agents whose device query succeeded.
      if (this.devices != null) {
        JMenuItem mnuShowLog = new JMenuItem();
        mnuShowLog.setText(AgentListPanel.this.parent.getProperty("AgentListFrame_ShowAgentLog"));
        mnuShowLog.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            actionPerformed_MnuShowLog(e, proxy);
          }
        });
        this.pmnu.add(mnuShowLog);
      }
      JMenuItem mnuRemove = new JMenuItem();
      mnuRemove.setText(AgentListPanel.this.parent.getProperty("AgentListFrame_RemoveAgent"));
      mnuRemove.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          actionPerformed_MnuAgentRemove(e, proxy);
        }
      });
      this.pmnu.add(mnuRemove);
      this.pmnu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  /**
   * One device node to the right of its agent, with a menu whose single item connects to the
   * device.
   */
  class MyDevice implements MouseListener {
    DeviceEntry device;
    public int height;
    JLabel myIcon;
    JLabel myLabel;
    JPopupMenu pmnu;
    public int width;

    MyDevice(DeviceEntry device) {
      this.device = null;
      this.myIcon = null;
      this.myLabel = null;
      this.width = 0;
      this.height = 0;
      this.pmnu = new JPopupMenu();
      this.device = device;
      ImageIcon icon = AgentListPanel.this.parent.getImageIcon("agentListDialog_controller");
      this.myIcon = new JLabel(icon);
      this.myIcon.addMouseListener(this);
      // The label text is "name, ID:HEX, model", with the name and model parts left out when
      // empty. For example, uid 0x1A2B with both parts empty gives ID:1A2B, and a negative uid
      // gives eight hex digits.
      String strLabel = "";
      if (!device.ctlrName.equals(""))
        strLabel = device.ctlrName + ", ";
      if (device.modelName.equals(""))
        strLabel = strLabel + "ID:" + Integer.toHexString(device.uid).toUpperCase();
      else
        strLabel = strLabel + "ID:" + Integer.toHexString(device.uid).toUpperCase() + ", " + device.modelName;
      this.myLabel = new JLabel(strLabel);
      this.myLabel.setToolTipText(strLabel);
      this.myIcon.setToolTipText(strLabel);
      this.myLabel.addMouseListener(this);
      this.width = icon.getIconWidth();
      this.height = icon.getIconHeight();
    }

    public void mouseClicked(MouseEvent e) {
      // Unlike on an agent node, any mouse button opens this menu.
      showPopMenu(e);
    }

    public void mouseEntered(MouseEvent e) {
      this.myLabel.setForeground(Color.RED);
    }

    public void mouseExited(MouseEvent e) {
      this.myLabel.setForeground(Color.BLACK);
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    private void showPopMenu(MouseEvent e) {
      if (this.pmnu.isVisible()) {
        return;
      }
      // Asks the parent for the versions mapped to this device's model and firmware; when none
      // match, the parent's full version list is offered instead.
      final Object[] mapVer = AgentListPanel.this.parent.getMap(this.device.modelName, this.device.fw);
      final Object[] listVer;
      if (mapVer.length == 0) {
        listVer = AgentListPanel.this.parent.allVerList;
      }
      else {
        listVer = mapVer;
      }
      this.pmnu.removeAll();
      JMenuItem mnuConnect = new JMenuItem();
      mnuConnect.setText(AgentListPanel.this.parent.getProperty("AgentListFrame_Connect"));
      mnuConnect.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // When no version matched, the user must confirm before connecting with the full list;
          // choosing Cancel stops here.
          if ( (mapVer.length == 0)) {
            if (JOptionPane.CANCEL_OPTION == JOptionPane.showConfirmDialog(AgentListPanel.this, "no available version, list all version ?", "warning",
                                                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)) {
              return;
            }
          }
          actionPerformed_MnuConnect(e, device, listVer);
        }
      });
      this.pmnu.add(mnuConnect);
      this.pmnu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
