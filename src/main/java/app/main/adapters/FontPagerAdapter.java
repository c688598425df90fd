/*
 * Supplies two background fragments to a view pager: the portrait page at position 0 and the
 * landscape page at position 1. Tab labels come from the titles list passed in. The page count
 * also comes from that list, while getItem builds fragments only for positions 0 and 1 and returns
 * null for any other position. Live pages are tracked by position: instantiateItem records each
 * attached fragment and destroyItem forgets it.
 */
package app.main.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.background.LandscapeBackgroundFragment;
import app.background.PortraitBackgroundFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FontPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references, so this map does not keep a fragment alive after the fragment manager has
     * released it.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
    public ArrayList<String> titles;

    public FontPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println("getItem()");

        switch (position) {
            case 0:

                return new PortraitBackgroundFragment();

            case 1:

                return new LandscapeBackgroundFragment();

            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        System.out.println("getPageTitle()");
        return titles.get(position);
    }

    @Override
    public int getCount() {
        System.out.println("getCount()");
        return titles.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("destroyItem()");

        // The entry is dropped before the base class tears the page down, so the map never points
        // at a page being removed.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        System.out.println("instantiateItem()");

        // The base class may hand back a fragment restored from saved state instead of a new one
        // from getItem, so the reference is recorded here to cover both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }


}
