/*
 * Forwards each action from the 16 speed menu item to the frame's handler, which sets the speed.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jMenuSpeed16_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuSpeed16_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuSpeed16_actionPerformed(e);
	}
}
