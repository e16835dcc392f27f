package injection;

import com.calrofen.stickynotes.FloatingNotesApplication;

/** Injects the application from its component. */
public interface ApplicationInjector {
    void inject(FloatingNotesApplication application);
}
