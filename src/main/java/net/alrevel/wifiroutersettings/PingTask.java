package net.alrevel.wifiroutersettings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs off the UI thread because reading ping output blocks until the process ends.
 */
class PingTask implements Runnable {
  final RouterToolsFragment owner;
  final View rootView;

  PingTask(RouterToolsFragment owner, View view) {
    this.owner = owner;
    rootView = view;
  }

  @Override
  public void run() {
    try {
      owner.runtime = Runtime.getRuntime();
      // The fields selectedCount, selectedInterval and selectedSize supply the count, interval
      // and packet size; blank values fall back to 4, 1 and 56.
      String pingCount = "4";
      if (!owner.selectedCount.equals("")) {
        pingCount = owner.selectedCount.trim();
      }
      if (owner.selectedInterval.equals("")) {
        owner.selectedInterval = "1";
      }
      if (owner.selectedSize.equals("")) {
        owner.selectedSize = "56";
      }
      // Arguments go in as an array with "--" before the host, so no shell parses them and the
      // host cannot be read as an option.
      owner.pingProcess =
          owner.runtime.exec(new String[] {"ping", "-c", pingCount, "-i", owner.selectedInterval.trim(),
              "-s", owner.selectedSize.trim(), "--", owner.hostInput.getText().toString().trim()});
      owner.scanRunning = true;
      owner.pingOutput = new SpannableStringBuilder();
      ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.my_scroll1);
      RouterToolsFragment.statusText = "Pinging " + owner.hostInput.getText().toString().trim();
      owner.pingOutput.append(RouterToolsFragment.statusText + "\n\n");
      // Only the status text is made bold, not the two newlines after it.
      owner.pingOutput.setSpan(new StyleSpan(Typeface.BOLD), 0, RouterToolsFragment.statusText.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      owner.getActivity().runOnUiThread(new ShowOutputRunnable(this, new SpannableString(owner.pingOutput)));
      owner.reader = new BufferedReader(new InputStreamReader(owner.pingProcess.getInputStream()));
      int lineCount = 0;
      String pingLine;
      while (((pingLine = owner.reader.readLine()) != null)) {
        // Scroll the output view to the top
        owner.getActivity().runOnUiThread(new ScrollToTopRunnable(this, scrollView));
        // Trim old output to limit memory use
        if (owner.pingOutput.length() > 10000) {
          owner.pingOutput.delete(0, owner.pingOutput.length() - 5000);
        }
        int start = owner.pingOutput.length();
        owner.pingOutput.append(pingLine + "\n");
        int end = owner.pingOutput.length();
        lineCount++;
        // Alternate lines are shaded according to the theme so they can be told apart.
        if (lineCount % 2 == 0) {
          if (owner.themeName.equals("dark")) {
            // Cyan text on every second line for the dark theme
            owner.pingOutput.setSpan(new ForegroundColorSpan(Color.CYAN), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } else {
            // Grey background on every second line for the light theme
            owner.pingOutput.setSpan(new BackgroundColorSpan(Color.LTGRAY), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
        // The latest progress runnable is kept on the owner, replacing the previous one. Each
        // gets a copy of the output, since this thread goes on changing the builder.
        owner.pendingTask = new PingProgressRunnable(this, lineCount, new SpannableString(owner.pingOutput));
        owner.getActivity().runOnUiThread(owner.pendingTask);

      }
      owner.reader.close();
    } catch (IOException e) {
      return;
    }
  }
}
