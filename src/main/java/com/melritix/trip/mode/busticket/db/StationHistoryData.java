/*
 * Defines the history table's name and column names, plus a plain record of one row that
 * TTSDBManager writes and reads. Each constant's value is an SQL column name, and each private
 * field holds that column's string value. A row pairs one start station with one end city, along
 * with the search date and the creation time.
 */
package com.melritix.trip.mode.busticket.db;

public class StationHistoryData {
		/**
		 * Used as the table name in TTSDBManager's queries. Changing it also requires changing the
		 * literal table name in the inner select of selectAllEnHistoryCity.
		 */
		public static final String HISTORY_TABLE_NAME = "history";
		public static final String USERID = "userId";                 //用户名(userID)
		public static final String STSTATIONNAME = "stStationName";   //起点站名
		public static final String STSTATIONID = "stStationId";       //起点站id
		public static final String ENCITYNAME = "enCityName";         //终点站名
		public static final String ENCITYID = "enCityId";             //终点站站id
		public static final String ENCITYABBR = "enCityAbbr";         //终点站拼拼名
		public static final String ENCITYPROVINCE = "enCityProvince"; //终点站省份名
		public static final String SEARCHDATE = "searchDate";         //搜索时间
		public static final String CREATETIME = "createTime";         //创建时间
	  	  
	    private String userId;
	 	private String stStationName;
	  	private String stStationId;
	  	private String enCityName;
	  	private String enCityId;
	  	private String enCityAbbr;
	  	private String enCityProvince;
	  	private String searchDate;
	  	private String createTime;
	  	  
	 	/**
	 	 * Named getEnCityProvice but reads the enCityProvince field, which TTSDBManager stores
	 	 * under the ENCITYPROVINCE column.
	 	 */
	 	public String getEnCityProvice() {
			return enCityProvince;
		}

		public void setEnCityProvice(String enCityProvice) {
			this.enCityProvince = enCityProvice;
		}

		public String getEnCityAbbr() {
			return enCityAbbr;
		}

		public void setEnCityAbbr(String enCityAbbr) {
			this.enCityAbbr = enCityAbbr;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

	 	public String getStStationName() {
			return stStationName;
		}

		public void setStStationName(String stStationName) {
			this.stStationName = stStationName;
		}

		public String getStStationId() {
			return stStationId;
		}

		public void setStStationId(String stStationId) {
			this.stStationId = stStationId;
		}

		public String getEnCityName() {
			return enCityName;
		}

		public void setEnCityName(String enCityName) {
			this.enCityName = enCityName;
		}

		public String getEnCityId() {
			return enCityId;
		}

		public void setEnCityId(String enCityId) {
			this.enCityId = enCityId;
		}

		public String getSearchDate() {
			return searchDate;
		}

		public void setSearchDate(String searchDate) {
			this.searchDate = searchDate;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	 }
