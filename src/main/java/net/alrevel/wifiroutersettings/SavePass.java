package net.alrevel.wifiroutersettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Names and stores the key that GeneratePass hands over under the extra "key", and lists the
 * saved passwords. Started without a key it shows only the list.
 */
public class SavePass extends AppCompatActivity implements View.OnClickListener {
	static final String FILE_NAME = "saved_passwords.txt";
	FileHelper fileHelper = new FileHelper();
	String key;
	EditText nameText;
	TextView savedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_pass);
		setTitle(getResources().getString(R.string.saved_passwords));

		// Null when opened from PasswordToolsFragment's saved-passwords button.
		key = getIntent().getStringExtra("key");
		nameText = (EditText) findViewById(R.id.nameText);
		savedList = (TextView) findViewById(R.id.savedList);
		if (key == null) {
			findViewById(R.id.newKeyLayout).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.keyText)).setText(key);
			// The save listener is set only when a key exists, so onClick never stores a null key.
			findViewById(R.id.saveKeyButton).setOnClickListener(this);
		}
		showSaved();
	}

	/**
	 * readLines joins the file into one entry, so each saved entry ends with its own separator.
	 */
	private void showSaved() {
		savedList.setText(TextUtils.join("", fileHelper.readLines(this, FILE_NAME)));
	}

	@Override
	public void onClick(View v) {
		// Each entry ends with "; ", which separates it from the next in the list, e.g. "home:
		// abc; ". Repeated taps store the same entry again.
		fileHelper.writeFile(this, nameText.getText().toString() + ": " + key + "; ", FILE_NAME);
		showSaved();
	}
}
