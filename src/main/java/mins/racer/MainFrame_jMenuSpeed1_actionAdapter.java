/*
 * Forwards each action from the 1 speed menu item to the frame's handler, which sets the speed.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jMenuSpeed1_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuSpeed1_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuSpeed1_actionPerformed(e);
	}
}
