package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//処理を記述するクラスを定義。
class ViewDialog_applyBut_actionAdapter implements ActionListener {
	/**
	 * Despite the ViewDialog name, this sends apply clicks to
	 * EventOption.applyBut_actionPerformed.
	 */
	EventOption adaptee;

  ViewDialog_applyBut_actionAdapter(EventOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
		adaptee.applyBut_actionPerformed(e);
  }
}
