/*
 * Shows the notes stored in MessageDatabase as a list, with each row giving the title and the
 * saved date. New and edited notes both go through NoteEdit, started for a result. Request code 0
 * means a new note and 1 means an edit. onActivityResult writes the returned title and body to the
 * database, then rebuilds the list. noteDb must be opened in onCreate before any query. noteCursor
 * is shared between refreshNotes and onListItemClick.
 */
package com.nl.bmmc.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.nl.bmmc.adapter.MessageDatabase;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotePad extends ListActivity {

	Button returnButton;
	Button addButton;

	private MessageDatabase noteDb;
	private Cursor noteCursor;

    /**
     * Holds a yyyy-MM-dd string; it stays empty until updateDate runs in onCreate.
     */
    String currentDate ="";

	/**
	 * This runs from onCreate and before each insert, so every note inserted while this activity
	 * lives is stamped with the day it was created.
	 */
	private void updateDate(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		currentDate  = sdf.format(date);
	}

	private void bindButtons() {
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NotePad.this.finish();
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openNoteEdit();
			}
		});
	}

	/**
	 * Builds a new adapter over a fresh cursor each time it is called. startManagingCursor ties
	 * that cursor's lifecycle to this activity. SimpleCursorAdapter needs an "_id" column in the
	 * cursor.
	 */
	private void refreshNotes() {
		noteCursor = noteDb.query();
		startManagingCursor(noteCursor);
		String[] from = new String[] { "title", "sysdate" };
		int[] to = new int[] { R.id.text1,R.id.timeText };
		SimpleCursorAdapter notes = new SimpleCursorAdapter(this,R.layout.notes_row, noteCursor, from, to);
		setListAdapter(notes);
	}

	private void openNoteEdit() {
		Intent inent = new Intent(this, NoteEdit.class);
		// Request code 0 tells onActivityResult to insert a new row.
		startActivityForResult(inent, 0);
	}

	void findButtons() {
		returnButton = (Button) findViewById(R.id.return_main_bt);
		addButton = (Button) findViewById(R.id.add_main_bt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data, nothing is written and the list is not rebuilt.
		if (data == null) return;
		Bundle bundle = data.getExtras();
		switch (requestCode) {
		case 0:
			String title = bundle.getString("title");
			String body = bundle.getString("body");
			updateDate();
			noteDb.insert(title, body,currentDate);
			break;
		// Only the title and body are updated, so the date stored when the note was created stays
		// unchanged.
		case 1:
			Long rowId = bundle.getLong("_id");
			if (rowId != null) {
				String editTitle = bundle.getString("title");
				String editBody = bundle.getString("body");
				noteDb.update(rowId.longValue(), editTitle, editBody);
			}
			break;
		// Unknown request codes return before refreshNotes.
		default:
			return;
		}
		refreshNotes();

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Id 2 matches the delete item added in onCreateContextMenu. info.id is the row's _id
		// taken from the adapter.
		case 2:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			noteDb.delete(info.id);
			refreshNotes();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_list);
		updateDate();
		findButtons();
		bindButtons();
		// The database must be open before refreshNotes queries it.
		noteDb = new MessageDatabase(this);
		noteDb.open();
		refreshNotes();
		registerForContextMenu(getListView());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 2, 0, R.string.menu_delete);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.menu_insert);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The cursor is moved to the tapped row to read the body, which the list does not display.
		// The row id goes back as "_id" under request code 1 so the edit updates that row.
		Cursor c = noteCursor;
		c.moveToPosition(position);
		Intent i = new Intent(this, NoteEdit.class);
		i.putExtra("_id", id);
		i.putExtra("title", c.getString(c.getColumnIndexOrThrow("title")));
		i.putExtra("body", c.getString(c.getColumnIndexOrThrow("body")));
		startActivityForResult(i, 1);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			openNoteEdit();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
