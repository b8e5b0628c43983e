/*
 * Forwards every ChangeEvent it receives to jTabbedPane1_stateChanged on the RootAgentLogDialog
 * passed to its constructor.
 */
package quasatix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RootAgentLogDialog_jTabbedPane1_changeAdapter implements ChangeListener {
	RootAgentLogDialog adaptee;

  RootAgentLogDialog_jTabbedPane1_changeAdapter(RootAgentLogDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
		adaptee.jTabbedPane1_stateChanged(e);
  }
}
