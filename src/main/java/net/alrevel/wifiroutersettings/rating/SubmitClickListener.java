/*
 * Handles taps on the submit area. It records that the prompt should not be shown again, then
 * sends ratings below five stars to a feedback email and five-star ratings to the app's store
 * page, and finally notifies RatingView's clicked listener.
 */
package net.alrevel.wifiroutersettings.rating;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import net.alrevel.wifiroutersettings.AboutFragment;
import net.alrevel.wifiroutersettings.R;

class SubmitClickListener implements android.view.View.OnClickListener
{

    final RatingView ratingView;

    SubmitClickListener(RatingView ratingView)
    {
        this.ratingView = ratingView;
    }

    public static void openMarket(Context context)
    {
        String packageName = context.getPackageName();
        try
        {
            // Without an app able to open the market details URI, ActivityNotFoundException is
            // swallowed and nothing opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch(ActivityNotFoundException ignored) { }
    }

    @SuppressLint("NewApi")
    private static void commitEditor(SharedPreferences.Editor editor)
    {
        // apply() exists from API 9 and writes asynchronously; older versions fall back to the
        // blocking commit().
        if (android.os.Build.VERSION.SDK_INT > 8)
        {
            editor.apply();
        } else
        {
            editor.commit();
        }
    }


    private static void sendFeedbackEmail(final Context context)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " (" + AboutFragment.getAppVersion(context) + "|" + AboutFragment.getDeviceName() + "): " + context.getString(R.string.about_app_feedback_title));
        try
        {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback) + "..."));
        }
        catch(ActivityNotFoundException e)
        {
            AboutFragment.showToast(context, context.getString(R.string.app_feedback_exception_no_app_handle));
        }
    }


    public void onClick(View view)
    {
        // The flag is written before branching, so it is set whichever target opens and even if
        // that launch fails.
        SharedPreferences.Editor editor = ratingView.context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dontshowagain", true);
        commitEditor(editor);
        // This is the same five-star threshold RatingChangeListener uses to choose the button
        // text, so the label matches the action taken.
        if (ratingView.ratingBar.getRating() < 5F)
		{
			sendFeedbackEmail(ratingView.context);
		}
        else
		{
			openMarket(ratingView.context);
		}
        // In RatingDialog this is OkClickListener, which dismisses the dialog after the launch
        // request.
        if (ratingView.clickListener != null){
            ratingView.clickListener.onClick(view);
        }
    }
}
