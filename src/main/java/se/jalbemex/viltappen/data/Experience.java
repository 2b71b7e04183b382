package se.jalbemex.viltappen.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One of the user's own wildlife experiences, with its attachments.
 */
public class Experience {

	private int id;
	private String title;
	private String description;
	private String location;
	private Date time;
	private double longitude;
	private double latitude;
	private ArrayList<Attachment> attachments;

	public Experience(int id, String title, String description, String location, Date time,
			double longitude, double latitude, ArrayList<Attachment> attachments) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.location = location;
		this.time = time;
		this.longitude = longitude;
		this.latitude = latitude;
		this.attachments = attachments;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	public Date getTime() {
		return time;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public ArrayList<Attachment> getAttachments() {
		return attachments;
	}

	/**
	 * The time as shown in the list, e.g. "2026-12-18 11:30".
	 */
	public String getTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}
}
