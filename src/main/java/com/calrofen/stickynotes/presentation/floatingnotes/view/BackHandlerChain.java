/*
 * Keeps back-press handlers as a stack: the handler added most recently is asked first, and
 * dispatchBack stops at the first handler that returns true.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

import java.util.LinkedList;
import java.util.List;

public class BackHandlerChain {
    LinkedList handlers = new LinkedList();

    public void addHandler(BackHandler handler) {
        // addFirst puts the newest handler at the head, so it takes precedence over older
        // handlers.
        this.handlers.addFirst(handler);
    }

    public boolean dispatchBack() {
        for (BackHandler handler : (List<BackHandler>) handlers) {
            if (handler.handleBack()) {
                return true;
            }
        }
        // False means no handler consumed the press, which includes the case of an empty chain.
        return false;
    }

    public void removeHandler(BackHandler handler) {
        handlers.remove(handler);
    }

    public interface BackHandler {
        boolean handleBack();
    }
}
