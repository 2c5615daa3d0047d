/*
 * Launches the program through main and drives it only through its named Swing components,
 * checking the output table against coefficients copied from the shipped tables. Each test gets a
 * fresh frame from start and closes it in dispose. The helper interpolate fills the inputs and
 * clicks the button, assertRow reads one table row, and find locates components by name.
 */
package ld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program as main does, from the tables in data/ (surefire's working directory), and
 * drives it through its own components. Expected values are copied from the shipped tables.
 */
public class LDInterfaceTest {
	private LDInterface frame;
	private JTable table;

	@Before
	public void start() {
		LDInterface.main(new String[0]);
		// Frame.getFrames can still list frames from earlier tests, and disposed frames are not
		// displayable, so this keeps the newly opened one.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof LDInterface && f.isDisplayable()) {
				frame = (LDInterface) f;
			}
		}
		table = (JTable) find(frame, "OutputTable");
	}

	@After
	public void dispose() {
		// Disposing makes this frame non-displayable, so the next test's start skips it.
		frame.dispose();
	}

	@Test
	public void startListsMetallicitiesAndShowsSolar5000KLogg5() {
		JComboBox combo = (JComboBox) find(frame, "MetallicityCombo");
		assertEquals(2, combo.getItemCount());
		assertEquals(new HashSet<>(Arrays.asList("+0.0", "-0.5")),
				new HashSet<>(Arrays.asList(combo.getItemAt(0), combo.getItemAt(1))));
		assertEquals("+0.0", combo.getSelectedItem());
		assertEquals(27, table.getRowCount());
		// limcof_bp_p00, Teff = 5000 K, log g = 5.0: first and last rows
		assertRow(0, "U", 0.845, 0.880, 0.165, 0.745, 0.399);
		assertRow(26, "Bol", 0.434, 0.469, 0.276, 0.334, 0.228);
	}

	@Test
	public void interpolateMixesTheFourCornerBlocksBilinearly() {
		interpolate("5100", "4.3", "+0.0");
		// Row V of limcof_bp_p00 at 5000/4.0, 5500/4.0, 5500/4.5 and 5000/4.5; v = 0.2, u = 0.6.
		double[][] corners = {
				{ 0.741, 0.866, 0.226, 0.541, 0.322 },
				{ 0.669, 0.814, 0.256, 0.499, 0.367 },
				{ 0.716, 0.816, 0.231, 0.566, 0.397 },
				{ 0.776, 0.856, 0.201, 0.626, 0.352 } };
		// Corners run (5000, 4.0), (5500, 4.0), (5500, 4.5), (5000, 4.5), with v = (5100 - 5000) /
		// 500 = 0.2 and u = (4.3 - 4.0) / 0.5 = 0.6. The weights come to 0.32, 0.08, 0.12 and
		// 0.48, which sum to 1. For example, the first column is 0.32·0.741 + 0.08·0.669 +
		// 0.12·0.716 + 0.48·0.776 ≈ 0.749.
		double[] weights = { 0.8 * 0.4, 0.2 * 0.4, 0.2 * 0.6, 0.8 * 0.6 };
		double[] expected = new double[5];
		for (int k = 0; k < 4; k++) {
			for (int col = 0; col < 5; col++) {
				expected[col] += weights[k] * corners[k][col];
			}
		}
		// Row 2 is the V band.
		assertRow(2, "V", expected);
	}

	@Test
	public void otherMetallicityIsReadOnFirstUse() {
		interpolate("5000", "5.0", "-0.5");
		// limcof_bp_m05, Teff = 5000 K, log g = 5.0, first row
		assertRow(0, "U", 0.820, 0.855, 0.145, 0.720, 0.429);
	}

	@Test
	public void commaDecimalLocaleStillFillsTheTable() {
		Locale saved = Locale.getDefault();
		// The German locale uses comma decimals while the inputs keep dots. The finally block
		// restores the saved locale even if the click throws, so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			interpolate("5000", "4.5", "+0.0");
		} finally {
			Locale.setDefault(saved);
		}
		// limcof_bp_p00, Teff = 5000 K, log g = 4.5, row V
		assertRow(2, "V", 0.776, 0.856, 0.201, 0.626, 0.352);
	}

	@Test
	public void outsideTheTableKeepsTheTableAndSaysWhy() {
		JProgressBar bar = (JProgressBar) find(frame, "ProgressBar");
		TableModel shown = table.getModel();
		interpolate("9000", "5.0", "+0.0");
		assertEquals("Temperature outside table bounds.", bar.getString());
		assertSame(shown, table.getModel());
		// 5000 K lies on the grid, but a log g of 3.7 does not, which gives the second, combined
		// message.
		interpolate("5000", "3.7", "+0.0");
		assertEquals("T, log(g) outside table bounds.", bar.getString());
		assertSame(shown, table.getModel());
	}

	private void interpolate(String t, String g, String m) {
		((JTextField) find(frame, "TemperatureInputBox")).setText(t);
		((JTextField) find(frame, "GravityInputBox")).setText(g);
		((JComboBox) find(frame, "MetallicityCombo")).setSelectedItem(m);
		((JButton) find(frame, "InterpolateButton")).doClick();
	}

	/** The table rounds to three decimals. */
	private void assertRow(int row, String name, double... values) {
		assertEquals(name, table.getValueAt(row, 0));
		for (int col = 0; col < 5; col++) {
			// Column 0 holds the band name, so values start at column 1. The tolerance covers
			// rounding to three decimals (at most 0.0005) plus floating-point slack.
			assertEquals(values[col], ((Number) table.getValueAt(row, col + 1)).doubleValue(), 0.0006);
		}
	}

	private static Component find(Container parent, String name) {
		for (Component c : parent.getComponents()) {
			// The search is depth-first in component order. It returns the first component whose
			// name matches, or null if none does.
			Component found = name.equals(c.getName()) ? c
					: c instanceof Container ? find((Container) c, name) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
