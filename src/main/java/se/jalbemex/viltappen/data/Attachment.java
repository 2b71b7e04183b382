package se.jalbemex.viltappen.data;

/**
 * An image or sound of an experience, by its content URI. One not yet saved has id and expId -1.
 */
public class Attachment {

	private int id;
	private String type;
	private String uri;
	private int expId;

	public Attachment(int id, String type, String uri, int expId) {
		this.id = id;
		this.type = type;
		this.uri = uri;
		this.expId = expId;
	}

	public int getId() {
		return id;
	}

	/**
	 * "image" or "sound".
	 */
	public String getType() {
		return type;
	}

	public String getUri() {
		return uri;
	}

	public int getExpId() {
		return expId;
	}
}
