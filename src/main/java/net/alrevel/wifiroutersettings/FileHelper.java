package net.alrevel.wifiroutersettings;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {

	/**
	 * This method clears all contents of a given file
	 */
	   public void clearFile (Context context, String filename)
	{
	try {
		OutputStreamWriter outputWriter=new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
		 
		try {
			outputWriter.write("");
			outputWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}
	}

		
	   /**
	    * This method appends the contents of a string to a given text file
	    */
	   public void writeFile(Context context, String data, String filename) {
		    // MODE_APPEND adds to the end of the file; it is created if absent.
		    try (FileOutputStream fileos = context.openFileOutput(filename, Context.MODE_APPEND)) {
		    	 OutputStreamWriter writer = new OutputStreamWriter(fileos);      
				 writer.write(data);
				 writer.flush();		
		         writer.close();
		         fileos.close();
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		}
	   
	   
	   /**
		 * This method reads a given text file and returns all of its lines joined
		 * as a single entry, or an empty list if the text is shorter than two characters
		 */
		public  List<String> readLines (Context context, String filename)
		{
			List<String> listArray = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
		try (FileInputStream fis = context.openFileInput(filename)) {
			 InputStreamReader isr = new InputStreamReader(fis);
			
			 BufferedReader bufferedReader = new BufferedReader(isr);
			 String line;
			 while ((line = bufferedReader.readLine()) != null) {
			   sb.append(line);
			 }
					
				 isr.close();
		         fis.close();
		
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}
			String data = sb.toString();
			// Text shorter than two characters, including a missing file, yields an empty list.
			if (data.length() >= 2) {
				listArray.add(data);
			} 
		    return listArray;
		}
}
