package com.jalvivel.foundation.ui.page;

import android.view.ViewGroup;

import java.util.Stack;

/**
 * Shows one page at a time in a container; the stack holds the pages below the shown one. Going
 * back from the first page closes the screen.
 */
public class PageManager {
    private final ViewGroup container;
    private final Runnable close;
    private final Stack<Page> stack = new Stack<>();
    private Page current;

    public PageManager(ViewGroup container, Runnable close) {
        this.container = container;
        this.close = close;
    }

    public Stack<Page> getStack() {
        return stack;
    }

    public Page getCurrentPage() {
        return current;
    }

    private void show(Page page) {
        current = page;
        container.removeAllViews();
        container.addView(page.getView());
    }

    public void addPage(Page page) {
        if (current != null) {
            stack.push(current);
        }
        show(page);
    }

    /** Shows the page in place of the shown one */
    public void replacePage(Page page) {
        if (current != null) {
            current.onDetach();
        }
        show(page);
    }

    /** Shows the page alone: the pages below go */
    public void clearTopPage(Page page) {
        for (Page below : stack) {
            below.onDetach();
        }
        stack.clear();
        replacePage(page);
    }

    /** Back to the page below, or closes the screen */
    public void previousPage() {
        if (stack.isEmpty()) {
            close.run();
            return;
        }
        current.onDetach();
        show(stack.pop());
    }

    /** Every page leaves, as its screen closes */
    public void detachAll() {
        if (current != null) {
            current.onDetach();
        }
        for (Page below : stack) {
            below.onDetach();
        }
        stack.clear();
        current = null;
    }
}
