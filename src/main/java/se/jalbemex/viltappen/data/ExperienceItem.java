/*
 * Wraps an Experience as a list row, showing its title with its time string as subtitle.
 */
package se.jalbemex.viltappen.data;

import greendroid.widget.item.SubtitleItem;

public class ExperienceItem extends SubtitleItem {
	
	Experience e;
	
	public ExperienceItem(Experience e) {
		super(e.getTitle(), e.getTimeString());
		this.e = e;
	}
	
	public Experience getExperience() {
		return e;
	}

}
