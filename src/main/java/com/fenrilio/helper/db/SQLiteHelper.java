/*
 * Base SQLite open helper whose subclasses supply the table definitions. On construction the
 * tables are initialized only after SignVerifier accepts the context and this helper. Each table's
 * SQL runs on first creation, and every upgrade drops all tables and rebuilds them.
 */
package com.fenrilio.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.sign.SignKey;
import com.fenrilio.helper.sign.SignVerifier;

@SignKey
abstract class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * This runs during field initialization, before the constructor body, so a subclass's
	 * createSQLiteTables runs before that subclass's own fields are set.
	 */
	private SQLiteTable[] sqLiteTables = createSQLiteTables();

	public SQLiteHelper(Context context, String dateBaseName, int version) {
		super(context, dateBaseName, null, version);
		// If verification fails, no table receives init(this).
		if (SignVerifier.verify(context, this)) {
			for (SQLiteTable sqLiteTable : sqLiteTables) {
				sqLiteTable.init(this);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SQLiteTable sqLiteTable : sqLiteTables) {
			try {
				// The string returned by the Http log call is what gets executed, and a failing
				// statement is printed so the loop continues with the next table.
				db.execSQL(Http.getInstance().log(
						getClass().toString() + " sql->", sqLiteTable.getSQL()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (SQLiteTable sqLiteTable : sqLiteTables) {
			// Any version change discards all stored rows.
			sqLiteTable.init(this).deleteTable();
		}
		onCreate(db);
	}

	protected abstract SQLiteTable[] createSQLiteTables();
}
