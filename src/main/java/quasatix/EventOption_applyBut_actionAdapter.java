/*
 * Forwards Apply button clicks to the event level dialog's handler, which hands the ticked levels
 * on.
 */
package quasatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//処理を記述するクラスを定義。
class EventOption_applyBut_actionAdapter implements ActionListener {
	EventOption adaptee;

  EventOption_applyBut_actionAdapter(EventOption adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
		adaptee.applyBut_actionPerformed(e);
  }
}
