/*
 * Forwards Default button clicks to the event level dialog's handler, which ticks every level box.
 */
package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_defBut_actionAdapter implements ActionListener {
	EventOption adaptee;

  EventOption_defBut_actionAdapter(EventOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
		adaptee.defBut_actionPerformed(e);
  }
}
