/*
 * Fragment state adapter that shows a finite list of tutorial items as an endless loop. It reports
 * Integer.MAX_VALUE pages and reduces each position modulo the list size for both fragment
 * creation and message lookup.
 */
package com.rentefen.beat2beatapp.ui.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rentefen.beat2beatapp.presentation.tutorial.TutorialItem;

import java.util.List;

class TutorialAdapter extends FragmentStatePagerAdapter {

    private final List<TutorialItem> items;

    TutorialAdapter(FragmentManager fragmentManager, List<TutorialItem> items) {
        super(fragmentManager);
        this.items = items;
    }

    private int calculatePosition(int position) {
        // With 3 items, position 6001 gives 6001 % 3 = 2. An empty list makes the remainder throw
        // ArithmeticException, so items needs at least one entry.
        return position % items.size();
    }

    @Override
    public Fragment getItem(int i) {
        i = calculatePosition(i);
        // A new fragment is built on each call, so pages that the state adapter destroyed come
        // back from their arguments.
        return TutorialFragment.newInstance(items.get(i));
    }

    int getMessageResId(int i) {
        i = calculatePosition(i);
        return items.get(i).getTextResId();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
