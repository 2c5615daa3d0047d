package ld;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class GridTest {

	@Test
	public void setBracketTempFindsTheGridTemperaturesAround() {
		Grid grid = new Grid();
		grid.setTeff(new Vector<>(Arrays.asList("4500", "5000", "5500")));
		assertBracket(grid, "5000", 4500, 5000); // on a grid point, that point is the upper bracket
		assertBracket(grid, "5250", 5000, 5500);
		assertBracket(grid, "4500", 0, 4500); // the lowest has no lower bracket
		// A temperature above the highest grid point has no bracket on either side, so both ends
		// come back as zero.
		assertBracket(grid, "9000", 0, 0);
	}

	private static void assertBracket(Grid grid, String t, int lower, int upper) {
		grid.setBracketTemp(t);
		assertEquals(lower, grid.bracketLowerTemp);
		assertEquals(upper, grid.bracketUpperTemp);
	}
}
