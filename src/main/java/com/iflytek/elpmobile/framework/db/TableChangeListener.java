/*
 * Callback that a BaseDBManager invokes with the table name after a write to that table.
 */
package com.iflytek.elpmobile.framework.db;

public interface TableChangeListener {
	public void onTableChanged(String table);
}
