/*
 * Plain data holder for one tab_ggcl row. The no-argument constructor and the position, partner,
 * style constructor set key to "0" and tag to empty. Copying from a null row instead leaves key
 * and tag null.
 */
package com.belrivan.dc.internal.db;

public class GgclBean {
	public String key;
	public String tag;
	public int position;
	public int style;
	public int partner;
	public int priority;
	
	public GgclBean() {
		key = "0";
		tag = "";
		position = 0;
		style = 0;
		partner = 0;
		priority = 0;
	}
	
	public GgclBean(int position,int partner,int style) {
		key = "0";
		tag = "";
		this.position = position;
		this.style = style;
		this.partner = partner;
		priority = 0;
	}
	
	public GgclBean(TabGgcl row){
		if(row != null){
			key = row.key;
			tag = row.tag;
			position = row.position;
			style = row.style;
			partner = row.partner;
			priority = row.priority;
		}
	}
	
	
}
