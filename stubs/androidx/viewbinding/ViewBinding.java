// Stand-in for AndroidX ViewBinding's ViewBinding interface (androidx.databinding:viewbinding is
// not served on Maven Central): the generated binding classes implement it to hand out their root.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
