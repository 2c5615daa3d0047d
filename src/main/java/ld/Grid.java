/*
 * Holds the effective-temperature list, per-entry Logg vectors and a coefficient table for one
 * metallicity. It also works out which two listed temperatures surround a requested one. The
 * bracket search expects setTeff to have been called first with ascending numeric strings.
 */
package ld;

import java.util.Hashtable;
import java.util.Vector;

public class Grid {
	
	protected Vector Teff = new Vector(32);
	//Logg is a 2D array of Vectors
	protected Vector[] Logg = new Vector[32];
	protected String Metallicity;
	/**
	 * The table starts with room for 30 entries and grows as needed; setCoeff replaces it
	 * wholesale.
	 */
	protected Hashtable Coeff = new Hashtable(30);
	
	public int bracketLowerTemp;
	public int bracketUpperTemp;
	protected String bracketTemp;
	public String getBracketTemp()
	{	
		return bracketTemp;
	}
	
	public Hashtable getCoeff() {
		return Coeff;
	}
	public String getMetallicity() {
		return Metallicity;
	}
	
	public void readData(){
		
	}
	
	public Grid()
	{
	
	}
	
	public Grid(String metal){
		setMetallicity(metal);
	}
	
	
	public void setCoeff(Hashtable newValue) {
		this.Coeff = newValue;
	}
	public void setMetallicity(String newValue) {
		this.Metallicity = newValue;
	}
	public Vector[] getLogg(){
		return Logg;
	}
	
	public Vector getTeff(){
		return Teff;
	}
	
	/**
	 * Needs a non-empty Teff list; parseInt throws NumberFormatException on non-numeric text.
	 */
	public void setBracketTemp(String newBracketTemp){
		
		int lower = 0;
		this.bracketTemp = newBracketTemp;
		
		// find which bracket of Teff we should interpolate between
		int teffCount = this.getTeff().size();
		int intBracketTemp = Integer.parseInt(this.getBracketTemp());
		
		// The first and last entries act as the range ends, so Teff must be sorted ascending.
		int lowTeff = Integer.parseInt((String)this.getTeff().elementAt(0));
		int highTeff = Integer.parseInt((String)this.getTeff().elementAt(teffCount-1));
		
		// if entered temp is outside of range, don't interpolate
		if ( intBracketTemp < lowTeff | intBracketTemp > highTeff ){
			
			// A zero pair signals that the temperature is out of range.
			this.bracketUpperTemp = 0;
			this.bracketLowerTemp = 0;
		
		} else {
			// loop through all possible T_eff values
			for ( int i = 0; i < teffCount; i++ ) {
			
				int highInt = Integer.parseInt((String)this.getTeff().elementAt(i));
				if ( intBracketTemp == highInt ) {
					this.bracketUpperTemp = highInt;
					this.bracketLowerTemp = lower;
				
					break;
				} else if ( intBracketTemp < highInt ) {
			
					this.bracketUpperTemp = highInt;
					this.bracketLowerTemp = lower;
				
					break;
				}
				lower = highInt;
		
			}
		}
	}
	
	public void setLogg(Vector[] newValue){
		this.Logg = newValue;
	}
	
	public void setTeff(Vector newValue){
		this.Teff = newValue;
	}
}
