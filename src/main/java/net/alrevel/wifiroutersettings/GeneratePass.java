/*
 * Builds a random password from the character sets ticked in four check boxes, with its length
 * read from the label of the radio button chosen in radioGroup, and shows it in the text field.
 * onClick serves both buttons: generate fills the shared field key and sets generato, and save
 * only proceeds once generato is true, passing key to SavePass. The view fields must be bound in
 * onCreate before any click arrives.
 */
package net.alrevel.wifiroutersettings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.security.SecureRandom;
import java.util.Random;

public class GeneratePass extends AppCompatActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_pass);
		
		setTitle(getResources().getString(R.string.generate_pass));
		
		// Views are looked up once here and kept in fields because onClick reads them on every
		// press.
		lovercase = (CheckBox) findViewById(R.id.lovercase);
		upper = (CheckBox) findViewById(R.id.upper);
		number = (CheckBox) findViewById(R.id.number);
		simbol = (CheckBox) findViewById(R.id.simbol);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		
		radio6 = (RadioButton) findViewById(R.id.sase);
		radio8 = (RadioButton) findViewById(R.id.opt);
		radio10 = (RadioButton) findViewById(R.id.zece);
		radio16 = (RadioButton) findViewById(R.id.saispe);
		et = (EditText) findViewById(R.id.edittext);
		
		generate = (Button) findViewById(R.id.generate);
		// The activity handles both buttons itself, and onClick tells them apart by view id.
		generate.setOnClickListener(this);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);

		
	}

	
	/**
	 * Set by the generate branch and checked by save, so saving is refused until a generate press
	 * has got past the length check.
	 */
	boolean generato = false;
	
	/**
	 * Script the onclick event of save and generate buttons.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.generate:
			
			// keywords
			String lowerCase = "abcdefghijklmnopqrstvxyz"; // lower case
			
			String numericChar = "1234567890"; // numeric characters
			
			String spec = "@#$%^&*?!."; // special characters!
			
			String CAPS = "ABCDEFGHIJKLMNOPQRSTVXYZ"; // CAPS
			
			// check user input values!
			if (lovercase.isChecked() || upper.isChecked() || number.isChecked()
					|| simbol.isChecked()) {
				// keeps the previous selection when nothing is checked
				radio = radioGroup.getCheckedRadioButtonId();// get the selected

			} else {
				Toast.makeText(GeneratePass.this, "Please check first...",
						Toast.LENGTH_SHORT).show();
				
			}

			// radio is -1 when a box is ticked but the group has no checked button, and 0 if no
			// box has ever been ticked, since the int field starts at zero; both cases skip
			// generation.
			if ((radio == -1) || (radio == 0)){
			
				Toast.makeText(GeneratePass.this, "Please select the length...",
						Toast.LENGTH_SHORT).show();
			}
		
				
			//generate
			if (radio != -1 && radio != 0) {

				Log.w("meniuu", "selectid: " + radio);
				selectedRadio = (RadioButton) findViewById(radio);

				temp = selectedRadio.getText().toString(); // selected length

				// The label must parse as a plain integer, e.g. a button labelled 8 gives n = 8;
				// any other text throws NumberFormatException.
				n = Integer.parseInt(temp);// length
				Log.w("meniuu", "n:" + n);

				// SecureRandom is used through the Random type; each nextInt(k) below gives an
				// index from 0 to k-1.
				Random rand = new SecureRandom();

				// key is reset so characters from an earlier press do not pile up on the new
				// password.
				key = "";

				// The first branch whose four conditions all match the ticked boxes picks the
				// pool, and every character is drawn from that pool independently.
				if (lovercase.isChecked() && upper.isChecked()
						&& number.isChecked() && !simbol.isChecked()) {

					chs = lowerCase + CAPS + numericChar;

					for (int i = 0; i < n; i++) {
						// Worked case: 24 lower-case letters, 24 capitals and 10 digits give a
						// 58-character pool, so with n = 8 the loop draws eight indexes in 0..57
						// and appends the characters found there.
						key += chs.charAt(rand.nextInt(chs.length()));
					}
				} else if (lovercase.isChecked() && !upper.isChecked()
						&& !number.isChecked() && !simbol.isChecked()) {

					for (int i = 0; i < n; i++) {
						key += lowerCase
								.charAt(rand.nextInt(lowerCase.length()));
					}
				} else if (lovercase.isChecked() && upper.isChecked()
						&& !number.isChecked() && !simbol.isChecked()) {
					chs = lowerCase + CAPS;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (lovercase.isChecked() && !upper.isChecked()
						&& number.isChecked() && !simbol.isChecked()) {
					chs = lowerCase + numericChar;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (!lovercase.isChecked() && upper.isChecked()
						&& !number.isChecked() && !simbol.isChecked()) {

					for (int i = 0; i < n; i++) {
						key += CAPS.charAt(rand.nextInt(CAPS.length()));
					}

				} else if (!lovercase.isChecked() && upper.isChecked()
						&& number.isChecked() && !simbol.isChecked()) {
					chs = CAPS + numericChar;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}
				} else if (!lovercase.isChecked() && !upper.isChecked()
						&& number.isChecked() && !simbol.isChecked()) {

					for (int i = 0; i < n; i++) {
						key += numericChar
								.charAt(rand.nextInt(numericChar.length()));
					}

				} else if (!lovercase.isChecked() && !upper.isChecked()
						&& !number.isChecked() && simbol.isChecked()) {

					for (int i = 0; i < n; i++) {
						key += spec.charAt(rand.nextInt(spec.length()));
					}

				} else if (!lovercase.isChecked() && !upper.isChecked()
						&& number.isChecked() && simbol.isChecked()) {
					chs = spec + numericChar;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (!lovercase.isChecked() && upper.isChecked()
						&& number.isChecked() && simbol.isChecked()) {
					chs = spec + numericChar + CAPS;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (lovercase.isChecked() && upper.isChecked()
						&& number.isChecked() && simbol.isChecked()) {
					chs = spec + numericChar + CAPS + lowerCase;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (lovercase.isChecked() && !upper.isChecked()
						&& number.isChecked() && simbol.isChecked()) {
					chs = spec + numericChar + lowerCase;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}
				} else if (lovercase.isChecked() && upper.isChecked()
						&& !number.isChecked() && simbol.isChecked()) {
					chs = spec + CAPS + lowerCase;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (lovercase.isChecked() && !upper.isChecked()
						&& number.isChecked() && simbol.isChecked()) {
					chs = spec + numericChar + lowerCase;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}

				} else if (lovercase.isChecked() && !upper.isChecked()
						&& !number.isChecked() && simbol.isChecked()) {
					chs = spec + lowerCase;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}
				} else if (!lovercase.isChecked() && upper.isChecked()
						&& !number.isChecked() && simbol.isChecked()) {
					chs = spec + CAPS;

					for (int i = 0; i < n; i++) {
						key += chs.charAt(rand.nextInt(chs.length()));
					}
				} else {
					// nothing checked: the text field is left as it is
					generato = true;
					break;
				}
				
				
				
				// The field shows the same string that save later passes on.
				et.setText(key);// set the newly generated key
				generato = true;
		
			}//end if
			
			break;

		case R.id.save:
			// The break below sits inside else, but since this is the last case the refused path
			// also ends the switch.
			if(generato != true){
				
				Toast.makeText(GeneratePass.this, "Please generated first",
						Toast.LENGTH_SHORT).show();
				
			}else{
			
			Intent i = new Intent();
			i.setClass(GeneratePass.this, SavePass.class);
			i.putExtra("key", key);
			startActivity(i);
			
			// finish closes this screen, so going back from SavePass does not return to the
			// generator.
			finish();
			
			break;
			}
		}

	}// end onclick

	RadioButton radio6,radio8,radio10,radio16;
	Button generate, save;
	EditText et;
	/**
	 * radio keeps the id of the last checked length button between presses; n is the length parsed
	 * from its label.
	 */
	int radio,n;
	RadioButton selectedRadio;
	RadioGroup radioGroup;
	/**
	 * key starts empty and holds the last generated password; chs holds the pool for mixed
	 * character sets.
	 */
	String temp,key = "",chs;
	private CheckBox lovercase,upper,number,simbol;
}
