/*
 * Provides the three font settings pages to a tabbed view pager: the font list at 0, size at 1 and
 * colour at 2. The titles list sets both the tab count and the labels. getItem builds fragments
 * only for positions 0 through 2 and gives null for any other position. Attached fragments are
 * tracked per position through weak references: an entry is added when instantiateItem attaches a
 * page and removed when destroyItem detaches it.
 */
package app.main.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.screens.FontColorFragment;
import app.screens.FontSizeFragment;
import app.screens.FontsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
    /**
     * Index i labels tab i, so this order has to match the fragment order in getItem.
     */
    public final ArrayList<String> titles;


    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println("getItem()");

        switch (position) {
            case 0:
                return new FontsFragment();

            case 1:
                return new FontSizeFragment();

            case 2:
                return new FontColorFragment();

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

        // Removing the entry first keeps fragmentRefs from referring to a page whose state the
        // base class is about to save and remove.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        System.out.println("instantiateItem()");

        // super returns either a fragment restored from saved state or one just built by getItem,
        // so recording the reference here captures both.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }


}
