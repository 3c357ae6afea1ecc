/*
 * Builds the rating card from a layout and plays an endlessly repeating hand animation that
 * demonstrates picking five stars until the user touches the bar. Listener classes in this package
 * use its package-private fields directly, and the animating flag is the shared state each
 * animation callback and ResetRatingTask checks before touching views.
 */
package net.alrevel.wifiroutersettings.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.alrevel.wifiroutersettings.R;

public class RatingView extends RelativeLayout {

    RatingBar ratingBar;
    TextView rateButton;
    TextView descriptionText;
    ImageView handImage;
    ImageView closeImage;
    View bottomLayout;
    Context context;
    android.view.View.OnClickListener clickListener;
    android.view.View.OnClickListener closeListener;
    TranslateAnimation handAnimation;
    /**
     * True between startAnimation and stopAnimation; stopAnimation clears it first so delayed
     * callbacks skip their view changes.
     */
    boolean animating;

	public RatingView(Context context) {
		this(context, null);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
        animating = false;
        initViews(context);
	}

    private void initViews(Context context)
    {
        this.context = context;
        inflate(this.context, R.layout.feedback_star_view, this);
        rateButton = (TextView) findViewById(R.id.tv_rate_btn_txt);
        descriptionText = (TextView) findViewById(R.id.file_dir_f);
        bottomLayout = findViewById(R.id.feedback_bottom_ll);
        ratingBar = (RatingBar) findViewById(R.id.feedback_rating_bar);
        bottomLayout.setEnabled(false);
        rateButton.setEnabled(false);
        rateButton.setText(this.context.getString(R.string.clean_result_rate_btntxt));
        handImage = (ImageView) findViewById(R.id.feedback_hand_iv);
        // Posted rather than called directly so the animation is built after layout, once this
        // view and the rating bar have been measured and positioned.
        handImage.post(new StartAnimationTask(this));
        closeImage = (ImageView) findViewById(R.id.feedback_close_iv);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        bottomLayout.setOnClickListener(new SubmitClickListener(this));
        closeImage.setOnClickListener(new ForwardClickListener(this));
    }

    public void stopAnimation()
    {
        animating = false;
        if (handAnimation != null)
            handAnimation.cancel();
        handImage.clearAnimation();
        handImage.setVisibility(View.GONE);
    }

    public void startAnimation()
    {
        if (handAnimation == null)
        {
            // Offsets, relative to the hand image's own position, run from this view's measured
            // width and height to four fifths across the rating bar at its y; e.g. a bar at x=40
            // and 250 wide gives toX 40 + 200 = 240. The animation is built once and reused
            // afterwards.
            handAnimation = new TranslateAnimation(getMeasuredWidth(), ratingBar.getX() + ratingBar.getMeasuredWidth() * 4F / 5F, getMeasuredHeight(), ratingBar.getY());
            handAnimation.setDuration(1500L);
            handAnimation.setRepeatMode(Animation.RESTART);
            handAnimation.setRepeatCount(Animation.INFINITE);
            handAnimation.setAnimationListener(new RatingAnimationListener(this));
        }
        handImage.setAnimation(handAnimation);
        // Set before startNow so onAnimationStart sees it, resets the bar to zero and shows the
        // hand.
        animating = true;
        handAnimation.startNow();
    }

    public void setOnClickedListener(android.view.View.OnClickListener onclicklistener)
    {
        clickListener = onclicklistener;
    }

    public void setOnCloseListener(android.view.View.OnClickListener onclicklistener)
    {
        closeListener = onclicklistener;
    }
}
