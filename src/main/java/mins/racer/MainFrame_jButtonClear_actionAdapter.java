/*
 * Listener that keeps the main frame and forwards each Clear button press to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jButtonClear_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jButtonClear_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonClear_actionPerformed(e);
	}
}
