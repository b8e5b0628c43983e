/*
 * Modal dialog with one checkbox per event level, each starting from the log dialog's current
 * level flags. Apply copies the boxes into a new array and hands it to the log dialog, which
 * reloads its selected tab. OK does that and then closes, Cancel closes without applying, and
 * Default only ticks every box. Because the dialog is modal and is shown from its constructor, the
 * constructor returns only once the dialog is closed.
 */
package quasatix;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * イベントログに表示するイベントレベルを選択する画面です。
 */
public class EventOption extends JDialog {

  /** イベントレベル (Information, Warning, Critical) の表示名のキーです。 */
  static final String[] LEVEL_KEYS = {"EventLevel_Information", "EventLevel_Warning", "EventLevel_Critical"};

  RootAgentLogDialog parent;
  JCheckBox[] chkLevel = new JCheckBox[LEVEL_KEYS.length];
  JPanel panLevel = new JPanel();
  JPanel panButton = new JPanel();
  JButton okBut = new JButton();
  JButton applyBut = new JButton();
  JButton cancelBut = new JButton();
  JButton defBut = new JButton();

  public EventOption(RootAgentLogDialog parent) {
    super(parent, true);
    this.parent = parent;
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    MainFrame frame = parent.parent;
    setTitle(frame.getProperty("EventOption_Title"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    panLevel.setLayout(new VerticalFlowLayout());
    for (int i = 0; i < chkLevel.length; i++) {
      // Index i must match both the level value i carried by events and the flag at levels[i]. A
      // box left ticked by the last apply opens ticked again, while changes from a cancelled visit
      // are lost.
      chkLevel[i] = new JCheckBox(frame.getProperty(LEVEL_KEYS[i]), parent.levels[i]);
      panLevel.add(chkLevel[i], null);
    }
    okBut.setText(frame.getProperty("ButtonOK"));
    okBut.addActionListener(new EventOption_okBut_actionAdapter(this));
    applyBut.setText(frame.getProperty("ButtonApply"));
    applyBut.addActionListener(new EventOption_applyBut_actionAdapter(this));
    cancelBut.setText(frame.getProperty("userLoginDialogCancelButton"));
    cancelBut.addActionListener(new EventOption_cancelBut_actionAdapter(this));
    defBut.setText(frame.getProperty("ButtonDefault"));
    defBut.addActionListener(new EventOption_defBut_actionAdapter(this));
    getContentPane().add(panLevel, BorderLayout.CENTER);
    getContentPane().add(panButton, BorderLayout.SOUTH);
    panButton.add(okBut, null);
    panButton.add(applyBut, null);
    panButton.add(cancelBut, null);
    panButton.add(defBut, null);
    pack();
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  /** 選択されたレベルをログ画面に渡します。 */
  void applyBut_actionPerformed(ActionEvent e) {
    // A fresh array is built each time, so ticking boxes in this dialog never touches the flags
    // the log dialog holds until Apply or OK.
    boolean[] levels = new boolean[chkLevel.length];
    for (int i = 0; i < chkLevel.length; i++) {
      levels[i] = chkLevel[i].isSelected();
    }
    parent.setLevels(levels);
  }

  void okBut_actionPerformed(ActionEvent e) {
    applyBut_actionPerformed(e);
    dispose();
  }

  void cancelBut_actionPerformed(ActionEvent e) {
    dispose();
  }

  /** すべてのレベルを選択します。適用は Apply か OK で行います。 */
  void defBut_actionPerformed(ActionEvent e) {
    for (int i = 0; i < chkLevel.length; i++) {
      chkLevel[i].setSelected(true);
    }
  }
}
