/*
 * Forwards OK button clicks to the event level dialog's handler, which applies the levels and
 * closes.
 */
package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_okBut_actionAdapter implements ActionListener {
	EventOption adaptee;

	EventOption_okBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.okBut_actionPerformed(e);
	}
}
