/*
 * Listener that keeps the main frame and forwards each Accept All toggle event to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jButtonAcceptAll_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jButtonAcceptAll_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonAcceptAll_actionPerformed(e);
	}
}
