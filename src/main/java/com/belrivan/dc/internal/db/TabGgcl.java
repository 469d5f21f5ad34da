/*
 * ORMLite mapping for the tab_ggcl table; the daoClass attribute makes the helper's getDao return
 * a DaoGgcl. The FIELD_ constants are the column names used by DaoGgcl queries.
 */
package com.belrivan.dc.internal.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = TabGgcl.TABLE_NAME, daoClass = DaoGgcl.class)
public class TabGgcl extends OrmDto {
	private static final long serialVersionUID = 2618376469093458290L;

	protected static final String TABLE_NAME = "tab_ggcl";

	public static final String FIELD_KEY = "field_key";
	public static final String FIELD_TAG = "field_tag";
	public static final String FIELD_POSITION = "field_position";
	public static final String FIELD_STYLE = "field_style";
	public static final String FIELD_PARTNER = "field_partner";
	public static final String FIELD_PRIORITY = "field_priority";

	/**
	 * The string key is the primary key, so createOrUpdate in DaoGgcl replaces any row that shares
	 * it.
	 */
	@DatabaseField(columnName = FIELD_KEY, dataType = DataType.STRING, id = true)
	public String key;
	@DatabaseField(columnName = FIELD_TAG, dataType = DataType.STRING)
	public String tag;
	@DatabaseField(columnName = FIELD_POSITION, dataType = DataType.INTEGER)
	public int position;
	@DatabaseField(columnName = FIELD_STYLE, dataType = DataType.INTEGER)
	public int style;
	@DatabaseField(columnName = FIELD_PARTNER, dataType = DataType.INTEGER)
	public int partner;
	@DatabaseField(columnName = FIELD_PRIORITY, dataType = DataType.INTEGER)
	public int priority;
	
	
	/**
	 * ORMLite needs a no-argument constructor to build rows read from the database.
	 */
	public TabGgcl() {
	}

	public TabGgcl(GgclBean bean) {
		this();
		// A null bean leaves every field at its default: null strings and zero numbers.
		if(bean != null){
			key  = bean.key;
			tag = bean.tag;
			position = bean.position;
			style = bean.style;
			partner = bean.partner;
			priority = bean.priority;
		}
	}
}
