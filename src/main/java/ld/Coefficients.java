/*
 * Holds one named set of float values in three groups called Linear, Log and SqRoot, each with its
 * own error value, read and written only through plain getters and setters. No value is checked or
 * derived here; every field keeps whatever its setter last received.
 */
package ld;

public class Coefficients {
	protected float LinearX;
	protected float LogX;
	protected float LogY;
	protected float SqRootX;
	protected float SqRootY;
	/**
	 * Each group has its own error field, so the three groups can be compared side by side.
	 */
	protected float LinearError;
	protected float LogError;
	protected float SqRootError;
	
	/**
	 * This is public, so callers may set it directly as well as through setName.
	 */
	public String Name;
	
	//getters
	public float getLinearError() {
		return LinearError;
	}
	public float getLinearX() {
		return LinearX;
	}
	public float getLogError() {
		return LogError;
	}
	public float getLogX() {
		return LogX;
	}
	public float getLogY() {
		return LogY;
	}
	public float getSqRootError() {
		return SqRootError;
	}
	public float getSqRootX() {
		return SqRootX;
	}
	public float getSqRootY() {
		return SqRootY;
	}
	
	//setters
	public void setLinearError(float newValue) {
		this.LinearError = newValue;
	}
	public void setLinearX(float newValue) {
		this.LinearX = newValue;
	}
	public void setLogError(float newValue) {
		this.LogError = newValue;
	}
	public void setLogX(float newValue) {
		this.LogX = newValue;
	}
	public void setLogY(float newValue) {
		this.LogY = newValue;
	}
	public void setSqRootError(float newValue) {
		this.SqRootError = newValue;
	}
	public void setSqRootX(float newValue) {
		this.SqRootX = newValue;
	}
	public void setSqRootY(float newValue) {
		this.SqRootY = newValue;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String newName) {
		this.Name = newName;
	}
	
}
