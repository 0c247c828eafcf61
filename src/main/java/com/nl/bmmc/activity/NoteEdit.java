/*
 * Fills two fields from the launching Intent. On confirm it returns their text with RESULT_OK,
 * passing the row id back unchanged. Leaving by Back returns no data.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xdl.bmmc.hn.activity.R;

/**
 * 记事本编辑：NotePad 以请求码0（新建）或1（修改，带 _id、title、body）打开本页，
 * 确认后把 title、body（修改时连同 _id）返回，由 NotePad 写入 MessageDatabase。
 */
public class NoteEdit extends Activity {

	private EditText titleText;
	private EditText bodyText;
	/**
	 * Boxed so null can mean there was no _id extra, which marks a new note.
	 */
	private Long rowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);

		titleText = (EditText) findViewById(R.id.title);
		bodyText = (EditText) findViewById(R.id.body);
		Button confirmButton = (Button) findViewById(R.id.confirm);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			titleText.setText(extras.getString("title"));
			bodyText.setText(extras.getString("body"));
			// containsKey is checked because getLong returns 0 for a missing key, and that could
			// not be told apart from a real id of 0.
			if (extras.containsKey("_id")) {
				rowId = extras.getLong("_id");
			}
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("title", titleText.getText().toString());
				data.putExtra("body", bodyText.getText().toString());
				// _id goes back only if it came in, which lets the caller tell an edit from a new
				// note.
				if (rowId != null) {
					data.putExtra("_id", rowId.longValue());
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
