/*
 * Accepts only file names starting with limcof_bp_, ignoring the directory argument.
 */
package ld;

import java.io.File;
import java.io.FilenameFilter;

public class LDFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name){
	if (name.startsWith("limcof_bp_")) {
			return true; 
	} else {
			return false; 
	}
	}	
}
