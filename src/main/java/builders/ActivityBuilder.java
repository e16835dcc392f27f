package builders;

import android.app.Activity;

import injection.ActivityComponentBase;

/** Builds the component of one activity. */
public interface ActivityBuilder {
    ActivityBuilder activity(Activity activity);

    ActivityComponentBase build();
}
