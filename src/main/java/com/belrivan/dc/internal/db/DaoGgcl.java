/*
 * ORMLite DAO over the tab_ggcl table, keyed by a string key, that converts rows to and from
 * GgclBean. It offers a full wipe, a per-position list ordered by priority, a tag lookup by
 * position, partner and style, and an upsert. The query and write methods catch database errors,
 * print them and fall back to an empty or default result instead of throwing.
 */
package com.belrivan.dc.internal.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class DaoGgcl extends BaseDaoImpl<TabGgcl, String> {

	public DaoGgcl(ConnectionSource connectionSource, DatabaseTableConfig<TabGgcl> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public DaoGgcl(ConnectionSource connectionSource, Class<TabGgcl> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public DaoGgcl(Class<TabGgcl> dataClass) throws SQLException {
		super(dataClass);
	}

	/**
	 * Deletes every row and returns the count, or 0 if the delete fails.
	 */
	public int delTabGgcl() {
		int n = 0;
		try {
			n = deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;

	}

	public ArrayList<GgclBean> getGgclListByPriority(int position) {
		ArrayList<GgclBean> list = new ArrayList<GgclBean>();
		try {
			// Sorted by ascending priority, so priority 1 comes before 5. An empty list means
			// either no rows or a failed query.
			QueryBuilder<TabGgcl, String> qb = queryBuilder().orderBy(TabGgcl.FIELD_PRIORITY, true);
			qb.where().eq(TabGgcl.FIELD_POSITION, position);
			for (TabGgcl item : qb.query()) {
				GgclBean bean = new GgclBean(item);
				list.add(bean);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getTag(int position, int style, int partner) {
		String tag = null;
		try {
			QueryBuilder<TabGgcl, String> qb = queryBuilder();

			qb.where().eq(TabGgcl.FIELD_POSITION, position).and().eq(TabGgcl.FIELD_PARTNER, partner).and()
					.eq(TabGgcl.FIELD_STYLE, style);
			// No ordering is applied, so when several rows match, whichever the database returns
			// first supplies the tag. Null means no match.
			Iterator<TabGgcl> iterator = qb.query().iterator();
			if (iterator.hasNext()) {
				TabGgcl item = iterator.next();
				GgclBean bean = new GgclBean(item);
				tag = bean.tag;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}

	public void insert(GgclBean ggclBean) {
		if (ggclBean != null) {
			try {
				// createOrUpdate matches on key, so a bean whose key already exists replaces that
				// row. Beans left at the default key "0" overwrite each other.
				createOrUpdate(new TabGgcl(ggclBean));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
