/*
 * Serializable base class for ORMLite row types such as TabGgcl.
 */
package com.belrivan.dc.internal.db;

import java.io.Serializable;

public class OrmDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public OrmDto() {

	}
}
