package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDialog_okBut_actionAdapter implements ActionListener {
	/**
	 * Despite the ViewDialog name, this sends OK clicks to EventOption.okBut_actionPerformed.
	 */
	EventOption adaptee;

	ViewDialog_okBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.okBut_actionPerformed(e);
	}
}
