/*
 * Abstract holder of a setting's id, type code and info object.
 */
package com.talbemex.openaccess.ssp;

public abstract class Setting
{
	int type,id;
	Object info;	
	public int getId() { return id; }
}
