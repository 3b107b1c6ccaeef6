/*
 * Stores the station search history in a local SQLite table and reads it back in several shapes.
 * The constructor opens a writable database through TTSDBHelper and keeps it in db for every later
 * call, so closeDB must come last. insertHistoryCity and updateHistoryCity key rows by start
 * station name and end city name. The select methods return full records, recent distinct start or
 * end stations, or the end cities for a given start.
 */
package com.melritix.trip.mode.busticket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melritix.trip.mode.busticket.bean.StationHistoryEndBean;
import com.melritix.trip.mode.busticket.bean.StationHistoryStartBean;

import java.util.ArrayList;
import java.util.List;

public class TTSDBManager {
	private TTSDBHelper helper;
	private SQLiteDatabase db;
	
	public TTSDBManager(Context context){
		helper = new TTSDBHelper(context);
		// Opening here means each manager holds one connection for its whole life, shared by all
		// its methods until closeDB.
		db = helper.getWritableDatabase();
	}
	/*
	 * 插入新的数据或刷新已有的数据
	 * */
    public long insertHistoryCity(StationHistoryData city){
    	// Holds either the new row id from insert, which is -1 if the insert fails, or the count
    	// of rows changed by update; the caller cannot tell the two paths apart by this value
    	// alone.
    	long successFlag = 0;
		try {
		    // The existence check and the write share one transaction, so they are committed
		    // together or not at all.
		    db.beginTransaction();
			Cursor flagCursor =db.query(StationHistoryData.HISTORY_TABLE_NAME, null, "stStationName=? AND enCityName=?", new String[] {city.getStStationName(),city.getEnCityName()}, null, null, null);   
			int existingCount = flagCursor.getCount();
			// The cursor is closed before writing because only its row count is needed.
			flagCursor.close();
			// A start name and end city pair seen for the first time becomes a new row. For a
			// repeated pair, every matching row has all columns overwritten, including searchDate
			// and createTime, so a repeated search refreshes its dates instead of adding a row.
			if(existingCount==0){
				ContentValues values = new ContentValues();		
				values.put(StationHistoryData.USERID,city.getUserId());
				values.put(StationHistoryData.STSTATIONNAME,city.getStStationName());
				values.put(StationHistoryData.STSTATIONID, city.getStStationId());
				values.put(StationHistoryData.ENCITYNAME,city.getEnCityName());
				values.put(StationHistoryData.ENCITYID, city.getEnCityId());
				values.put(StationHistoryData.ENCITYABBR, city.getEnCityAbbr());
				values.put(StationHistoryData.ENCITYPROVINCE, city.getEnCityProvice());
				values.put(StationHistoryData.SEARCHDATE, city.getSearchDate());
				values.put(StationHistoryData.CREATETIME, city.getCreateTime());
				successFlag = db.insert(StationHistoryData.HISTORY_TABLE_NAME,null,values);
			}
			else{
				ContentValues values = new ContentValues();		
				values.put(StationHistoryData.USERID,city.getUserId());
				values.put(StationHistoryData.STSTATIONNAME,city.getStStationName());
				values.put(StationHistoryData.STSTATIONID, city.getStStationId());
				values.put(StationHistoryData.ENCITYNAME,city.getEnCityName());
				values.put(StationHistoryData.ENCITYID, city.getEnCityId());
				values.put(StationHistoryData.ENCITYABBR, city.getEnCityAbbr());
				values.put(StationHistoryData.ENCITYPROVINCE, city.getEnCityProvice());
				values.put(StationHistoryData.SEARCHDATE, city.getSearchDate());
				values.put(StationHistoryData.CREATETIME, city.getCreateTime());
				successFlag = db.update(StationHistoryData.HISTORY_TABLE_NAME,values, "stStationName=? AND enCityName=?", new String[] {city.getStStationName(),city.getEnCityName()});
			}
			// Without this call endTransaction rolls back, so an exception in the query or the
			// write leaves the table unchanged.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	  return successFlag;
}
	/*
	 * 更新数据
	 * */
  public long updateHistoryCity(StationHistoryData city){
  	// Unlike insertHistoryCity, this never inserts: a pair with no existing row changes nothing
  	// and returns 0.
  	db.beginTransaction();
  	ContentValues values = new ContentValues();
  	values.put(StationHistoryData.USERID, city.getUserId());
  	values.put(StationHistoryData.STSTATIONNAME,city.getStStationName());
  	values.put(StationHistoryData.STSTATIONID, city.getStStationId());
  	values.put(StationHistoryData.ENCITYNAME,city.getEnCityName());		
  	values.put(StationHistoryData.ENCITYID, city.getEnCityId());
  	values.put(StationHistoryData.ENCITYABBR, city.getEnCityAbbr());
  	values.put(StationHistoryData.ENCITYPROVINCE, city.getEnCityProvice());
  	values.put(StationHistoryData.SEARCHDATE, city.getSearchDate());
  	values.put(StationHistoryData.CREATETIME, city.getCreateTime());
  	// Only the rows of the same start station and end city, matched as insertHistoryCity does,
  	// receive these values. Returns the number of rows changed.
  	long successFlag = db.update(StationHistoryData.HISTORY_TABLE_NAME, values, "stStationName=? AND enCityName=?", new String[] {city.getStStationName(),city.getEnCityName()});
  	db.setTransactionSuccessful();
		db.endTransaction(); 
		return successFlag;
  }
  /*
   * 根据起点站去寻找对应的终点站
   * */
  public List<HistoryCity> selectAllEnHistoryCity(String historyStName){
  	List<HistoryCity> cities = new ArrayList<HistoryCity>();
  	// The inner select keeps only the row with the highest _id for each enCityName. The outer
  	// filter then keeps those rows whose stCityName equals the argument, sorts them by searchDate
  	// ascending and returns at most five.
  	Cursor c = db.rawQuery("SELECT * FROM " + StationHistoryData.HISTORY_TABLE_NAME + " WHERE _id IN (SELECT max(_id) FROM history Group by enCityName ) AND stCityName=? ORDER BY searchDate ASC LIMIT 5", new String[] {String.valueOf(historyStName)});
  	while (c.moveToNext()){
  		HistoryCity city = new HistoryCity();
  		city.setStCtiyId(c.getString(c.getColumnIndex("stCtiyId")));
  		city.setStCityName(c.getString(c.getColumnIndex("stCityName")));
  		city.setStCityOpen(c.getString(c.getColumnIndex("stCityOpen")));
  		city.setStCityQP(c.getString(c.getColumnIndex("stCityQP")));
  		city.setStCityOrderFlag(c.getString(c.getColumnIndex("stCityOrderFlag")));
  		city.setEnCityId(c.getString(c.getColumnIndex("enCityId")));
  		city.setEnCityName(c.getString(c.getColumnIndex("enCityName")));
  		city.setEnCityOpen(c.getString(c.getColumnIndex("enCityOpen")));
  		city.setEnCityQP(c.getString(c.getColumnIndex("enCityQP")));
  		city.setEnCityCarryStaId(c.getString(c.getColumnIndex("enCityCarryStaId")));
  		city.setEnCityOrderFlag(c.getString(c.getColumnIndex("enCityOrderFlag")));
  		city.setSearchDate(c.getString(c.getColumnIndex("searchDate")));
  		city.setShowStopName(c.getString(c.getColumnIndex("showStopName")));
  		city.setMapStationId(c.getString(c.getColumnIndex("mapStationId")));
  		cities.add(city);
  	}
  	c.close();
  	return cities;
  }
  /*
   * 查询全部历史记录，按_id倒序
   * */
  public List<StationHistoryData> selectAllHistoryData(){
	  // Each column is read through its name constant from StationHistoryData, so a column rename
	  // here follows that class.
	  List<StationHistoryData> cities = new ArrayList<StationHistoryData>();
	  Cursor c = db.rawQuery("SELECT * FROM " + StationHistoryData.HISTORY_TABLE_NAME + " ORDER BY _id DESC ", null);
	  while(c.moveToNext()){
		  StationHistoryData city = new StationHistoryData();
		  city.setUserId(c.getString(c.getColumnIndex(StationHistoryData.USERID)));
		  city.setStStationId(c.getString(c.getColumnIndex(StationHistoryData.STSTATIONID)));
		  city.setStStationName(c.getString(c.getColumnIndex(StationHistoryData.STSTATIONNAME)));
		  city.setEnCityId(c.getString(c.getColumnIndex(StationHistoryData.ENCITYID)));
		  city.setEnCityName(c.getString(c.getColumnIndex(StationHistoryData.ENCITYNAME)));
		  city.setEnCityAbbr(c.getString(c.getColumnIndex(StationHistoryData.ENCITYABBR)));
		  city.setEnCityProvice(c.getString(c.getColumnIndex(StationHistoryData.ENCITYPROVINCE)));
		  city.setSearchDate(c.getString(c.getColumnIndex(StationHistoryData.SEARCHDATE)));
		  city.setCreateTime(c.getString(c.getColumnIndex(StationHistoryData.CREATETIME)));
		  cities.add(city);
	  }
	  c.close();
	  return cities;
  }
  
  /**
   * Returns StationHistoryStartBean objects when flag is 1 and StationHistoryEndBean objects for
   * any other value, so callers must cast according to the flag they passed. DISTINCT removes
   * repeated combinations of the selected columns, and LIMIT 5 caps the result at five entries.
   */
  public List<Object> selectAllHistoryCityName(int flag){
  	List<Object> cities = new ArrayList<Object>();
  	Cursor c;
  	if(flag==1){
  		c = db.rawQuery("SELECT distinct " +  
  				StationHistoryData.STSTATIONNAME + " , " +
  				StationHistoryData.STSTATIONID + 
  				" FROM " + StationHistoryData.HISTORY_TABLE_NAME +  
  				" ORDER BY _id DESC LIMIT 5", null);
  	}else{
  		c = db.rawQuery("SELECT distinct " + 
  				StationHistoryData.ENCITYNAME + " , " + 
  				StationHistoryData.ENCITYID + " , " + 
  				StationHistoryData.ENCITYPROVINCE + " , " +
  				StationHistoryData.ENCITYABBR + 
  				" FROM " + StationHistoryData.HISTORY_TABLE_NAME +  
  				" ORDER BY _id DESC LIMIT 5",null);
  	}
   	
  	while (c.moveToNext()){
  		if(flag==1){
  			StationHistoryStartBean startBean = new StationHistoryStartBean();
  			startBean.setStStationName(c.getString(c.getColumnIndex(StationHistoryData.STSTATIONNAME)));
  			startBean.setStStationId(c.getString(c.getColumnIndex(StationHistoryData.STSTATIONID)));
  			cities.add(startBean);
  		}else{
  			StationHistoryEndBean endBean = new StationHistoryEndBean();
  			endBean.setEnStationId(c.getString(c.getColumnIndex(StationHistoryData.ENCITYID)));
  			endBean.setEnStationName(c.getString(c.getColumnIndex(StationHistoryData.ENCITYNAME)));
  			endBean.setEnProvinceName(c.getString(c.getColumnIndex(StationHistoryData.ENCITYPROVINCE)));
  			endBean.setEnStationAbbr(c.getString(c.getColumnIndex(StationHistoryData.ENCITYABBR)));
  			cities.add(endBean);
  		}
  	}
  	c.close();
  	return cities;
  }
  /*
   * 清空全部历史记录
   * */
  public void deleteALLHistoryCity(){
  	// A null where clause deletes every row of the table.
  	db.delete(StationHistoryData.HISTORY_TABLE_NAME, null, null);
  }
  /*
   * 关闭数据库
   * */
  public void closeDB(){
  	// After this, db is closed and the other methods of this manager can no longer use it; a new
  	// TTSDBManager must be created to reach the database again.
  	db.close();
  }
  
}
