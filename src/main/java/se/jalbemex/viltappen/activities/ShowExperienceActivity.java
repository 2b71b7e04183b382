/*
 * Shows one stored experience read-only and lets the user switch the same form, inherited from
 * NewExperienceActivity, into an edit action mode. onCreate reads the record id from the launching
 * intent, turns editing off, builds the action-mode callback and loads the record into both the
 * read-only description text and the editable fields. The edit menu item starts the action mode,
 * which turns editing on. Closing the mode turns it off again. From inside the mode the user can
 * add images or sound, save the edited fields back under the same id, or delete the row after a
 * confirmation.
 */
package se.jalbemex.viltappen.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Iterator;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.data.Attachment;
import se.jalbemex.viltappen.data.Experience;
import se.jalbemex.viltappen.data.ExperienceOpenHelper;

public class ShowExperienceActivity extends NewExperienceActivity {
	
	/**
	 * Database id taken from the "id" extra; with no extras it stays 0, and load() still queries
	 * with that value.
	 */
	private int id;
	private Experience experience;
	private ActionMode.Callback actionModeCallBack;
	private ActionMode editActionMode;
	/**
	 * Read-only copy of the description, visible only while editing is off; the setEditEnabled
	 * override toggles it.
	 */
	private TextView descriptionText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		// Must be found before setEditEnabled(false) below, because the override dereferences
		// descriptionText.
		descriptionText = (TextView)findViewById(R.id.description_textView);
		setEditEnabled(false);
		actionModeCallBack = new ActionMode.Callback() {
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				getMenuInflater().inflate(R.menu.show_experience_edit, menu);
				// The add-sound item is shown only when canRecordAudio() is true; the null check
				// covers a menu resource without that item.
				if (menu.findItem(R.id.action_bar_addsound) != null) {
					if (canRecordAudio()) {
						menu.findItem(R.id.action_bar_addsound).setVisible(true);	
					} else {
						menu.findItem(R.id.action_bar_addsound).setVisible(false);
					}
				}
				setEditEnabled(true);
				return true;
			}
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu was not changed on prepare.
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				boolean toReturn = false;
				switch (item.getItemId()) {
				case R.id.action_bar_addimage:
					showImageDialog();
					toReturn = true;
					break;
					
				case R.id.action_bar_addsound:
					onRecordClick();
					toReturn = true; 
					break;
				case R.id.action_bar_delete:
					delete();
					toReturn = true;
					break;

				default:
					break;
				}
				return toReturn;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Runs whenever the mode ends, whether from its done button or back, so the form
				// always returns to read-only.
				setEditEnabled(false);
			}
		};
		
		load();
	}
	
	private void load() {
		ExperienceOpenHelper db = new ExperienceOpenHelper(this);
		// The loaded record is kept in experience, because share(), delete() and the title all
		// read from it later.
		experience = db.getExperience(id);
		db.close();
		setTitle(experience.getTitle());
		// Both the editable fields and the read-only text are filled, so entering edit mode shows
		// the current values without reloading.
		etitle.setText(experience.getTitle());
		place.setText(experience.getLocation());
		descriptionText.setText(experience.getDescription());
		description.setText(experience.getDescription());
		// save() writes c back as the experience's time, so it starts as the stored time.
		c.setTime(experience.getTime());
		// Replaces the inherited attachment list with the stored one; save() writes this same list
		// back.
		attachments = experience.getAttachments();
		updateAttachments();
	}

	
	private void share() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, experience.getTitle());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.experience_share_body));
		// The intent starts as plain text. The first attachment of type "image" switches it to
		// image/jpeg and attaches its URI, and the break stops the scan. For example, attachments
		// [sound, imageA, imageB] share only imageA.
		Iterator<Attachment> iterator = experience.getAttachments().iterator();
		while (iterator.hasNext()) {
			Attachment attachment = iterator.next();
			if (attachment.getType().equals("image")) {
				sharingIntent.setType("image/jpeg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachment.getUri()));
				break;
			}
		}
		startActivity(Intent.createChooser(sharingIntent, String.format(getString(R.string.experience_share), experience.getTitle())));
	}
	
	private void delete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.experience_delete_title);
		String message = String.format(getString(R.string.experience_delete_body),experience.getTitle());
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ExperienceOpenHelper db = new ExperienceOpenHelper(ShowExperienceActivity.this);
				// Removes the row by the loaded record's own id, then onBackPressed leaves the
				// screen that showed it.
				db.removeExperience(experience.getId());
				db.close();
				onBackPressed();
			}
		});
		builder.setNegativeButton(getString(R.string.no),  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.show_experience, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = false;
		switch (item.getItemId()) {
		case R.id.action_bar_share:
			share();
			toReturn = true;
			break;
		case R.id.action_bar_edit:
			edit();
			toReturn = true;
			break;
		default:
			toReturn = super.onOptionsItemSelected(item);
		}
		return toReturn;
	}

	private void edit() {
		// Starting the mode calls onCreateActionMode above, which inflates the edit menu and
		// enables editing.
		editActionMode = startSupportActionMode(actionModeCallBack);
	}

	@Override
	protected void setEditEnabled(boolean enabled) {
		// The parent toggles the shared form fields; this override only hides the read-only
		// description while editing.
		super.setEditEnabled(enabled);
		if (enabled) {
			descriptionText.setVisibility(View.GONE);
		} else {
			descriptionText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void save() {
		if (validate()) {
			ExperienceOpenHelper db = new ExperienceOpenHelper(this);
			// Reusing id makes updateExperience replace the existing row rather than add one.
			// Coordinates are passed as fixed 1.0 values, and the time comes from the inherited
			// calendar c, which load() set to the stored time.
			Experience e = new Experience(id,etitle.getText().toString(), description.getText().toString(), place.getText().toString(), c.getTime(),1.0,1.0, attachments);
			db.updateExperience(e);
			db.close();
			// Hides the soft keyboard before the save dialog appears.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			showSaveDialog();
		} else {
			super.save();
		}
		
	}

}
