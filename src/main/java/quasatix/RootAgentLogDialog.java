/*
 * Modeless dialog listing an agent's event log, with one tab per controller. The constructor asks
 * the agent for its controllers over one short connection and fails if that does not work. After
 * that, every tab selection and every level change from the event level dialog opens another
 * connection to read that controller's events. Only events whose level is ticked in levels are
 * kept.
 */
package quasatix;

import autoraidclass.Agent;
import autoraidclass.DeviceEntry;
import autoraidclass.EventEntry;
import autoraidclass.IPEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * ルートエージェントのイベントログを表示する画面です。<br>
 * コントローラ毎のタブを選択したときに、そのイベントをエージェントから読み込みます。
 */
public class RootAgentLogDialog extends JDialog {
  MainFrame parent;
  IPEntry ip;

  /** エージェントのコントローラ一覧です。 */
  ArrayList devices;

  /** コントローラ毎のイベント一覧です。 */
  JList[] lists;

  /** 表示するイベントレベルです。EventOption で変更します。 */
  boolean[] levels = {true, true, true};

  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel panButton = new JPanel();
  JButton butOption = new JButton();
  JButton butClose = new JButton();

  /**
   * @param parent メイン画面です。
   * @param ip 対象のエージェントです。
   * @throws Exception エージェントが応答しない場合
   */
  public RootAgentLogDialog(MainFrame parent, IPEntry ip) throws Exception {
    super(parent);
    this.parent = parent;
    this.ip = ip;
    // The connection is closed in finally even when the request fails, and the exception then
    // leaves the constructor.
    Agent agent = new Agent(ip.ip, 58699, (byte) 4, false);
    try {
      devices = agent.getAllDevices(0);
    } finally {
      agent.close();
    }
    jbInit();
  }

  private void jbInit() throws Exception {
    setTitle(parent.getProperty("AgentListFrame_ShowAgentLog") + " - " + ip.ip);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Registered before the tabs are added, so adding the first tab loads its events.
    jTabbedPane1.addChangeListener(new RootAgentLogDialog_jTabbedPane1_changeAdapter(this));
    butOption.setText(parent.getProperty("AgentLogDialog_Option"));
    butOption.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The event level dialog is modal, so this listener waits here until it is closed.
        new EventOption(RootAgentLogDialog.this);
      }
    });
    butClose.setText(parent.getProperty("AgentLogDialog_Close"));
    butClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
    getContentPane().add(panButton, BorderLayout.SOUTH);
    panButton.add(butOption, null);
    panButton.add(butClose, null);
    // Each list is created before its tab is added, because adding the first tab already triggers
    // a load into lists[0].
    lists = new JList[devices.size()];
    for (int i = 0; i < devices.size(); i++) {
      DeviceEntry device = (DeviceEntry) devices.get(i);
      lists[i] = new JList();
      jTabbedPane1.addTab(device.ctlrName + ", ID:" + Integer.toHexString(device.uid).toUpperCase(),
                          new JScrollPane(lists[i]));
    }
    setSize(new Dimension(500, 300));
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  /** 選択されたコントローラのイベントを、選択されたレベルだけ読み込みます。 */
  void jTabbedPane1_stateChanged(ChangeEvent e) {
    int index = jTabbedPane1.getSelectedIndex();
    // An agent without controllers has no tab to load.
    if (index < 0) return;
    Vector lines = new Vector();
    try {
      Agent agent = new Agent(ip.ip, 58699, (byte) 4, false);
      ArrayList events;
      try {
        // The selected tab index is also the index into devices, since the tabs were added in that
        // order.
        events = agent.getEvents(((DeviceEntry) devices.get(index)).uid);
      } finally {
        agent.close();
      }
      for (int i = 0; i < events.size(); i++) {
        EventEntry event = (EventEntry) events.get(i);
        if (levels[event.level]) {
          // A shown line is the time, two spaces, the level's display name, two spaces, then the
          // event text.
          lines.add(event.time + "  " + parent.getProperty(EventOption.LEVEL_KEYS[event.level]) + "  " + event.text);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // This runs even after a failure, so the tab then shows only the lines gathered before it,
    // often none.
    lists[index].setListData(lines);
  }

  /** 表示するイベントレベルを変更し、選択中のタブを読み直します。 */
  void setLevels(boolean[] levels) {
    this.levels = levels;
    // The event argument is never read, so passing null reloads the current tab with the new
    // flags.
    jTabbedPane1_stateChanged(null);
  }
}
