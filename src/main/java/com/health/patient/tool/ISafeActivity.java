/*
 * Contract requiring init and a varargs refresh that may receive zero arguments.
 */
package com.health.patient.tool;

public interface ISafeActivity {
	
	public void init();
	
	public void refresh(Object... params);

}
