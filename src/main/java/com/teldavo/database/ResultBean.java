/*
 * Carries one DatabaseManager reply: status "1" for success or "0" for failure, a message, a row
 * id string, and for queries the rows as column-to-value maps.
 */
package com.teldavo.database;

import java.util.ArrayList;

public class ResultBean {

	private String status;
	private String message;
	private ArrayList<Object> data;
	private String rowId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setData(ArrayList<Object> results) {
		this.data = results;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Object> getData() {
		return data;
	}
	
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
}
