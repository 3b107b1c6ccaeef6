/*
 * Creates the local SQLite file tts.db with a single history table the first time it is opened;
 * later opens reuse the existing file. The table mixes columns named through StationHistoryData
 * constants with literal column names that match HistoryCity fields, and _id autoincrements as the
 * row key.
 */
package com.melritix.trip.mode.busticket.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录数据库，表history
 */
public class TTSDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tts.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade only when this number rises above the stored version, so a
	 * column added to onCreate alone never reaches databases that already exist.
	 */
	private static final int DATABASE_VERSION = 1;

	public TTSDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets the statement run without error when the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + StationHistoryData.HISTORY_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ StationHistoryData.USERID + " TEXT, "
				+ StationHistoryData.STSTATIONNAME + " TEXT, "
				+ StationHistoryData.STSTATIONID + " TEXT, "
				+ StationHistoryData.ENCITYNAME + " TEXT, "
				+ StationHistoryData.ENCITYID + " TEXT, "
				+ StationHistoryData.ENCITYABBR + " TEXT, "
				+ StationHistoryData.ENCITYPROVINCE + " TEXT, "
				+ StationHistoryData.SEARCHDATE + " TEXT, "
				+ StationHistoryData.CREATETIME + " TEXT, "
				+ "stCtiyId TEXT, stCityName TEXT, stCityOpen TEXT, stCityQP TEXT, stCityOrderFlag TEXT, "
				+ "enCityOpen TEXT, enCityQP TEXT, enCityCarryStaId TEXT, enCityOrderFlag TEXT, "
				+ "showStopName TEXT, mapStationId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
