/*
 * Connects a RadioGroup to a list of fragments so that checking a button swaps the visible
 * fragment in one container. The constructor collects the group's RadioButton children in order,
 * drops fragments left over from an earlier activity instance, shows the initially checked tab and
 * only then registers itself as the listener. onCheckedChanged maps the button id back to an index
 * and calls showTab. The added array and currentTab record which fragments the manager already
 * holds and which one is visible, so each fragment is added once and afterwards only shown or
 * hidden.
 */
package com.galvovo.novel.util;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tabs: the i-th RadioButton of the group shows the i-th fragment in the container and
 * hides the others. Each fragment is added the first time its tab is shown and kept afterwards.
 * When no button is checked the first one is.
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG_PREFIX = "FragmentTabUtils:";

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final int containerId;
    /**
     * Only direct RadioButton children are kept, in layout order, and their positions are the tab
     * indices, so a non-button child between them does not shift the numbering.
     */
    private final List<RadioButton> buttons = new ArrayList<>();
    /**
     * Parallel to fragments: an entry becomes true once showTab has added that fragment, and
     * showTab uses it to choose between add and show.
     */
    private final boolean[] added;
    /**
     * Starts at -1, so the first showTab never returns early.
     */
    private int currentTab = -1;

    public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.added = new boolean[fragments.size()];
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            }
        }
        // Must run before the first showTab; otherwise a restored fragment with the same tag would
        // stay in the container next to the new one.
        removeRestoredTabs();

        int checked = indexOf(radioGroup.getCheckedRadioButtonId());
        if (checked < 0 && !buttons.isEmpty()) {
            checked = 0;
            radioGroup.check(buttons.get(0).getId());
        }
        if (checked >= 0) {
            showTab(checked);
        }
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOf(checkedId);
        if (index >= 0) {
            showTab(index);
        }
    }

    private int indexOf(int buttonId) {
        if (buttonId == View.NO_ID) {
            return -1;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() == buttonId) {
                return i;
            }
        }
        return -1;
    }

    private void showTab(int index) {
        // Reselecting the visible tab does nothing, and an index past the fragment list (more
        // buttons than fragments) is ignored.
        if (index == currentTab || index >= fragments.size()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!added[i]) {
                    ft.add(containerId, fragment, TAG_PREFIX + i);
                    added[i] = true;
                } else {
                    ft.show(fragment);
                }
            } else if (added[i]) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * After the activity is re-created the FragmentManager brings back the previous tab
     * fragments; the new instances given here replace them.
     */
    private void removeRestoredTabs() {
        FragmentTransaction ft = null;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment old = fragmentManager.findFragmentByTag(TAG_PREFIX + i);
            if (old != null && old != fragments.get(i)) {
                if (ft == null) {
                    ft = fragmentManager.beginTransaction();
                }
                ft.remove(old);
            }
        }
        if (ft != null) {
            ft.commitAllowingStateLoss();
        }
    }
}
