/*
 * Lists the experiences saved in the local ExperienceOpenHelper database. update() reads them each
 * time the screen resumes, so an experience added through the add action appears on return. The
 * tabs are hidden and the empty view shows when there are no rows. Tapping a row opens
 * ShowExperienceActivity with that experience's id. load() and refreshList(int) are empty because
 * update() does all the loading.
 */
package se.jalbemex.viltappen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.data.Experience;
import se.jalbemex.viltappen.data.ExperienceItem;
import se.jalbemex.viltappen.data.ExperienceOpenHelper;

/**
 * Displays all experiences
 *
 */
public class ExperiencesActivity extends BaseListActivity {

    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSegmentVisibility(false);
        emptyView = findViewById(android.R.id.empty);
        // The ListView shows android.R.id.empty whenever the adapter has no items.
        list.setEmptyView(emptyView);
        // onResume follows onCreate, so on first start the list is read twice.
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void update(Item items) {
    }

    public void update() {
        // A new helper is opened for each read and closed once the adapter has been filled.
        ExperienceOpenHelper db = new ExperienceOpenHelper(this);
        ItemAdapter adapter = new ItemAdapter(this);
        for (Experience e : db.getExperiences()) {
            adapter.add(new ExperienceItem(e));
        }
        setListAdapter(adapter);
        db.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent i = new Intent(this, ShowExperienceActivity.class);
        // Passes the experience's database id, not the list position.
        i.putExtra("id", ((ExperienceItem) parent.getAdapter().getItem(position)).getExperience().getId());
        startActivity(i);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.experience, menu);
        // Returns true without calling super, so only the experience menu is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_bar_add:
                startActivity(new Intent(this, NewExperienceActivity.class));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

	@Override
	public void load() {
	}

	@Override
	public void refreshList(int type) {
	}
}
