/*
 * Forwards Cancel button clicks to the event level dialog's handler, which closes it without
 * applying.
 */
package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_cancelBut_actionAdapter implements ActionListener {
	EventOption adaptee;

	EventOption_cancelBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cancelBut_actionPerformed(e);
	}
}
