package com.belrivan.dc.internal.db;

/**
 * Plain copy of a TabGgcl row, so callers don't handle the persisted entity directly.
 */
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
	
	/**
	 * With a null row nothing is assigned, so key and tag stay null rather than "0" and "".
	 */
	public GgclBean(TabGgcl lRead){
		if(lRead != null){
			key = lRead.key;
			tag = lRead.tag;
			position = lRead.position;
			style = lRead.style;
			partner = lRead.partner;
			priority = lRead.priority;
		}
	}
	
	
}
