/*
 * Stores experiences and their attachments in a local SQLite database with two tables, where each
 * attachment row points at its experience through the expId column. addExperience inserts the
 * experience and then each attachment under the new row id, while updateExperience rewrites the
 * row and inserts only attachments not yet saved. getExperiences rebuilds Experience objects and
 * runs one attachment query per experience row. Times are kept as text in the yyyy-MM-dd HH:mm:ss
 * pattern and parsed back on read.
 */
package se.jalbemex.viltappen.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExperienceOpenHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "viltupplevelser.db";
	private static final String EXPERIENCE_TABLE_NAME = "experience";
	private static final String ATTACHMENT_TABLE_NAME = "attachment";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops and recreates both
	 * tables, losing every stored experience and attachment.
	 */
	private static final int DATABASE_VERSION = 3;
	
	private static final String KEY_TIME = "time";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_LOCATION = "location";
	private static final String KEY_ID = "id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_URI = "uri";
	private static final String KEY_EXPERIENCE_ID = "expId";
	private static final String KEY_LAT = "latitude";
	private static final String KEY_LONG = "longitude";
	
	/**
	 * Shared by stringFromDate and dateFromString, so rows written under an earlier pattern fail
	 * to parse and are read back as the current time.
	 */
	private String timestampFormat = "yyyy-MM-dd HH:mm:ss";
	
	private static final String EXPERIENCE_TABLE_CREATE = "CREATE TABLE " + EXPERIENCE_TABLE_NAME 
														+ " (" 
														+ KEY_ID 			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
														+ KEY_TITLE 		+ " TEXT, " 
														+ KEY_DESCRIPTION 	+ " TEXT, " 
														+ KEY_LOCATION 		+ " TEXT, "
														+ KEY_TIME 			+ " TEXT, "
														+ KEY_LAT			+ " TEXT, "
														+ KEY_LONG			+ " TEXT"
														+ ");";
	
	/**
	 * expId is a plain INTEGER with no foreign key, so the link to experience rows is kept only by
	 * addAttachment and removeExperience.
	 */
	private static final String ATTACHMENT_TABLE_CREATE = "CREATE TABLE " + ATTACHMENT_TABLE_NAME
											+ " (" 
											+ KEY_ID			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " 
											+ KEY_EXPERIENCE_ID	+ " INTEGER, " 
											+ KEY_URI			+ " TEXT, "
											+ KEY_TYPE			+ " TEXT"
											+ ");";

	public ExperienceOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(EXPERIENCE_TABLE_CREATE);
		db.execSQL(ATTACHMENT_TABLE_CREATE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates both tables with no migration, whatever oldVersion and newVersion
		// are.
		db.execSQL("DROP TABLE IF EXISTS " + EXPERIENCE_TABLE_NAME);
		db.execSQL(EXPERIENCE_TABLE_CREATE);
		db.execSQL("DROP TABLE IF EXISTS " + ATTACHMENT_TABLE_NAME);
		db.execSQL(ATTACHMENT_TABLE_CREATE);
	}
	

	
	/**
	 * Loads every experience and runs a separate attachment query for each row.
	 */
	public List<Experience> getExperiences() {		
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(EXPERIENCE_TABLE_NAME, null, null, null, null, null, null);
		ArrayList<Experience> experiences = new ArrayList<Experience>();		
		// Column indexes are looked up once before the loop and reused for every row.
		int id_id = c.getColumnIndex(KEY_ID);
		int title_id = c.getColumnIndex(KEY_TITLE);
		int description_id = c.getColumnIndex(KEY_DESCRIPTION);
		int location_id = c.getColumnIndex(KEY_LOCATION);
		int time_id = c.getColumnIndex(KEY_TIME);
		int long_id = c.getColumnIndex(KEY_LONG);
		int lat_id = c.getColumnIndex(KEY_LAT);

		
		while (c.moveToNext()) {
			int expid = c.getInt(id_id);
			// Each row triggers getAttachments, so loading N experiences issues N+1 queries;
			// longitude is read and passed before latitude.
			Experience e = new Experience( 
										 c.getInt(id_id), 
										 c.getString(title_id), 
										 c.getString(description_id), 
										 c.getString(location_id), 
										 dateFromString(c.getString(time_id)),
										 c.getDouble(long_id),
										 c.getDouble(lat_id),
										 getAttachments(expid)
										 );			
			experiences.add(e);	
		}
		c.close();
		return experiences;
	}
	
	
	public ArrayList<Attachment> getAttachments(int experienceId) {
		SQLiteDatabase db = getReadableDatabase();
		// The id is bound as a string selection argument, so experienceId 7 matches the rows whose
		// expId is 7.
		Cursor c = db.query(ATTACHMENT_TABLE_NAME, null, KEY_EXPERIENCE_ID + "=?", new String[] {Integer.toString(experienceId)}, null, null, null);
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		
		int id_id = c.getColumnIndex(KEY_ID);
		int type_id = c.getColumnIndex(KEY_TYPE);
		int uri_id = c.getColumnIndex(KEY_URI);
		int exp_id = c.getColumnIndex(KEY_EXPERIENCE_ID);
		
		while (c.moveToNext()) {
			Attachment a = new Attachment(c.getInt(id_id),
										  c.getString(type_id),
										  c.getString(uri_id),
										  c.getInt(exp_id));
										  
			attachments.add(a);
		}
		c.close();
		
		return attachments;
		
	}
	
	
	public void addExperience(Experience e) {
		ContentValues stateValues = new ContentValues();

		stateValues.put(KEY_TITLE, e.getTitle());
		stateValues.put(KEY_DESCRIPTION, e.getDescription());
		stateValues.put(KEY_LOCATION, e.getLocation());
		stateValues.put(KEY_TIME, stringFromDate(e.getTime()));
		stateValues.put(KEY_LONG, e.getLongitude());
		stateValues.put(KEY_LAT, e.getLatitude());

		
		// insertOrThrow throws SQLException on failure instead of returning -1, so res is always
		// the new row id that the attachments are tied to.
		long res = getReadableDatabase().insertOrThrow(EXPERIENCE_TABLE_NAME, null, stateValues);
		for (Attachment a : e.getAttachments()) {		
			// safeLongToInt throws if the row id is above int range, for example 2147483648,
			// before that attachment is written.
			addAttachment(a, safeLongToInt(res));
		}

	}
	
	private void addAttachment(Attachment a, int experienceId) {
		ContentValues stateValues = new ContentValues();
		stateValues.put(KEY_TYPE, a.getType());
		stateValues.put(KEY_URI, a.getUri());
		stateValues.put(KEY_EXPERIENCE_ID, experienceId);
		
		// No id is put, so AUTOINCREMENT assigns the attachment its row id.
		getReadableDatabase().insertOrThrow(ATTACHMENT_TABLE_NAME, null, stateValues);
	}
	
	public void removeExperience(Experience e) {
		removeExperience(e.getId());		
	}

	/**
	 * Removes the experience row and then its attachments by expId; an id with no rows deletes
	 * nothing.
	 */
	public void removeExperience(int id) {
		getReadableDatabase().delete(EXPERIENCE_TABLE_NAME, KEY_ID + "=?", 
				new String[] {Integer.toString(id)});
		getReadableDatabase().delete(ATTACHMENT_TABLE_NAME, KEY_EXPERIENCE_ID + "=?", 
				new String[] {Integer.toString(id)});
		
	}
	
	/**
	 * Loads every experience with its attachments and scans them in order, returning null when no
	 * id matches.
	 */
	public Experience getExperience(int id) {
		for (Experience e : getExperiences()) {
			if (e.getId() == id) return e;
		}
		
		return null;
	}
	
	
	
	/**
	 *  Casts a long to an int, throwing if the value does not fit.
	 *  */
	public static int safeLongToInt(long l) {
	    // For example 3000000000 is above Integer.MAX_VALUE (2147483647) and throws, while 42 is
	    // returned as 42.
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}
	
	private String stringFromDate(Date d) {
		SimpleDateFormat df = new SimpleDateFormat(timestampFormat);
		return df.format(d);		
	}
	
	private Date dateFromString(String d){
		Date date;
		try {
			// On a ParseException the trace is printed and the current time is used instead.
			date = new SimpleDateFormat(timestampFormat).parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}
	
	
	//Saves an experience that already exists in the database
	public void updateExperience(Experience e) {
		ContentValues stateValues = new ContentValues();

		stateValues.put(KEY_TITLE, e.getTitle());
		stateValues.put(KEY_DESCRIPTION, e.getDescription());
		stateValues.put(KEY_LOCATION, e.getLocation());
		stateValues.put(KEY_TIME, stringFromDate(e.getTime()));
		stateValues.put(KEY_LONG, e.getLongitude());
		stateValues.put(KEY_LAT, e.getLatitude());
		
		
		// The id is written into the where clause; if no row has it, nothing changes and no error
		// is raised.
		getReadableDatabase().update(EXPERIENCE_TABLE_NAME, stateValues, KEY_ID + "=" + e.getId(), null);
		
		
		//Check if there are new attachments that need to be inserted. If so, insert them
		for (Attachment a : e.getAttachments()) {
			// Both ids at -1 mark an attachment not yet stored; ones built by getAttachments carry
			// their database ids and are skipped.
			if (a.getId() == -1 && a.getExpId() == -1) {
				try {
					// A failing insert is printed and skipped so the remaining attachments are
					// still tried.
					addAttachment(a, e.getId());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		
	
	}

}
