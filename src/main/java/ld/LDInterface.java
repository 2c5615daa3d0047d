/*
 * Builds a Swing window that interpolates limb darkening coefficients. At startup it lists the
 * coefficient files in the working directory, turns part of each file name into a metallicity
 * label for the combo box, and reads the +0.0 file if there is one. readFile parses each gzipped
 * file into a Grid of 27-row coefficient sets keyed by temperature and log g, and caches the grid
 * in data under its metallicity. Pressing Interpolate, or the call in main, passes the three
 * inputs to updateOutputTable, which reads the file on first use, finds the four grid corners
 * around the point and fills the table with bilinearly interpolated values. Each component is
 * built by its get method on first request.
 */
package ld;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

public class LDInterface extends javax.swing.JFrame {
	private JPanel ivjInputPanel = null;
	private JPanel ivjJFrameContentPane = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JComboBox ivjMetallicityCombo = null;
	private JLabel ivjMetallicityLabel = null;
	private JPanel ivjMetallicityPanel = null;
	private JTextField ivjTemperatureInputBox = null;
	private JLabel ivjTemperatureLabel = null;
	private JPanel ivjTemperaturePanel = null;
	private JTextField ivjGravityInputBox = null;
	private JLabel ivjGravityLabel = null;
	private JPanel ivjGravityPanel = null;
	private JButton ivjInterpolateButton = null;
	private JScrollPane ivjJScrollPane2 = null;
	private JPanel ivjInterpolateButtonPanel = null;
	private JTable ivjOutputTable = null;
	/**
	 * Names of the coefficient files found in the working directory, in the order dir.list
	 * returned them; MetallicityList holds the label derived from the name at the same index.
	 */
	private String[] LDFileList;
	private String[] MetallicityList;
	/**
	 * Maps each metallicity label, such as +0.0, to its file name; if two files give the same
	 * label, the later one wins here while the combo box lists both.
	 */
	private Hashtable LDFileHashtable;
	private JProgressBar ivjProgressBar = null;
	/**
	 * Parsed grids, keyed by the metallicity text readFile finds inside the file;
	 * updateOutputTable looks them up by combo label, so that text must equal the label for a
	 * lookup to hit.
	 */
	private Hashtable data = new Hashtable(500);

	/**
	 * Forwards action events to connEtoM1, but only those whose source is the Interpolate button;
	 * initConnections registers it on that button.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == LDInterface.this.getInterpolateButton()) {
				connEtoM1(e);
			}
		};
	};
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

/**
 * Builds the component tree and wires the button through initialize; no coefficient data exists
 * until initializeData is called.
 */
public LDInterface() {
	super();
	this.initialize();
}

/**
 * @param title
 *            java.lang.String
 */
public LDInterface(String title) {
	// Unlike the no-argument constructor, this one does not run initialize, so no content pane is
	// set and the button gets no listener here.
	super(title);
}

/**
 * Runs the interpolation when the Interpolate button is pressed.
 *
 * @param arg1
 *            java.awt.event.ActionEvent
 */
private void connEtoM1(ActionEvent arg1) {
	// Passes the raw text of both fields and the selected label; a NumberFormatException from
	// nonnumeric input, or any other exception, goes to handleException.
	try {
		this.updateOutputTable(this.getTemperatureInputBox().getText(), this.getGravityInputBox().getText(), ((String) getMetallicityCombo().getSelectedItem()));
	} catch (java.lang.Throwable ivjExc) {
		this.handleException(ivjExc);
	}
}

/**
 * Return the GravityInputBox property value.
 *
 * @return javax.swing.JTextField
 */
private JTextField getGravityInputBox() {
	// Each get method builds its component only while the field is null, so every later call
	// returns the same instance and layout code can call the getters freely.
	if (ivjGravityInputBox == null) {
		try {
			ivjGravityInputBox = new JTextField();
			ivjGravityInputBox.setName("GravityInputBox");
			ivjGravityInputBox.setHorizontalAlignment(JTextField.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjGravityInputBox;
}

/**
 * Return the GravityLabel property value.
 *
 * @return javax.swing.JLabel
 */
private JLabel getGravityLabel() {
	if (ivjGravityLabel == null) {
		try {
			ivjGravityLabel = new JLabel();
			ivjGravityLabel.setName("GravityLabel");
			ivjGravityLabel.setText("Log g (CGS)");
			ivjGravityLabel.setHorizontalAlignment(JLabel.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjGravityLabel;
}

/**
 * Return the GravityPanel property value.
 *
 * @return javax.swing.JPanel
 */
private JPanel getGravityPanel() {
	if (ivjGravityPanel == null) {
		try {
			ivjGravityPanel = new JPanel();
			ivjGravityPanel.setName("GravityPanel");
			ivjGravityPanel.setLayout(new java.awt.BorderLayout());
			// this.getGravityPanel() returns the field just assigned rather than recursing,
			// because the null check no longer passes.
			this.getGravityPanel().add(getGravityLabel(), "North");
			this.getGravityPanel().add(getGravityInputBox(), "South");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjGravityPanel;
}

/**
 * Return the InputPanel property value.
 *
 * @return javax.swing.JPanel
 */
private JPanel getInputPanel() {
	if (ivjInputPanel == null) {
		try {
			ivjInputPanel = new JPanel();
			ivjInputPanel.setName("InputPanel");
			ivjInputPanel.setLayout(new java.awt.GridBagLayout());
			ivjInputPanel.setMaximumSize(new java.awt.Dimension(0, 0));
			ivjInputPanel.setMinimumSize(new java.awt.Dimension(0, 0));

			java.awt.GridBagConstraints constraintsMetallicityPanel = new java.awt.GridBagConstraints();
			// A RELATIVE gridx and gridy place these panels left to right in the order they are
			// added.
			constraintsMetallicityPanel.gridx = java.awt.GridBagConstraints.RELATIVE; constraintsMetallicityPanel.gridy = java.awt.GridBagConstraints.RELATIVE;
			constraintsMetallicityPanel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsMetallicityPanel.insets = new java.awt.Insets(5, 0, 0, 0);
			this.getInputPanel().add(getMetallicityPanel(), constraintsMetallicityPanel);

			java.awt.GridBagConstraints constraintsTemperaturePanel = new java.awt.GridBagConstraints();
			constraintsTemperaturePanel.gridx = java.awt.GridBagConstraints.RELATIVE; constraintsTemperaturePanel.gridy = java.awt.GridBagConstraints.RELATIVE;
			constraintsTemperaturePanel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsTemperaturePanel.insets = new java.awt.Insets(5, 20, 0, 0);
			this.getInputPanel().add(getTemperaturePanel(), constraintsTemperaturePanel);

			java.awt.GridBagConstraints constraintsGravityPanel = new java.awt.GridBagConstraints();
			constraintsGravityPanel.gridx = java.awt.GridBagConstraints.RELATIVE; constraintsGravityPanel.gridy = java.awt.GridBagConstraints.RELATIVE;
			constraintsGravityPanel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsGravityPanel.insets = new java.awt.Insets(5, 20, 0, 0);
			this.getInputPanel().add(getGravityPanel(), constraintsGravityPanel);

			java.awt.GridBagConstraints constraintsInterpolateButtonPanel = new java.awt.GridBagConstraints();
			// The button panel takes a fixed cell in column 4 of row 0, to the right of the three
			// input panels.
			constraintsInterpolateButtonPanel.gridx = 4; constraintsInterpolateButtonPanel.gridy = 0;
			constraintsInterpolateButtonPanel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsInterpolateButtonPanel.insets = new java.awt.Insets(4, 4, 4, 4);
			this.getInputPanel().add(getInterpolateButtonPanel(), constraintsInterpolateButtonPanel);
			
			java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
			// The progress bar sits in row 2 spanning all five columns, and weightx 1 lets it take
			// any extra width.
			gbc.gridx = 0; gbc.gridy = 2;
			gbc.gridwidth = 5;
			gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.insets = new java.awt.Insets(4,4,4,4);
			this.getInputPanel().add(getProgressBar(), gbc);

		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjInputPanel;
}

/**
 * Return the InterpolateButton property value.
 *
 * @return javax.swing.JButton
 */
private JButton getInterpolateButton() {
	if (ivjInterpolateButton == null) {
		try {
			ivjInterpolateButton = new JButton();
			ivjInterpolateButton.setName("InterpolateButton");
			ivjInterpolateButton.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
			ivjInterpolateButton.setText("Interpolate");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjInterpolateButton;
}

/**
 * Return the InterpolateButtonPanel property value.
 *
 * @return javax.swing.JPanel
 */
private JPanel getInterpolateButtonPanel() {
	if (ivjInterpolateButtonPanel == null) {
		try {
			ivjInterpolateButtonPanel = new JPanel();
			ivjInterpolateButtonPanel.setName("InterpolateButtonPanel");
			ivjInterpolateButtonPanel.setLayout(new java.awt.BorderLayout());
			this.getInterpolateButtonPanel().add(getInterpolateButton(), "South");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjInterpolateButtonPanel;
}

/**
 * Return the JFrameContentPane property value.
 *
 * @return javax.swing.JPanel
 */
private JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			ivjJFrameContentPane.setBackground(java.awt.Color.white);
			// Inputs sit along the bottom edge and the table's scroll area fills the rest.
			this.getJFrameContentPane().add(getInputPanel(), "South");
			this.getJFrameContentPane().add(getJScrollPane1(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}

/**
 * Return the JScrollPane1 property value.
 *
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setBackground(java.awt.Color.white);
			// The table sits inside a second scroll pane, which is in turn the view of this one.
			this.getJScrollPane1().setViewportView(getJScrollPane2());
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}

/**
 * Return the JScrollPane2 property value.
 *
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane2() {
	if (ivjJScrollPane2 == null) {
		try {
			// The field is assigned before getOutputTable runs, because that method calls back
			// into getJScrollPane2 and must get this instance instead of building another.
			ivjJScrollPane2 = new JScrollPane();
			ivjJScrollPane2.setName("JScrollPane2");
			ivjJScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			ivjJScrollPane2.setBackground(java.awt.Color.white);
			ivjJScrollPane2.setLocation(0, 0);
			this.getJScrollPane2().setViewportView(getOutputTable());
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjJScrollPane2;
}

/**
 * Return the MetallicityCombo property value.
 *
 * @return javax.swing.JComboBox
 */
private JComboBox getMetallicityCombo() {
	if (ivjMetallicityCombo == null) {
		try {
			ivjMetallicityCombo = new JComboBox();
			ivjMetallicityCombo.setName("MetallicityCombo");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjMetallicityCombo;
}

/**
 * Return the MetallicityLabel property value.
 *
 * @return javax.swing.JLabel
 */
private JLabel getMetallicityLabel() {
	if (ivjMetallicityLabel == null) {
		try {
			ivjMetallicityLabel = new JLabel();
			ivjMetallicityLabel.setName("MetallicityLabel");
			ivjMetallicityLabel.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
			ivjMetallicityLabel.setText("Log (Fe/H)");
			ivjMetallicityLabel.setHorizontalAlignment(JLabel.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjMetallicityLabel;
}

/**
 * Return the MetallicityPanel property value.
 *
 * @return javax.swing.JPanel
 */
private JPanel getMetallicityPanel() {
	if (ivjMetallicityPanel == null) {
		try {
			ivjMetallicityPanel = new JPanel();
			ivjMetallicityPanel.setName("MetallicityPanel");
			ivjMetallicityPanel.setLayout(new java.awt.BorderLayout());
			this.getMetallicityPanel().add(getMetallicityCombo(), "South");
			this.getMetallicityPanel().add(getMetallicityLabel(), "North");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjMetallicityPanel;
}

/**
 * Return the OutputTable property value.
 *
 * @return javax.swing.JTable
 */
private JTable getOutputTable() {
	if (ivjOutputTable == null) {
		try {
			ivjOutputTable = new JTable();
			ivjOutputTable.setName("OutputTable");
			// Puts the table's column header into the inner scroll pane's header row, where the
			// column names set by updateOutputTable appear.
			getJScrollPane2().setColumnHeaderView(ivjOutputTable.getTableHeader());
			getJScrollPane2().getViewport().setBackingStoreEnabled(true);
			ivjOutputTable.setBounds(0, 0, 200, 200);
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjOutputTable;
}

private JProgressBar getProgressBar() {
	if (ivjProgressBar == null) {
		try {
			ivjProgressBar = new JProgressBar();
			ivjProgressBar.setName("ProgressBar");
			// Starts half full with placeholder text; initializeData overwrites both while it
			// scans files.
			ivjProgressBar.setString("Reading Data");
			ivjProgressBar.setStringPainted(true);
			ivjProgressBar.setValue(50);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjProgressBar;
}

/**
 * Return the TemperatureInputBox property value.
 *
 * @return javax.swing.JTextField
 */
private JTextField getTemperatureInputBox() {
	if (ivjTemperatureInputBox == null) {
		try {
			ivjTemperatureInputBox = new JTextField();
			ivjTemperatureInputBox.setName("TemperatureInputBox");
			ivjTemperatureInputBox.setHorizontalAlignment(JTextField.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjTemperatureInputBox;
}

/**
 * Return the TemperatureLabel property value.
 *
 * @return javax.swing.JLabel
 */
private JLabel getTemperatureLabel() {
	if (ivjTemperatureLabel == null) {
		try {
			ivjTemperatureLabel = new JLabel();
			ivjTemperatureLabel.setName("TemperatureLabel");
			ivjTemperatureLabel.setText("Temperature (K)");
			ivjTemperatureLabel.setMaximumSize(new java.awt.Dimension(74, 14));
			ivjTemperatureLabel.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
			ivjTemperatureLabel.setMinimumSize(new java.awt.Dimension(74, 14));
			ivjTemperatureLabel.setHorizontalAlignment(JLabel.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjTemperatureLabel;
}

/**
 * Return the TemperaturePanel property value.
 *
 * @return javax.swing.JPanel
 */
private JPanel getTemperaturePanel() {
	if (ivjTemperaturePanel == null) {
		try {
			ivjTemperaturePanel = new JPanel();
			ivjTemperaturePanel.setName("TemperaturePanel");
			ivjTemperaturePanel.setLayout(new java.awt.BorderLayout());
			this.getTemperaturePanel().add(getTemperatureLabel(), "North");
			this.getTemperaturePanel().add(getTemperatureInputBox(), "South");
		} catch (java.lang.Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	return ivjTemperaturePanel;
}

/**
 * Called whenever the part throws an exception; the exception is ignored.
 *
 * @param exception
 *            java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}

/**
 * Initializes connections
 *
 * @exception java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	// getInterpolateButton returns the instance already placed in the layout, so pressing the
	// visible button reaches connEtoM1.
	this.getInterpolateButton().addActionListener(ivjEventHandler);
}

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		this.setName("Interface");
		this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.setSize(486, 584);

		this.setTitle("Van Hamme Limb Darkening Tables");
		// Setting the content pane calls the getters and builds the whole component tree; the
		// listener is attached after that by initConnections.
		this
		.setContentPane(getJFrameContentPane());
		this.initConnections();
	} catch (java.lang.Throwable ivjExc) {
		this.handleException(ivjExc);
	}
}

/**
 * Scans the working directory for coefficient files, adds one metallicity label per file to the
 * combo box while advancing the progress bar, then selects and reads the +0.0 file if present. It
 * must run before updateOutputTable, which finds files through the table built here.
 */
protected final void initializeData() {

	// List the coefficient files in the current directory

	File dir = new File(".");

	// Create a new LDFileFilter object and use it to filter the files from the
	// list

	LDFileFilter fnf = new LDFileFilter();
	LDFileList = dir.list(fnf);

	MetallicityList = new String[LDFileList.length];
	LDFileHashtable = new Hashtable(LDFileList.length);

	int i = 0;
    StringTokenizer st = null;

	// Integer division: with 3 files step is 33 and the bar ends at 99; with no files max keeps
	// the divisor at 1 and the loop never runs.
	int step = 100/Math.max(LDFileList.length, 1);
	
    getProgressBar().setString("Finding coefficient files");
	for (i = 0; i < LDFileList.length; i++) {

		// Names split on underscores and dots, and the third piece is the metallicity code, so a
		// name with fewer pieces makes nextToken throw NoSuchElementException, which is not caught
		// in this method.
		st = new StringTokenizer(LDFileList[i], "_.");
		st.nextToken();
		st.nextToken();

		String metal = st.nextToken();
		// m and p become signs and the number is in tenths, so a code of m05 gives -05 and then
		// -0.5, while p00 gives +00 and then 0.0.
		metal = metal.replace('m', '-');
		metal = metal.replace('p', '+');

		float mn = Float.parseFloat(metal) / 10;

		// Nonnegative values get an explicit plus sign, so solar metallicity is labelled +0.0, the
		// key used below and in main.
		if (mn >= 0) {
			MetallicityList[i] = "+" + Float.toString(mn);
		} else {
			MetallicityList[i] = Float.toString(mn);
		}

		LDFileHashtable.put(MetallicityList[i], LDFileList[i]);
		getMetallicityCombo().addItem(MetallicityList[i]);
		
		getProgressBar().setValue((i+1)*step);
	}
	
	getProgressBar().setString("");
	getProgressBar().setValue(0);

	// Select and load solar metallicity by default, if available
	
	if(LDFileHashtable.containsKey("+0.0")) {
		getMetallicityCombo().setSelectedItem("+0.0");
		readFile((String) LDFileHashtable.get("+0.0"));
	}

}

/**
 * Starts the application.
 *
 * @param args
 *            An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Data is loaded only after the frame is visible, so the progress bar and the file progress
	// monitor can show; the first table is computed for 5000 K, log g 5.0 and +0.0, and the fields
	// are then set to match.
	try {
		LDInterface aLDInterface;
		aLDInterface = new LDInterface();
		try {
			// Attaches an optional window-closer helper by reflection when that class can be
			// loaded; any failure, including its absence, is ignored.
			Class aCloserClass = Class
			.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aLDInterface };
			java.lang.reflect.Constructor aCtor = aCloserClass
			.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (java.lang.Throwable exc) {
		}
		aLDInterface.setVisible(true);
		aLDInterface.initializeData();
		aLDInterface.updateOutputTable("5000","5.0", "+0.0");
		aLDInterface.getTemperatureInputBox().setText("5000");
		aLDInterface.getGravityInputBox().setText("5.0");
	} catch (java.lang.Throwable exception) {
		System.err
		.println("Exception occurred in main() of com.sun.java.swing.JFrame");
		exception.printStackTrace(System.out);
	}
}

/**
 * Parses one gzipped coefficient file into a Grid and stores it in data under the metallicity read
 * from the file. The file is read in blocks of a header line, one skipped line, 27 passband rows
 * and two trailing lines. A header or row with too few tokens ends the program; other errors are
 * printed and leave data unchanged.
 */
public void readFile(String f) {

	// Opens the gzipped coefficient file with a progress monitor

	try (FileInputStream fis = new FileInputStream(f);
			ProgressMonitorInputStream pis = new ProgressMonitorInputStream(this,
				"Reading the coefficient file",fis);
			GZIPInputStream gis = new GZIPInputStream(pis)) {

		InputStreamReader isr = new InputStreamReader(gis);

		BufferedReader br = new BufferedReader(isr);

		// The popup appears only if, after 200 ms, the read looks likely to take longer than the
		// monitor's popup delay; cancelling it makes later reads throw, which ends in the outer
		// catch.
		ProgressMonitor pm = pis.getProgressMonitor();
		pm.setMillisToDecideToPopup(200);


		String str = "";
        String l = "";
        // Keeps 0.0 when the file has no lines, so an empty file stores an untouched Grid under
        // that key.
        String m = "0.0";
        String t = "";
        String Name = "";

		Grid grid = new Grid();

        int i = 0;
	    // Collects header temperatures in file order; a value is added only when it differs from
	    // the previous block's, so all blocks for one temperature must be adjacent to avoid
	    // repeats.
	    Vector Temps = new Vector(32);

	    getProgressBar().setString("Reading coefficient tables...");
	    String LastTemp = "";

		// This section does the input from the text file
		while ((str = br.readLine()) != null) {

	    	// Headers split on =, K and commas; tokens two, four and six give the temperature, log
	    	// g and metallicity, and the others are discarded.
	    	StringTokenizer st = new StringTokenizer(str, "=K,");

	    	try{
	    		st.nextToken();
	    		t = st.nextToken().trim();
		    	if (!t.equals(LastTemp)) {
		    		LastTemp = t;
		    		Temps.add(t);
		    	}

	    		st.nextToken();
	    		l = st.nextToken().trim();

	    		st.nextToken();
	    		m = st.nextToken().trim();

	    		// skip a line

	    		br.readLine();


	    		// One line after the header was skipped unparsed; the 27 rows that follow become
	    		// this block's coefficient set.
	    		Vector coeffset = new Vector(27);

	    		for (i = 1; i <= 27; i++) {

	    			// Each row holds a passband name, linear x and its error, log x, log y and
	    			// error, then square root x, y and error; the errors come in parentheses,
	    			// which are blanked before parsing.
	    			StringTokenizer st2 = new StringTokenizer(br.readLine());
	    			Coefficients c = new Coefficients();

	    			Name = st2.nextToken();

	    			c.setName(Name);
	    			c.setLinearX(Float.parseFloat(st2.nextToken()));
	    			c.setLinearError(Float.parseFloat(st2.nextToken().replace('(', ' ')
	    					.replace(')', ' ').trim()));
	    			c.setLogX(Float.parseFloat(st2.nextToken()));
	    			c.setLogY(Float.parseFloat(st2.nextToken()));
	    			c.setLogError(Float.parseFloat(st2.nextToken().replace('(', ' ')
	    					.replace(')', ' ').trim()));
	    			c.setSqRootX(Float.parseFloat(st2.nextToken()));
	    			c.setSqRootY(Float.parseFloat(st2.nextToken()));
	    			c.setSqRootError(Float.parseFloat(st2.nextToken().replace('(', ' ')
	    					.replace(')', ' ').trim()));

	    			coeffset.addElement(c);
	    		}

	    		// Two lines close each block; their content is not checked.
	    		br.readLine();
	    		br.readLine();

	    		// The blank starting grid is replaced by new Grid(m) while getMetallicity returns
	    		// null, so the first such block supplies the grid's metallicity.
	    		if (grid.getMetallicity() == null)
	    			grid = new Grid(m);
	    		// The key joins the temperature and log g text from the file with an underscore;
	    		// updateOutputTable builds keys from Integer and Float strings such as 5000_4.5,
	    		// so the file text must match those forms exactly.
	    		grid.getCoeff().put(t + "_" + l, coeffset);
	    		grid.setTeff(Temps);
	    	} catch (NoSuchElementException e) {
	    		System.out.println("No such element exception caught. This usually means\nthat the limb darkening coefficient file ("+f+") is bad.");
	    		System.exit(0);
	    	}

		}
		getProgressBar().setString("");
		// Stored under the metallicity text of the last block read, not under the combo label.
		data.put(m, grid);
	} catch (Exception e) {
		// Covers I/O errors, a cancelled monitor, number parsing errors, a null file name and a
		// file that ends inside a block.
		e.printStackTrace();
	}
}

/**
 * Fills the table with the 27 passband rows for temperature t, log g and the metallicity label m.
 * It reads that metallicity's file the first time it is requested. If that file cannot be read,
 * either temperature bracket is not positive, or any of the four grid corners is missing, the table
 * keeps its previous contents and only the progress bar text changes.
 */
public void updateOutputTable(String t, String g, String m) {
	String[] headers = new String[6];
	headers[0] = "Passband";
	headers[1] = "Linear x";
	headers[2] = "Log x";
	headers[3] = "Log y";
	headers[4] = "Sq. Root x";
	headers[5] = "Sq. Root y";

	// 27 rows, one per passband, matching the rows readFile reads for each block.
	Object[][] dataValues = new Object[27][6];

	boolean interpolate = true;

	// Reading happens only on a cache miss; an unknown label passes null to readFile, whose catch
	// prints the error and leaves data unchanged.
	if (!data.containsKey(m)) {
		readFile((String) LDFileHashtable.get(m));
	}

	Grid grid = (Grid) data.get(m);
	if (grid == null) {
		getProgressBar().setString("Coefficient file could not be read.");
		return;
	}

	// The bracket fields read below come from the Grid after this call; a non-positive value in
	// either means no interpolation.
	grid.setBracketTemp(t);

	float topGrid = 0;
	float bottomGrid = 0;

	// Check to see if interpolation is even possible

	if (grid.bracketUpperTemp>0 & grid.bracketLowerTemp>0) {	// both bracketing temps must be positive
		float gr = Float.parseFloat(g);
		// Picks the two log g grid rows, spaced 0.5 apart, that enclose gr. For 4.3 these are 4.0
		// and 4.5, and for 4.7 they are 4.5 and 5.0. An exact 4.0 maps to 3.5 and 4.0, with the
		// point on the top row. 4.5 maps to 4.0 and 4.5, also with the point on the top row.
		float x = (float) Math.floor(gr);

		if ((gr - x) > 0.5) {
			topGrid = x + 1;
			bottomGrid = x + 0.5f;
		} else if ((gr - x) < 0.001) {
			topGrid = x;
			bottomGrid = x - 0.5f;
		} else {
			topGrid = x + 0.5f;
			bottomGrid = x;
		}

		String topgr = Float.toString(topGrid);
		String botgr = Float.toString(bottomGrid);

		float temp = Float.parseFloat(t);
		String Uppertemp = Integer.toString(grid.bracketUpperTemp);
		String Lowertemp = Integer.toString(grid.bracketLowerTemp);

		String[] idarr = new String[4];

		// Corners go from (lower T, lower g) to (upper T, lower g), (upper T, upper g) and (lower
		// T, upper g); the weights below rely on this order.
		idarr[0] = Lowertemp + "_" + botgr;
		idarr[1] = Uppertemp + "_" + botgr;
		idarr[2] = Uppertemp + "_" + topgr;
		idarr[3] = Lowertemp + "_" + topgr;

		for (int i = 0;i<4;i++) {
			// The loop does not stop at the first miss; one missing corner is enough to skip the
			// table update.
			if (!grid.getCoeff().containsKey(idarr[i])) {
				interpolate = false;
				getProgressBar().setString("T, log(g) outside table bounds.");
			}
		}

		if (interpolate) {

			// v and u are the point's fractions across the temperature and log g cell, 0 at the
			// lower edge and 1 at the upper. With brackets 5000 and 5250 and t of 5100, v is 0.4;
			// with g of 4.3 between 4.0 and 4.5, u is 0.6.
			float v = (temp - grid.bracketLowerTemp)
					/ (grid.bracketUpperTemp - grid.bracketLowerTemp);
			float u = (gr - bottomGrid) / (topGrid - bottomGrid);

			float omv = 1 - v;
			float omu = 1 - u;

			Vector c[] = new Vector[4];

			// Coefficient sets at the four grid corners
			
			for (int j = 0; j < 4; j++) {
				c[j] = (Vector) grid.getCoeff().get(idarr[j]);
			}

			float[] linx = new float[4];
			float[] lx = new float[4];
			float[] ly = new float[4];
			float[] sx = new float[4];
			float[] sy = new float[4];

			// Values are rounded to three decimals and parsed back into Float, so the table shows
			// numbers rather than long float text. The format keeps '.' whatever the default locale,
			// since Float reads no other separator.
			DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

			for (int j = 0; j < 27; j++) {
				// Row names come from corner 0, so each corner's set must list its 27 passbands in
				// the same order.
				dataValues[j][0] = ((Coefficients) c[0].elementAt(j)).getName();

				for (int k = 0; k < 4; k++) {
					linx[k] = ((Coefficients) c[k].elementAt(j)).getLinearX();
					lx[k] = ((Coefficients) c[k].elementAt(j)).getLogX();
					ly[k] = ((Coefficients) c[k].elementAt(j)).getLogY();
					sx[k] = ((Coefficients) c[k].elementAt(j)).getSqRootX();
					sy[k] = ((Coefficients) c[k].elementAt(j)).getSqRootY();
				}

				// The weights on corners 0 to 3 are omv*omu, v*omu, v*u and omv*u, which sum to 1;
				// with v at 0.4 and u at 0.6 they are 0.24, 0.16, 0.24 and 0.36.
				dataValues[j][1] = new Float(df.format(omv * omu * linx[0] + v
						* omu * linx[1] + v * u * linx[2] + omv * u * linx[3]));

				dataValues[j][2] = new Float(df.format(omv * omu * lx[0] + v
						* omu * lx[1] + v * u * lx[2] + omv * u * lx[3]));
				dataValues[j][3] = new Float(df.format(omv * omu * ly[0] + v
						* omu * ly[1] + v * u * ly[2] + omv * u * ly[3]));

				dataValues[j][4] = new Float(df.format(omv * omu * sx[0] + v
						* omu * sx[1] + v * u * sx[2] + omv * u * sx[3]));

				dataValues[j][5] = new Float(df.format(omv * omu * sy[0] + v
						* omu * sy[1] + v * u * sy[2] + omv * u * sy[3]));
			}

			// A fresh model with the six headers replaces the table's model on each successful
			// interpolation.
			javax.swing.table.DefaultTableModel tm = new javax.swing.table.DefaultTableModel(
					dataValues, headers);

			this.getOutputTable().setModel(tm);
			getProgressBar().setString("");

		}
	} else {
		getProgressBar().setString("Temperature outside table bounds.");
	}
}
}
