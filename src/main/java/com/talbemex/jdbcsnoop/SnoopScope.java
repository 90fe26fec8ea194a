/*
 * Swing dialog that shows snooped text in an AWT TextArea. start builds an owner frame with an
 * icon and constructs the dialog, which lays out its components, sizes itself to 400 by 300 and
 * shows itself. print and println append only while the on flag is set. The On/Off button toggles
 * that flag, and Close disposes the dialog. When the dialog closes, the owner frame is disposed
 * and, if requested, the JVM exits.
 */
package com.talbemex.jdbcsnoop;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

class SnoopScope extends JDialog implements ActionListener {

	static SnoopScope start(boolean exitSystemOnClose) {
		// Create Main Frame
		JFrame frameMain = new JFrame();
		
		// Specify the icon for the frame to use
		java.net.URL iconURL = SnoopScope.class.getResource("SnoopScope.gif");
		ImageIcon icon = new ImageIcon(iconURL);
		java.awt.Image mainIcon = icon.getImage();
		frameMain.setIconImage(mainIcon);

		SnoopScope snoopScope = new SnoopScope(frameMain, exitSystemOnClose);
		return snoopScope;
	}

	// Construct the dialog
	SnoopScope(JFrame frameMain, boolean exitSystemOnClose) {
		super(frameMain);
		this.exitSystemOnClose = exitSystemOnClose;
		this.frameMain = frameMain;
		// Any exception from init, setBounds or show is discarded, so the constructor still
		// returns a dialog that may be partly built.
		try {
			init();
			setBounds(0,0, 400, 300);
			show();
		} catch (Exception exception) {
			// Don't do anything about this exception.
		}
	}

	void print(String text) {
		// Text is dropped, not buffered, while the scope is paused.
		if ( !getOn() )
			return;
		snoopTextArea.append(text);
	}
	
	void println(String text) {
		if ( !getOn() )
			return;
		snoopTextArea.append(text);
		snoopTextArea.append("\r\n");
		
		// Trim TextArea text if getting too long
		final int MAX_TEXT_AREA_LENGTH = 1000000; 
		String fullText = snoopTextArea.getText();
		// Keeps only the newest text: at 1,000,003 characters, the first 3 are cut and the last
		// 1,000,000 remain.
		if ( fullText.length() > MAX_TEXT_AREA_LENGTH )	{
			fullText = fullText.substring(fullText.length()-MAX_TEXT_AREA_LENGTH
					, fullText.length());
			snoopTextArea.setText(fullText);
		}
		
	}
	
	private JFrame frameMain;
	private TextArea snoopTextArea = new TextArea();
	
	private JButton 	buttonClose = new JButton();
	private JButton 	buttonOnOff = new JButton();

	/**
	 * Changed by the On/Off button and read by print and println through the synchronized getOn
	 * and setOn.
	 */
	private volatile boolean on = true;
	private boolean exitSystemOnClose = false;

	// Component initialization
	private void init() throws Exception  {
		// Needed so processWindowEvent is called for window events even though no WindowListener
		// is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setTitle("Snoop Scope");

		JPanel contentPanel = new JPanel();

		JPanel panelSnoopText = new JPanel();
		JPanel panelButtons = new JPanel();
		JPanel panelTextArea = new JPanel();
		JPanel flowPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		BorderLayout borderLayout2 = new BorderLayout();
		BorderLayout borderLayout3 = new BorderLayout();
		FlowLayout flowLayout1 = new FlowLayout();
		GridLayout gridLayout1 = new GridLayout();
		
		panelSnoopText.setLayout(borderLayout2);
		
		contentPanel.setMaximumSize(new Dimension(325, 175));
		contentPanel.setMinimumSize(new Dimension(300, 150));
		contentPanel.setPreferredSize(new Dimension(300, 150));
		contentPanel.setToolTipText("");
		contentPanel.setLayout(borderLayout3);

		panelSnoopText.setMinimumSize(new Dimension(300, 103));
		panelButtons.setLayout(flowLayout1);

		buttonClose.setToolTipText("Closes Snoop Scope");
		buttonClose.setMnemonic('C');
		buttonClose.setText("Close");
		buttonClose.addActionListener(this);

		buttonOnOff.setToolTipText("Pauses or Un-Pauses Snoop Scope");
		buttonOnOff.setMnemonic('O');
		buttonOnOff.setText("On / OFF");
		buttonOnOff.addActionListener(this);

		panelTextArea.setLayout(gridLayout1);
		panelSnoopText.add(panelTextArea, BorderLayout.CENTER);

		panelTextArea.add(snoopTextArea, null);
		contentPanel.add(flowPanel, java.awt.BorderLayout.SOUTH);
		
		flowPanel.add(buttonOnOff, null);
		flowPanel.add(buttonClose, null);

		contentPanel.add(panelSnoopText, java.awt.BorderLayout.CENTER);
		this.getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

		this.setResizable(true);
		
		Font textAreaFont = new Font("Courier", Font.PLAIN, 12);	// java.awt.Font
		snoopTextArea.setFont(textAreaFont);
		snoopTextArea.setText("");
		
	}

	// Overriden so we can exit the application when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// Closing the window calls dispose, and disposing a shown window then fires WINDOW_CLOSED,
		// which is handled below.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		} 
		if (e.getID() == WindowEvent.WINDOW_CLOSED) {
			frameMain.dispose();
			if ( exitSystemOnClose ) {
				// Exit code 0; only used when the dialog was started with exitSystemOnClose.
				Runtime.getRuntime().exit(0);
			}
		}
		// The super call still dispatches the event to any registered window listeners.
		super.processWindowEvent(e);
	}

		// Close the dialog
	void cancel() {
		dispose();
	}
	
	synchronized boolean getOn() {
		return on;
	}
	synchronized void setOn(boolean newOnValue) {
		on = newOnValue;
	}

	//*************************************************************************
	// Handles any ActionEvent from the dialog box.
	//*************************************************************************
	public void actionPerformed(java.awt.event.ActionEvent evt	) {
		if ( evt.getSource() == buttonClose ) {
			cancel();
		}
		if ( evt.getSource() == buttonOnOff ) {
			if ( getOn() ) {
				// The pause marker is printed before on is cleared, because println drops text
				// once the scope is off.
				println("");
				println("*** Snoop Scope Paused Here ***");
				setOn(false);
			} else {
				setOn(true);
			}
		}
	}
	

}
