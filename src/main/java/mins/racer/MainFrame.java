/*
 * Main window of the racer: it builds the menus, a toolbar and a vertical split that holds a
 * RaceArea above a text area, and it passes the race actions on to that RaceArea. Each menu item
 * and button gets a small adapter object that calls back a package-private handler here. That
 * handler either calls a RaceArea method, writes one of its fields (speed, maxFrameCount,
 * autoReduce), or loads XML files into Model objects for it. jbInit must run before any handler,
 * because it creates raceArea and hands it the text area. Closing the window or choosing Exit
 * calls stopTask on the RaceArea before the process ends.
 */
package mins.racer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import mins.simulator.Model;

import nanoxml.XMLElement;

public class MainFrame extends JFrame {

	BorderLayout borderLayout = new BorderLayout();
	JPanel contentPane;
	JMenuBar jMenuBar = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JToolBar jToolBar = new JToolBar();
	/**
	 * Created in jbInit rather than at declaration; the handlers all dereference it, so they
	 * assume jbInit has run.
	 */
	RaceArea raceArea;
	JMenuItem jMenuFileOpenTerrain = new JMenuItem();
	JMenuItem jMenuFileAddContender = new JMenuItem();
	JMenu jMenuTools = new JMenu();
	JSplitPane jSplitPane = new JSplitPane();
	JMenu jMenuToolsSpeed = new JMenu();
	/**
	 * Speed items: each is wired to a handler that writes the number on its label into
	 * raceArea.speed, with values doubling from 1 to 1024.
	 */
	JMenuItem jMenuSpeed1 = new JMenuItem();
	JMenuItem jMenuSpeed2 = new JMenuItem();
	JMenuItem jMenuSpeed4 = new JMenuItem();
	JMenuItem jMenuSpeed8 = new JMenuItem();
	JMenuItem jMenuSpeed16 = new JMenuItem();
	JMenuItem jMenuSpeed32 = new JMenuItem();
	JMenuItem jMenuSpeed64 = new JMenuItem();
	JMenuItem jMenuSpeed128 = new JMenuItem();
	JMenuItem jMenuSpeed256 = new JMenuItem();
	JMenuItem jMenuSpeed512 = new JMenuItem();
	JMenuItem jMenuSpeed1024 = new JMenuItem();

	/**
	 * Lower half of the split: the scrolling text area sits in the centre, with a toolbar holding
	 * Clear along its bottom edge.
	 */
	JPanel jPanel1 = new JPanel();
	JToolBar jToolBar1 = new JToolBar();
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBarTextArea = new JToolBar();
	JScrollPane jScrollPane = new JScrollPane();
	JTextArea jTextArea = new JTextArea();
	JButton jButtonClear = new JButton();
	JMenuItem jMenuToolsOptions = new JMenuItem();
	JButton jButtonAccept = new JButton();
	/**
	 * These toggle buttons keep a selected state that the handlers read: Accept All passes it to
	 * setAcceptAll, and Pause inverts it into setAnimate.
	 */
	JToggleButton jButtonAcceptAll = new JToggleButton();
	JButton jButtonClearAll = new JButton();
	JToggleButton jButtonPause = new JToggleButton();
	JButton jButtonRewind = new JButton();

	//Construct the frame
	public MainFrame() {
		// Turns on window events for this frame, so processWindowEvent below sees WINDOW_CLOSING
		// even when no listener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A failure in jbInit is only printed, which leaves the frame partly built; if the
		// RaceArea constructor itself throws, raceArea stays null.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jButtonAcceptAll_actionPerformed(ActionEvent e) {
		// Passes the toggle's new selected state, so a second press turns accept-all off again.
		raceArea.setAcceptAll(jButtonAcceptAll.isSelected());
	}

	void jButtonAccept_actionPerformed(ActionEvent e) {
		raceArea.acceptNextModel();
	}

	void jButtonClearAll_actionPerformed(ActionEvent e) {
		raceArea.clearRaceLanes();
	}

	void jButtonClear_actionPerformed(ActionEvent e) {
		raceArea.clearText();
	}

	void jButtonPause_actionPerformed(ActionEvent e) {
		// A selected Pause button means animation is off, so the selection is inverted before
		// being passed on.
		raceArea.setAnimate(!jButtonPause.isSelected());
	}

	void jButtonRewind_actionPerformed(ActionEvent e) {
		raceArea.rewind();
	}

	void jMenuFileAddContender_actionPerformed(ActionEvent e) {
		try {

			// Several files may be picked; each one is parsed as XML and turned into a Model
			// contender, in selection order.
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File[] files = chooser.getSelectedFiles();
				// open file
				for (int i = 0; i < files.length; i++) {
					XMLElement xml = new XMLElement();
					// The reader is closed in finally, even when parsing or building the Model
					// throws.
					FileReader reader = new FileReader(files[i]);
					try {
						xml.parseFromReader(reader);
						Model contender = new Model(xml);
						raceArea.addContender(contender);
					} finally {
						reader.close();
					}
				}
				// Repaints once after the whole batch rather than once per file.
				raceArea.repaint();
			}
		} catch (Exception ex) {
			// Any failure, whether opening, parsing or building a Model, ends the loop: contenders
			// from files earlier in the selection stay added, the repaint is skipped, and the
			// exception message is shown as a warning.
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Mins error",
					JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		}
	}

	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// stopTask is called first, so the RaceArea task is stopped before System.exit ends the
		// process with status 0.
		this.raceArea.stopTask();
		System.exit(0);
	}

	void jMenuFileOpenTerrain_actionPerformed(ActionEvent e) {

		try {

			// Single selection: one file is parsed the same way as contenders, but the resulting
			// Model goes to setTerrain and the area is repainted right away.
			JFileChooser chooser = new JFileChooser();
			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// open file
				XMLElement xml = new XMLElement();
				FileReader reader = new FileReader(chooser.getSelectedFile());
				try {
					xml.parseFromReader(reader);
					Model terrain = new Model(xml);
					this.raceArea.setTerrain(terrain);
					this.raceArea.repaint();
				} finally {
					reader.close();
				}
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Mins error",
					JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		}
	}

	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centres the dialog over the frame; for example, a 686x622 frame at (100,50) and a
		// 282x164 dialog give x = (686-282)/2+100 = 302 and y = (622-164)/2+50 = 279.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
				(frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	void jMenuToolsOptions_actionPerformed(ActionEvent e) {

		OptionsDialog dialog = new OptionsDialog(this, "Options", true);
		// Seeds the dialog with the current settings; maxFrameCount is set both as the dialog's
		// field and as the text shown in its field.
		dialog.maxFrameCount = raceArea.maxFrameCount;
		dialog.jCheckBoxAutoReduce.setSelected(raceArea.autoReduce);
		dialog.jTextFrameCount.setText(Integer.toString(raceArea.maxFrameCount));
		dialog.setLocationRelativeTo(this);
		dialog.show();
		// Values are read back only after show() returns; with the modal flag passed as true, that
		// happens once the dialog closes, so whatever it left in maxFrameCount and the checkbox
		// becomes the new setting.
		raceArea.maxFrameCount = dialog.maxFrameCount;
		raceArea.autoReduce = dialog.jCheckBoxAutoReduce.isSelected();
	}

	/**
	 * Each speed handler only writes the field; nothing here triggers a repaint or restart.
	 */
	void jMenuSpeed1024_actionPerformed(ActionEvent e) {
		raceArea.speed = 1024;
	}

	void jMenuSpeed128_actionPerformed(ActionEvent e) {
		raceArea.speed = 128;
	}

	void jMenuSpeed16_actionPerformed(ActionEvent e) {
		raceArea.speed = 16;
	}

	void jMenuSpeed1_actionPerformed(ActionEvent e) {
		raceArea.speed = 1;
	}

	void jMenuSpeed256_actionPerformed(ActionEvent e) {
		raceArea.speed = 256;
	}

	void jMenuSpeed2_actionPerformed(ActionEvent e) {
		raceArea.speed = 2;
	}

	void jMenuSpeed32_actionPerformed(ActionEvent e) {
		raceArea.speed = 32;
	}

	void jMenuSpeed4_actionPerformed(ActionEvent e) {
		raceArea.speed = 4;
	}

	void jMenuSpeed512_actionPerformed(ActionEvent e) {
		raceArea.speed = 512;
	}

	void jMenuSpeed64_actionPerformed(ActionEvent e) {
		raceArea.speed = 64;
	}

	void jMenuSpeed8_actionPerformed(ActionEvent e) {
		raceArea.speed = 8;
	}

	//Component initialization
	private void jbInit() throws Exception {
		// raceArea is created first because later lines add it to the split pane and call
		// setTextArea on it.
		raceArea = new RaceArea();
		// The cast relies on the frame's content pane being a JPanel, which it is by default for
		// JFrame.
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout);
		this.setSize(new Dimension(686, 622));
		this.setTitle("Mins racer");
		jMenuFile.setText("File");
		jMenuFileExit.setText("Exit");
		jMenuFileExit.addActionListener(new MainFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setText("About");
		jMenuHelpAbout.addActionListener(new MainFrame_jMenuHelpAbout_ActionAdapter(this));
		jToolBar.setFloatable(false);
		jMenuFileOpenTerrain.setText("Open terrain");
		// Ctrl+O opens a terrain, and Ctrl+M below adds contenders.
		jMenuFileOpenTerrain.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O,
				java.awt.Event.CTRL_MASK, false));
		jMenuFileOpenTerrain.addActionListener(new MainFrame_jMenuFileOpenTerrain_actionAdapter(this));
		jMenuFileAddContender.setText("Add contenders");
		jMenuFileAddContender.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M,
				java.awt.Event.CTRL_MASK, false));
		jMenuFileAddContender.addActionListener(new MainFrame_jMenuFileAddContender_actionAdapter(this));
		jMenuTools.setText("Tools");
		jMenuToolsSpeed.setText("Speed");
		jMenuSpeed1.setText("1");
		jMenuSpeed1.addActionListener(new MainFrame_jMenuSpeed1_actionAdapter(this));
		jMenuSpeed2.setText("2");
		jMenuSpeed2.addActionListener(new MainFrame_jMenuSpeed2_actionAdapter(this));
		jMenuSpeed4.setText("4");
		jMenuSpeed4.addActionListener(new MainFrame_jMenuSpeed4_actionAdapter(this));
		jMenuSpeed8.setText("8");
		jMenuSpeed8.addActionListener(new MainFrame_jMenuSpeed8_actionAdapter(this));
		jMenuSpeed16.setText("16");
		jMenuSpeed16.addActionListener(new MainFrame_jMenuSpeed16_actionAdapter(this));
		jMenuSpeed32.setText("32");
		jMenuSpeed32.addActionListener(new MainFrame_jMenuSpeed32_actionAdapter(this));
		jMenuSpeed64.setText("64");
		jMenuSpeed64.addActionListener(new MainFrame_jMenuSpeed64_actionAdapter(this));
		jMenuSpeed128.setText("128");
		jMenuSpeed128.addActionListener(new MainFrame_jMenuSpeed128_actionAdapter(this));
		jMenuSpeed256.setText("256");
		jMenuSpeed256.addActionListener(new MainFrame_jMenuSpeed256_actionAdapter(this));
		jMenuSpeed512.setText("512");
		jMenuSpeed512.addActionListener(new MainFrame_jMenuSpeed512_actionAdapter(this));
		jMenuSpeed1024.setText("1024");
		jMenuSpeed1024.addActionListener(new MainFrame_jMenuSpeed1024_actionAdapter(this));
		contentPane.setPreferredSize(new Dimension(672, 550));
		// With a vertical split, the LEFT slot used below is the top pane (the RaceArea) and RIGHT
		// is the bottom pane (the text panel).
		jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jPanel1.setLayout(borderLayout1);
		jButtonClear.setText("Clear");
		jButtonClear.addActionListener(new MainFrame_jButtonClear_actionAdapter(this));
		jTextArea.setText("");
		jToolBarTextArea.setFloatable(false);
		jMenuToolsOptions.setText("Options");
		jMenuToolsOptions.addActionListener(new MainFrame_jMenuToolsOptions_actionAdapter(this));
		jButtonAccept.setText("Accept");
		jButtonAccept.addActionListener(new MainFrame_jButtonAccept_actionAdapter(this));
		jButtonAcceptAll.setText("Accept All");
		jButtonAcceptAll.addActionListener(new MainFrame_jButtonAcceptAll_actionAdapter(this));
		jButtonClearAll.setText("Clear All");
		jButtonClearAll.addActionListener(new MainFrame_jButtonClearAll_actionAdapter(this));
		jButtonPause.setText("Pause");
		jButtonPause.addActionListener(new MainFrame_jButtonPause_actionAdapter(this));
		jButtonRewind.setText("Rewind");
		jButtonRewind.addActionListener(new MainFrame_jButtonRewind_actionAdapter(this));
		// Toolbar buttons are added at several points below; the resulting order is Pause, Rewind,
		// Accept, Accept All, Clear All.
		jToolBar.add(jButtonPause, null);
		jToolBar.add(jButtonRewind, null);
		jMenuFile.add(jMenuFileOpenTerrain);
		jMenuFile.add(jMenuFileAddContender);
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar.add(jMenuFile);
		jMenuBar.add(jMenuTools);
		jMenuBar.add(jMenuHelp);
		contentPane.add(jToolBar, BorderLayout.NORTH);
		contentPane.add(jSplitPane, BorderLayout.CENTER);
		jToolBar.add(jButtonAccept, null);
		jSplitPane.add(this.raceArea, JSplitPane.LEFT);
		jSplitPane.add(jPanel1, JSplitPane.RIGHT);
		jPanel1.add(jToolBarTextArea, BorderLayout.SOUTH);
		jToolBarTextArea.add(jButtonClear, null);
		jPanel1.add(jScrollPane, BorderLayout.CENTER);
		jScrollPane.getViewport().add(jTextArea, null);
		jMenuTools.add(jMenuToolsSpeed);
		jMenuTools.add(jMenuToolsOptions);
		jMenuToolsSpeed.add(jMenuSpeed1);
		jMenuToolsSpeed.add(jMenuSpeed2);
		jMenuToolsSpeed.add(jMenuSpeed4);
		jMenuToolsSpeed.add(jMenuSpeed8);
		jMenuToolsSpeed.add(jMenuSpeed16);
		jMenuToolsSpeed.add(jMenuSpeed32);
		jMenuToolsSpeed.add(jMenuSpeed64);
		jMenuToolsSpeed.add(jMenuSpeed128);
		jMenuToolsSpeed.add(jMenuSpeed256);
		jMenuToolsSpeed.add(jMenuSpeed512);
		jMenuToolsSpeed.add(jMenuSpeed1024);
		jToolBar.add(jButtonAcceptAll, null);
		jToolBar.add(jButtonClearAll, null);
		this.setJMenuBar(jMenuBar);
		// Places the divider 250 pixels from the top, which is the height the RaceArea gets.
		jSplitPane.setDividerLocation(250);
		// Hands the text area to the RaceArea last, after the text area has been put into the
		// scroll pane.
		raceArea.setTextArea(jTextArea);
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// On close, JFrame's own handling runs first, then the RaceArea task is stopped and the
		// process exits with status 0, the same as the Exit item.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			super.processWindowEvent(e);
			this.raceArea.stopTask();
			System.exit(0);
		}
	}
}
