/*
 * Abstract subclass of c_2 whose b ignores its arguments and whose c always returns true.
 */
package C3;

import android.content.Context;

public abstract class a_2 extends c_2 {
    public void b(Context context, com.bumptech.glide.d_2 builder) {
    }

    public boolean c() {
        return true;
    }
}
