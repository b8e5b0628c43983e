/*
 * Builds and shows a modeless about dialog over the main window, with its title and OK label from
 * the main window's messages and the product name and about text from its settings. The
 * constructor does all the work, so creating an instance is enough to display it. OK disposes it,
 * and any error while building is only printed.
 */
package quasatix;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * バージョン情報を表示する画面です。
 */
public class AboutFrame extends JDialog {
  /**
   * Source of both the message lookups and the settings lookups, and also the owner the dialog is
   * centred on.
   */
  MainFrame parent;
  JLabel labProduct = new JLabel();
  JTextArea txtAbout = new JTextArea();
  JPanel panButton = new JPanel();
  JButton button1 = new JButton();

  public AboutFrame(MainFrame parent) {
    super(parent);
    this.parent = parent;
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setTitle(parent.getProperty("menuAbout"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    labProduct.setText(parent.getSets("productName"));
    labProduct.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    //設定の文言です。#P# と #BR# は改行になります。
    txtAbout.setText(parent.getSets("aboutText"));
    txtAbout.setEditable(false);
    txtAbout.setOpaque(false);
    txtAbout.setFocusable(false);
    txtAbout.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    button1.setText(parent.getProperty("ButtonOK"));
    button1.addActionListener(new AboutFrame_button1_actionAdapter(this));
    getContentPane().add(labProduct, BorderLayout.NORTH);
    getContentPane().add(txtAbout, BorderLayout.CENTER);
    getContentPane().add(panButton, BorderLayout.SOUTH);
    panButton.add(button1, null);
    // Sized first, so that centring uses the final size.
    pack();
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  /** OKボタンで画面を閉じます。 */
  void button1_actionPerformed(ActionEvent e) {
    dispose();
  }
}
