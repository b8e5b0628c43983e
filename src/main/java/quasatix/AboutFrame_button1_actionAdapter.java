/*
 * Forwards every ActionEvent it receives to the held AboutFrame's button1_actionPerformed, so that
 * frame handles the click.
 */
package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutFrame_button1_actionAdapter implements ActionListener {
  AboutFrame adaptee;

  AboutFrame_button1_actionAdapter(AboutFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button1_actionPerformed(e);
  }
}
