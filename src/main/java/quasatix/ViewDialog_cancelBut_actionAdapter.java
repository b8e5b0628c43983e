package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDialog_cancelBut_actionAdapter implements ActionListener {
	/**
	 * Despite the ViewDialog name, this sends cancel clicks to
	 * EventOption.cancelBut_actionPerformed.
	 */
	EventOption adaptee;

	ViewDialog_cancelBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cancelBut_actionPerformed(e);
	}
}
