package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDialog_defBut_actionAdapter implements ActionListener {
	/**
	 * Despite the ViewDialog name, this sends default-button clicks to
	 * EventOption.defBut_actionPerformed.
	 */
	EventOption adaptee;

  ViewDialog_defBut_actionAdapter(EventOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
		adaptee.defBut_actionPerformed(e);
  }
}
